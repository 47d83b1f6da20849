/*
 * Binds a list of HDInfo items to list rows, one row per entry, each showing a title, a publish
 * time and a picture. Row layouts and widgets are looked up by resource name through
 * ReflectResource rather than by generated ids. Each newly inflated row keeps its widgets in a
 * holder stored as the view tag, so recycled rows skip those lookups. Pictures go through the
 * ImageLoader instance obtained in the constructor.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.bean.HDInfo;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseAdapter {
	private Context mContext; 
	/**
	 * Held by reference, not copied, and must be non-null because getCount calls size on it with
	 * no check.
	 */
	private ArrayList<HDInfo> list;
	private ImageLoader imageLoader;
	public ActivityListAdapter(Context context,ArrayList<HDInfo> list) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_huodong");
			holder = new ActivityViewHolder();
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemhd_tv_hd_title");
			holder.dateView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemhd_tv_hd_date");
			holder.picView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemhd_img_hd_pic");
			view.setTag(holder);
		}else{
			holder = (ActivityViewHolder) view.getTag();
		}
		HDInfo info = list.get(position);
		holder.titleView.setText(info.getArticle_title());
		holder.dateView.setText(info.getPublish_time());
		// The gray background is reset on every bind, before the load request for this row's
		// picture, so a recycled row does not keep the previous entry's look.
		holder.picView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_gray_radiu"));
		// Requested on each bind, so a recycled row asks for the picture of the entry it now
		// shows.
		imageLoader.loadImage(list.get(position).getArticle_img_src(), holder.picView, true);
		return view;
	}
	public class ActivityViewHolder {
		TextView titleView;
		TextView dateView;
		ImageView picView;

		public ActivityViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
