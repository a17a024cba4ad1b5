/*
 * Checks that the profile getters in AppProfile, NetworkProfile and UserProfile, and the JSON that
 * VOAppProfile and VODeviceProfile build, report the values that Robolectric's shadows were given.
 * The test first sets install times, a signature, SIM and network operator, an active Wi-Fi
 * network, an account and a GPS fix on one Activity, then reads them back through each class.
 */
package com.welritix.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.WelriTixGA;
import com.tendcloud.tenddata.entity.VOAppProfile;
import com.tendcloud.tenddata.entity.VODeviceProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	@Test
	public void profilesReportWhatTheDeviceSays() throws Exception {
		// A set-up Activity supplies the Context that every getter below is given.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Edits go into the PackageInfo that the shadow package manager itself hands out, so the
		// getters see these times and this signature.
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.firstInstallTime = 1000L;
		info.lastUpdateTime = 2000L;
		// Signature(String) parses hex text, and the install-file signature is expected back as
		// that same text.
		info.signatures = new Signature[] {new Signature("cafe")};
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Reported unchanged as the SIM MCC+MNC, five digits here.
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setNetworkOperatorName("Carrier");
		// A connected Wi-Fi network as the active one is what the getter and the device JSON
		// report as "WIFI".
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The device JSON is expected to list this account first, by its name.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.example"));
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(31.2);
		gps.setLongitude(121.5);
		// Makes this fix the last known GPS location, so the first entry of the location array
		// carries its longitude.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);

		// the install times first: they must not depend on another getter having run
		assertEquals(1000L, AppProfile.getFirstInstallTime(activity));
		assertEquals(2000L, AppProfile.getLastUpdateTime(activity));
		assertEquals("cafe", AppProfile.getInstallFileSignature(activity));
		// Nothing above sets the app name, version name, package name or version code, so these
		// come from the package that the test Activity runs as.
		assertEquals("RoomEscape2", AppProfile.getAppName(activity));
		assertEquals("1.0.1", AppProfile.getAppVersionName(activity));
		assertEquals("air.com.martian.RoomEscape2", AppProfile.getPackageName(activity));
		assertEquals("46000", NetworkProfile.getSimMccMnc(activity));
		assertEquals("WIFI", NetworkProfile.getNetworkType(activity));
		JSONArray locations = UserProfile.getUserLocationAsJson(activity);
		// Compared with a tolerance of 0.001, since the longitude is read back as a double from
		// JSON.
		assertEquals(121.5, locations.getJSONObject(0).getDouble("lng"), 0.001);

		// Set before the two profile objects are built, since neither is handed a Context of its
		// own.
		WelriTixGA.sContext = activity;
		// The JSON string is parsed back so that single keys can be checked.
		JSONObject app = new JSONObject(new VOAppProfile().getJsonString());
		assertEquals(1, app.getInt("versionCode"));
		assertEquals("cafe", app.getString("signature"));
		JSONObject device = new JSONObject(new VODeviceProfile().getJsonString());
		assertEquals("Carrier", device.getString("carrier"));
		assertEquals("WIFI", device.getString("networkType"));
		assertEquals("player@example.com", device.getJSONArray("accounts").getJSONObject(0).getString("name"));
	}
}
