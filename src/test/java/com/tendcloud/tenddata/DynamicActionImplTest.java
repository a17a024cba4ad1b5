/*
 * Tests the weekly version check of DynamicActionImpl and the PreferenceUtil calls it relies on,
 * all against Robolectric's application preferences.
 */
package com.tendcloud.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welritix.android.common.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicActionImplTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void checksAgainOnlyAfterAWeek() {
		DynamicActionImpl action = new DynamicActionImpl();
		action.initialize(context, "dynamic");
		// With no timestamp stored yet, a check is due.
		assertTrue("never checked", action.needToCheck());

		action.onVersionChecked("1");
		// onVersionChecked saves the current time in file "pref_file" under "dyn_update_check_ts";
		// the test reads it back and allows up to a minute of drift.
		long checked = PreferenceUtil.getPrefAsLong(context, "pref_file", "dyn_update_check_ts", 0L);
		assertTrue(System.currentTimeMillis() - checked < 60000L);
		assertFalse(action.needToCheck());

		// Moving the stamp back 8 days, 8 × 86400000 ms, makes a check due again.
		PreferenceUtil.savePref(context, "pref_file", "dyn_update_check_ts", checked - 8 * 86400000L);
		assertTrue(action.needToCheck());
	}

	@Test
	public void preferencesRoundTrip() {
		PreferenceUtil.savePref(context, "prefs", "name", "room");
		PreferenceUtil.savePref(context, "prefs", "count", 42L);
		assertEquals("room", PreferenceUtil.getPrefAsString(context, "prefs", "name", null));
		assertEquals(42L, PreferenceUtil.getPrefAsLong(context, "prefs", "count", 0L));
		// A missing key gives back the default.
		assertEquals("none", PreferenceUtil.getPrefAsString(context, "prefs", "missing", "none"));
	}
}
