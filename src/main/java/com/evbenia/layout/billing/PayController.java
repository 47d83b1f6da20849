/*
 * Entry point for a payment: startPay picks the response class for the pay method, hands the order
 * to a new PayParamsRequest and routes its reply through internalCallBack. Codes 4, 5, 6 and 3
 * from the request lead to success, method-specific handling, failure or a message.
 * dispatchPayResult then opens a URL, an HTML page or an overseas page, or answers at once. The
 * caller's callBack hears 5 for success, 6 for failure and 3 after a message. payInfo and callBack
 * are overwritten by each startPay, so a late reply is handled with the latest order's method and
 * callback.
 */
package com.evbenia.layout.billing;

import android.content.Context;
import android.util.Log;

import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.bean.response.pay.AliPayGFH5PayParamsResponse;
import com.evbenia.layout.bean.response.pay.AliPayParamsResponse;
import com.evbenia.layout.bean.response.pay.OverseasH5PayParamsResponse;
import com.evbenia.layout.bean.response.pay.PayParamsResponse;
import com.evbenia.layout.bean.response.pay.WXGFH5PayParamsResponse;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 支付入口
 */
public class PayController extends ActionBase{
	private PayInfoWrapper payInfo; // 支付参数
	private ActionCallBack callBack;
	private PayParamsRequest paramsRequest;
	/**
	 * Translates the request's result codes; any code other than 4, 5, 6 or 3 is dropped without
	 * telling the caller.
	 */
	private ActionCallBack internalCallBack = new ActionCallBack() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
		
