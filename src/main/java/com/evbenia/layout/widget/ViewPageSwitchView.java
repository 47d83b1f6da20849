/*
 * A three-tab title strip for a ViewPager that loads its layout and widgets by name through
 * ReflectResource. It marks the selected tab with a visible border view, colour index 0 and fake
 * bold, and gives the other tabs colour index 1. Callers set titles with initData and colours with
 * refreshText. They must call bindViewPager before setClickCallBack, because that method registers
 * a page listener on the bound pager. Title taps move the pager, and each page selection restyles
 * the tabs and then notifies the callback.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;

public class ViewPageSwitchView extends RelativeLayout implements View.OnClickListener {

	/**
	 * One method per page index from 0 to 2, each called after the tabs are restyled for that
	 * page.
	 */
	public interface OnViewPageSelectChange {
		void onPageSelected1();

		void onPageSelected2();

		void onPageSelected3();
	}

	private View mContentView;
	LinearLayout mLayoutBg;
	TextView mTvNav1, mTvNav2, mTvNav3;
	TextView mTvTitle1, mTvTitle2, mTvTitle3;
	ViewPager mViewPager;
	public String[] mTitleResArry = new String[] {};
	/**
	 * Holds two colours: index 0 for the selected tab, index 1 for the others; it stays empty
	 * until refreshText stores a valid pair.
	 */
	public int[] mTextColorResArry = new int[] {};
	private Context mContext;
	OnViewPageSelectChange mClickCallBack;

	public ViewPageSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		// The superclass gets the proxy's base context, while mContext keeps the context as passed
		// for the ReflectResource lookups.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	public ViewPageSwitchView(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		mContext = context;
		initView();
	}

	public ViewPageSwitchView(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		mContext = context;
		initView();
	}

	private void initView() {
		// Widgets are looked up by resource name rather than by ID, so the layout must contain a
		// view for each of these names. The border views are cast to TextView and the background
		// to LinearLayout.
		mContentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_viewpage_title_three");
		LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(mContentView, params);

		mLayoutBg = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_layout_switch_view_bg");

		mTvTitle1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_viewpage_title_tv_one");
		mTvNav1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_viewpage_title_border_one");

		mTvTitle2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_viewpage_title_tv_two");
		mTvNav2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_viewpage_title_border_two");

		mTvTitle3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_viewpage_title_tv_three");
		mTvNav3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_viewpage_title_border_three");

		mTvTitle1.setOnClickListener(this);
		mTvTitle2.setOnClickListener(this);
		mTvTitle3.setOnClickListener(this);
		// At construction the colour array is still empty, so this call returns early and leaves
		// the layout's own styling in place.
		onPageClick1();
	}

	private void onPageClick1() {
		if (mTitleResArry == null || mTextColorResArry.length != 2) {
			return;
		}
		mTvNav1.setVisibility(View.VISIBLE);
		mTvNav2.setVisibility(View.INVISIBLE);
		mTvNav3.setVisibility(View.INVISIBLE);

		mTvTitle1.setTextColor(mTextColorResArry[0]);
		mTvTitle2.setTextColor(mTextColorResArry[1]);
		mTvTitle3.setTextColor(mTextColorResArry[1]);

		mTvTitle1.getPaint().setFakeBoldText(true);
		mTvTitle2.getPaint().setFakeBoldText(false);
		mTvTitle3.getPaint().setFakeBoldText(false);
		// Fake bold is set on each TextView's paint directly, so postInvalidate is called to
		// redraw the titles.
		mTvTitle1.postInvalidate();
		mTvTitle2.postInvalidate();
		mTvTitle3.postInvalidate();
	}

	private void onPageClick2() {
		if (mTitleResArry == null || mTextColorResArry.length != 2) {
			return;
		}
		mTvNav1.setVisibility(View.INVISIBLE);
		mTvNav2.setVisibility(View.VISIBLE);
		mTvNav3.setVisibility(View.INVISIBLE);

		mTvTitle1.setTextColor(mTextColorResArry[1]);
		mTvTitle2.setTextColor(mTextColorResArry[0]);
		mTvTitle3.setTextColor(mTextColorResArry[1]);

		mTvTitle1.getPaint().setFakeBoldText(false);
		mTvTitle2.getPaint().setFakeBoldText(true);
		mTvTitle3.getPaint().setFakeBoldText(false);

		mTvTitle1.postInvalidate();
		mTvTitle2.postInvalidate();
		mTvTitle3.postInvalidate();
	}

	private void onPageClick3() {
		if (mTitleResArry == null || mTextColorResArry.length != 2) {
			return;
		}
		mTvNav1.setVisibility(View.INVISIBLE);
		mTvNav2.setVisibility(View.INVISIBLE);
		mTvNav3.setVisibility(View.VISIBLE);

		mTvTitle1.setTextColor(mTextColorResArry[1]);
		mTvTitle2.setTextColor(mTextColorResArry[1]);
		mTvTitle3.setTextColor(mTextColorResArry[0]);

		mTvTitle1.getPaint().setFakeBoldText(false);
		mTvTitle2.getPaint().setFakeBoldText(false);
		mTvTitle3.getPaint().setFakeBoldText(true);

		mTvTitle1.postInvalidate();
		mTvTitle2.postInvalidate();
		mTvTitle3.postInvalidate();
	}

	public void bindViewPager(ViewPager viewPager) {
		this.mViewPager = viewPager;
	}

	public void initData(String[] titleResArry) {
		// Null, or any length other than three, is ignored and the previous titles stay.
		if (titleResArry == null || titleResArry.length != 3) {
			return;
		}
		mTitleResArry = titleResArry;

		// Concatenating with an empty string turns a null element into the text "null".
		mTvTitle1.setText(mTitleResArry[0] + "");
		mTvTitle2.setText(mTitleResArry[1] + "");
		mTvTitle3.setText(mTitleResArry[2] + "");
	}

	@Override
	public void onClick(View v) {
		// Taps move the pager only after setClickCallBack has stored a callback. The restyling
		// then happens in the page listener, once the pager reports the new selection.
		if (v.getId() == mTvTitle1.getId() && mClickCallBack != null) {
			mViewPager.setCurrentItem(0);
		} else if (v.getId() == mTvTitle2.getId() && mClickCallBack != null) {
			mViewPager.setCurrentItem(1);
		} else if (v.getId() == mTvTitle3.getId() && mClickCallBack != null) {
			mViewPager.setCurrentItem(2);
		}
	}

	public void refreshText(int[] textColorRes) {
		if (textColorRes == null || textColorRes.length != 2) {
			return;
		}
		mTextColorResArry = textColorRes;
		// New colours always restyle the tabs as if page 0 were selected, whatever page the pager
		// is showing.
		onPageClick1();
	}

	public void setClickCallBack(OnViewPageSelectChange cb) {
		mClickCallBack = cb;
		// Each call adds another listener to the bound pager, and every listener reads the current
		// mClickCallBack, so calling this twice notifies the callback twice per selection.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions above 2 match no branch, so neither restyling nor a callback happens.
				if (position == 0) {
					onPageClick1();
					if (mClickCallBack != null) {
						mClickCallBack.onPageSelected1();
					}
				} else if (position == 1) {
					onPageClick2();
					if (mClickCallBack != null) {
						mClickCallBack.onPageSelected2();
					}
				} else if (position == 2) {
					onPageClick3();
					if (mClickCallBack != null) {
						mClickCallBack.onPageSelected3();
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setLayoutBackground(Drawable background) {
		mLayoutBg.setBackground(background);
	}
}
