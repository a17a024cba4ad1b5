package com.welritix.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;

public class Utils {

	/**
	 * Whether probes that can locate the device (cells, Wi-Fi, accounts' locations) may run.
	 */
	public static boolean LocationEnable = true;

	/**
	 * true when the device runs the given API level or a later one.
	 */
	public static boolean isApiLevelAbove(int level) {
		return Build.VERSION.SDK_INT >= level;
	}

	/**
	 * Whether the app's manifest grants the permission.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			return context.getPackageManager().checkPermission(permission,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable t) {
			return false;
		}
	}

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * The MD5 of the string's UTF-8 bytes, in hex; null if it cannot be computed.
	 */
	public static String md5(String s) {
		try {
			return bytesToHexString(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A value of the application's meta-data in the manifest, as a string; null when absent.
	 */
	public static String getStringFromMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData == null ? null : ai.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (Throwable t) {
			return null;
		}
	}
}