		@Override
		public void onActionResult(int resultCode, Object result) {
			if (resultCode == 4) { // 支付成功
				notifySuccess();
			} else if (resultCode == 5) {
				dispatchPayResult(result); // 支付结果
			} else if (resultCode == 6) {
				handleFailure(result);
			} else if (resultCode == 3) {
				handleMessage(result);
			}
		}
	};
	
	public PayController(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * @Method: startPay 
	 * @Description: 支付入口方法
	 * @param payInfo 支付定单参数
	 * @param callBack 回调
	 */
	public void startPay(PayInfoWrapper payInfo, ActionCallBack callBack) {
		this.payInfo = payInfo;
		this.callBack = callBack;
		// Only the previous request's task is cancelled; a fresh PayParamsRequest is created below
		// on every call.
		cancelPay(); // 先取消之前在请求
		Class<?> cls = null; // 请求的返回类
		Logger.i("mPayInfoWrapper.getPayMethod():"+this.payInfo.getPayMethod());
		// The class chosen here must match the cast in dispatchPayResult for the same method, e.g.
		// method 17 asks for AliPayGFH5PayParamsResponse and is cast back to it there.
		if (this.payInfo.getPayMethod() == 1) {
			cls = AliPayParamsResponse.class; // 阿里
		} else if (this.payInfo.getPayMethod() == 17) {
			cls = AliPayGFH5PayParamsResponse.class; // 支付宝H5光方直连
		}
		else if (this.payInfo.getPayMethod() == 4) {
			cls = String.class; // 手机卡
		} else if (this.payInfo.getPayMethod() == 12) {
			cls = WXGFH5PayParamsResponse.class; // 微信H5光方直连
		}else if (this.payInfo.getPayMethod() == 3 
				|| 
				this.payInfo.getPayMethod() == 13) {
			cls = PayParamsResponse.class; // 微信
		} else if (this.payInfo.getPayMethod() == 18 // 海外H5支付
				|| this.payInfo.getPayMethod() == 19) { 
			cls = OverseasH5PayParamsResponse.class;
		} else {
			// An unknown method shows a hint and hides the loading dialog but never calls
			// callBack.
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_control_paytype_null"), mContext);
			DialogManager.getInstance().dismissProgress(); // 隐藏Loading
			return;
		}
		
		paramsRequest = new PayParamsRequest(mContext);
		paramsRequest.requestParams(this.payInfo, cls, internalCallBack);
		
	}
	
	/**
	 * @Method: dispatchPayResult 
	 * @Description: 处理不同支付方式的返回
	 * @param paySuccess 支付返回的结果
	 */
	private void dispatchPayResult(Object paySuccess) {
		// Read from the field when the reply arrives, so it is the method of the latest startPay.
		int method = payInfo.getPayMethod();	
		Logger.i("PayControl--Method:payToWXGF--paySuccess="+method);
		// Method 1 still fetches Alipay parameters, but it is answered with 6 and no payment is
		// opened.
		if (method == 1) {
			//google不允许使用支付宝
			Log.e("PUDDING_Logger-2", "google game has removed alipay!");
			if(callBack!=null)
			{
				callBack.onActionResult(6,"no pay type alipay!");
			}
		} else if(method == 17) {
			AliPayGFH5PayParamsResponse response = (AliPayGFH5PayParamsResponse) paySuccess;
			payToAliPayGFH5(response); // 支付宝H5光方直连
		} else if(method == 12) {
			WXGFH5PayParamsResponse response = (WXGFH5PayParamsResponse) paySuccess;
			payToWXGFH5(response); 			  // 微信H5光方直连
		} else if (method == 3) {
			handleWrapper(paySuccess); 			// 微信
		} else if (method == 13) {
			// Method 13 reports success at once without opening any page.
			notifySuccess();
		} else if(method == 4){
			handleHtml((String) paySuccess); 	// 手机卡
		}else if(method == 18 // 海外H5支付
				|| method == 19) {
			OverseasH5PayParamsResponse payParams = (OverseasH5PayParamsResponse) paySuccess;
			payToOverseasH5(payParams);
		}
	}
	
	/**
	 * @Method: payToOverseasH5 
	 * @Description: 支付到海外H5支付接口
	 * @param payParams
	 */
	private void payToOverseasH5(OverseasH5PayParamsResponse payParams) {
		OverseasH5PayLauncher launcher = new OverseasH5PayLauncher(mContext, payParams);
		// An exception while opening the page becomes a toast and failure code 6.
		try {
			launcher.openPay(); // 打开支付
		} catch (Exception e) {
			e.printStackTrace();
			handleFailure("支付失败"); // 处理失败
		}
	}
	
	/**
	 * @Method: payToWXGFH5 
	 * @Description: 支付到微信H5光方直连
	 * @param response 响应
	 */
	private void payToWXGFH5(WXGFH5PayParamsResponse response) {
		PayUrlOpener launcher = new PayUrlOpener(mContext, response.getPayUrl()); // 加载连接
		launcher.launchPay();
	}
	
	/**
	 * @Method: payToAliPayGFH5 
	 * @Description: 支付到支付宝H5光方直连
	 * @param response 响应
	 */
	private void payToAliPayGFH5(AliPayGFH5PayParamsResponse response) {
		// WebPayLauncher opens this URL through PluginLauncher.startWXGFWeb.
		WebPayLauncher launcher = new WebPayLauncher(mContext, response.getPayUrl()); // 加载连接
		launcher.openPayUrl();
	}
	
	/**
	 * @Method: handleWrapper 
	 * @Description: 微信的处理
	 * @param result 
	 */
	private void handleWrapper(Object result) {
		ResultWrapper wrapper = (ResultWrapper) result;
		// State "0" maps to 5; a null wrapper or any other state maps to 6.
		if (wrapper != null && wrapper.getState().equals("0")) { // 成功
		    callBack.onActionResult(5, null); // 成功
		} else {
			callBack.onActionResult(6, null); // 失败
		}
	}
	
	/**
	 * @Method: handleHtml 
	 * @Description: 手机卡的处理
	 * @param resultCode 
	 */
	private void handleHtml(String resultCode) {
		// Only spaces are removed before the check, so "< html >...</ html>" passes, while tabs,
		// line breaks or upper-case "<HTML>" do not; the page opened is the original string.
		String noSpaceStr = resultCode.replaceAll(" ", "");
		boolean canGetCardlayout = noSpaceStr.contains("<html>")
				&& noSpaceStr.contains("</html>");
		if (canGetCardlayout) {
			new HtmlPayLauncher(mContext, resultCode).openHtml(); // 打开HTML
		} else {
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_control_pay_result_fail"), mContext);
			callBack.onActionResult(6, null);
		}
	}
	
	/**
	 * @Method: handleMessage 
	 * @Description: 处理消息提示
	 * @param result 
	 */
	private void handleMessage(Object result) {
		// A result that is not a String skips the toast but still reports 3.
		if(result instanceof String) ToastUtil.showShortToast(((String) result), mContext); // 错误信息
		if (callBack != null) {
			callBack.onActionResult(3, null);
		}
	}
	
	/**
	 * @Method: handleFailure 
	 * @Description: 支付请求失败
	 * @param result 错误提示
	 */
	private void handleFailure(Object result) {
		String message = "";
		// Only a String or a ResultWrapper yields a toast; any other object, null included, just
		// reports 6.
		if (result instanceof String) {
			message = (String) result;
			ToastUtil.showShortToast(message, mContext); // 错误信息
		} else if (result instanceof ResultWrapper) {
			message = ((ResultWrapper) result).getErrcMsg();
			ToastUtil.showShortToast(message, mContext);
		}
		if (callBack != null) {
			callBack.onActionResult(6, null);
		}
	}
	
	/**
	 * @Method: notifySuccess 
	 * @Description: 通知支付成功
	 */
	private void notifySuccess() {
		if (callBack != null) {
			callBack.onActionResult(5, null);
		}
	}
	
	/**
	 * @Method: cancelPay 
	 * @Description: 取消支付请求
	 */
	public void cancelPay() {
		if (paramsRequest != null) {
			paramsRequest.cancelTask();
		}
	}
	
}
