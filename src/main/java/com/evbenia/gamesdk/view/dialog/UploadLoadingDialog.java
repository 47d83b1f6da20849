/*
 * Shows a modal loading indicator with a message while an upload runs. onCreate inflates the
 * layout by resource name. initView then finds the views, sets the default text and registers a
 * dismiss listener, and initData starts the frame animation; this order matters because initData
 * reads the image that initView found. Dismissing stops the animation and notifies DialogManager.
 */
package com.evbenia.gamesdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.gamesdk.analytics.BaseNothingDialog;
import com.evbenia.gamesdk.manager.DialogManager;
import com.evbenia.gamesdk.utils.ResourceUtil;

public class UploadLoadingDialog extends BaseNothingDialog  {
	private View contentView;
	private TextView mTvMsg;
	private ImageView mIvLoading;
	private AnimationDrawable mAnim;
	
	public UploadLoadingDialog(Context context) {
		super(context);
	}

	private void initData() {
		// Assumes the image's background in the layout is an AnimationDrawable; the reference is
		// kept so the dismiss listener can stop it.
		mAnim = (AnimationDrawable)mIvLoading.getBackground();
		mAnim.start();
	}

	private void initView() {
		int idIv = mContext.getResources().getIdentifier("evbenia_upload_loading_iv", "id", getContext().getPackageName());
		int idTv = mContext.getResources().getIdentifier("evbenia_upload_loading_tv", "id", getContext().getPackageName());
		mIvLoading = (ImageView) contentView.findViewById(idIv);
		mTvMsg = (TextView) contentView.findViewById(idTv);
		mTvMsg.setText(ResourceUtil.getString(mContext, "evbenia_layout_upload_loading"));
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (null != mAnim) {
					mAnim.stop();
				}
				DialogManager.getInstance().dismissLoadingDialog();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int contentViewId = mContext.getResources().getIdentifier("evbenia_upload_loading_view", "layout", getContext().getPackageName());
		contentView = LayoutInflater.from(getContext()).inflate(contentViewId, null);
		setContentView(contentView);
		initView();
		initData();

	}

	public void setMsg(String msg) {
		// Usable only after onCreate, which assigns mTvMsg; a null message restores the default
		// text.
		mTvMsg.setText(null == msg ? ResourceUtil.getString(mContext, "evbenia_layout_upload_loading") : msg);
	}
	

}
