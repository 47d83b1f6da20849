package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingFlowParams (see BillingClient). */
public class BillingFlowParams {
	String sku;
	String type;
	String accountId;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final BillingFlowParams params = new BillingFlowParams();

		public Builder setSku(String sku) {
			params.sku = sku;
			return this;
		}

		public Builder setType(String type) {
			params.type = type;
			return this;
		}

		public Builder setObfuscatedAccountId(String accountId) {
			params.accountId = accountId;
			return this;
		}

		public BillingFlowParams build() {
			return params;
		}
	}
}
