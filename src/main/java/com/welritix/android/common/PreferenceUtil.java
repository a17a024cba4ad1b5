/*
 * Static helpers that read or write one long or string value in a named SharedPreferences file
 * opened with mode 0 (private). Getters fall back to the default on any Throwable, and savers
 * commit synchronously and ignore failures.
 */
package com.welritix.android.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用偏好设置存取
 */
public class PreferenceUtil {
	
	public static long getPrefAsLong(Context ctx, String pref, String key,
			long _default) {
		try {
			SharedPreferences sp = ctx.getSharedPreferences(pref, 0);
			// A stored value of another type makes getLong throw ClassCastException, which ends in
			// the default.
			return sp.getLong(key, _default);	
		}catch(Throwable t) {
			return _default;
		}
	}

	public static String getPrefAsString(Context ctx, String pref, String key,
			String _default) {
		try {
			SharedPreferences sp = ctx.getSharedPreferences(pref, 0);
			return sp.getString(key, _default);
		}catch(Throwable t) {
			return _default;
		}
	}

	public static void savePref(Context ctx, String pref, String key, long value) {
		try {
			SharedPreferences sp = ctx.getSharedPreferences(pref, 0);
			sp.edit().putLong(key, value).commit();
		}catch(Throwable ignored) {
		}
	}

	public static void savePref(Context ctx, String pref, String key,
			String value) {
		try {
			SharedPreferences sp = ctx.getSharedPreferences(pref, 0);
			sp.edit().putString(key, value).commit();
		}catch(Throwable ignored) {
		}
	}
}
