/*
 * Singleton around a Play Billing client. Call setup and setSkuList first, then bind an ActionBase
 * with its activity, then start; once onServiceConnected arrives, queryPurchases and startPurchase
 * can be used. settle acknowledges a purchase whose sku is in subsSkus and consumes any other.
 * Every outcome goes to the single bound handler, with an isOutOfDate flag that compares the
 * caller's activity class name with the one recorded by bind.
 */
package com.evbenia.layout.util.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google Play 结算：连接、查询未消耗订单、购买、消耗（订阅则确认），事件交给 bind 的 ActionBase。
 * isOutOfDate：事件来自另一个页面（activity tag 与绑定时不同）发起的操作
 */
public class BillingManager {

	public enum BillingAction {
		SETUP("setup"), QUERY("query"), PURCHASE("purchase"), COMSUME("consume");

		/**
		 * Used only in debug log lines.
		 */
		public final String tag;

		BillingAction(String tag) {
			this.tag = tag;
		}
	}

	private static BillingManager instance;
	/**
	 * Gates all log output from this class.
	 */
	private static boolean isDebug;
	/**
	 * Routing rule: skus in subsSkus are acknowledged and never consumed, and everything else that
	 * reaches settle is consumed; startPurchase refuses a sku found in neither list.
	 */
	private static List<String> inAppSkus = new ArrayList<>();
	private static List<String> subsSkus = new ArrayList<>();

	private BillingClient billingClient;
	private ActionBase handler;
	private String handlerTag = "";
	private String purchaseTag = "";

	public static synchronized BillingManager getInstance() {
		if (instance == null) {
			instance = new BillingManager();
		}
		return instance;
	}

	public static void setup(boolean debug) {
		isDebug = debug;
	}

	public static void setSkuList(String[] inApp, String[] subs) {
		// Arrays.asList wraps the given arrays as fixed-size lists backed by them; null gives an
		// empty list.
		inAppSkus = inApp == null ? new ArrayList<String>() : Arrays.asList(inApp);
		subsSkus = subs == null ? new ArrayList<String>() : Arrays.asList(subs);
	}

	public static void endConnection() {
		BillingManager manager = getInstance();
		if (manager.billingClient != null) {
			// Clearing the field makes the next start build a fresh client.
			manager.billingClient.endConnection();
			manager.billingClient = null;
		}
		log("endConnection");
	}

	public BillingManager bind(Activity activity, ActionBase handler) {
		// Only one handler is held, and binding again replaces it; the activity's class name
		// becomes the reference tag for isOutOfDate.
		this.handler = handler;
		handlerTag = activity.getLocalClassName();
		return this;
	}

