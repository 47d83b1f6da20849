/*
 * Shows a paged list of game gifts with pull-to-refresh and load-more; tapping a row opens that
 * gift's details, and a title button opens the user's own gift list. onCreateView builds the list,
 * adapter, views and load callback, and the first load starts when refresh() is called. onRefresh
 * goes back to page 1, while onLoadMore asks for currentPage. Each successful reply advances the
 * page, adds the rows to the shared gifts list, and turns load-more off once the list holds the
 * server's total. The layout's state when the reply arrives decides whether the list is cleared
 * first and which finish call closes the gesture.
 */
package com.evbenia.layout.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.GiftAdapter;
import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.bean.GameGift;
import com.evbenia.layout.bean.GameGiftList;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.request.GiftListAction;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.evbenia.layout.widget.refresh.PullableRelativeLayout;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GiftFragment extends BaseFragment2 implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener{

	private View mContentView;
	private ImageView backButton;
	private TextView mTvTitle;
	private TextView giftMyButton;
	
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private PullableRelativeLayout contentLayout;
	private GiftAdapter adapter;
	private RelativeLayout titleBody;
	private GiftListAction loadTask;
	private ActionCallBack loadCallBack;
	/**
	 * The next page to request, counted from 1; onRefresh resets it and each successful reply adds
	 * one.
	 */
	private int currentPage=1;
	private int pageSize=30;
	/**
	 * Cleared once the list reaches the server's total; set again on every refresh.
	 */
	private boolean isLoadMore=true;
	private ArrayList<GameGift> gifts;

	public GiftFragment() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_gift");
		gifts=new ArrayList<GameGift>();
		// The adapter must exist before initView sets it on the list.
		adapter=new GiftAdapter(getContext(), gifts);
		initView();
		initListener();
		initData();
		return mContentView;
	}
	
	@Override
	public void refresh() {
		// loadTask is set by the first load and never cleared, so only the first call starts a
		// refresh.
		if(null==loadTask){
			// Null when the view has not been created yet.
			if (refreshLayout != null) {
				refreshLayout.autoRefresh();// 自动刷新
			}
		}
		
	}

	private void initData() {
		// Puts the paging fields back to the same values as their initializers.
		currentPage=1;
		pageSize=30;	
		isLoadMore=true;
	}

	private void initListener() {
		giftMyButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		// Built after initView, because it uses refreshLayout, listView, contentLayout and the
		// adapter.
		loadCallBack=new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int actionId, Object actionData) {
				// In state 2 the reply belongs to a refresh, so the old rows are cleared, even on
				// failure; replies in other states are appended.
				if(refreshLayout.getState()==2){
					gifts.clear();
				}
				if(actionId==1){
					// Advances on any success, even an empty page.
					currentPage++;
					GameGiftList ggl=(GameGiftList) actionData;
					ArrayList<GameGift> gis=ggl.getData();
					if(gis!=null&&gis.size()>0){
						// Example with a total of 65 and pages of 30: after page 1 there are 30
						// rows, after page 2 there are 60, and page 3 adds 5 to reach 65, so
						// load-more stops and currentPage becomes 4.
						if(gifts.size()+gis.size()>=ggl.getTotal()){
							isLoadMore=false;
							listView.setCanLoadMore(false);
						}
						gifts.addAll(gis);
						adapter.setGifts(gifts);
					}else{
						// For an empty page, load-more stops only if the rows already shown reach
						// the total.
						if(gifts.size()>=ggl.getTotal()){
							isLoadMore=false;
							listView.setCanLoadMore(false);
						}
					}
					if(refreshLayout.getState()==2){
						refreshLayout.refreshFinish(0);
						// Only a successful refresh calls updateFirstPoint(false); load-more does
						// not.
						PointManager.getInstance().updateFirstPoint(false);
					}else{
						refreshLayout.loadmoreFinish(0);
					}
					if(gifts==null||gifts.size()==0){
						contentLayout.showNoDataView();
					}else{
						contentLayout.showDataView();
					}
				}else{
					// Failure: a refresh shows the message string and the error view, and
					// load-more is closed with status 1.
					if(refreshLayout.getState()==2){
						refreshLayout.refreshFinish(1,(String)actionData);
						contentLayout.showErrDataView();
						
					}else{
						refreshLayout.loadmoreFinish(1);
					}
				}
			}
		};		
	}

	private void initView() {
		contentLayout=(PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_layout_content_refresh");
		listView=(PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_lv_gift_main_list_list");
		// On at start; the load callback turns it off once the total is reached.
		listView.setCanLoadMore(true);
		refreshLayout=(PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_view_gift_main_list_pull");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_iv_gift_main_list_back");
		mTvTitle=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_tv_gift_main_list_title");
		giftMyButton=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_tv_gift_main_list_giftmy");
		titleBody=(RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fragift_rlay_gift_main_list_titlebody");
		
		listView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("evbenia_sel_hd_item"));
		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));
		titleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(!isAdded()) return;
		currentPage=1;
		isLoadMore=true;
		listView.setCanLoadMore(true);
		// Hides any earlier no-data or error view while the new request runs.
		contentLayout.showDataView();
		// Cancel any earlier request so that only this one's reply is used.
		if(loadTask!=null) loadTask.cancelTask();
		loadTask=new GiftListAction(getContext());
		loadTask.getGiftList(currentPage, pageSize, loadCallBack);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(!isAdded()) return;
		// No request is sent once the total has been reached.
		if(isLoadMore){
			if(loadTask!=null) loadTask.cancelTask();
			loadTask=new GiftListAction(getContext());
			loadTask.getGiftList(currentPage, pageSize, loadCallBack);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes gifts directly, and null entries are skipped.
		if(gifts!=null&&gifts.get(position)!=null){
			GameGift gg=gifts.get(position);
			GiftInfoFragment giftFragment=new GiftInfoFragment(gg,1);
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(giftFragment);
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Opens the user's own gifts as a child fragment of the hosting activity.
		if(id==giftMyButton.getId()){
			GiftListFragment giftList=new GiftListFragment();
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(giftList);
		}
	}
	
	 @Override
     public void onDestroy() {
     	super.onDestroy();
     	// Cancels a list request that is still running when the fragment is destroyed.
     	if(loadTask!=null) loadTask.cancelTask();
     }

}
