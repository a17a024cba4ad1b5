/*
 * Checks that LocationProfile reports nothing before its Baidu client exists and, once initBaidu
 * has run, reports the last GPS fix as JSON with lat, lng, radius, coorType and provider.
 */
package com.welritix.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationProfileTest {

	@Test
	public void reportsTheLocationTheClientReceived() throws Exception {
		// Before initBaidu the result is an empty JSON object, not null.
		assertEquals("no client yet", 0, LocationProfile.getBaiduLocationAsJson().length());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(39.9);
		gps.setLongitude(116.4);
		gps.setAccuracy(12f);
		// The fix is simulated before the client starts, so the client gets it at once.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
		LocationProfile.initBaidu(activity);

		JSONObject location = LocationProfile.getBaiduLocationAsJson();
		assertEquals(39.9, location.getDouble("lat"), 0.001);
		assertEquals(116.4, location.getDouble("lng"), 0.001);
		// radius comes from the fix's accuracy, 12 metres.
		assertEquals(12.0, location.getDouble("radius"), 0.001);
		assertEquals("wgs84", location.getString("coorType"));
		// The fix is reported as WGS84 coordinates from the "baidu-gps" provider.
		assertEquals("baidu-gps", location.getString("provider"));
	}
}
