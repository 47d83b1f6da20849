/*
 * Shows a paged FAQ list with pull-to-refresh and load-more. The constructor inflates a layout by
 * resource name, wires the adapter, the listeners and one shared result callback, then starts an
 * automatic refresh. onRefresh and onLoadMore each cancel any pending request and send a new
 * GetFaqControl request; the callback adds the returned page to faqInfos, which the adapter shows,
 * advances currentPage and turns load-more off once the server total is reached. Detaching from
 * the window cancels the pending request.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evbenia.layout.adapter.FaqAdapter;
import com.evbenia.layout.bean.FaqInfo;
import com.evbenia.layout.bean.FaqInfoList;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.request.GetFaqControl;
import com.evbenia.layout.widget.refresh.FaqPullableLinearLayout;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableExpandableListView;
import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class FaqTableView extends LinearLayout implements FaqPullableLinearLayout.onRetryListener, OnRefreshListener {

    /**
     * Number of the next page to request; a refresh resets it to 1 and each successful reply
     * advances it.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private PullableExpandableListView listView;
    private View contentView;
    private FaqAdapter faqAdapter;
    private FaqPullableLinearLayout mLayoutData;
    private Context mContext;
    private PullToRefreshLayout mPullToRefreshLayout;
    private GetFaqControl mGetFaqListControl;
    private ActionCallBack mGetFaqListCallBack;
    /**
     * The adapter holds this same list object from initData, so it is only cleared and appended
     * to, never replaced.
     */
    private ArrayList<FaqInfo> faqInfos;
    private String queryType = "1";
    private boolean isLoadMore = true;   //是否还可以加載更多


    public FaqTableView(Context context) {
        // The superclass gets the base context unwrapped from a ProxyContextImpl, while the
        // three-argument constructor keeps the context as passed in mContext for resource lookup
        // and requests.
        this(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, null);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public FaqTableView(Context context, AttributeSet attrs) {
        this(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public FaqTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        init();
    }

    /**
     * initData must come first because it creates the adapter that initView attaches, and
     * initListener needs the views that initView looks up.
     */
    private void init() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_faq_viewpager");
        LinearLayout.LayoutParams contentLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, contentLayoutParams);
        initData();
        initView();
        initListener();
        initCallBack();
    }

    private void initCallBack() {
        mGetFaqListCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int resultCode, Object obj) {
                // In this code, state 2 marks a pull-down refresh, so the old items are dropped
                // before the new page is added; a load-more keeps them.
                if (mPullToRefreshLayout.getState() == 2) {
                    faqInfos.clear();
                }
                // resultCode 1 means success with obj a FaqInfoList; any other code carries an
                // error message String.
                if (resultCode == 1) {
                    currentPage++;
                    FaqInfoList resultList = (FaqInfoList) obj;
                    ArrayList<FaqInfo> serverFaqList = resultList.getList();
                    if (serverFaqList != null && serverFaqList.size() > 0) {
                        // Load-more stops once the item count reaches the total, which is parsed
                        // from a string. With a total of 23 and pageSize 10, the replies bring the
                        // list to 10, 20, then 23, and the third reply turns it off. A non-numeric
                        // total makes parseInt throw.
                        if (faqInfos.size() + serverFaqList.size() >= Integer.parseInt(resultList.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        faqInfos.addAll(serverFaqList);
                        faqAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page still ends load-more if the items already held reach the
                        // total.
                        if (faqInfos.size() >= Integer.parseInt(resultList.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }
                    if (mPullToRefreshLayout.getState() == 2) {
                        mPullToRefreshLayout.refreshFinish(0);
                        PointManager.getInstance().updateFirstPoint(false);
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(0);
                    }
                    if (null == faqInfos || faqInfos.size() == 0) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }

                } else {
                    // A failed refresh shows the error view with the message, while a failed
                    // load-more only ends the load-more state with code 1 and keeps the list.
                    if (mPullToRefreshLayout.getState() == 2) {
                        mPullToRefreshLayout.refreshFinish(1, (String) obj);
                        mLayoutData.showErrDataView();
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    private void initData() {
        faqInfos = new ArrayList<FaqInfo>();
        faqAdapter = new FaqAdapter(mContext);
        faqAdapter.setData(faqInfos);
    }

    private void initListener() {
        mLayoutData.setRetryListener(this);
        mPullToRefreshLayout.setOnRefreshListener((OnRefreshListener) this);

    }

    private void initView() {
        mLayoutData = (FaqPullableLinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_item_faq_viewpager_refresh");
        listView = (PullableExpandableListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_item_faq_viewpager_list");
        mPullToRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_faq_home_list_refresh");
        listView.setAdapter(faqAdapter);
        listView.setGroupIndicator(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_expand_down"));
        mPullToRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending request when the view leaves the window and drops the reference so
        // it is not cancelled twice.
        if (null != mGetFaqListControl) {
            mGetFaqListControl.cancelRequest();
            mGetFaqListControl = null;
        }
    }

    @Override
    public void onReTry() {
        // Retry from the error view runs a full refresh; onRefresh does not use its argument, so
        // null is passed.
        onRefresh(null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and re-enables load-more, then cancels any earlier request before a fresh
        // GetFaqControl asks for page 1.
        currentPage = 1;
        isLoadMore = true;
        listView.setCanLoadMore(true);
        mLayoutData.showDataView();
        if (null != mGetFaqListControl) {
            mGetFaqListControl.cancelRequest();
        }
        mGetFaqListControl = new GetFaqControl(mContext);
        mGetFaqListControl.getFaq(String.valueOf(currentPage), String.valueOf(pageSize), queryType, "1", mGetFaqListCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Does nothing after a reply has shown everything loaded; otherwise it asks for
        // currentPage, which the last success already advanced.
        if (isLoadMore) {
            if (null != mGetFaqListControl) {
                mGetFaqListControl.cancelRequest();
            }
            mGetFaqListControl = new GetFaqControl(mContext);
            mGetFaqListControl.getFaq(String.valueOf(currentPage), String.valueOf(pageSize), queryType, "1", mGetFaqListCallBack);
        }
    }

    /**
     * Affects later requests only and does not start a refresh.
     */
    public void setQueryType(String type) {
        queryType = type;
    }


}
