// Stand-in for the Baidu location SDK (a device service, not rebuilt): a client that hands its
// listener the location Android's LocationManager last knew, GPS first.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {
	private final Context context;
	private final LocationClientOption option = new LocationClientOption();
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public int requestLocation() {
		if (!started || listener == null) {
			return 1;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null) {
			return 2;
		}
		listener.onReceiveLocation(new BDLocation(last));
		return 0;
	}
}
