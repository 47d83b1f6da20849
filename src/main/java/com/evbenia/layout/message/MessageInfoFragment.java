/*
 * Shows one message's content in a fragment whose layout, views and drawables are all looked up by
 * resource name through ReflectResource. The message bean travels in the argument bundle and is
 * read back in onCreateView. Its id drives a MessageInfoAction request, and that request's
 * callback fills the content text. The back button hands navigation to the hosting activity.
 */
package com.evbenia.layout.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.request.MessageInfoAction;
import com.evbenia.layout.bean.MessageInfoBean;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.raldanor.resloader.ReflectResource;

public class MessageInfoFragment extends Fragment implements View.OnClickListener {

	private View mContentView;
	// title
	private RelativeLayout titleBar;
	private ImageView backButton;

	// data
	private MessageInfoBean messageInfo;
	private TextView contentText;

	// request
	private MessageInfoAction infoRequest;
	private ActionCallBack infoCallBack;

	public MessageInfoFragment() {
	}

	/**
	 * Keeps the bean under "messageInfo" in the arguments so it survives fragment recreation; the
	 * empty constructor sets no arguments, which onCreateView requires.
	 */
	public MessageInfoFragment(MessageInfoBean bean) {

		Bundle args = new Bundle();
		args.putSerializable("messageInfo", bean);
		setArguments(args);
	}

	private void loadMessageInfo() {

		infoRequest = new MessageInfoAction(getContext());
		infoRequest.getMessageInfo(messageInfo.getId(), infoCallBack);
	}

	private void initListener() {

		backButton.setOnClickListener(this);

		infoCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object result) {

				// Only result code 1 updates the text, with the result cast to MessageInfoBean;
				// any other code leaves the view unchanged.
				if (resultCode == 1) {

					MessageInfoBean info = (MessageInfoBean) result;
					contentText.setText(info.getContent());
				}
			}
		};
	}

	private void initView() {
		titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_msginfo_rlay_message_main_info_titlebody");
		backButton = (ImageView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView,
						"evbenia_msginfo_iv_message_main_info_back");
		contentText = (TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView,
						"evbenia_msginfo_tv_message_main_info_content");

		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));
		titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));

		backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		messageInfo = (MessageInfoBean) getArguments().getSerializable("messageInfo");
		mContentView = ReflectResource.getInstance(getActivity())
				.getLayoutView("evbenia_fragment_message_info");
		// initView must run first so backButton exists for initListener, and initListener must run
		// before loadMessageInfo so infoCallBack is set when passed to the request.
		initView();
		initListener();
		loadMessageInfo();
		return mContentView;
	}

	@Override
	public void onClick(View v) {

		// The match is by view id; the cast requires the host activity to be
		// UserCenter$TransPluginActivity.
		if (v.getId() == backButton.getId()) {

			((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
		}

	}

}
