/*
 * Turns a list of CusQaInfo question/answer entries into list rows whose answer text opens or
 * closes when the title row is tapped. getView builds a row or reuses one, looks up its layout,
 * child widgets and arrow drawables by name through ReflectResource, and caches the widgets in a
 * ViewHolder tag. Each row's open state lives in its CusQaInfo, so a recycled row redraws from the
 * entry rather than from the view. When a row opens, its screen y position and title-plus-spacer
 * height go to scrollListener if one is set.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.bean.CusQaInfo;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class CustomerQaAdapter extends BaseAdapter {

	private Context mContext;
	// 数据源
	private ArrayList<CusQaInfo> list;
	/**
	 * Gets the screen position and height of a row that has just been opened; while null, no
	 * callback is made.
	 */
	private OnChangeScrollHeighListener scrollListener;

	public CustomerQaAdapter(Context context, ArrayList<CusQaInfo> list) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = context;
		this.list = list;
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
		// The position doubles as the id, so ids stay stable only while the list is not reordered
		// or changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final View view;
		// A null convertView means no recycled row is available, so a row is built and its widgets
		// are stored in a holder tag; otherwise the tag set here is reused.
		if (convertView == null) {
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_fragment_account_customer");
			holder = new ViewHolder();
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
					"evbenia_itemqa_tv_qa_title");
			holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
					"evbenia_itemqa_tv_qa_content");
			holder.expandIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
					"evbenia_itemqa_iv_expand");
			holder.titleLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(view,
					"evbenia_itemqa_layout_qa_title");
			holder.spaceView = ReflectResource.getInstance(mContext).getWidgetView(view,"evbenia_itemqa_spaceView");
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final CusQaInfo info = list.get(position);
		holder.titleView.setText(info.getQuestion());
		holder.contentView.setText(info.getAnswer());
		// Icon and answer visibility are reset on every bind from the entry's flag, because a
		// recycled row may still show another entry's state.
		if (info.isExpand()) {
			holder.expandIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_arrow_up"));
			holder.contentView.setVisibility(View.VISIBLE);
		} else {
			holder.expandIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_arrow_down"));
			holder.contentView.setVisibility(View.GONE);
		}
		final ViewHolder tmpHolder = holder;
		holder.titleLayout.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				tmpHolder.contentView.clearAnimation();
				// The flag is flipped on the captured entry, so the change lasts when the row
				// scrolls away and is bound again.
				if (info.isExpand()) {
					info.setExpand(false);
					// 动画
					RotateAnimation animation = new RotateAnimation(180, 0,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					// The arrow turns about its own centre for 350 ms, and fill-after keeps the
					// end angle instead of snapping back.
					animation.setDuration(350);
					animation.setFillAfter(true);
					tmpHolder.expandIcon.startAnimation(animation);
					tmpHolder.contentView.setVisibility(View.GONE);
				}
				else {
					info.setExpand(true);
					// 动画
					RotateAnimation animation = new RotateAnimation(180, 0,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(350);
					animation.setFillAfter(true);
					tmpHolder.expandIcon.startAnimation(animation);
					tmpHolder.contentView.setVisibility(View.VISIBLE);
					//在这儿获取当前view 在屏幕中的y 纵坐标 以及当前view的高度  通知页面弹起
					int[] location = new int[2] ;
					// Only y is passed on, with the title height plus the spacer height; measured
					// heights come from the last layout pass.
					view.getLocationOnScreen(location);
					if (scrollListener != null) {
						scrollListener.onScrollHeighChangeListener(location[1] , tmpHolder.titleLayout.getMeasuredHeight() + tmpHolder.spaceView.getMeasuredHeight()); //1 是 获取 y坐标
					}
				}
			}
		});
		return view;
	}

	public interface OnChangeScrollHeighListener {
		public void onScrollHeighChangeListener(int ylocation,int viewHeigh);
	}
	
	/**
	 * Kept as the row view's tag so recycled rows skip the widget lookups by name.
	 */
	public class ViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView expandIcon;
		RelativeLayout titleLayout;
		View spaceView;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

}
