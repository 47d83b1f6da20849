/*
 * Shows the signed-in user's vouchers in a pull-to-refresh list and lets the user redeem a voucher
 * code. onCreateView loads the layout by resource name, then builds the list and adapter, looks up
 * the views, attaches listeners and creates the callbacks, in that order, and then starts a
 * refresh. Each refresh cancels the previous VoucherController request and starts a new one, and
 * its callback refills the shared vouchers list and switches the content area between the data,
 * no-data and error views. Redeeming sends the typed code through ExchangeAction behind a progress
 * dialog, and reloads the list on success.
 */
package com.evbenia.layout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.VoucherAdapter;
import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.ExchangeAction;
import com.evbenia.layout.request.VoucherController;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.plugin.YLEditText;
import com.evbenia.layout.widget.refresh.OnRefreshListener;
import com.evbenia.layout.widget.refresh.PullToRefreshLayout;
import com.evbenia.layout.widget.refresh.PullableListView;
import com.evbenia.layout.widget.refresh.PullableRelativeLayout;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherFragment extends Fragment implements View.OnClickListener, OnRefreshListener{

	private View mContentView;
	
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private PullableRelativeLayout contentLayout;
	
	private YLEditText voucherCodeEdit;
	private TextView convertButton;
	
	private VoucherAdapter adapter;
	/**
	 * The adapter is given this same list object; the load callback clears and refills it in place
	 * and never replaces it.
	 */
	private ArrayList<PayVoucher> vouchers;
	
	private View titleBarFloat;
	private ImageView backButton;
	private TextView titleText;
	private ImageView rightIcon;
	
	/**
	 * Only the latest request is kept, and starting a new one cancels the previous one.
	 */
	private ExchangeAction exchangeTask;
	private ActionCallBack exchangeCallBack;

	private VoucherController loadTask;
	private ActionCallBack loadCallBack;
	
	/**
	 * Set to false by both initData and onRefresh, so onLoadMore only closes the load-more state
	 * and never pages.
	 */
	private boolean isLoadMore=true;

	public VoucherFragment() {
		// Boolean.FALSE unboxes to false, so the print never runs; only the reference to the class
		// remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_vouchers");
		// initData must run before initView, because initView sets the adapter it creates on the
		// list.
		initData();
		initView();
		initListener();
		// The callbacks must exist before the first refresh, because onRefresh passes loadCallBack
		// to the request.
		initCallBack();
		refreshLayout.autoRefresh();
		return mContentView;
	}

	private void initCallBack() {
		loadCallBack=new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int actionId, Object actionData) {
				//清空vouchers
				vouchers.clear();
				// Notify right after clearing, so the old rows are dropped even when the result is
				// a failure.
				adapter.notifyDataSetChanged();
				// Id 1 means success, and actionData is then a list of PayVoucher; any other id is
				// a failure.
				if(actionId==1){
					ArrayList<PayVoucher> vous=(ArrayList<PayVoucher>) actionData;
					if(vous!=null&&vous.size()>0){
						vouchers.addAll(vous);
						//刷新数据
						VoucherAdapter voAdapter=(VoucherAdapter) listView.getAdapter();
						voAdapter.notifyDataSetChanged();
					}
					// Both finish calls get status 0, so whichever gesture is active is closed.
					refreshLayout.refreshFinish(0);
					refreshLayout.loadmoreFinish(0);
					// A null or empty result shows the no-data view, and any other result shows
					// the list.
					if(vous==null||vous.size()==0){
						contentLayout.showNoDataView();
					}else{
						contentLayout.showDataView();
					}
				}else{
					// In state 2 the failure ends the refresh with the message in actionData and
					// shows the error view; in any other state only load-more is closed, with
					// status 1.
					if(refreshLayout.getState()==2){
						refreshLayout.refreshFinish(1,(String)(actionData));
						contentLayout.showErrDataView();
					}else{
						refreshLayout.loadmoreFinish(1);
					}
				}
			}
		};
		
		exchangeCallBack=new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int actionId, Object actionData) {
				// Closes the dialog opened in onClick for every result, success or failure; a
				// failure shows nothing more.
				DialogManager.getInstance().dismissProgress();
				if(actionId==1){
					ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_voucher_info_success"), getActivity());
					//兑换成功后，刷新代金券列表
					refreshLayout.autoRefresh();
				}
			}
		};	
	}

	private void initData() {
		isLoadMore=false;
		vouchers=new ArrayList<PayVoucher>();
		adapter=new VoucherAdapter(getActivity(), vouchers);
	}

	private void initListener() {
		refreshLayout.setOnRefreshListener(this);
		backButton.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		convertButton.setOnClickListener(this);
	}

	private void initView() {
		listView=(PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fravoucher_listview");
		// Load-more stays off, so each request returns the whole voucher list.
		listView.setCanLoadMore(false);
		listView.setAdapter(adapter);
		refreshLayout=(PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fravoucher_yl_game_refresh");
		contentLayout=(PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fravoucher_layout_content_refresh");
		
		voucherCodeEdit=(YLEditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fravoucher_et_vou_code");
		convertButton=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fravoucher_tv_convert");
		
		titleBarFloat=ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_fravoucher_title_bar_float");
		backButton=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBarFloat, "evbenia_fragment_title_iv_back");
		titleText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBarFloat, "evbenia_fragment_title_tv_title");
		rightIcon=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBarFloat, "evbenia_fragment_title_iv_right_icon");
		
		voucherCodeEdit.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_voucher_code_hint"));
		CheckUtil2.setupEditText(voucherCodeEdit);
		voucherCodeEdit.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_edit_white"));
		titleBarFloat.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_ic_back"));
		
		titleText.setText(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_voucher_info_title"));
		rightIcon.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_ic_detail"));
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Each id is checked in its own if, so a click runs only the branch whose view id matches.
		if(id==backButton.getId()){
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
		}
		if(id==rightIcon.getId()){
			VoucherDescFragment vdFragment=new VoucherDescFragment();
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentForword(vdFragment);
		}
		if(id==convertButton.getId()){
			String code=voucherCodeEdit.getEditableText().toString();
			// TextUtils.isEmpty is true for null or "", so the tip is shown and no request is
			// sent; a code of only spaces such as " " still passes.
			if(TextUtils.isEmpty(code)){
				ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_voucher_info_tip"), getActivity());
				return;
			}
			DialogManager.getInstance().showProgress((Context) getActivity(), (CharSequence) ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_voucher_info_ing"));
			// Cancel any earlier redeem request before starting this one.
			if(exchangeTask!=null) exchangeTask.cancelTask();
			exchangeTask=new ExchangeAction(getActivity());
			exchangeTask.exchange(voucherCodeEdit.getEditableText().toString(), exchangeCallBack);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Results can arrive after the fragment is detached, and getActivity() would then be null.
		if(!isAdded()) return;
		isLoadMore=false;
		if(loadTask!=null) loadTask.cancelTask();
		loadTask=new VoucherController(getActivity());
		// The first argument is an empty string; the user name comes from the current session.
		loadTask.getVouchers("", SessionManager.getUserInfo().getUserName(), loadCallBack);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(!isAdded()) return;
		if(isLoadMore){
			// 加载完毕，改变状态显示结果
			refreshLayout.loadmoreFinish(0);
		}
	}
	
	 @Override
     public void onDestroy() {
     	super.onDestroy();
     	// Stops a list request that is still running; a redeem request is not cancelled here.
     	if(loadTask!=null) loadTask.cancelTask();
     }
}
