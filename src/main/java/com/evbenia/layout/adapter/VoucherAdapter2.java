/*
 * Lists payment vouchers, each row with a selection marker, a name and a usage status line. Rows
 * come from named resources via ReflectResource and are reused through the VoucherViewHolder in
 * the view tag. A null list counts as empty in getCount.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbenia.layout.bean.PayVoucher;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherAdapter2  extends BaseAdapter{

	ArrayList<PayVoucher> list;
	Context context;
    public VoucherAdapter2(Context context,ArrayList<PayVoucher> list){
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.class);
    	}
    	this.context=context;
    	this.list=list;
    }
	@Override
	public int getCount() {
		if(list==null)
		      return 0;
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VoucherViewHolder holder=null;
		if(convertView==null){
			holder=new VoucherViewHolder();
			convertView=ReflectResource.getInstance(context).getLayoutView("evbenia_item_activity_paycenter_list");
			holder.selectBox=(TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "evbenia_itemlist_cb_voucher_select");
			holder.nameText=(TextView)ReflectResource.getInstance(context).getWidgetView(convertView, "evbenia_itemlist_tv_voucher_name");
			holder.statusText=(TextView)ReflectResource.getInstance(context).getWidgetView(convertView, "evbenia_itemlist_tv_voucher_status");
			convertView.setTag(holder);
		}else{
			holder=(VoucherViewHolder)convertView.getTag();
		}
		// The selection marker is a TextView whose enabled state means selected, which holds only
		// when getIsSelect returns "1". The value must be non-null, since equals is called on it.
		holder.selectBox.setEnabled(list.get(position).getIsSelect().equals("1"));
		// Status mapping: using "0" hides the line. "1" shows the in-use label, "2" the none
		// label, and any other value, for example "5", the area-error label. Visibility is set in
		// every branch, so a recycled row never keeps a stale status. getUsing must not return
		// null.
		if(list.get(position).getUsing().equals("0")){
			holder.statusText.setVisibility(View.INVISIBLE);
		}else{
			if(list.get(position).getUsing().equals("1")){
				holder.statusText.setText(ReflectResource.getInstance(context).getString("evbenia_layout_item_useing_lable"));
			}else if(list.get(position).getUsing().equals("2")){
				holder.statusText.setText(ReflectResource.getInstance(context).getString("evbenia_voucher_status_none"));
			}else{
				holder.statusText.setText(ReflectResource.getInstance(context).getString("evbenia_voucher_status_area_error"));
			}
			holder.statusText.setVisibility(View.VISIBLE);
		}
		// The name is set after the status, on every bind, so recycled rows always show the
		// current voucher's type name.
		holder.nameText.setText(list.get(position).getType_name());
		return convertView;
	}
	
	class VoucherViewHolder{
		TextView selectBox;
		TextView nameText;
		TextView statusText;

		VoucherViewHolder(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
	
}
