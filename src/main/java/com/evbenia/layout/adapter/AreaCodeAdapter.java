/*
 * Backs a list of area codes, showing each AreaListInfo's English name and dial number in a
 * recycled two-TextView row; setAreas swaps the list and redraws.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbenia.layout.bean.AreaListInfo;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * 地区码列表适配器
 * 
 */
public class AreaCodeAdapter extends BaseAdapter {
	private Context mContext = null;

	// 数据源
	private List<AreaListInfo> list;

	public AreaCodeAdapter(Context mContext, List<AreaListInfo> list){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * Typed accessor also used by getItem; throws IndexOutOfBoundsException for a position outside
	 * the list.
	 */
	public AreaListInfo getAreaInfo(int position) {
		return this.list.get(position);
	}

	public void setAreas(List<AreaListInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Requires a non-null list, since size() is called directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getAreaInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Inflates the row and caches both text views in the tag on first use; recycled rows reuse
		// them.
		if (convertView == null) {
			holder = new ViewHolder();
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_pop_areacode_item");
			holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_accitem_item_country_name");
			holder.codeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_accitem_item_country_code");
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Both fields are reset on every bind so a recycled row never keeps the previous area's
		// text.
		AreaListInfo info = list.get(position);
		holder.nameView.setText(info.getEname());
		holder.codeView.setText(info.getAreanum());
		return view;
	}

	class ViewHolder {
		TextView nameView;
		TextView codeView;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
