// Stand-in for the offline billing SDK (not rebuilt): hands out the SDK's adapters.
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;

public interface SFIAdapterFactory {
	SFBasicAdapter createBasicAdapter(Activity activity, String adapterName);

	SFPayAdapter createPayAdapter(Activity activity, String adapterName);
}
