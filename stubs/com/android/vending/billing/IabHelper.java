/* Stand-in for Google Play in-app billing: it answers unpaid and owns nothing; only a test's own
 * call to own() gives it a purchase. */
package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static class Purchase {
		public final String orderId;
		public final String sku;
		public final String originalJson;
		public final String signature;

		public Purchase(String orderId, String sku, String originalJson, String signature) {
			this.orderId = orderId;
			this.sku = sku;
			this.originalJson = originalJson;
			this.signature = signature;
		}
	}

	private static final List<Purchase> owned = new ArrayList<Purchase>();
	public final String publicKey;

	public IabHelper(Context context, String base64PublicKey) {
		publicKey = base64PublicKey;
	}

	/** For tests only: the store now holds this purchase. */
	public static void own(Purchase purchase) {
		owned.add(purchase);
	}

	/** The owned purchases whose SKU is among skus. */
	public List<Purchase> queryPurchases(List<String> skus) {
		List<Purchase> result = new ArrayList<Purchase>();
		for (Purchase purchase : owned)
			if (skus.contains(purchase.sku))
				result.add(purchase);
		return result;
	}

	public void consume(Purchase purchase) {
		owned.remove(purchase);
	}
}
