// Stand-in for the offline billing SDK's pay adapter (the SDK is not rebuilt). It answers unpaid:
// a product counts as paid only after a test's own call to markPaid.
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SFPayAdapter {
	private static final Set<String> paidProducts = new HashSet<String>();
	private final List<String> calls = new ArrayList<String>();

	/** For tests only. */
	public static void markPaid(String productId) {
		paidProducts.add(productId);
	}

	/** The payments this adapter was asked for, oldest first. */
	public List<String> calls() {
		return calls;
	}

	public boolean isPaid(Activity activity, String productId) {
		return paidProducts.contains(productId);
	}

	public void pay(Activity activity, String productId, SFIPayResultListener listener) {
		calls.add("pay " + productId);
		finish(productId, listener);
	}

	public void payWithDetails(Activity activity, String productId, int price, String name,
			String description, SFIPayResultListener listener) {
		calls.add("payWithDetails " + productId + " " + price + " " + name + " " + description);
		finish(productId, listener);
	}

	/** The payment ends later on the UI thread, as it would once the player closed its page. */
	private void finish(final String productId, final SFIPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paidProducts.contains(productId)) {
					listener.onSuccess(productId);
				} else {
					listener.onFailed(productId);
				}
			}
		});
	}
}
