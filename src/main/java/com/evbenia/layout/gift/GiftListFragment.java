/*
 * Shows the user's received gifts in a pull-to-refresh list with paged loading. onCreateView
 * creates the shared gifts list and adapter, finds the views, builds loadCallback and resets
 * paging, then starts an automatic refresh. onRefresh and onLoadMore both request page currentPage
 * through a fresh MyGiftListAction. loadCallback appends the results, advances currentPage and
 * turns off load-more once a short or empty page arrives. Tapping a row opens GiftInfoFragment for
 * that gift.
 */
package com.evbenia.layout.gift;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.MyGiftAdapter;
import com.evbenia.layout.bean.GameGift;
import com.evbenia.layout.bean.GameGiftList;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.request.MyGiftListAction;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.evbenia.layout.widget.refresh.PullableRelativeLayout;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener{

	private View mContentView;
	private ImageView backButton;
	private TextView mTvTitle;
	private RelativeLayout titleBody;
	private PullableRelativeLayout contentLayout;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private MyGiftAdapter adapter;
	
	/**
	 * The same list instance the adapter was built with; loadCallback clears it and appends to it.
	 */
	private List<GameGift> gifts;
	/**
	 * Next page to request; reset to 1 on refresh and incremented after each successful response.
	 */
	private int currentPage=1;
	private int pageSize=120;
	/**
	 * Cleared once a short or empty page arrives; while it is false, onLoadMore sends no request.
	 */
	private boolean isLoadMore = true;
	
	private MyGiftListAction listLoader;
	private ActionCallBack loadCallback;

	public GiftListFragment() {
		super();
	}

	/**
	 * Runs before autoRefresh, so every request uses a page size of 30 rather than the field's
	 * initial value.
	 */
	private void initData(){
		currentPage = 1;
		pageSize = 30;
		isLoadMore = true;
	}
	
	private void initListener(){
		backButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		
		loadCallback=new ActionCallBack() {
			
			@Override
			public void onActionResult(int code, Object obj) {
				// 状态 2 表示正在刷新
				if(refreshLayout.getState()==2){
					// A refresh replaces the list, so old items are dropped before the new page is
					// added, whatever the result code.
					gifts.clear();
				}
				
				if(code == 1){
					
					// Advanced before the page is inspected, so even an empty page moves the
					// counter on.
					currentPage++;
					final GameGiftList giftList=new GameGiftList();
					ArrayList<GameGift> myGiftList = (ArrayList)obj;
					
					giftList.setData(myGiftList);
					giftList.setTotal(myGiftList.size());
					
					List<GameGift> tempList = giftList.getData();
					if (tempList != null && tempList.size() > 0) {
						// A page shorter than pageSize is treated as the last one: with a size of
						// 30, a page of 12 items disables load-more.
						if (tempList.size() < pageSize) 
						{
							isLoadMore = false;
							listView.setCanLoadMore(false);
						}
						gifts.addAll(tempList);
						adapter.setGifts(gifts);;
					} else {
						// Total was set from this empty page's own size of 0, so this comparison
						// stops further loading.
						if (gifts.size() >= giftList.getTotal()) 
						{
							isLoadMore = false;
							listView.setCanLoadMore(false);
						}
					}
					// Ends whichever gesture is running, then shows the empty or filled view based
					// on the whole accumulated list.
					if (refreshLayout.getState() == 2) 
					{//刷新
						refreshLayout.refreshFinish(0);
					} 
					else 
					{
						refreshLayout.loadmoreFinish(0);
					}
					if (gifts == null || gifts.size() == 0) 
					{
						contentLayout.showNoDataView();
					} 
					else 
					{
						contentLayout.showDataView();
					}										
				}else{
					// A failed refresh passes the message in obj to the layout and shows the error
					// view; a failed load-more only ends its spinner and keeps the items already
					// loaded.
					if (refreshLayout.getState() == 2) 
					{//刷新
						refreshLayout.refreshFinish(1, (String)obj);
						contentLayout.showErrDataView();
					}  
					else 
					{
						refreshLayout.loadmoreFinish(1);
					}					 
				}
			}
		};
	}
	
	/**
	 * Must run after onCreateView has built the adapter, because the adapter is attached to the
	 * list view here.
	 */
	private void initView(){
		contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_mygift_layout_content_refresh");
		listView=(PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_mygift_lv_gift_main_my_list");
		listView.setCanLoadMore(true);
		refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_mygift_view_gift_main_my_pull");
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		backButton=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_mygift_iv_gift_main_my_back");
		mTvTitle=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_mygift_tv_gift_main_my_title");
		titleBody=(RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_mygift_rlay_gift_main_my_titlebody");


		listView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("evbenia_sel_hd_item"));
		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));
		titleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));
		Drawable backDrawable=ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back");
		backButton.setImageDrawable(backDrawable);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == backButton.getId()){
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_gift_my");
		
		// The list and adapter must exist before initView attaches them. autoRefresh comes last,
		// so onRefresh finds loadCallback and the reset paging values ready.
		gifts=new ArrayList<GameGift>();
		adapter=new MyGiftAdapter(getContext(), gifts);
		
		// 初始化控件
		initView();
		// 初始化监听事件
		initListener();
		// 初始化数据
		initData();
		refreshLayout.autoRefresh();

		return mContentView;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Does nothing once the fragment is detached, since getContext would then return null.
		if (!isAdded())
		{
			return;
		}
		// Resets paging and re-enables load-more before reloading from page 1; loadCallback clears
		// the old items because the layout is in its refreshing state.
		currentPage = 1;
		isLoadMore = true;
		listView.setCanLoadMore(true);
		contentLayout.showDataView();
		// Any earlier loader's task is cancelled before that loader is replaced, so only the
		// newest request is held.
		if(listLoader!=null){
			listLoader.cancelTask();
		}
		listLoader=new MyGiftListAction(getContext());
		listLoader.getMyGifts(currentPage, pageSize, loadCallback);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (!isAdded()) 
		{
			return;
		}
		// After the last page has arrived, a load-more pull sends no request.
		if (isLoadMore) 
		{
			if(listLoader!=null){
				listLoader.cancelTask();
			}
			listLoader=new MyGiftListAction(getContext());
			listLoader.getMyGifts(currentPage, pageSize, loadCallback);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// 礼包列表点击事件
		if (gifts != null && gifts.get(pos) != null)
		{
			// Source 2 hides the my-gift button on the detail page, which would otherwise open
			// another copy of this list.
			GameGift gift = gifts.get(pos);
			GiftInfoFragment fragment = new GiftInfoFragment(gift,2);
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
		}
	}
}
