/*
 * Tests EventException's error text, its hash and its JSON form. getErrorMessage writes at most 50
 * frames per trace and drops cause frames shared with the enclosing trace. getHashcode depends
 * only on the first three lines. toJsonString adds location and network data only when at least 20
 * seconds have passed since EventBase.lastSent.
 */
package com.tendcloud.tenddata.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.tendcloud.tenddata.WelriTixGA;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventExceptionTest {

	private static StackTraceElement[] frames(int count, String method) {
		StackTraceElement[] frames = new StackTraceElement[count];
		for (int i = 0; i < count; i++) {
			// Frame i is Game.<method><i> at line i, so each frame can be found by name.
			frames[i] = new StackTraceElement("Game", method + i, "Game.java", i);
		}
		return frames;
	}

	@Test
	public void errorMessageCapsFramesAndTrimsSharedCauseFrames() {
		Throwable top = new IllegalStateException("top");
		top.setStackTrace(frames(60, "top"));
		Throwable cause = new RuntimeException("cause");
		StackTraceElement[] causeFrames = frames(10, "cause");
		// The cause's last 4 frames are top's frames 56 to 59, a shared tail.
		System.arraycopy(top.getStackTrace(), 56, causeFrames, 6, 4);
		cause.setStackTrace(causeFrames);
		top.initCause(cause);

		String message = EventException.getErrorMessage(top);
		assertTrue(message.contains("\tGame.top49(Game.java:49)\r\n"));
		// Frames 0 to 49 are written; frame 50 is the first one left out.
		assertFalse("capped at 50 frames", message.contains("top50("));
		assertTrue(message.contains("Caused by : java.lang.RuntimeException: cause\r\n"));
		assertTrue(message.contains("cause5("));
		// top56 lies past the cap in top's own trace, so its absence shows the cause's copy was
		// trimmed too, while cause5, the last frame of its own, stays.
		assertFalse("frames shared with the enclosing trace are trimmed", message.contains("top56("));
	}

	@Test
	public void hashcodeDependsOnTheFirstThreeLines() {
		String hash = EventException.getHashcode("Error\r\n\tat a\r\n\tat b\r\n\tat c");
		assertEquals(hash, EventException.getHashcode("Error\r\n\tat a\r\n\tat b\r\n\tat other"));
		// Changing the fourth line keeps the hash; changing the third changes it.
		assertNotEquals(hash, EventException.getHashcode("Error\r\n\tat a\r\n\tat other\r\n\tat c"));
	}

	@Test
	public void serialisesItsVersionCodeAndLocationsAtMostEvery20Seconds() throws Exception {
		WelriTixGA.sContext = RuntimeEnvironment.getApplication();
		EventException event = new EventException("hash", "data");
		event.mAppVersionCode = "7";
		// Marking a send just now keeps location out of the next JSON.
		EventBase.lastSent = SystemClock.elapsedRealtime();
		JSONObject json = new JSONObject(event.toJsonString());
		assertEquals("7", json.getJSONObject(EventBase.EVENT_DATA).getString("appVersionCode"));
		assertFalse(json.has(EventBase.LOCATION));

		// Moving Robolectric's clock 20 seconds ahead brings location and network into the JSON
		// again.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20000);
		json = new JSONObject(event.toJsonString());
		assertTrue(json.has(EventBase.LOCATION));
		assertTrue(json.has(EventBase.NETWORK));
	}
}
