/*
 * Lists payment vouchers for an order amount, with an extra "no voucher" row placed in front, so
 * the user can pick one. The constructor builds that row and works out which row to scroll to, and
 * onCreate inflates the named layout and fills the list. onItemClick checks the tapped voucher's
 * usage state, minimum amount and validity window in turn, and shows a toast at the first check
 * that fails. A valid pick, or the no-voucher row, closes the list through DialogManager and
 * reports code 1 with the voucher, or code 0 with null.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evbenia.layout.adapter.VoucherAdapter2;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.ArithmeticUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 选择优惠券
 */
public class VoucherDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Order amount compared with each voucher's minimum.
	 */
	private double amount;
	ArrayList<PayVoucher> vouchers;
	private ActionCallBack callback;
	/**
	 * Row to scroll to in the combined list; it stays 0, the no-voucher row, when no voucher is
	 * marked selected.
	 */
	private int selectedIndex;
	private ImageView backButton;
	private ListView voucherListView;
	private View mContentView;
	private VoucherAdapter2 adapter;
	
	public VoucherDialog(Context context, double amount, ArrayList<PayVoucher> vouchers, ActionCallBack callback) {
		super(context);
		this.amount = amount;
		this.vouchers = new ArrayList<>();
		this.callback = callback;
		// With no vouchers the list stays empty, without even the no-voucher row.
		if(vouchers == null || vouchers.size() < 1){
			return;
		}
		boolean hasSelected = false;
		for(int i=0;i<vouchers.size();i++){
			if(vouchers.get(i).getIsSelect().equals("1")){
				hasSelected = true;
				// Offset by one for the row added at index 0; e.g. input index 2 becomes row 3.
				this.selectedIndex = i+1;   //有一个tab已经选择，所以后面的index在原来基础上加1
				break;
			}
		}
		// Marked by type_id -1 and using 0 so that onItemClick lets it pass the usage check and
		// returns code 0; it is selected only when no real voucher is.
		PayVoucher rootTabVoucher = new PayVoucher();
		rootTabVoucher.setType_name(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_no"));
		rootTabVoucher.setType_id("-1");
		rootTabVoucher.setType_Minimum("0");
		rootTabVoucher.setType_amount("0");
		rootTabVoucher.setUsing("0");
		if(hasSelected){
			rootTabVoucher.setIsSelect("0");
		}else{
			rootTabVoucher.setIsSelect("1");
		}
		this.vouchers.add(rootTabVoucher);
		this.vouchers.addAll(vouchers);
	}
	private void initData() {
		adapter = new VoucherAdapter2(mContext,vouchers);
		voucherListView.setAdapter(adapter);
		// Scrolls the list so the selected row is in view.
		voucherListView.setSelection(this.selectedIndex);
	}
	private void initListener() {
		this.backButton.setOnClickListener(this);
		this.voucherListView.setOnItemClickListener(this);
	}
	private void initView() {
		this.backButton= (ImageView) ReflectResource.getInstance(mContext).getWidgetView(this.mContentView,"evbenia_select_voucher_iv_back");
		this.voucherListView= (ListView)ReflectResource.getInstance(mContext).getWidgetView(this.mContentView,"evbenia_select_voucher_lv_voucher");
	}
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		if(v.getId() == backButton.getId()){
			DialogManager.getInstance().dismissVoucherList();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_select_voucher");
		setContentView(this.mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initView();
		initData();
		initListener();

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		PayVoucher voucher = vouchers.get(position);
		String msg = null;
		//不可用，返回消息提示
		if(!voucher.getUsing().equals("0")){
			if(voucher.getUsing().equals("1")){
				msg = ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_using");
			}else if(voucher.getUsing().equals("2")){
				msg = ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_shixiao");
			}else{
				msg = ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_noshiyong");
			}
			ToastUtil.showShortToast(msg, mContext);
			return;
		}

		//不使用
		if(voucher.getType_id().equals("-1")){
			DialogManager.getInstance().dismissVoucherList();
			// The callback is called without a null check, so it must be set.
			this.callback.onActionResult(0,null);
			return;
		}

		//不满足条件
		if(this.amount < Double.parseDouble(this.vouchers.get(position).getType_Minimum())){
			msg = String.format(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_zuidi"), this.vouchers.get(position).getType_Minimum());
			ToastUtil.showShortToast(msg, mContext);
			return;
		}
		//过期
		if(System.currentTimeMillis()>ArithmeticUtil.multiply(Double.parseDouble(this.vouchers.get(position).getType_etime()),1000.0)){
			msg=ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_guoqi");
			ToastUtil.showShortToast(msg, mContext);
			return;
		}
		//未启用
		if(System.currentTimeMillis()<ArithmeticUtil.multiply(Double.parseDouble(this.vouchers.get(position).getType_stime()),1000.0)){
			msg=ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_voucher_noqiyong");
			ToastUtil.showShortToast(msg, mContext);
			return;
		}
		// Reached only after every check passes.
		DialogManager.getInstance().dismissVoucherList();
		this.callback.onActionResult(1,this.vouchers.get(position));
	}
}
