/*
 * Builds crash-report events with the identifier G13 and the text helpers used to create them.
 * getErrorMessage renders a throwable, plus up to five levels of causes, as CRLF-separated text.
 * getHashcode derives a key from the first three lines of that text. The event is countable, keyed
 * by the short hash, and serializes the repeat count, app version, report text and hash.
 */
package com.tendcloud.tenddata.entity;

import com.welritix.android.common.Utils;

public class EventException extends EventBase implements IEventCountable {

	public static final String REPEAT = "repeat";
	private static final String APP_VERSION_CODE = "appVersionCode";
	private static final String EXCEPTION_DATA = "exceptionData";
	private static final String SHORT_HASH_CODE = "shortHashCode";

	/**
	 * Defaults to one occurrence; public and mutable, and serialized under repeat.
	 */
	public int mRepeat = 1;
	public String mAppVersionCode = "";
	public String mData;
	private String mShortHashCode;

	public EventException(String shortHashCode, String data) {
		super("G13");
		this.mShortHashCode = shortHashCode;
		this.mData = data;
	}

	public static String getErrorMessage(Throwable throwable) {
		StringBuilder errormsg = new StringBuilder();
		errormsg.append(throwable.toString());
		errormsg.append("\r\n");
		StackTraceElement[] traces = throwable.getStackTrace();
		int numLines = traces.length;
		// Caps the top-level trace at 50 frames; for example, 120 frames print only frames 0 to
		// 49.
		if (numLines > 50) {
			numLines = 50;
		}
		for (int i = 0; i < numLines; ++i) {
			errormsg.append("\t" + traces[i] + "\r\n");
		}

		Throwable cause = throwable.getCause();
		if (cause != null) {
			dumpStackTraceAsCause(errormsg, traces, cause, 1);
		}

		return errormsg.toString();
	}

	private static void dumpStackTraceAsCause(StringBuilder errormsg, StackTraceElement[] traces, Throwable cause, int deep) {
		StackTraceElement[] causeTraces = cause.getStackTrace();
		int m = causeTraces.length - 1;
		int n = traces.length - 1;
		// skip the frames shared with the enclosing trace
		while (m >= 0 && n >= 0 && causeTraces[m].equals(traces[n])) {
			m--;
			n--;
		}
		// m is now the index of the last frame not shared with the parent trace, so the loop below
		// is inclusive. With 10 cause frames whose last 4 match, m is 5 and frames 0 to 5 print.
		// If every frame matches, m is -1 and none print.
		int numLines = m;
		if (numLines > 50) {
			numLines = 50;
		}

		errormsg.append("Caused by : " + cause + "\r\n");
		for (int i = 0; i <= numLines; ++i) {
			errormsg.append("\t" + causeTraces[i] + "\r\n");
		}

		// Recursion stops after the fifth cause level, and each level compares its frames against
		// those of the level above it.
		if (deep < 5) {
			cause = cause.getCause();
			if (cause != null) {
				dumpStackTraceAsCause(errormsg, causeTraces, cause, deep + 1);
			}
		}

	}

	public static String getHashcode(String exceptionMessage) {
		String hashcode;
		// Text with fewer than three lines falls back to the current time, so such reports get a
		// different key on each call.
		String[] lines = exceptionMessage.split("\r\n");
		if (lines.length < 3) {
			hashcode = String.valueOf(System.currentTimeMillis());
		} else {
			hashcode = lines[0] + "\r\n" + lines[1] + "\r\n" + lines[2];
		}
		// The md5 result string is turned into bytes in the default charset and passed to
		// bytesToHexString.
		hashcode = Utils.md5(hashcode);
		hashcode = Utils.bytesToHexString(hashcode.getBytes());
		return hashcode;
	}

	@Override
	public boolean isEventCountable() {
		return true;
	}

	@Override
	public String eventHashKey() {
		return mShortHashCode;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		dataMapAppendItem(REPEAT, mRepeat).dataMapAppendItem(APP_VERSION_CODE, mAppVersionCode).dataMapAppendItem(EXCEPTION_DATA, mData)
				.dataMapAppendItem(SHORT_HASH_CODE, mShortHashCode);
	}

}
