/*
 * Provides the update-check settings for the dynamic action. It keeps the context given to
 * initialize, stores the time of each version check in preferences, and decides from the days
 * elapsed whether to check again. initialize must run before the other calls, because the
 * preference calls use ctx.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import com.welritix.android.common.PreferenceUtil;

public class DynamicActionImpl implements DynamicAction{
	private final static String PREF_LAST_CHECK_UPDATE = "dyn_update_check_ts";
	Context ctx;
	@Override
	public void initialize(Context context, String data) {
		ctx = context;
	}

	@Override
	public void onUpdated() {
	}

	@Override
	public String getUpdateUrl() {
		return "https://u.welritix.net/ota/b/android/dynamic/ver";
	}

	@Override
	public String getDownloadUrl() {
		return "https://u.welritix.net/ota/b/android/dynamic/sdk.zip";
	}

	@Override
	public void onVersionChecked(String ver) {
		// save last check time
		PreferenceUtil.savePref(ctx, "pref_file", PREF_LAST_CHECK_UPDATE,
				System.currentTimeMillis());
	}

	@Override
	public boolean needToCheck() {
		long curr = System.currentTimeMillis();
		// Falls back to 0, so a first run, never checked, is past the week and checks.
		long last = PreferenceUtil.getPrefAsLong(ctx, "pref_file",
				PREF_LAST_CHECK_UPDATE, 0L);
		// Whole days since the last check; abs keeps the count positive if the clock moved back.
		long interval = Math.abs((curr - last) / 86400000L);
		// 当超过一星期后检查
		if (interval > 7) {
			return true;
		}
		// 当大于两天,按随机几率检查
		if (interval * Math.random() > 2) {
			return true;
		}
		return false;
	}

	@Override
	public String getVersion() {
		return "";
	}
	
	 @Override
	  public void action() {
	  }
}
