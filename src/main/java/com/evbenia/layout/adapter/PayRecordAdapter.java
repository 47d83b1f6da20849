/*
 * Lists payment records, one row per PayRecord, showing the finish time, a signed amount and a
 * type label. Rows are built from named layout and widget resources through ReflectResource and
 * reused via the PayRecordViewHolder stored in the view tag. The adapter keeps the caller's list
 * by reference and has no way to replace it.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbenia.layout.bean.PayRecord;
import com.evbenia.layout.util.DateUtils;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {
	private ArrayList<PayRecord> records;
	private Context mContext;

	public PayRecordAdapter(ArrayList<PayRecord> records, Context mContext) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.records = records;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int i) {
		return records.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PayRecordViewHolder holder;
		if (view == null) {
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_fragment_account_pay_record");
			holder = new PayRecordViewHolder();
			holder.orderType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemrecord_tv_order_type");
			holder.orderTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemrecord_tv_order_time");
			holder.orderAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemrecord_tv_order_amount");
			view.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) view.getTag();
		}
		PayRecord record = records.get(i);
		// DateUtils parses the stored finish time and reformats it with this fixed pattern: a
		// four-digit year, month and day joined by dots, then a 24-hour time with seconds.
		holder.orderTime.setText(DateUtils.formatDate(DateUtils.parseDateTime(record.getRecharge_finishTime()), "yyyy.MM.dd HH:mm:ss"));

		// Mode 0 counts as an incoming payment: plus sign, yellow text and the pay label. Any
		// other mode gets a minus sign, black text and the buy label. For example, amount 30 shows
		// as +30 with mode 0 and as -30 with mode 2. Both branches set text, color and label, so a
		// recycled row never keeps the previous record's styling.
		if (record.getRecharge_mode() == 0) {
			holder.orderAmount.setText("+" + record.getRecharge_amount());
			holder.orderAmount.setTextColor(ReflectResource.getInstance(mContext).getColor("evbenia_yellow_f9cf2d"));
			holder.orderType.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_record_pay"));
		} else {
			holder.orderAmount.setText("-" + record.getRecharge_amount());
			holder.orderAmount.setTextColor(ReflectResource.getInstance(mContext).getColor("evbenia_black"));
			holder.orderType.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_record_buy"));
		}
		return view;
	}

	public class PayRecordViewHolder{

		TextView orderType,orderTime,orderAmount;

		public PayRecordViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
