/*
 * Reports a payment order to the server on a background request and passes back the created
 * details. requestPayOrder keeps the callback in a field, cancels any unfinished task, and sends
 * order, userName, the amount as text, extra, serverNum, serverName and playerName to
 * ApiClient.reportPayment. playerId and productName from PayOrderInfo are not sent. Code 1 passes
 * the DeepCreateResponse on as 1, and any other code passes the message as 2. The request class
 * follows HXGame.isV2JHState on each call.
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
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.response.DeepCreateResponse;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * EvbeNia 支付下单。
 */
public class PayOrderRequest extends ActionBase{
	/**
	 * Read at reply time, so a second call before the first reply sends that reply to the newer
	 * callback.
	 */
	private ActionCallBack callBack;
	private BaseRequest task;
	
	public PayOrderRequest(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * @Method: requestPayOrder 
	 * @Description: EvbeNia 支付下单
	 * @param payOrderInfo 包含支付所需字段的实体
	 * @param callBack 回调
	 */
	public void requestPayOrder(final PayOrderInfo payOrderInfo, ActionCallBack callBack) {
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
				if (resultCode == 1) { // 提交成功
					DeepCreateResponse details = (DeepCreateResponse) result;
					if (PayOrderRequest.this.callBack != null) {
						PayOrderRequest.this.callBack.onActionResult(1, details);
					}
				} else { // 提交失败
					if (PayOrderRequest.this.callBack != null) {
						PayOrderRequest.this.callBack.onActionResult(2, msg);
					}
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					String order = payOrderInfo.getOrder();
					String userName = payOrderInfo.getUserName();
					double amount = payOrderInfo.getAmount(); 
					// String concatenation uses Double.toString, so 6 becomes "6.0", 0.99 stays
					// "0.99" and 10000000 becomes "1.0E7".
					return (DeepCreateResponse) ApiClient.reportPayment(DeepCreateResponse.class, order, userName, "" + amount, 
							payOrderInfo.getExtra(), payOrderInfo.getServerNum(), payOrderInfo.getServerName(), payOrderInfo.getPlayerName());
				} catch (Exception e) {
					// Any exception, including one from a getter, becomes an ErrorCodeException
					// with the localized text for evbenia_java_control_pay_fail; the cause is not
					// printed.
					throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_pay_fail"));
				}
				
			}
		};
		
		// True selects TypeZeroRequest, false TypeOneRequest; both start and cancel through
		// BaseRequest.
		if (HXGame.isV2JHState()) {
			task = new TypeZeroRequest(mContext, requestCallBack);
		} else {
			task = new TypeOneRequest(mContext, requestCallBack);
		}
		if (DeviceInfoUtil.isHoneycombOrLater()) {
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
