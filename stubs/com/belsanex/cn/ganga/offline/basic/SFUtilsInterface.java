// Stand-in for the offline billing SDK (not rebuilt): the flag that a payment is in progress.
package com.belsanex.cn.ganga.offline.basic;

public class SFUtilsInterface {
	private static volatile boolean paying;

	public static boolean ip() {
		return paying;
	}

	public static void sp(boolean inProgress) {
		paying = inProgress;
	}
}
