/*
 * Reads the device's accounts and last known locations into JSON arrays for upload. Each method
 * checks the needed permission through Utils.hasPermission and catches every Throwable. A missing
 * permission gives an empty array, and a failure midway gives an array holding the entries added
 * so far.
 */
package com.welritix.android.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player's accounts on the device and the locations it last knew.
 */
public class UserProfile {

	public static JSONArray getAccountsAsJson(Context context) {
		JSONArray result = new JSONArray();
		try {
			if (Utils.hasPermission(context, "android.permission.GET_ACCOUNTS")) {
				for (Account account : AccountManager.get(context).getAccounts()) {
					// Each entry holds the account's name and type only.
					result.put(new JSONObject().put("name", account.name).put("type", account.type));
				}
			}
		} catch (Throwable ignored) {
		}
		return result;
	}

	public static JSONArray getUserLocationAsJson(Context context) {
		JSONArray result = new JSONArray();
		try {
			// Locations are read only when Utils.LocationEnable is true and coarse or fine
			// location is granted.
			if (Utils.LocationEnable
					&& (Utils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
					|| Utils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))) {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// Only enabled providers are asked, and a provider with no known fix adds nothing.
				for (String provider : lm.getProviders(true)) {
					Location loc = lm.getLastKnownLocation(provider);
					if (loc != null) {
						JSONObject ob = new JSONObject();
						ob.put("lat", loc.getLatitude());
						ob.put("lng", loc.getLongitude());
						ob.put("time", loc.getTime());
						ob.put("provider", loc.getProvider());
						// alt, radius and speed appear only when the fix has them; radius carries
						// getAccuracy, which Android gives in meters.
						if (loc.hasAltitude()) {
							ob.put("alt", loc.getAltitude());
						}
						if (loc.hasAccuracy()) {
							ob.put("radius", loc.getAccuracy());
						}
						if (loc.hasSpeed()) {
							ob.put("speed", loc.getSpeed());
						}
						result.put(ob);
					}
				}
			}
		} catch (Throwable ignored) {
		}
		return result;
	}
}
