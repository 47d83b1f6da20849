/*
 * Sends a player's role details (user name, level, role, server id and name) to the server on a
 * background task and reports the outcome through an ActionCallBack. submitResult stores the
 * callback, cancels any unfinished earlier task, then builds a RequestCallBack whose
 * doInBackground calls ApiClient.submitRoleInfo and whose onResponse turns result code 1 into
 * action code 1 with the ResultWrapper, and any other code into 2 with null. HXGame.isV2JHState
 * picks the task class.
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
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * EvbeNia 提交结果。
 */
public class SubmitResultRequest extends ActionBase{
	/**
	 * Read when the response arrives, not when the task starts, so a later submitResult call
	 * changes where an earlier response is delivered.
	 */
	private ActionCallBack callBack;
	private BaseRequest task;
	
	public SubmitResultRequest(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs and the class is only
		// referenced.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * @Method: submitResult 
	 * @Description: EvbeNia 提交结果
	 * @param userName 用户名称
	 * @param level 角色等级
	 * @param role 角色名称
	 * @param server 服务器 Id
	 * @param serverName 服务器名称
	 * @param callBack 回调
	 */
	public void submitResult(final String userName, final String level, final String role, final String server, final String serverName, ActionCallBack callBack) {
		this.callBack = callBack;
		// Must run before task is reassigned below, or the earlier task could no longer be reached
		// to cancel it.
		cancelTask();
		RequestCallBack requestCallBack = new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onResponse(int resultCode, String msg, Object result) {
				if (resultCode == 1) { // 提交成功
					ResultWrapper reponseWrapper = (ResultWrapper) result;
					if (SubmitResultRequest.this.callBack != null) {
						SubmitResultRequest.this.callBack.onActionResult(1, reponseWrapper);
					}
				} else { // 提交失败
					if (SubmitResultRequest.this.callBack != null) {
						SubmitResultRequest.this.callBack.onActionResult(2, null);
					}
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					return ApiClient.submitRoleInfo(ResultWrapper.class, userName, level, role, server, serverName);
				} catch (Exception e) {
					// Any failure is reported with the resource string's message, and the original
					// exception is not kept.
					throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_submit_fail"));
				}
			}
		};
		
		if (HXGame.isV2JHState()) {
			task = new TypeZeroRequest(mContext, requestCallBack);
		} else {
			task = new TypeOneRequest(mContext, requestCallBack);
		}
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// lets this run alongside other tasks.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
		
	}
	
	public void cancelTask() {
		// Skipped when nothing has been submitted yet or the last task already finished.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}
}
