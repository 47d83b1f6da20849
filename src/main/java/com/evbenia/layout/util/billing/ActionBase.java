/*
 * Every hook does nothing by default, so subclasses override only the events they need.
 * BillingManager calls these hooks, passing isOutOfDate true when the operation was started from
 * an activity other than the bound one. Subclasses get the activity, SKU id and SDK order id
 * through the constructor.
 */
package com.evbenia.layout.util.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.evbenia.layout.util.billing.BillingManager.BillingAction;

import java.util.List;

/**
 * Google 结算事件的接收者：BillingManager 把连接、购买、消耗、确认和失败交给它
 */
public class ActionBase {
	protected Activity mActivity;
	protected String mSukId;
	protected String mOrderId;
	/**
	 * Not set here; subclasses fill it in.
	 */
	protected String mGoogleOrderId;

	/**
	 * Protected, so only subclasses or code in this package can create it.
	 */
	protected ActionBase(Activity activity, String sukId, String orderId) {
		mActivity = activity;
		mSukId = sukId;
		mOrderId = orderId;
	}

	public void onServiceConnected(boolean isOutOfDate) {
	}

	public void onPurchasesReceived(List<Purchase> purchases, boolean isOutOfDate) {
	}

	public void onConsumeSuccess(String purchaseToken, boolean isOutOfDate) {
	}

	public void onPurchaseConfirmed(boolean isOutOfDate) {
	}

	/**
	 * purchaseToken is null for setup, launch and purchase-update failures, and is set when a
	 * consume or acknowledge fails.
	 */
	public void onBillingFailed(BillingAction action, int responseCode, boolean isOutOfDate, String purchaseToken) {
	}

	public void onBillingException(BillingAction action, boolean isOutOfDate) {
	}
}
