/*
 * Lists event entries in a pullable list, fetched page by page through GetActivityControl and
 * shown by ActivityListAdapter over the shared hdInfos list. onCreateView runs initData, initView,
 * initListener and initCallBack in that order: the adapter must exist before setAdapter, and the
 * callback before any request. A pull-down restarts at page 1 and a pull-up asks for currentPage;
 * both send results to one requestCallback, which tells them apart by refreshLayout state 2.
 * Tapping a row opens EventDetailFragment for that entry through the host activity.
 */
package com.evbenia.layout.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evbenia.layout.adapter.ActivityListAdapter;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.request.GetActivityControl;
import com.evbenia.layout.bean.HDInfo;
import com.evbenia.layout.bean.HDList;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.evbenia.layout.widget.refresh.PullableRelativeLayout;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

public class EventListFragment extends BaseFragment2 
	implements AdapterView.OnItemClickListener, OnRefreshListener{

    private View mContentView;
    private PullableListView listView;
    private PullableRelativeLayout statusLayout;
    private ActivityListAdapter adapter;
    
    private GetActivityControl listRequest;
    private ActionCallBack requestCallback;
    
    private PullToRefreshLayout refreshLayout;
    
    private ArrayList<HDInfo> hdInfos;
    /**
     * Next page to request; it starts at 1 and goes up by one only after a successful response.
     */
    private int currentPage = 1;
    private int pageSize = 30;
    /**
     * Cleared once the loaded rows reach the server total; onLoadMore sends nothing while it is
     * false.
     */
    private boolean isLoadMore = true;
    
    public EventListFragment(){
    	
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView(
                "evbenia_fragment_huodong_home");

    	initData();
        initView();
        initListener();
        initCallBack();
        return mContentView;
    }

    /**
     * Resets paging each time the view is built. The adapter wraps this same list, so rows the
     * callback adds show after notifyDataSetChanged.
     */
    private void initData(){
    	currentPage = 1;
    	pageSize = 30;
    	isLoadMore = true;
    	hdInfos = new ArrayList<HDInfo>();
    	adapter = new ActivityListAdapter(getActivity(), hdInfos);
    }
    
    private void initView(){
    	listView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(
                mContentView, "evbenia_hdhome_lv_hd");
    	listView.setCanLoadMore(true);
    	listView.setSelector(ReflectResource.getInstance(getActivity())
                .getDrawable("evbenia_sel_hd_item"));
    	
    	statusLayout = (PullableRelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(
                mContentView, "evbenia_hdhome_layout_content_refresh");
    	// 设置下拉刷新控件
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(
                mContentView, "evbenia_hdhome_yl_game_refresh");

        listView.setAdapter(adapter);
    }
    
    private void initListener(){
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }
    
    private void initCallBack(){
    	requestCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int code, Object obj) {

                // 状态2：正在下拉刷新
                if (refreshLayout.getState() == 2) {
                    hdInfos.clear();
                    adapter.notifyDataSetChanged();
                }

                if (code == 1) {
                    // The page only advances on success, so a failed load-more asks for the same
                    // page again.
                    currentPage++;
                    HDList res = (HDList) obj;
                    ArrayList<HDInfo> list = res.getData();

                    if (list != null && list.size() > 0) {
                        // With 30 rows held, 30 received and a total of 55, 60 >= 55 ends paging;
                        // with a total of 100, 60 < 100 keeps load-more on.
                        if ((hdInfos.size() + list.size()) >= res.getTotal()) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        hdInfos.addAll(list);
                        ((ActivityListAdapter) listView.getAdapter()).notifyDataSetChanged();
                    } else {
                        // An empty page ends paging only if the rows held already reach the total;
                        // otherwise load-more stays enabled.
                        if (hdInfos.size() >= res.getTotal()) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }

                    // 0：成功
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);

                        PointManager.getInstance().updateSecondPoint(false);// 更新活动红点
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    if (hdInfos== null || hdInfos.size() == 0) {
                        statusLayout.showNoDataView();
                    } else {
                        statusLayout.showDataView();
                    }

                } else {
                    // 1：失败
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        statusLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }

                }

            }
        };
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into hdInfos, which matches because the
        // adapter is built on this list.
        HDInfo info = hdInfos.get(position);
        String H5link = info.getH5link();
        EventDetailFragment fragment = new EventDetailFragment(H5link);
        ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // isAdded guards getActivity, which the new request needs.
        if (!isAdded()) {
            return;
        }

        if (isLoadMore) {
        	// Any request still pending is cancelled before a new one takes its place in
        	// listRequest.
        	if(listRequest != null){
        		listRequest.cancelRequest();
            }
        	listRequest = new GetActivityControl(getActivity());
        	listRequest.getActivity(currentPage, pageSize, requestCallback);
        }
        
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }

        // Resets paging, turns load-more back on and hides any earlier empty or error view before
        // page 1 is requested.
        currentPage = 1;
        isLoadMore = true;
        listView.setCanLoadMore(true);
        statusLayout.showDataView();
        if(listRequest != null){
            listRequest.cancelRequest();
        }
        listRequest = new GetActivityControl(getActivity());
        listRequest.getActivity(currentPage, pageSize, requestCallback);
    }

    // 尚未请求过数据时自动刷新
    @Override
    public void refresh() {
        // A null listRequest means no request has been made since the fragment was created;
        // refreshLayout is null until the view exists.
        if (listRequest == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any request still pending when the fragment is destroyed.
        if(listRequest != null){
            listRequest.cancelRequest();
        }
    }
}
