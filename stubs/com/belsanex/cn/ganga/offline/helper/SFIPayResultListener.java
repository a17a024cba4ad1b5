// Stand-in for the offline billing SDK (not rebuilt): hears how a payment ended.
package com.belsanex.cn.ganga.offline.helper;

public interface SFIPayResultListener {
	void onSuccess(String productId);

	void onFailed(String productId);
}
