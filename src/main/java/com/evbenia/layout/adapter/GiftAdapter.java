/*
 * Lists GameGift entries as rows with a logo, a name, a description and a get button. Rows are
 * inflated, and their widgets found, by resource name through ReflectResource, then cached in a
 * holder on the view tag. The logo loads from the gift's picture URL through the ImageLoader
 * obtained in the constructor. setGifts swaps the backing list and refreshes the view, and a null
 * list shows no rows.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.bean.GameGift;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private Context mContext;
	private List<GameGift> gifts;
	private ImageLoader imageLoader;
	public GiftAdapter(Context mContext,List<GameGift> gifts){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.gifts = gifts;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	/**
	 * Stores the new list by reference and calls notifyDataSetChanged, so the view rebinds every
	 * visible row from it.
	 */
	public void setGifts(List<GameGift> gifts){
		this.gifts = gifts;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Null is treated as an empty list, so setGifts(null) clears the view.
		return gifts!=null?gifts.size():0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder = null;
		if(convertView==null){
			holder = new GiftViewHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_fragment_gift");
			holder.logoView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgift_iv_gift_main_info_logo");
			holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgift_iv_gift_main_info_name");
			holder.detailView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgift_iv_gift_main_info_detail");
			holder.getButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgift_iv_gift_main_info_get");
			convertView.setTag(holder);
		}else{
			holder = (GiftViewHolder) convertView.getTag();
		}
		GameGift gift = gifts.get(position);
		// The button background is reapplied on every bind, not only when the row is first
		// inflated.
		holder.getButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_login_button_nomal"));
		holder.nameView.setText(gift.getGift_name());
		holder.detailView.setText(gift.getGift_content());
		// Requested on each bind, so a recycled row asks for the logo of the gift it now shows.
		imageLoader.loadImage(gift.getPic(), holder.logoView, true);
		return convertView;
	}
	
	class GiftViewHolder{
		ImageView logoView;
		TextView nameView;
		TextView detailView;
		TextView getButton;

		GiftViewHolder(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
