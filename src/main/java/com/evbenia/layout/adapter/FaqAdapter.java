/*
 * Drives an expandable list of FAQ entries in which each FaqInfo is a group showing its question,
 * with exactly one child showing its answer. The list lives in the public faqs field set by
 * setData, and getGroupCount and getChildrenCount report nothing while it is null. Group and child
 * rows are inflated from separate layouts and recycled through their own ViewHolder types kept as
 * view tags.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evbenia.layout.bean.FaqInfo;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * Faq适配器
 * 
 */
public class FaqAdapter extends BaseExpandableListAdapter {
	private Context mContext;

	public ArrayList<FaqInfo> faqs;

	public FaqAdapter(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = context;
	}

	/**
	 * Only stores the list and does not call notifyDataSetChanged, so a view already showing this
	 * adapter redraws only when something else notifies it.
	 */
	public void setData(ArrayList<FaqInfo> faqs) {
		this.faqs = faqs;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group has a single child, so childPosition is ignored and the answer of the group's
		// FaqInfo is returned.
		return faqs==null ? null : faqs.get(groupPosition).getFaq_lan_answer();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View view;
		ChildViewHolder holder = null;
		if (convertView == null) {
			// First use inflates the child layout and caches its text view in the tag; later binds
			// reuse it.
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_faq_child");
			holder = new ChildViewHolder();
			holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_item_faq_child_tv_content");
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ChildViewHolder) view.getTag();
		}
		holder.contentView.setText(faqs.get(groupPosition).getFaq_lan_answer());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One answer per question: every group reports exactly one child once data is set.
		return faqs==null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return faqs==null ? null : faqs.get(groupPosition).getFaq_lan_answer();
	}

	@Override
	public int getGroupCount() {
		return faqs == null ? 0 : faqs.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		GroupViewHolder holder = null;
		if (convertView == null) {
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_faq_parent");
			holder = new GroupViewHolder();
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_item_faq_parent_tv_title");
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GroupViewHolder) view.getTag();
		}
		// The question is shown after four leading spaces, which act as an indent.
		holder.titleView.setText("    " + faqs.get(groupPosition).getFaq_lan_question());
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets the answer row receive clicks.
		return true;
	}
	
	/**
	 * Holder for the group row's title view, kept as the tag of each group row.
	 */
	private class GroupViewHolder {
		TextView titleView;

		private GroupViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
	
	/**
	 * Holder for the child row's answer view, kept apart from the group holder because the two
	 * layouts differ.
	 */
	private class ChildViewHolder {
		TextView contentView;

		private ChildViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