	/**
	 * bind must come first, because every path here calls handler directly.
	 */
	public void start(Activity activity) {
		final String tag = activity.getLocalClassName();
		if (billingClient == null) {
			// Built with the application context so the client doesn't hold the activity, and
			// reused by later calls.
			billingClient = BillingClient.newBuilder(activity.getApplicationContext())
					.setListener(purchasesListener).enablePendingPurchases().build();
		}
		// When the client is already connected, success is reported at once without a new
		// connection.
		if (billingClient.isReady()) {
			handler.onServiceConnected(isOutOfDate(tag));
			return;
		}
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				log("setup " + result.getResponseCode());
				if (result.getResponseCode() == BillingResponseCode.OK) {
					handler.onServiceConnected(isOutOfDate(tag));
				} else {
					failed(BillingAction.SETUP, result.getResponseCode(), tag, null);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				log("disconnected");
				// A dropped connection is reported as an exception on SETUP; no reconnect is
				// attempted here, and the caller can call start again.
				handler.onBillingException(BillingAction.SETUP, isOutOfDate(tag));
			}
		});
	}

	/** 查询未完成的订单（消耗型的同时去消耗），失败时为空列表 */
	public List<Purchase> queryPurchases(String activityTag, String skuType) {
		List<Purchase> list = new ArrayList<>();
		// Before start has built a client, the result is an empty list and nothing is settled.
		if (billingClient == null) {
			return list;
		}
		Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
		log("queryPurchases " + result.getResponseCode());
		if (result.getResponseCode() == BillingResponseCode.OK && result.getPurchasesList() != null) {
			list.addAll(result.getPurchasesList());
		}
		// Every owned purchase is settled again, so an item left unconsumed from an earlier
		// session is consumed now and its onConsumeSuccess reaches the handler.
		for (Purchase purchase : list) {
			settle(purchase, activityTag);
		}
		return list;
	}

	public void startPurchase(Activity activity, String skuId, String sdkOrderId) {
		String tag = activity.getLocalClassName();
		// purchaseTag is recorded before any check, so the later asynchronous purchase update
		// reports against the activity that launched it.
		purchaseTag = tag;
		if (billingClient == null || !billingClient.isReady()) {
			handler.onBillingException(BillingAction.PURCHASE, isOutOfDate(tag));
			return;
		}
		// If a sku is in both lists, the subscription type wins.
		boolean isSubs = subsSkus.contains(skuId);
		if (!isSubs && !inAppSkus.contains(skuId)) {
			// An unknown sku is reported as a QUERY failure with ITEM_UNAVAILABLE, without
			// contacting Play.
			failed(BillingAction.QUERY, BillingResponseCode.ITEM_UNAVAILABLE, tag, null);
			return;
		}
		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId)
				.setType(isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
				.setObfuscatedAccountId(sdkOrderId).build();
		int code = billingClient.launchBillingFlow(activity, params).getResponseCode();
		log("launchBillingFlow " + skuId + " " + code);
		// A non-OK launch is reported at once; OK only means the flow opened, and the outcome
		// arrives later in purchasesListener.
		if (code != BillingResponseCode.OK) {
			failed(BillingAction.PURCHASE, code, tag, null);
		}
	}

	private final PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
			log("onPurchasesUpdated " + result.getResponseCode());
			// Cancellation, errors and a null list all reach onBillingFailed under PURCHASE with
			// the library's response code, such as USER_CANCELED.
			if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
				failed(BillingAction.PURCHASE, result.getResponseCode(), purchaseTag, null);
				return;
			}
			// The handler sees the purchases before any consume or acknowledge starts.
			handler.onPurchasesReceived(purchases, isOutOfDate(purchaseTag));
			for (Purchase purchase : purchases) {
				settle(purchase, purchaseTag);
			}
		}
	};

	// 消耗型商品去消耗，订阅去确认
	private void settle(final Purchase purchase, final String tag) {
		// After endConnection there is no client, so nothing is settled.
		if (billingClient == null) {
			return;
		}
		if (subsSkus.contains(purchase.getSku())) {
			// An already acknowledged subscription needs no work and raises no event.
			if (purchase.isAcknowledged()) {
				return;
			}
			billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
				@Override
				public void onAcknowledgePurchaseResponse(BillingResult result) {
					if (result.getResponseCode() == BillingResponseCode.OK) {
						handler.onPurchaseConfirmed(isOutOfDate(tag));
					} else {
						failed(BillingAction.PURCHASE, result.getResponseCode(), tag, purchase.getPurchaseToken());
					}
				}
			});
			return;
		}
		// Any sku outside subsSkus is consumed, which makes it purchasable again.
		billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
				new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult result, String purchaseToken) {
						log("consume " + result.getResponseCode());
						if (result.getResponseCode() == BillingResponseCode.OK) {
							// The callback's purchaseToken tells the handler which purchase
							// finished when several settle at once.
							handler.onConsumeSuccess(purchaseToken, isOutOfDate(tag));
						} else {
							failed(BillingAction.COMSUME, result.getResponseCode(), tag, purchaseToken);
						}
					}
				});
	}

	private void failed(BillingAction action, int code, String tag, String purchaseToken) {
		log(action.tag + " failed " + code);
		handler.onBillingFailed(action, code, isOutOfDate(tag), purchaseToken);
	}

	private boolean isOutOfDate(String tag) {
		// Compares class names; before any bind handlerTag is empty, so any real activity tag
		// counts as out of date.
		return !handlerTag.equals(tag);
	}

	private static void log(String msg) {
		if (isDebug) {
			Log.d("BillingManager", msg);
		}
	}
}
