/*
 * Reads the device location through a LocationClient loaded wholly by reflection, so the code runs
 * without that library. initBaidu(), called on the main thread, creates and starts the client
 * once. It also registers a listener that stores each delivered location in baiduLoc and then
 * stops the client. getBaiduLocationAsJson() turns the stored location into JSON, then restarts
 * the client if needed and requests a new location, so each call reports a location from an
 * earlier request.
 */
package com.welritix.android.common;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/**
 * 获取系统提供的全局位置信息，目前只有百度地图
 * 
 */
public class LocationProfile {
	/**
	 * baidu is the client made by initBaidu(); baiduLoc is the last location delivered to the
	 * listener, null until the first one arrives.
	 */
	static Object baidu = null;
	static Object baiduLoc = null;

	public static JSONObject getBaiduLocationAsJson() {
		JSONObject ret = new JSONObject();

		try {
			// Before any location has arrived the result is an empty object and no request is
			// made.
			if (baiduLoc != null) {
				Class<?> k = Class.forName("com.baidu.location.BDLocation");
				int type = Integer.parseInt(k.getDeclaredMethod("getLocType")
						.invoke(baiduLoc).toString());
				String provider = null;
				// Only these four type codes give a provider label; any other code writes no
				// fields, though a new request is still made below.
				switch (type) {
				case 61:
					provider = "baidu-gps";
					break;
				case 65:
					provider = "baidu-cached";
					break;
				case 161:
					provider = "baidu-network";
					break;
				case 66:
					provider = "baidu-offline";
					break;
				}

				// Every method lookup precedes the first put, so a method missing from the loaded
				// library yields an empty object. A failure during the puts instead returns the
				// fields already written.
				Method getLatitude = k.getDeclaredMethod("getLatitude");
				Method getLongitude = k.getDeclaredMethod("getLongitude");
				boolean hasAltitude = Boolean
						.parseBoolean(k.getDeclaredMethod("hasAltitude")
								.invoke(baiduLoc).toString());
				Method getAltitude = k.getDeclaredMethod("getAltitude");
				Method getTime = k.getDeclaredMethod("getTime");
				boolean hasRadius = Boolean
						.parseBoolean(k.getDeclaredMethod("hasRadius")
								.invoke(baiduLoc).toString());
				Method getRadius = k.getDeclaredMethod("getRadius");

				k = Class.forName("com.baidu.location.LocationClient");
				Object loc = k.getDeclaredMethod("getLocOption")
						.invoke(baidu);
				Method getCoorType = Class.forName(
						"com.baidu.location.LocationClientOption")
						.getDeclaredMethod("getCoorType");
				k = Class.forName("com.baidu.location.BDLocation");
				boolean hasSpeed = Boolean
						.parseBoolean(k.getDeclaredMethod("hasSpeed")
								.invoke(baiduLoc).toString());
				Method getSpeed = k.getDeclaredMethod("getSpeed");
				Method getDirection = k.getDeclaredMethod("getDirection");
				boolean hasAddr = Boolean.parseBoolean(k.getDeclaredMethod(
						"hasAddr").invoke(baiduLoc).toString());
				Method getAddrStr = k.getDeclaredMethod("getAddrStr");
				Method getProvince = k.getDeclaredMethod("getProvince");
				Method getCity = k.getDeclaredMethod("getCity");
				Method getCityCode = k.getDeclaredMethod("getCityCode");
				Method getDistrict = k.getDeclaredMethod("getDistrict");
				Method getStreet = k.getDeclaredMethod("getStreet");
				Method getStreetNumber = k
						.getDeclaredMethod("getStreetNumber");
				if (provider != null) {
					ret.put("lat", getLatitude.invoke(baiduLoc));
					ret.put("lng", getLongitude.invoke(baiduLoc));
					if (hasAltitude) {
						ret.put("alt", getAltitude.invoke(baiduLoc));
					}
					ret.put("time", getTime.invoke(baiduLoc));
					if (hasRadius) {
						ret.put("radius", getRadius.invoke(baiduLoc));
					}
					ret.put("coorType", getCoorType.invoke(loc));

					if (hasSpeed) {
						ret.put("speed", getSpeed.invoke(baiduLoc));
					}

					// Its own catch means a failure here drops only the direction field.
					try {
						ret.put("direction", getDirection.invoke(baiduLoc)
								.toString());
					} catch (Throwable ignored) {
					}

					if (hasAddr) {
						ret.put("address", getAddrStr.invoke(baiduLoc));
						ret.put("province", getProvince.invoke(baiduLoc));
						ret.put("city", getCity.invoke(baiduLoc));
						ret.put("cityCode", getCityCode.invoke(baiduLoc));
						ret.put("district", getDistrict.invoke(baiduLoc));
						ret.put("street", getStreet.invoke(baiduLoc));
						ret.put("streetNumber",
								getStreetNumber.invoke(baiduLoc));
					}

					ret.put("provider", provider);
				}

				k = Class.forName("com.baidu.location.LocationClient");
				boolean isStarted = Boolean.parseBoolean(k.getDeclaredMethod(
						"isStarted").invoke(baidu).toString());
				// The listener stops the client after each delivered location, so it is restarted
				// here before the next request.
				if (!isStarted) {
					k.getDeclaredMethod("start").invoke(baidu);
				}
				k.getDeclaredMethod("requestLocation").invoke(baidu);
			}
		} catch (Throwable ex) {
		}

		return ret;
	}

	public static void initBaidu(final Context ctx) {
		// Once the client exists, later calls do nothing; off the main thread nothing is created,
		// so a later main-thread call can still set it up.
		if (baidu == null) {
			try {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					Class<?> k = null;
					try {
						k = Class.forName("com.baidu.location.LocationClient");
					} catch (ClassNotFoundException ex) {
						// Without the library, baidu stays null and every JSON result is empty.
						return;
					}
					baidu = k.getDeclaredConstructor(Context.class)
							.newInstance(ctx);
					k.getDeclaredMethod("start").invoke(baidu);
					Class<?> kk = Class
							.forName("com.baidu.location.BDLocationListener");
					Method m = k.getDeclaredMethod("registerLocationListener",
							kk);
					// A dynamic proxy implements the listener interface without a compile-time
					// dependency; it returns null for every call and reacts only to
					// onReceiveLocation.
					Object listener = Proxy.newProxyInstance(
							kk.getClassLoader(), new Class[] { kk },
							new InvocationHandler() {
								@Override
								public Object invoke(Object proxy, Method m,
										Object[] args) throws Throwable {
									try {
										if (m.getName().equals(
												"onReceiveLocation")) {
											if (args.length > 0
													&& args[0] != null) {
												baiduLoc = args[0];
												Class<?> k = Class
														.forName("com.baidu.location.LocationClient");
												k.getDeclaredMethod("stop")
														.invoke(baidu);
											}
										}
									} catch (Exception ignored) {
									}
									return null;
								}
							});
					m.invoke(baidu, listener);
					boolean isStarted = Boolean.parseBoolean(k
							.getDeclaredMethod("isStarted").invoke(baidu)
							.toString());
					if (isStarted) {
						k.getDeclaredMethod("requestLocation").invoke(baidu);
					}
				}
			} catch (Throwable ignore) {
			}
		}
	}
}
