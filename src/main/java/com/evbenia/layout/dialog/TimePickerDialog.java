/*
 * Shows a date picker built from wheel widgets in a dialog whose layout, widgets and animations
 * are looked up by resource name at runtime. show opens the window at full width and sets an entry
 * animation. onCreate builds the view and wires the buttons. Confirm hands the wheel's time to the
 * callback and then asks DialogManager to dismiss the select-data dialog. dismiss plays an exit
 * animation and closes the window only once that animation ends.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.callback.function.SelectDataCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.widget.selecttimeutils.ScreenInfo;
import com.evbenia.layout.widget.selecttimeutils.WheelMain;
import com.raldanor.resloader.ReflectResource;

public class TimePickerDialog  extends BaseNothingDialog {
	
	private Button confirmButton;
	private Button cancelButton;
	private View dialogView;
	/**
	 * Expected as year, month and day separated by dashes; empty or null falls back to a fixed
	 * default in initView.
	 */
	private String initDate;
	private SelectDataCallBack callback;

	private WheelMain wheelMain;

	public TimePickerDialog(Context context,String initDate, SelectDataCallBack callback) {
		super(context);
		this.initDate = initDate;
		this.callback = callback;
	}

	
	/**
	 * Lets the animation listener reach Dialog.dismiss, because calling dismiss there would start
	 * the exit animation again instead of closing.
	 */
	private void dismissDirectly() {
		super.dismiss();
	}

	private void initListener(){
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(callback != null){
					// The callback is optional; the dialog is dismissed through DialogManager
					// whether or not it is set.
					callback.onSelectDataResult(wheelMain.getTime());
				}
				DialogManager.getInstance().dismissSelectData();
				
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogManager.getInstance().dismissSelectData();
			}
		});
	}
	
	private void initView() {
		//初始化控件
		confirmButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(dialogView, "evbenia_data_btn_confirm");
		cancelButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(dialogView, "evbenia_data_btn_cancel");
		wheelMain = new WheelMain(dialogView, getContext());
		
		//获取分辨率   ScreenInfo 获取当前activity的尺寸设置参数
	    ScreenInfo screenInfo = new ScreenInfo(DeviceInfoUtil.getActivity(getContext()));
		// Set before the wheels are initialised below.
		wheelMain.screenheight = screenInfo.getHeight();
		
		//设置数据选择组件样式变化 
		confirmButton.setBackgroundColor(0xffffcd17);
		cancelButton.setBackgroundColor(0xffa6a4a4);
		
		//数据处理
		if(!TextUtils.isEmpty(initDate)){
			// Needs at least three dash-separated integers, otherwise the indexing or parseInt
			// throws; e.g. "2020-03-15" gives initDateTimePicker(2020, 2, 15), with the month
			// passed one lower.
			String [] times = initDate.split("-");
			int year = Integer.parseInt(times[0]);
			int month = Integer.parseInt(times[1]);
			int day = Integer.parseInt(times[2]);
			wheelMain.initDateTimePicker(year,month-1,day);
		}else{
			// Without an initial date the wheels start at year 1999, month index 8, day 9.
			wheelMain.initDateTimePicker(1999,9-1,9);
		}
	}
	@Override
	public void dismiss() {
		// The window stays open while the exit animation plays and is closed from onAnimationEnd.
		Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_photo_dialog_out");
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TimePickerDialog.this.dismissDirectly();
			}
		});
		this.dialogView.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initListener both depend on dialogView, and run in this order because the
		// listeners attach to the buttons that initView finds.
		dialogView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_select_timepicker");
		setContentView(dialogView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initView();
		initListener();
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so dialogView exists before the entry
		// animation is set on it.
		super.show();
		this.dialogView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_photo_dialog_in"));
		Window window = getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.x = 0;
		// x is 0 and y is the full display height, with the width filling the screen and the
		// height wrapping the content.
		windowParams.y = window.getWindowManager().getDefaultDisplay().getHeight();
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(windowParams);
		// A touch outside the window cancels the dialog.
		setCanceledOnTouchOutside(true);
	}
}
