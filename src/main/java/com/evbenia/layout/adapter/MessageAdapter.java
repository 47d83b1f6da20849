/*
 * Lists MessageInfoBean entries as rows showing each message's content, with a background chosen
 * by the entry's is_no_view flag. The row layout and its widgets come from ReflectResource by name
 * and are cached in a holder on the view tag for recycled rows. setMessages replaces the list and
 * refreshes the view. A null list counts as zero rows.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.bean.MessageInfoBean;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	private Context mContext;
	private List<MessageInfoBean> messages;
	public MessageAdapter(Context mContext,List<MessageInfoBean> messages){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.messages = messages;
	}
	/**
	 * Stores the list by reference and triggers a rebind of the visible rows.
	 */
	public void setMessages(List<MessageInfoBean> messages){
		this.messages = messages;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return messages!=null?messages.size():0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		View view = convertView;
		if(view==null){
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_fragment_message");
			holder = new MessageViewHolder();
			holder.bodyLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemmsg_rlay_account_main_message_adapter_body");
			holder.infoView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemmsg_tv_account_main_message_adapter_info");
			view.setTag(holder);
		}else{
			holder = (MessageViewHolder) view.getTag();
		}
		MessageInfoBean msg = messages.get(position);
		// A value of 0 selects the read_no background and 1 selects the read_yes one. Any other
		// value sets nothing, so a recycled row keeps the background from its previous binding.
		if(msg.getIs_no_view()==0){
			holder.bodyLayout.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_ic_message_main_message_read_no"));
		}else if(msg.getIs_no_view()==1){
			holder.bodyLayout.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_ic_message_main_message_read_yes"));
		}
		holder.infoView.setText(msg.getContent());
		return view;
	}
	class MessageViewHolder{
		RelativeLayout bodyLayout;
		TextView infoView;

		MessageViewHolder(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
