/*
 * Tests FileStore, a named on-disk queue of byte records. read(n) returns up to n of the oldest
 * unconfirmed records, and only confirmRead moves past them. Records and the read position survive
 * close and reopen, and rotating past 3 MB does not lose them.
 */
package com.welritix.android.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static List<String> texts(List<byte[]> records) {
		List<String> texts = new ArrayList<String>();
		for (byte[] record : records) {
			// trim() strips the space padding used in the big-record test.
			texts.add(new String(record).trim());
		}
		return texts;
	}

	@Test
	public void recordsReadBackInOrderAndConfirmedOnesStayRead() throws Exception {
		FileStore store = new FileStore(context, "events");
		for (String text : new String[] {"a", "b", "c"}) {
			store.write(text.getBytes());
		}
		// Reading 2 of 3 returns them oldest first.
		assertEquals(Arrays.asList("a", "b"), texts(store.read(2)));
		store.confirmRead();
		assertEquals(Arrays.asList("c"), texts(store.read(10)));
		assertEquals("not confirmed: read again", Arrays.asList("c"), texts(store.read(10)));
		store.write("d".getBytes());
		store.close();

		FileStore reopened = new FileStore(context, "events");
		// The reopened store starts at the confirmed position and still holds the record written
		// after the unconfirmed read.
		assertEquals(Arrays.asList("c", "d"), texts(reopened.read(10)));
		reopened.confirmRead();
		assertEquals(0, reopened.read(10).size());
	}

	@Test
	public void recordsSurviveTheRotationPast3MB() throws Exception {
		FileStore store = new FileStore(context, "big");
		char[] padding = new char[10000];
		Arrays.fill(padding, ' ');
		// 400 records of about 10,000 bytes each, about 4 MB, which passes 3 MB.
		for (int i = 0; i < 400; i++) {
			store.write((i + new String(padding)).getBytes());
		}
		assertEquals(200, store.read(200).size());
		store.confirmRead();
		store.close();

		List<String> left = texts(new FileStore(context, "big").read(1000));
		// The first 200 were confirmed, so the rest, 200 to 399, come back in order after
		// reopening.
		assertEquals(200, left.size());
		assertEquals("200", left.get(0));
		assertEquals("399", left.get(199));
	}
}
