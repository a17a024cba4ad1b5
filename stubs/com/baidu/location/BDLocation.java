// Stand-in for the Baidu location SDK (a device service, not rebuilt): a location as that SDK
// reports it, made from one of Android's. The stand-in knows no street address.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public boolean hasAltitude() {
		return location.hasAltitude();
	}

	public double getAltitude() {
		return location.getAltitude();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
	}

	public boolean hasRadius() {
		return location.hasAccuracy();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public boolean hasSpeed() {
		return location.hasSpeed();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public float getDirection() {
		return location.getBearing();
	}

	/**
	 * This stub always answers false, so every address getter below gives null; the Baidu SDK
	 * supplies an address when the client was set to ask for one.
	 */
	public boolean hasAddr() {
		return false;
	}

	public String getAddrStr() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}
}
