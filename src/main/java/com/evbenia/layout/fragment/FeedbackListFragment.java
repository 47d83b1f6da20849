/*
 * Shows the user's feedback records as a paged list with pull-to-refresh, load-more, two popup
 * filters (reply status and time order) and an inline reply to a chosen record. onCreateView runs
 * initData, initView, initListener and initCallBack in that order, and initView starts the first
 * autoRefresh. A refresh or load-more sends a GetFeedbackListControl request with currentPage,
 * pageSize, recordType and recordTime, and listCallback merges the response into the records list
 * that the adapter shares. For a reply, an adapter click sets selectedPosition and opens the
 * input; the InputListener registered on CallbackRegistry calls sendFeedback; replyCallback then
 * appends the answer locally. The back button and onDestroy both unregister that listener.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.RecordAdapter;
import com.evbenia.layout.base.BaseLoadingFragment;
import com.evbenia.layout.bean.AnswerInfo;
import com.evbenia.layout.bean.RecordInfo;
import com.evbenia.layout.bean.RecordInfoList;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.InputListener;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.request.FaqListLoader;
import com.evbenia.layout.request.GetFeedbackListControl;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.refresh.FaqPullableLinearLayout;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * The fragment is its own click, retry and refresh listener, so onClick tells its sources apart by
 * comparing view ids.
 */
