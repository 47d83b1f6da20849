/*
 * Builds a read-only voucher description screen whose layout, widgets, strings and drawables are
 * all looked up by resource name through ReflectResource instead of generated R ids. onCreateView
 * inflates the layout, finds the description text and the title bar, then finds the title bar's
 * back, title and right-icon widgets inside it. It fills these in, hides the right icon, and
 * routes back clicks to the host activity.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.raldanor.resloader.ReflectResource;

/**
 * 代金券描述Fragment
 * */
public class VoucherDescFragment extends Fragment {
	private View mContentView;
	private TextView descText;
	
	private ImageView rightIcon;
	private View titleBar;
	private ImageView backButton;
	private TextView titleText;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_vouchers_desc");	
		descText=(TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_voucherdesc_tv_voucher_desc");
		
	
		// The three title widgets below are searched within titleBar rather than mContentView, so
		// their names only need to be unique inside the title bar.
		titleBar=ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_voucherdesc_title_bar_float");
		
		backButton=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "evbenia_fragment_title_iv_back");
		titleText=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "evbenia_fragment_title_tv_title");
		rightIcon=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "evbenia_fragment_title_iv_right_icon");

		descText.setText(ReflectResource.getInstance(getActivity()).getString("evbenia_vou_desc"));
		titleBar.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_ic_back"));
		titleText.setText(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_voucher_title"));
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.GONE);
		// The cast assumes the host is UserCenter$TransPluginActivity; any other host throws
		// ClassCastException on click.
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
			}
			
		});

		// The whole view is rebuilt on every call.
		return mContentView;
	}

}
