/*
 * Shows one feedback record by its id, with its question text, any attached pictures and the
 * answer thread, and lets the user post a reply. The view is built by onCreateView, which then
 * starts a pull-to-refresh; onRefresh asks GetFeedbackControl for the record, and refreshCallBack
 * passes the result to showDetail, which fills or blanks the screen. Replies come in through the
 * InputListener placed in CallbackRegistry, go through sendReply to FaqListLoader, and
 * replyCallBack appends a successful reply to the held record locally. feedbackInfo, pendingReply
 * and the two live request objects are the state these paths share, and onDestroy cancels both
 * requests and clears the registry listener.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.AnswerAdapter;
import com.evbenia.layout.adapter.FeedbackDetailPicAdapter;
import com.evbenia.layout.adapter.PhotoPagerAdapter;
import com.evbenia.layout.base.BaseLoadingFragment;
import com.evbenia.layout.bean.AnswerInfo;
import com.evbenia.layout.bean.RecordInfo;
import com.evbenia.layout.callback.InputListener;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.request.FaqListLoader;
import com.evbenia.layout.request.GetFeedbackControl;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.refresh.FeedbackDetailPullableLinearLayout;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

import org.json.JSONArray;

public class FeedbackDetailFragment extends BaseLoadingFragment implements FeedbackDetailPullableLinearLayout.onRetryListener, OnRefreshListener {

    private String feedbackId;

    public FeedbackDetailFragment() {
    }

    /**
     * The id goes into the argument Bundle rather than a field, because the framework rebuilds a
     * fragment through the no-argument constructor and restores only its arguments; onCreateView
     * reads it back from there.
     */
    public FeedbackDetailFragment(String feedbackId) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        Bundle args = new Bundle();
        args.putString("feedbackId", feedbackId);
        setArguments(args);
    }

    private ImageView backButton;
    private TextView replyButton;
    private TextView questionText;
    private TextView picLabel;
    private GridView picGrid;
    private LinearLayout msgLayout;
    private ListView msgList;
    private TextView showAllButton;
    private PullToRefreshLayout refreshLayout;
    private FeedbackDetailPullableLinearLayout pullableLayout;
    private LinearLayout contentLayout;
    private AnswerAdapter answerAdapter;
    private FeedbackDetailPicAdapter picGridAdapter;
    private ViewPager imagePager;
    private PhotoPagerAdapter imagePagerAdapter;

    private RecordInfo feedbackInfo;
    private GetFeedbackControl refreshRequest;
    private FaqListLoader replyRequest;
    private ActionCallBack refreshCallBack;
    private ActionCallBack replyCallBack;
    /**
     * Text of the reply being submitted: set by sendReply, read by replyCallBack to build the
     * local answer, and set to null after a successful send. It is kept after a failure, so the
     * reply button's isEmpty check then passes false.
     */
    private String pendingReply = "";

    @Override
    public String getLayoutName() {
        return "evbenia_fragment_account_feedback_detail";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is assumed non-null here, so the fragment must have been created through
        // the one-argument constructor or given the same Bundle key.
        feedbackId = getArguments().getString("feedbackId");
        super.onCreateView(inflater, container, savedInstanceState);

        // The init steps read mContentView and so must run after super.onCreateView; initView must
        // come first because initData and initListener use the widgets it looks up.
        initView();

        initData();

        initListener();

        // refreshCallBack has to exist before autoRefresh leads to onRefresh, which hands it to
        // the request.
        initCallBack();

        refreshLayout.autoRefresh();

        return mContentView;
    }

    private void initView() {
        // Each widget is looked up by resource name through ReflectResource instead of by a
        // generated id; a name that is missing from the layout leaves the field null and fails at
        // the first use below.
        imagePager = (ViewPager) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_viewpager");
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_img_back");
        replyButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_tv_reply");
        questionText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_quesition");
        picLabel = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_list_pic_lable");
        picGrid = (GridView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_list_pic");
        msgLayout = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_layout_msg");
        msgList = (ListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_list_msg");
        showAllButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_tv_all");
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_list_refresh");
        pullableLayout = (FeedbackDetailPullableLinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_refresh");
        contentLayout = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_detail_refresh_content");

        picLabel.setText(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_detail_pic"));
        msgLayout.setBackground(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_feedback_list"));
        showAllButton.setText(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_detail_all"));

        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        backButton.requestFocus();
        backButton.requestFocusFromTouch();
        // Content stays hidden until showDetail gets data, and the full-screen picture pager stays
        // hidden until a thumbnail is tapped.
        contentLayout.setVisibility(View.GONE);
        imagePager.setVisibility(View.GONE);

    }

    /**
     * Fade-in and fade-out used when the picture pager opens and closes; initData sets both to 300
     * ms.
     */
    AlphaAnimation showAnim = new AlphaAnimation(0, 1);
    AlphaAnimation hideAnim = new AlphaAnimation(1, 0);

    private void initData() {
        showAnim.setDuration(300);
        hideAnim.setDuration(300);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                imagePager.setVisibility(View.GONE);
            }
        });
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).clearInput();
                ((UserCenter$TransPluginActivity) getActivity()).hideInputView();
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                CallbackRegistry.getInstance().setInputListener(null);
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).showInputView(TextUtils.isEmpty(pendingReply));
            }
        });
        showAllButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                showAllButton.setVisibility(View.GONE);
                if (answerAdapter == null) {
                    answerAdapter = new AnswerAdapter(getActivity(), feedbackInfo.getFeedback_answers());
                    msgList.setAdapter(answerAdapter);
                } else {
                    answerAdapter.setAnswers(feedbackInfo.getFeedback_answers());
                }
            }
        });
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                imagePager.startAnimation(showAnim);
                imagePager.setVisibility(View.VISIBLE);
                imagePager.setCurrentItem(i);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        pullableLayout.setRetryListener(this);
    }

    private void initCallBack() {
        refreshCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int result, Object data) {
                // A result of 1 is taken as success with a RecordInfo in data; any other result
                // goes to showDetail as null, which shows the error view.
                showDetail(result==1 ? (RecordInfo) data : null);
            }
        };
        replyCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int result, Object data) {
                // The loading overlay opened by sendReply is closed first, on success and failure
                // alike.
                hideLoading();
                if (result == 1) {
                    msgLayout.setVisibility(View.VISIBLE);
                    ((UserCenter$TransPluginActivity) getActivity()).clearInput();
                    // The author name for the new answer starts as a localized default and is
                    // replaced by the username of the last existing answer whose admin id is "0"
                    // and whose username is non-empty. With answers from admin ids "5", "0" (name
                    // A) and "0" (name B), the name used is B.
                    String adminUserName = ReflectResource.getInstance(getContext()).getString("evbenia_layout_account_feedback_my");
                    if (feedbackInfo.getFeedback_answers() != null) {
                        for (AnswerInfo answer : feedbackInfo.getFeedback_answers()) {
                            if ("0".equals(answer.getFeedback_answer_admin_id()) && !TextUtils.isEmpty(answer.getFeedback_answer_admin_username())) {
                                adminUserName = answer.getFeedback_answer_admin_username();
                            }
                        }
                    }
                    // The reply is added only to the held record, with admin id "0", and not
                    // fetched again from the server, so it appears at once.
                    AnswerInfo answer = new AnswerInfo(pendingReply, "0", adminUserName);
                    if (feedbackInfo.getFeedback_answers() == null) {
                        feedbackInfo.setFeedback_answers(new ArrayList<AnswerInfo>());
                    }
                    feedbackInfo.getFeedback_answers().add(answer);
                    // After a reply the whole list is shown, not the four-item preview, so the
                    // show-all button is no longer needed.
                    showAllButton.setVisibility(View.GONE);
                    if (answerAdapter == null) {
                        answerAdapter = new AnswerAdapter(getActivity(), feedbackInfo.getFeedback_answers());
                        msgList.setAdapter(answerAdapter);
                    } else {
                        answerAdapter.setAnswers(feedbackInfo.getFeedback_answers());
                    }
                    // Scrolls to the newly added last answer; with five answers after the add,
                    // that is position 4.
                    msgList.smoothScrollToPosition(feedbackInfo.getFeedback_answers().size() - 1);
                    pendingReply = null;
                } else {
                    // A String in data is shown as the server's error text; anything else falls
                    // back to a generic localized failure message, and the input view is shown
                    // again.
                    if (data instanceof String) {
                        ToastUtil.showShortToast((String) data, getActivity());
                    } else {
                        ToastUtil.showShortToast(ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_reply_fail"), getActivity());
                    }
                    ((UserCenter$TransPluginActivity) getActivity()).showInputView(false);
                }
            }
        };
        // The registry holds a single listener; registering here makes text sent from the
        // activity's input view reach sendReply, and the back button and onDestroy set it back to
        // null.
        CallbackRegistry.getInstance().setInputListener(new InputListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void send(String content) {
                sendReply(content);
            }

            @Override
            public void keyBoardShow(int keyHeight) {}

            @Override
            public void keyBoardHide(int keyHeight) {}
        });
    }

    private void showDetail(RecordInfo info) {
        feedbackInfo = info;
        // A null record (a failed load) ends the refresh with code 1, shows the error view and
        // hides the reply button, so no reply can be sent without a record to attach it to.
        if (feedbackInfo == null) {
            refreshLayout.refreshFinish(1);
            pullableLayout.showErrDataView();
            replyButton.setVisibility(View.GONE);
            return;
        }
        refreshLayout.refreshFinish(0);
        replyButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Empty question text is treated as no data, although the content and reply button were
        // already made visible above.
        if (TextUtils.isEmpty(feedbackInfo.getFeedback_content())) {
            pullableLayout.showNoDataView();
        } else {
            // feedback_pics is parsed as a JSON array of picture paths, for example two entries
            // giving an imgList of size 2; a parse error leaves array null and the picture section
            // hidden, and so does an empty array or an exception while building the adapters.
            if (!TextUtils.isEmpty(feedbackInfo.getFeedback_pics())) {
                JSONArray array = null;
                try {
                    array = new JSONArray(feedbackInfo.getFeedback_pics());
                } catch (Exception e) {}
                if (array != null && array.length() > 0) {
                    try {
                        ArrayList<String> imgList = new ArrayList<>();
                        for (int i=0;i<array.length();i++) {
                            imgList.add(array.get(i).toString());
                        }
                        // Tapping a page in the full-screen pager starts hideAnim, whose listener
                        // then hides the pager.
                        imagePagerAdapter = new PhotoPagerAdapter(imgList, getActivity(), new View.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.class);
                                }
                            }

                            @Override
                            public void onClick(View v) {
                                imagePager.startAnimation(hideAnim);
                            }
                        });
                        imagePager.setAdapter(imagePagerAdapter);
                        picLabel.setVisibility(View.VISIBLE);
                        picGrid.setVisibility(View.VISIBLE);
                        // The grid adapter is made once and given new paths on later refreshes,
                        // while the pager adapter is rebuilt every time.
                        if (picGridAdapter == null) {
                            picGridAdapter = new FeedbackDetailPicAdapter(getActivity(), imgList);
                            picGrid.setAdapter(picGridAdapter);
                        } else {
                            picGridAdapter.setPaths(imgList);
                        }
                    } catch (Exception e) {
                        picLabel.setVisibility(View.GONE);
                        picGrid.setVisibility(View.GONE);
                    }
                } else {
                    picLabel.setVisibility(View.GONE);
                    picGrid.setVisibility(View.GONE);
                }
            } else {
                picLabel.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);
            }
            questionText.setText(feedbackInfo.getFeedback_content());
            if (feedbackInfo.getFeedback_answers() == null || feedbackInfo.getFeedback_answers().size() <= 0) {
                msgLayout.setVisibility(View.GONE);
            } else {
                ArrayList<AnswerInfo> answerList = new ArrayList<>();
                // At most four answers are shown at first: with six answers the first four are
                // copied into a new list and the show-all button appears; with three, the record's
                // own list is passed and the button is hidden.
                if (feedbackInfo.getFeedback_answers().size() > 4) {
                    for (int i=0;i<4;i++) {
                        answerList.add(feedbackInfo.getFeedback_answers().get(i));
                    }
                    showAllButton.setVisibility(View.VISIBLE);
                } else {
                    answerList = feedbackInfo.getFeedback_answers();
                    showAllButton.setVisibility(View.GONE);
                }
                if (answerAdapter == null) {
                    answerAdapter = new AnswerAdapter(getActivity(), answerList);
                    msgList.setAdapter(answerAdapter);
                } else {
                    answerAdapter.setAnswers(answerList);
                }
                msgLayout.setVisibility(View.VISIBLE);
            }
            pullableLayout.showDataView();
        }
    }

    @Override
    public void onReTry() {
        // Leaves the error view, hides stale content and starts the refresh again, which leads
        // back to onRefresh.
        pullableLayout.showDataView();
        contentLayout.setVisibility(View.GONE);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Skipped once the fragment is detached, because the request is built with getActivity().
        if (!isAdded()) {
            return;
        }
        // Content is hidden only when no record has been loaded yet, so a refresh over a shown
        // record keeps it on screen until the new result arrives.
        if (feedbackInfo == null) {
            contentLayout.setVisibility(View.GONE);
        }
        // Any earlier request is cancelled before a new one starts, so refreshRequest always holds
        // only the latest request, which onDestroy cancels.
        if (refreshRequest != null) refreshRequest.cancelRequest();
        refreshRequest = new GetFeedbackControl(getActivity());
        refreshRequest.getFeedback(feedbackId, refreshCallBack);
    }

    private void sendReply(String content) {
        // Saved before the request so that replyCallBack can add exactly this text to the thread
        // if the submit succeeds.
        pendingReply = content;
        ((UserCenter$TransPluginActivity) getActivity()).hideInputView();

        showLoading(ReflectResource.getInstance(getContext()).getString("evbenia_java_control_feedback_commit_loading"));
        // A reply still in progress is cancelled and replaced, so replyRequest holds only the
        // newest submission.
        if (replyRequest != null) replyRequest.cancelTask();
        replyRequest = new FaqListLoader(getContext());
        replyRequest.submitAnswer(feedbackId, content, replyCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshRequest != null) {
            refreshRequest.cancelRequest();
            refreshRequest = null;
        }
        if (replyRequest != null) {
            replyRequest.cancelTask();
            replyRequest = null;
        }
        // Removes this fragment's send handler from the shared registry so the activity's input
        // view cannot call into it after it is destroyed.
        CallbackRegistry.getInstance().setInputListener(null);
    }
}