public class FeedbackListFragment extends BaseLoadingFragment implements View.OnClickListener, 
		FaqPullableLinearLayout.onRetryListener, OnRefreshListener{

	private ImageView backButton; // 返回按钮
	private ImageView serviceButton; // 客服按钮
	
	private PullToRefreshLayout pullToRefreshLayout;
	private FaqPullableLinearLayout layoutData;
	private PullableListView listView; // 反馈列表
	private RecordAdapter recordAdapter; // 列表适配器
	private ArrayList<RecordInfo> records; // 反馈列表数据
	private ActionCallBack listCallback; // 列表回调方法
	private ActionCallBack replyCallback; // 回复回调方法
	private GetFeedbackListControl listTask; // 请求反馈数据类
	
	private TextView timeAesView; // 时间排序按钮
	private TextView timeDescView; // 时间排序按钮
	private TextView unansweredView; // 未回复按钮
	private TextView repliedView; // 已回复按钮
	private TextView allView; // 全部按钮
	private PopupWindow typePopup; // 分类弹窗
	private PopupWindow timePopup; // 时间弹窗
	private View typeMenuView; // 分类菜单
	private View timeMenuView; // 时间菜单
	private CheckBox typeCheckBox; // 分类选项
	private CheckBox timeCheckBox; // 时间选项
	
	/**
	 * The next page to request: reset to 1 on refresh and raised by one only after a successful
	 * list response.
	 */
	private int currentPage = 1; // 当前加载页
	private int pageSize = 15;// 每页条数，默认15条
	/**
	 * Filter code sent with each request: onClick sets "0" for all, "1" for replied and "2" for
	 * unanswered.
	 */
	private String recordType = "0"; // 默认查询所有反馈
	/**
	 * Sort code sent with each request: "1" comes from the newest-first option and "0" from the
	 * oldest-first option.
	 */
	private String recordTime = "1";// 默认查询的是降序
	/**
	 * Cleared once the loaded count reaches the server total; onLoadMore sends nothing while it is
	 * false.
	 */
	private boolean isLoadMore = true;// 是否需要加载更多
	
	// 回复相关
	private FaqListLoader replyTask;// 回复请求
	/**
	 * The text of the pending reply. replyCallback appends it to the list and then sets it to
	 * null, and the adapter click checks whether it is empty.
	 */
	private String feedbackContent = "";// 回复的内容
	/**
	 * Index into records; -1 means no record is chosen. It is reset on refresh and after a reply
	 * succeeds.
	 */
	private int selectedPosition = -1;// 选中的反馈的位置
	
	private UserInfo userInfo; // 用户信息
	
	/**
	 * Without a UserInfo, the service button always opens the default chat address.
	 */
	public FeedbackListFragment() {
	}

	public FeedbackListFragment(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	@Override
	public String getLayoutName() {
		return "evbenia_fragment_account_feedback_list";
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Undoes the input setup from initListener before going back, then unregisters the
		// listener so later sends no longer reach sendFeedback.
		if (id == backButton.getId()) {// 返回按钮
			((UserCenter$TransPluginActivity) getActivity()).cancelFeedbackInputSetting();
			((UserCenter$TransPluginActivity) getActivity()).clearInput();
			((UserCenter$TransPluginActivity) getActivity()).hideInputView();
			((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
			CallbackRegistry.getInstance().setInputListener(null);
		} else if (id == serviceButton.getId()) {// 客服按钮
												
			String url = "https://support.example/chat";

			// The user's own customer-service URL replaces the default only when it is non-empty.
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getCustomerServiceUrl())) {
				url = userInfo.getCustomerServiceUrl();
			}

			WebFragment2 webFragment = new WebFragment2(url);
			((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(webFragment);

		} else if (id == timeCheckBox.getId()) {// 时间排序按钮
			// The checkbox toggles its popup: a click while it shows hides it, and any other click
			// shows it.
			if (timePopup != null && timePopup.isShowing()) {
				hideTimePopup();
			} else {
				showTimePopup();
			}
		} else if (id == typeCheckBox.getId()) {// 分类选项
			if (typePopup != null && typePopup.isShowing()) {
				hideTypePopup();
			} else {
				showTypePopup();
			}
		} else if (id == allView.getId()) { // 查看全部反馈
			// Each filter option stores its code, copies its label onto the checkbox, closes the
			// popup and refreshes, so the list reloads from page 1 with the new filter.
			recordType = "0";
			typeCheckBox.setText(allView.getText());
			hideTypePopup();
			pullToRefreshLayout.autoRefresh();
		} else if (id == repliedView.getId()) { // 查看已回复反馈
			recordType = "1";
			typeCheckBox.setText(repliedView.getText());
			hideTypePopup();
			pullToRefreshLayout.autoRefresh();
		} else if (id == unansweredView.getId()) { // 查看未回复反馈
			recordType = "2";
			typeCheckBox.setText(unansweredView.getText());
			hideTypePopup();
			pullToRefreshLayout.autoRefresh();
		} else if (id == timeDescView.getId()) { // 按照最新排序
			recordTime = "1";
			timeCheckBox.setText(timeDescView.getText());
			hideTimePopup();
			pullToRefreshLayout.autoRefresh();
		} else if (id == timeAesView.getId()) { // 按照最早排序
			recordTime = "0";
			timeCheckBox.setText(timeAesView.getText());
			hideTimePopup();
			pullToRefreshLayout.autoRefresh();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView looks up widgets inside mContentView, so it runs after the base call;
		// initListener needs those widgets, so it follows initView.
		super.onCreateView(inflater, container, savedInstanceState);
		initData();
		initView();
		initListener();
		initCallBack();
		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending list or reply request and drops the references.
		if (listTask != null) {
			listTask.cancelRequest();
			listTask = null;
		}
		if (replyTask != null) {
			replyTask.cancelTask();
			replyTask = null;
		}
		CallbackRegistry.getInstance().setInputListener(null);
	}
	
	/**
	 * 刷新事件
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 重置状态
		currentPage = 1;
		// A refresh restarts paging and re-enables load-more, which an earlier response may have
		// turned off.
		isLoadMore = true;
		listView.setCanLoadMore(true);
		layoutData.showDataView();

		// 加载数据 - 加显示的行数和页数
		if (listTask != null) {
			// Cancels the earlier request so its response does not also merge into records.
			listTask.cancelRequest();
		}

		// The request object is built with the activity, so no request is sent once the fragment
		// is detached.
		if (getActivity() != null) {
			listTask = new GetFeedbackListControl(getActivity());
			listTask.getFeedbackList(String.valueOf(currentPage),
					String.valueOf(pageSize), recordType, recordTime,
					listCallback);
		}

	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// currentPage was already advanced by the last successful response, so this asks for the
		// next page.
		if (isLoadMore) {
			if (listTask != null) {
				listTask.cancelRequest();
			}

			listTask = new GetFeedbackListControl(getContext());
			listTask.getFeedbackList(String.valueOf(currentPage),
					String.valueOf(pageSize), recordType, recordTime,
					listCallback);
		}
	}
	
	/**
	 * 重新加载
	 */
	@Override
	public void onReTry() {
		pullToRefreshLayout.autoRefresh();
	}

	/**
	 * 显示时间选项
	 */
	private void showTimePopup() {
		// The checkbox stays unchecked while the popup shows; the dismiss listener sets it back to
		// checked.
		timeCheckBox.setChecked(false);
		if (timePopup == null) {
			// Built once on first use and then reused: 130dp wide, focusable, and closed by a
			// touch outside.
			timePopup = new PopupWindow(timeMenuView,
					DisplayUtil.dpToPx(getActivity(), 130.0F), ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
            timePopup.setOutsideTouchable(true);
			timePopup.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_transparent"));
			timePopup.setFocusable(true);
			timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					timeCheckBox.setChecked(true);
				}
			});
		}
		timePopup.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "evbenia_anim_pop_show"));
		// Placed below the checkbox, shifted 17dp left and 20dp up.
		timePopup.showAsDropDown(timeCheckBox, -DisplayUtil.dpToPx(getActivity(), 17.0F),
				-DisplayUtil.dpToPx(getActivity(), 20.0F));
				
	}

	/**
	 * 隐藏时间选项
	 */
	private void hideTimePopup() {
		if (timePopup != null) {
			// Plays the hide animation and dismisses only when it ends, which in turn fires the
			// dismiss listener that rechecks the box.
			Animation alphaOut = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "evbenia_anim_pop_hide");
			alphaOut.setAnimationListener(new Animation.AnimationListener() {
	
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
	
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
	
					@Override
					public void onAnimationEnd(Animation animation) {
						timePopup.dismiss();
					}
	
				});
			timePopup.getContentView().startAnimation(alphaOut);
		}
		
	}
	
	/**
	 * 显示分类选项
	 */
	private void showTypePopup() {
		typeCheckBox.setChecked(false);
		if (typePopup == null) {
			typePopup = new PopupWindow(typeMenuView,
					DisplayUtil.dpToPx(getActivity(), 118.0F), ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
            typePopup.setOutsideTouchable(true);
			typePopup.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_transparent"));
			typePopup.setFocusable(true);
			typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					typeCheckBox.setChecked(true);
				}
			});
		}
		typePopup.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "evbenia_anim_pop_show"));
		// Placed below its checkbox, shifted 28dp right and 20dp up.
		typePopup.showAsDropDown(typeCheckBox, DisplayUtil.dpToPx(getActivity(), 28.0F),
				-DisplayUtil.dpToPx(getActivity(), 20.0F));
	}

	/**
	 * 隐藏分类选项
	 */
	private void hideTypePopup() {
		if (typePopup != null) {
			Animation alphaOut = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "evbenia_anim_pop_hide");
			alphaOut.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						typePopup.dismiss();
					}

				});
			typePopup.getContentView().startAnimation(alphaOut);
		}

	}
	
	/**
	 * 初始化回调
	 */
	private void initCallBack() {
		// 列表回调方法
		listCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, final Object result) {
				// 状态2：正在刷新
				if (pullToRefreshLayout.getState() == 2) {
					records.clear();
					selectedPosition = -1;
				}
				
				if (resultCode == 1) {
					// The page counter advances only on success, so a failed load-more retries the
					// same page.
					currentPage += 1;
					// 获取反馈列表
					RecordInfoList data = (RecordInfoList) result;
					final ArrayList<RecordInfo> lists = data.getList();
					if (lists != null && lists.size() > 0) {
						// 已经加载出的条数加上本次新加载到的条数大于等于总条数
						// 就不需要再次加载下一页数据
						if ((records.size() + lists.size()) >= Integer.parseInt(data.getTotal())) {
							isLoadMore = false;
							listView.setCanLoadMore(false);
						}

						records.addAll(lists);
						recordAdapter.notifyDataSetChanged();
					} else {
						// An empty page stops paging only when the held records already reach the
						// total.
						if (records.size() >= Integer.parseInt(data.getTotal())) {
							isLoadMore = false;
							listView.setCanLoadMore(false);
						}
					}

					// The layout state tells which gesture to finish; only a successful refresh
					// also clears the first point through PointManager.
					if (pullToRefreshLayout.getState() == 2) {
						pullToRefreshLayout.refreshFinish(0);

						PointManager.getInstance().updateFirstPoint(false);
					} else {
						pullToRefreshLayout.loadmoreFinish(0);
					}
						
					// 如果取到的数据数结果为空 则显示无数据页面
					if (records == null || records.size() == 0) {
						layoutData.showNoDataView();
					} else {
						layoutData.showDataView();
					}
				} else {
					// On failure, a refresh shows the message and the error view, while a
					// load-more only finishes with code 1.
					if (pullToRefreshLayout.getState() == 2) {
						pullToRefreshLayout.refreshFinish(1,
								(String) result);
						// 显示刷新失败页面
						layoutData.showErrDataView();
					} else {
						pullToRefreshLayout.loadmoreFinish(1);
					}
				}
			}
		};

		// 回复回调方法
		replyCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object result) {
				// Closes the loading shown by sendFeedback, for both success and failure.
				hideLoading();
				if (resultCode == 1) {
					((UserCenter$TransPluginActivity) getActivity()).clearInput();
					// 将返回的内容添加到列表数据中，取反馈人的名字作为记录人
					if (selectedPosition < records.size() && selectedPosition >= 0) {
						String name = ReflectResource.getInstance(getContext()).getString("evbenia_layout_account_feedback_my");
						// The author name defaults to a string resource. The loop keeps the
						// username of the last answer whose admin id is "0" and whose username is
						// non-empty.
						for (AnswerInfo info : records.get(selectedPosition)
								.getFeedback_answers()) {
							if ("0".equals(info.getFeedback_answer_admin_id())
									&& !TextUtils.isEmpty(info.getFeedback_answer_admin_username())) {
								name = info.getFeedback_answer_admin_username();
							}
						}
						// 添加回复的内容
						AnswerInfo info = new AnswerInfo(String.valueOf(feedbackContent), "0", name);
						records.get(selectedPosition).getFeedback_answers().add(info);

						// Hands the list back to the adapter so the appended answer shows, then
						// scrolls to that record.
						recordAdapter.setRecords(records);
						listView.smoothScrollToPosition(selectedPosition);
					}
					selectedPosition = -1;
					feedbackContent = null;
				} else {
					// A String result is shown as the toast text; any other result shows the
					// default failure string. The input view is then reopened with false.
					if (result instanceof String) {
						ToastUtil.showShortToast((String) result, getActivity());
					} else {
						ToastUtil.showShortToast(ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_reply_fail"),
								getActivity());
					}
					((UserCenter$TransPluginActivity) getActivity()).showInputView(false);
				}
			}
		};
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter is given this same list, so clear and addAll in listCallback change what it
		// shows after notifyDataSetChanged.
		records = new ArrayList<RecordInfo>();
		recordAdapter = new RecordAdapter(getActivity(), records,
				new RecordAdapter.OnClickListener() {

					@Override
					public void onClick(View view, int position) {
						((UserCenter$TransPluginActivity) getActivity())
								.showInputView(TextUtils.isEmpty(feedbackContent)||position !=selectedPosition);
						selectedPosition = position;
					}

				});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_img_back");
		serviceButton = (ImageView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_img_service");
		
		layoutData = (FaqPullableLinearLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_refresh");
		listView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_list");
		pullToRefreshLayout = (PullToRefreshLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_list_refresh");
		
		typeCheckBox = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_cb_type");
		timeCheckBox = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedbacklist_cb_time");

		// 列表选项
		typeMenuView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_pop_options_record_type");
		// 全部反馈
		allView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(typeMenuView, "evbenia_record_type_all");
		// 已经回复
		repliedView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(typeMenuView, "evbenia_record_type_replied");
		// 未回复
		unansweredView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(typeMenuView, "evbenia_record_type_unanswered");

		// 时间选项
		timeMenuView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_pop_options_record_time");
		// 降序
		timeDescView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(timeMenuView, "evbenia_record_type_des");
		// 升序
		timeAesView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(timeMenuView, "evbenia_record_type_aes");
		listView.setAdapter(recordAdapter);
		
		// Starts the first load; its result reaches listCallback.
		pullToRefreshLayout.autoRefresh();
		
        // 设置焦点，为了接受点击事件
		backButton.setFocusable(true);
		backButton.setFocusableInTouchMode(true);
		backButton.requestFocus();
		backButton.requestFocusFromTouch();

	}

	/**
	 * 配置监听事件
	 */
	private void initListener() {
		((UserCenter$TransPluginActivity) getActivity()).setFeedbackInputSetting();
		backButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);

		timeCheckBox.setOnClickListener(this);
		typeCheckBox.setOnClickListener(this);
		
		allView.setOnClickListener(this);
		repliedView.setOnClickListener(this);
		unansweredView.setOnClickListener(this);

		timeDescView.setOnClickListener(this);
		timeAesView.setOnClickListener(this);
		
		layoutData.setRetryListener(this);
		pullToRefreshLayout.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row tap opens the detail page by feedback id. Reply selection comes separately
				// from the adapter's own click listener.
				RecordInfo currentItem = (RecordInfo) recordAdapter.getItem(position);
				String feedbackId = currentItem.getFeedback_id();

				// 进入到反馈内容中
				FeedbackDetailFragment feedbackDetailFragment = new FeedbackDetailFragment(feedbackId);
				((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(feedbackDetailFragment);
			}
		});
		// Only the send callback acts, routing text to sendFeedback; both keyboard callbacks are
		// empty.
		CallbackRegistry.getInstance().setInputListener(new InputListener() {

			@Override
			public void send(String content) {
				sendFeedback(content);
			}

			@Override
			public void keyBoardShow(int keyHeight) {
				
			}

			@Override
			public void keyBoardHide(int keyHeight) {
				
			}
		});
	}
	
	/**
	 * 发送反馈问题
	 * @param feedbackContent 回复的内容
	 */
	
	private void sendFeedback(String feedbackContent) {
		// Nothing is sent unless a record is selected and still within the list.
		if (selectedPosition < 0 || selectedPosition >= records.size()) {
			return;
		}
		// Kept so replyCallback can append this text once the server accepts it.
		this.feedbackContent = feedbackContent;
		// 隐藏表情框，键盘
		((UserCenter$TransPluginActivity) getActivity()).hideInputView();

		// 调用接口，发送请求
		showLoading(ReflectResource.getInstance(getContext()).getString("evbenia_java_control_feedback_commit_loading"));

		// The target id is read through the adapter at selectedPosition, the same index that
		// replyCallback later updates.
		String id = ((RecordInfo) recordAdapter.getItem(selectedPosition)).getFeedback_id();
		// Cancels a reply still in flight, then starts a new one that reports to replyCallback.
		if (replyTask != null) {
			replyTask.cancelTask();
		}
		replyTask = new FaqListLoader(getContext());
		replyTask.submitAnswer(id, feedbackContent, replyCallback);
	}
	
}
