// Stand-in for the offline billing SDK (not rebuilt): a() sets up the SDK's adapter factory, b()
// gives it. The factory hands out the same adapters each time.
package com.belsanex.cn.ganga.offline.sf;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;

public class b {
	private static SFIAdapterFactory factory;

	public static synchronized void a() {
		if (factory == null) {
			final SFBasicAdapter basicAdapter = new SFBasicAdapter();
			final SFPayAdapter payAdapter = new SFPayAdapter();
			factory = new SFIAdapterFactory() {
				@Override
				public SFBasicAdapter createBasicAdapter(Activity activity, String adapterName) {
					return basicAdapter;
				}

				@Override
				public SFPayAdapter createPayAdapter(Activity activity, String adapterName) {
					return payAdapter;
				}
			};
		}
	}

	public static SFIAdapterFactory b() {
		return factory;
	}
}
