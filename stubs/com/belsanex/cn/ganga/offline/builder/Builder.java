// Stand-in for the offline billing SDK (not rebuilt): the SDK build's name.
package com.belsanex.cn.ganga.offline.builder;

public class Builder {
	public static String getSafeName() {
		return "offline-standin";
	}
}
