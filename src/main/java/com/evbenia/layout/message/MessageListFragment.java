/*
 * Shows the user's messages as a paged, pull-to-refresh list. Pulling down resets paging and
 * requests page 1; pulling up requests the next page while more remain. Both share one request
 * field and one callback. That callback appends each page, uses the reported total to decide
 * whether further loading is allowed, finishes the refresh or load-more gesture, and switches
 * between the data, empty and error views. A read-all button marks every held message as viewed,
 * and tapping an item opens its detail fragment in the hosting activity.
 */
package com.evbenia.layout.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.adapter.MessageAdapter;
import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.bean.MessageDataBean;
import com.evbenia.layout.bean.MessageInfoBean;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.request.MessageListAction;
import com.evbenia.layout.request.ReadAllMessagesAction;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.evbenia.layout.widget.refresh.PullableRelativeLayout;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

public class MessageListFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnRefreshListener {

	private View mContentView;
	// title
	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView mTvTitle;
	private TextView readAllButton;
	// 内容
	private PullableRelativeLayout contentLayout;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	// data
	private MessageAdapter adapter;
	private ArrayList<MessageInfoBean> messageList;
	/**
	 * Next page number to request. It starts at 1 and is advanced only by a successful list
	 * result.
	 */
	private int currentPage = 1;
	private int pageSize = 30;
	/**
	 * Becomes false once the held messages reach the server's total. That makes onLoadMore do
	 * nothing until a refresh sets it back to true.
	 */
	private boolean isLoadMore = true;
	// request
	private ReadAllMessagesAction readAllRequest;
	private ActionCallBack readAllCallBack;
	private MessageListAction listRequest;
	private ActionCallBack listCallBack;

	private void initData() {

		currentPage = 1;
		pageSize = 30;
		isLoadMore = true;

	}

	private void initListener() {

		readAllButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);

		listCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object result) {

				// 状态 2: 正在刷新
				if (refreshLayout.getState() == 2) {
					messageList.clear();
				}
				if (resultCode == 1) {
					currentPage++;

					MessageDataBean bean = (MessageDataBean) result;
					ArrayList<MessageInfoBean> beanList = bean.getData();
					if (beanList != null && beanList.size() > 0) {

						// Load-more stops once held plus arriving items reach the total. For
						// example, with 20 held, 30 arriving and a total of 45, 50 >= 45, so this
						// is treated as the last page.
						if ((messageList.size() + beanList.size()) >= bean
								.getTotal()) {
							isLoadMore = false;
							listView.setCanLoadMore(false);
						}
						messageList.addAll(beanList);
						adapter.setMessages(messageList);

					} else {
						// An empty page still ends load-more if the items already held meet the
						// total.
						if (messageList.size() >= bean.getTotal()) {
							isLoadMore = false;
							listView.setCanLoadMore(false);
						}
					}

					// State 2 means this result answers a pull-down refresh; any other state is
					// treated as a load-more.
					if (refreshLayout.getState() == 2) {
						// 正在刷新
						refreshLayout
								.refreshFinish(0);
						PointManager.getInstance().updateThirdPoint(false);
					} else {
						// 正在加载更多
						refreshLayout
								.loadmoreFinish(0);
					}

					// Read-all is shown only while the list holds items.
					if (messageList == null || messageList.size() == 0) {
						contentLayout.showNoDataView();
						readAllButton.setVisibility(View.GONE);
					} else {
						contentLayout.showDataView();
						readAllButton.setVisibility(View.VISIBLE);
					}

				} else {
					if (refreshLayout.getState() == 2) {
						// A failed result is expected to carry a String, which this cast requires.
						refreshLayout.refreshFinish(1,
								(String) result);
						contentLayout.showErrDataView();
					} else {
						refreshLayout.loadmoreFinish(1);
					}
				}
			}
		};

		readAllCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object result) {

				if (resultCode == 1) {

					// Updates only the locally held items, so they show as viewed without
					// reloading the list.
					for (MessageInfoBean bean : messageList) {
						bean.setIs_no_view(0);
					}
					adapter.setMessages(messageList);

				}
			}
		};

	}

	private void initView() {

		contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(
				getActivity()).getWidgetView(mContentView,
				"evbenia_msg_layout_content_refresh");

		listView = (PullableListView) ReflectResource
				.getInstance(getActivity())
				.getWidgetView(mContentView,
						"evbenia_msg_lv_account_main_message_list");
		listView.setCanLoadMore(true);
		refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(
				getActivity()).getWidgetView(mContentView,
				"evbenia_msg_view_account_main_message_pull");
		// The adapter must already exist here; onCreateView creates it before calling initView.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton = (ImageView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView,
						"evbenia_msg_iv_account_main_message_back");
		mTvTitle = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView,
                        "evbenia_msg_tv_account_main_message_title");
		readAllButton = (TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView,
						"evbenia_msg_tv_account_main_message_readall");
        titleBar = (RelativeLayout) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView,
                        "evbenia_msg_rlay_account_main_message_titlebody");

        listView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("evbenia_sel_hd_item"));
        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));
        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));

        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));

    }

	@Override
	public void onRefresh(PullToRefreshLayout mPullToRefreshLayout) {
		// isAdded guards against a gesture arriving while the fragment is detached, when
		// getContext could return null.
		if (isAdded()) {
			currentPage = 1;
			isLoadMore = true;
			listView.setCanLoadMore(true);
			contentLayout.showDataView();

			// Any earlier list request is cancelled before a new one replaces it in listRequest.
			if (listRequest != null)
				listRequest.cancelTask();
			listRequest = new MessageListAction(getContext());
			listRequest.getMessageList(currentPage, pageSize, listCallBack);

		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout mPullToRefreshLayout) {
		if (isAdded()) {
			if (isLoadMore) {
				if (listRequest != null)
					listRequest.cancelTask();
				listRequest = new MessageListAction(getContext());
				// currentPage was already advanced by the last successful result, so this asks for
				// the following page.
				listRequest.getMessageList(currentPage, pageSize, listCallBack);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_message");

		// The list and adapter are created before initView, which hands the adapter to the list
		// view. The callbacks then change this same list.
		messageList = new ArrayList<MessageInfoBean>();
		adapter = new MessageAdapter(getContext(), messageList);

		initView();
		// initListener needs the views from initView, because it registers listeners on
		// readAllButton and refreshLayout.
		initListener();
		initData();

		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listRequest != null)
			listRequest.cancelTask();
	}

	@Override
	public void refresh() {
		// 尚未请求过列表时自动刷新
		if (listRequest == null) {
			if (refreshLayout != null) {
				refreshLayout.autoRefresh();
			}

		}
	}

	@Override
    public void onClick(View v) {


		if (v.getId() == readAllButton.getId()) {
			if (readAllRequest != null)
				readAllRequest.cancelTask();
			// 一键已读
			readAllRequest = new ReadAllMessagesAction(getContext());
			readAllRequest.readAllMessages(readAllCallBack);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The detail fragment receives the tapped bean itself, and the cast requires the host
		// activity to be UserCenter$TransPluginActivity.
		if (messageList != null && messageList.get(position)!=null) {

			MessageInfoBean bean = messageList.get(position);

			MessageInfoFragment fragment = new MessageInfoFragment(bean);
			((UserCenter$TransPluginActivity) getActivity())
					.goChildFragmentForword(fragment);
		}
	}
}
