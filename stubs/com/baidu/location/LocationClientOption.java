// Stand-in for the Baidu location SDK (a device service, not rebuilt): the client's options.
package com.baidu.location;

public class LocationClientOption {
	private String coorType = "wgs84";

	public String getCoorType() {
		return coorType;
	}
}
