/*
 * Logs a user in by openId on a background request and reports the outcome. deepLogin keeps the
 * callback in a field, cancels any unfinished task, and runs ApiClient.loginByOpenId with openId,
 * userId and extra. Code 1 passes the DeepLoginResponse on as 1, and any other code passes the
 * message as 2. The request class is chosen on each call from HXGame.isV2JHState, and both kinds
 * are held as a BaseRequest, so starting and cancelling work the same way.
 */
package com.evbenia.layout.pay.request;

import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.BaseRequest;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.TypeOneRequest;
import com.evbenia.layout.base.TypeZeroRequest;
import com.evbenia.layout.bean.response.DeepLoginResponse;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * EvbeNia 深度用户登录。
 */
public class DeepLoginRequest extends ActionBase{
	/**
	 * Read at reply time, so a second call before the first reply sends that reply to the newer
	 * callback.
	 */
	private ActionCallBack callBack;
	private BaseRequest task;
	
	public DeepLoginRequest(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * @Method: deepLogin 
	 * @Description: EvbeNia 深度用户登录
	 * @param openId 登录时所需的 openId
	 * @param userId 用户 Id
	 * @param extra 回传字段
	 * @param callBack 回调
	 */
	public void deepLogin(final String openId, final String userId, final String extra, ActionCallBack callBack) {
		this.callBack = callBack;
		cancelTask();
		RequestCallBack requestCallBack = new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onResponse(int resultCode, String msg, Object result) {
				if (resultCode == 1) { // 登录成功
					DeepLoginResponse deepLoginResponse = (DeepLoginResponse) result;
					if (DeepLoginRequest.this.callBack != null) {
						DeepLoginRequest.this.callBack.onActionResult(1, deepLoginResponse);
					}
				} else { // 登录失败
					if (DeepLoginRequest.this.callBack != null) {
						DeepLoginRequest.this.callBack.onActionResult(2, msg);
					}
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					return (DeepLoginResponse) ApiClient.loginByOpenId(DeepLoginResponse.class, openId, userId, extra);
				} catch (Exception e) {
					// Any exception is replaced by an ErrorCodeException with the localized text
					// for evbenia_java_control_deep_login_fail; the cause is not printed.
					throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_deep_login_fail"));
				}
				
			}
		};
		
		// True selects TypeZeroRequest, false TypeOneRequest; the state is read on every call, not
		// once.
		if (HXGame.isV2JHState()) {
			task = new TypeZeroRequest(mContext, requestCallBack);
		} else {
			task = new TypeOneRequest(mContext, requestCallBack);
		}
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			// From Honeycomb on, execute runs tasks one at a time, so the thread pool executor
			// lets this request run alongside others.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
		
	}
	
	public void cancelTask() {
		// Only an unfinished task is cancelled; before the first call this does nothing.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}
}
