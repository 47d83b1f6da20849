/*
 * Lists the user's payment records in a pull-to-refresh list that loads page by page. onCreateView
 * builds the list state, widgets, listeners and the shared callBack, then triggers autoRefresh.
 * onRefresh and onLoadMore each cancel any earlier request and fetch page currentPage of pageSize
 * rows for the session's user name. callBack merges the result into records, advances currentPage,
 * and turns load-more off once the server total is reached.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.PayRecordAdapter;
import com.evbenia.layout.bean.PayRecord;
import com.evbenia.layout.bean.PayRecordList;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.request.GetPayRecordControl;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.evbenia.layout.widget.refresh.PullableRelativeLayout;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 支付记录fragment
 * */
public class PayRecordFragment extends Fragment implements OnRefreshListener {
	private View mContentView;
	
	private ImageView rightIcon;
	private View titleBar;
	private ImageView backButton;
	private TextView titleText;
	private ActionCallBack callBack;
	private GetPayRecordControl recordRequest;
	private PayRecordAdapter adapter;
	private PullableRelativeLayout contentLayout;

	private ArrayList<PayRecord> records;
	/**
	 * Next page to request; reset to 1 by refresh and advanced after each successful non-null
	 * response.
	 */
	private int currentPage=1;
	private int pageSize=30;
	/**
	 * Cleared once the loaded rows reach the server total; after that onLoadMore sends nothing.
	 */
	private boolean isLoadMore=true;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	
	private void initCallBack(){
		callBack=new ActionCallBack(){

			@Override
			public void onActionResult(int resultCode, Object responseObj) {
				// state 2: a pull-to-refresh is in progress
				if(refreshLayout.getState()==2){
					// A refresh discards the old rows before its page 1 result is added, so the
					// list is replaced rather than appended to.
					records.clear();
				}
				// result code 1: request succeeded
				if(resultCode==1){
					// A null body ends whichever gesture is running and shows the empty view
					// without advancing the page.
					if(responseObj==null){
						if(refreshLayout.getState()==2){
							refreshLayout.refreshFinish(0);
						}	
						refreshLayout.loadmoreFinish(0);
						contentLayout.showNoDataView();
						return;
					}
					
					currentPage++;
					PayRecordList pageData=(PayRecordList)responseObj;
					
					ArrayList<PayRecord> pageRecords=pageData.getList();
					if(pageRecords!=null&&pageRecords.size()>0){
						// Example with total 75 and pageSize 30: the pages bring 30, 30 and 15
						// rows, and at the third, 60+15=75 is at least 75, so load-more is
						// switched off.
						if(records.size()+pageRecords.size()>=pageData.getTotal()){
							isLoadMore=false;
							listView.setCanLoadMore(false);
						}
						records.addAll(pageRecords);
						((PayRecordAdapter)listView.getAdapter()).notifyDataSetChanged();
					}else {
						// An empty page still stops paging when the rows already held cover the
						// total.
						if(records.size()>=pageData.getTotal()){
							isLoadMore=false;
							listView.setCanLoadMore(false);
						}
					}
					
					if(refreshLayout.getState()==2){
						refreshLayout.refreshFinish(0);
					}
					refreshLayout.loadmoreFinish(0);

					contentLayout.showDataView();
				}else{
					// On failure responseObj is read as the error message. A failed refresh shows
					// the error view, while a failed load-more leaves the rows already shown.
					if(refreshLayout.getState()==2){
						refreshLayout.refreshFinish(1,(String)responseObj);
						contentLayout.showErrDataView();
					}else {
						refreshLayout.loadmoreFinish(1);
					}
				}			
	        }
  
		};
	}
	
	private void initData(){
		currentPage=1;
		pageSize=30;
		isLoadMore=true;
		records=new ArrayList<PayRecord>();
		// The adapter wraps this same list, so records must not be reassigned later; callBack only
		// clears and appends to it.
		adapter=new PayRecordAdapter(records,getActivity());
	}
	private void initListener(){	
		refreshLayout.setOnRefreshListener(this);
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
			}
		});
	}

	private void initView(){
		listView=(PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_payrecord_listview");
		listView.setCanLoadMore(true);
		listView.setAdapter(adapter);
		refreshLayout=(PullToRefreshLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_payrecord_yl_list_refresh");
		
		contentLayout=(PullableRelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_payrecord_layout_content_refresh");
		
		titleBar=ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_payrecord_title_bar_float");
		
		backButton=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "evbenia_fragment_title_iv_back");
		titleText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "evbenia_fragment_title_tv_title");
		rightIcon=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "evbenia_fragment_title_iv_right_icon");

		titleBar.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_ic_back"));
		titleText.setText(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_record_title"));
		rightIcon.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_ic_detail"));
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.GONE);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_account_pay_record");	
		
		// initData must come before initView, which attaches the adapter, and initCallBack before
		// autoRefresh, since onRefresh passes callBack to the request.
		initData();
		initView();
		initListener();
		initCallBack();
		refreshLayout.autoRefresh();
		return mContentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request still outstanding when the fragment is destroyed.
		if(recordRequest!=null){
			recordRequest.cancelRequest();
		}
	}


	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
		// Skipped when detached, since getActivity would then return null for the new request.
		if(!this.isAdded()){
			return;
		}
		
		if(isLoadMore){	
			if(recordRequest!=null){
				recordRequest.cancelRequest();
			}
			recordRequest=new GetPayRecordControl(getActivity());
			recordRequest.getPayRecord(SessionManager.getUserInfo().getUserName(),currentPage,pageSize,callBack);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(!this.isAdded()){
			return;
		}
		// Refresh restarts paging at page 1 and re-enables load-more before fetching.
		currentPage=1;
		isLoadMore=true;
		listView.setCanLoadMore(true);
		if(recordRequest!=null){
			recordRequest.cancelRequest();
		}
	
		recordRequest=new GetPayRecordControl(getActivity());
		recordRequest.getPayRecord(SessionManager.getUserInfo().getUserName(),currentPage,pageSize,callBack);
	}
}
