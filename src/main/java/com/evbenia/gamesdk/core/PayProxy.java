/*
 * Singleton over IPay component id 3 that throttles and validates payment requests before passing
 * them on. pay() rejects a request made within 2000 ms of the last one that passed the throttle,
 * checks the params with CheckUtil, and sets "pay_interface_status" to true. It then wraps the
 * callback so each outcome clears that flag and the throttle before relaying. Only the expected
 * next channel reaches payImpl; any other channel gets a cancel through the wrapper.
 */
package com.evbenia.gamesdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.face.IPay;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.model.params.HXOSPayParams;
import com.evbenia.gamesdk.utils.CheckUtil;
import com.evbenia.gamesdk.utils.QPToastUtil;
import com.evbenia.gamesdk.utils.ResourceUtil;
import com.evbenia.gamesdk.utils.StatusHelper;
import com.ylwl.fixpatch.AntilazyLoad;

public class PayProxy {

	public PayProxy(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	public static PayProxy getInstance(){
		if(instance==null)
			instance=new PayProxy();
		return instance;
	}
	
	public void pay(final Activity appActivity, HXOSPayParams payParams, final HXOSPayCallBack callBack) {
		// Returns without calling any callback.
		if (payImpl == null || appActivity == null) {
			return;
		}
		// -1 means no open window. Example: a request passes at t=10000; one at 11500 gives 1500 <
		// 2000, so it gets a toast and a cancel; one at 12000 gives 2000, not below 2000, so it
		// proceeds. A rejection here does not move the stamp.
		if (lastPayTimeMillis != -1 && System.currentTimeMillis() - lastPayTimeMillis < 2000) {
			// 2秒内多次点击，不调用支付，回调取消
			QPToastUtil.showToast(ResourceUtil.getString(appActivity.getBaseContext(), "evbenia_jhjava_pay_time"), appActivity);
			if (callBack != null) {
				callBack.onPayCancel();
			}
			return;
		}
		// The stamp is set before validation, so a request with invalid params also opens the
		// 2-second window. Only the wrapper's outcomes reset it.
		lastPayTimeMillis = System.currentTimeMillis();
		// A non-empty result is the message to show; an empty or null result means the params are
		// valid.
		String checkPayParamsVaild = CheckUtil.checkPayParamsVaild(appActivity.getBaseContext(), payParams);
		if(!TextUtils.isEmpty(checkPayParamsVaild)){
			QPToastUtil.showToast(checkPayParamsVaild, appActivity);
			if (callBack != null) {
				callBack.onPayCancel();
			}
			return ;
		}
		StatusHelper.getInstance(appActivity).saveBooleanKey("pay_interface_status", true);
		// Every outcome sets the status flag back to false and resets lastPayTimeMillis to -1, so
		// a finished payment lets the next one through at once.
		HXOSPayCallBack hxPayCallBack = new HXOSPayCallBack() {
			{if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
			
			@Override
			public void onPaySuccess() {
				StatusHelper.getInstance(appActivity).saveBooleanKey("pay_interface_status", false);
				lastPayTimeMillis = -1;
				if (callBack != null) {
					callBack.onPaySuccess();
				}
			}
			
			@Override
			public void onPayFailed() {
				StatusHelper.getInstance(appActivity).saveBooleanKey("pay_interface_status", false);
				lastPayTimeMillis = -1;
				if (callBack != null) {
					callBack.onPayFailed();
				}
				
			}
			
			@Override
			public void onPayCancel() {
				StatusHelper.getInstance(appActivity).saveBooleanKey("pay_interface_status", false);
				lastPayTimeMillis = -1;
				if (callBack != null) {
					callBack.onPayCancel();
				}
			}

			@Override
			public void onPayChecking() {
				StatusHelper.getInstance(appActivity).saveBooleanKey("pay_interface_status", false);
				lastPayTimeMillis = -1;
				if (callBack != null) {
					callBack.onPayChecking();
				}
			}
		};
		if (HXOSApi.getNextChannel().equals("EvbeNia")) {
			payImpl.Pay(appActivity, payParams, hxPayCallBack);
		}else {
			// A non-matching channel goes through the wrapper, so the flag and the throttle are
			// reset just as for a real cancel.
			hxPayCallBack.onPayCancel();
		} 
	}
	
	public void init(){
		payImpl=(IPay)ComponentFactory.getInstance().createComponent(3);
	}
	
	private static PayProxy instance;
	private IPay payImpl;
	/**
	 * Static, so it is shared by every PayProxy instance. -1 marks that no window is open.
	 */
	private static long lastPayTimeMillis = -1;
}
