/*
 * Gathers the device's network state, Wi-Fi access points, nearby cell towers and per-SIM
 * telephony identifiers, and turns each into org.json objects and arrays. Every platform failure
 * is swallowed and becomes null, false or a default string. getNetworkInfo builds one Wi-Fi record
 * and one cellular record by calling the single-source getters. tryGetDoubleSimInfo merges IMEI
 * records from the standard telephony service and from vendor dual-SIM services reached by
 * reflection, dropping repeated IMEIs. Most telephony getters share the static telManager, which
 * init fills on first use, and isNetworkConnected uses the static lastTry and lastConnectStatus to
 * throttle its socket probe.
 */
package com.welritix.android.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpHost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要负责网络信息的采集
 */
public class NetworkProfile {

    /**
     * 每次更新连接状态的时间间隔
     */
    static final long MIN_TRY_INTERVAL = 5 * 60 * 1000;
    /**
     * Shared TelephonyManager, null until init runs. Every getter that reads it first calls init
     * while it is still null, so whichever getter runs first fills it for all the others.
     */
    static TelephonyManager telManager;
    /**
     * Indexed by the platform's network type code: getNetWorkTypeString maps code 13 to "LTE" and
     * code 0 to "UNKNOWN". Codes at or past the end of this array (16 and up) come out as plain
     * numbers.
     */
    private static final String[] NETWORK_TYPES = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP"};
    /**
     * Indexed by the platform's phone type code, so 1 gives "GSM" and 3 gives "SIP".
     * getPhoneTypeString falls back to the number for any other code.
     */
    private static final String[] PHONE_TYPES = {"NONE", "GSM", "CDMA", "SIP"};
    /**
     * Result of the latest socket probe in isNetworkConnected, returned unchanged between probes.
     * It stays false until a probe succeeds.
     */
    static boolean lastConnectStatus = false;
    /**
     * Starting at minus the interval makes the first probe run at once: with elapsedRealtime at
     * 1000 ms, 1000 - (-300000) = 301000, which exceeds 300000.
     */
    static long lastTry = -MIN_TRY_INTERVAL;

    public NetworkProfile() {
    }
    /*
     * 国产双卡imei机巡尝试
     */

    static private JSONArray IMEI_initQualcommDoubleSim(Context context) {

        // Any failure in here ends in the catch and returns null rather than an empty array, for
        // example a missing MSimTelephonyManager class, a null service object, or a null IMEI
        // reaching trim. tryGetDoubleSimInfo reads null as this probe not applying.
        try {
            JSONArray result = new JSONArray();
            Class<?> mTelephonyManagerSim = Class
                    .forName("android.telephony.MSimTelephonyManager");
            // Service object registered under the name "phone_msim". It is the receiver of every
            // reflective call below, so each getter is invoked with a slot number.
            Object mTelephonyManagerSimMethods = context
                    .getSystemService("phone_msim");

            // Slots are fixed at 0 and 1 here, unlike the Gemini probes, which read their slot
            // numbers from constants when they can.
            Integer m_slot1 = 0;
            Integer m_slot2 = 1;
            Method mSimState = mTelephonyManagerSim.getMethod("getDeviceId",
                    int.class);
            // Both IMEIs are read before either is checked, so a throw for the second slot
            // discards the first slot's record too.
            String imei1 = ((String) mSimState.invoke(mTelephonyManagerSimMethods,
                    m_slot1)).trim();
            String imei2 = ((String) mSimState.invoke(mTelephonyManagerSimMethods,
                    m_slot2)).trim();
            // Only IMEIs that pass checkimei get a record. getSimInfoQaulCom with an empty suffix
            // calls the unsuffixed getters, such as getSubscriberId(int).
            if (checkimei(imei1)) {
                result.put(getSimInfoQaulCom(mTelephonyManagerSim, mTelephonyManagerSimMethods,
                                             m_slot1, imei1, ""));
            }

            if (checkimei(imei2)) {
                result.put(getSimInfoQaulCom(mTelephonyManagerSim, mTelephonyManagerSimMethods,
                                             m_slot2, imei2, ""));
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the two IMEIs through the Gemini-suffixed TelephonyManager methods, taking the slot
     * numbers from constants on the internal Phone class when they exist. Returns an array of zero
     * to two records, or null if the class or method can't be reached or an IMEI is null.
     */
    static private JSONArray IMEI_initMtkDoubleSim(Context context) {
        try {
            JSONArray result = new JSONArray();

            TelephonyManager mt = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> phone = Class.forName("com.android.internal.telephony.Phone");

            Integer m_slot1 = 0;
            Integer m_slot2 = 1;

            // Reading the slot constants has its own catch, so if they are absent the probe falls
            // back to slots 0 and 1 instead of failing as a whole.
            try {
                Field gemini_sim_1 = phone.getField("GEMINI_SIM_1");
                gemini_sim_1.setAccessible(true);
                m_slot1 = (Integer) gemini_sim_1.get(null);

                Field gemini_sim_2 = phone.getField("GEMINI_SIM_2");
                gemini_sim_2.setAccessible(true);
                m_slot2 = (Integer) gemini_sim_2.get(null);
            } catch (Exception e) {
                m_slot1 = 0;
                m_slot2 = 1;
            }

            // getDeclaredMethod only finds a method declared on TelephonyManager itself. If the
            // device lacks it, NoSuchMethodException ends the probe with null.
            Method getDeviceIdGemini = TelephonyManager.class.getDeclaredMethod(
                    "getDeviceIdGemini", int.class);

            String imei1 = ((String) getDeviceIdGemini.invoke(mt, m_slot1)).trim();
            String imei2 = ((String) getDeviceIdGemini.invoke(mt, m_slot2)).trim();

            // The "Gemini" suffix makes getSimInfoQaulCom look up names such as
            // getSubscriberIdGemini(int) on TelephonyManager, each called with the slot number.
            if (checkimei(imei1)) {
                result.put(getSimInfoQaulCom(TelephonyManager.class, mt,
                                             m_slot1, imei1, "Gemini"));
            }

            if (checkimei(imei2)) {
                result.put(getSimInfoQaulCom(TelephonyManager.class, mt,
                                             m_slot2, imei2, "Gemini"));
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like the Gemini probe, but asks TelephonyManager.getDefault(int) for a separate
     * manager per slot and reads each one through the public getters in tryGetSimData.
     */
    static private JSONArray IMEI_initMtkSecondDoubleSim(Context context) {
        try {
            JSONArray result = new JSONArray();

            TelephonyManager mt = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> phone = Class.forName("com.android.internal.telephony.Phone");

            Integer m_slot1 = 0;
            Integer m_slot2 = 1;

            try {
                Field gemini_sim_1 = phone.getField("GEMINI_SIM_1");
                gemini_sim_1.setAccessible(true);
                m_slot1 = (Integer) gemini_sim_1.get(null);

                Field gemini_sim_2 = phone.getField("GEMINI_SIM_2");
                gemini_sim_2.setAccessible(true);
                m_slot2 = (Integer) gemini_sim_2.get(null);
            } catch (Exception e) {
                m_slot1 = 0;
                m_slot2 = 1;
            }

            // getDefault(int) is looked up as a public method with one int parameter and is
            // invoked with the default manager as receiver.
            Method getDefaultGemini = TelephonyManager.class.getMethod("getDefault",
                                      new Class[] {
                                          int.class
                                      });
            // A null manager for either slot throws at getDeviceId below, and the whole probe then
            // returns null.
            TelephonyManager manger_sim1 = (TelephonyManager) getDefaultGemini.invoke(mt, m_slot1);
            TelephonyManager manger_sim2 = (TelephonyManager) getDefaultGemini.invoke(mt, m_slot2);

            String imei1 = manger_sim1.getDeviceId().trim();
            String imei2 = manger_sim2.getDeviceId().trim();

            // tryGetSimData returns null when any getter fails, so a slot can be skipped even when
            // its IMEI is valid.
            if (checkimei(imei1)) {
                JSONObject one = tryGetSimData(manger_sim1, imei1);
                if (one != null) {
                    result.put(one);
                }
            }

            if (checkimei(imei2)) {
                JSONObject nessessityObj = tryGetSimData(manger_sim2, imei2);
                if (nessessityObj != null) {
                    result.put(nessessityObj);
                }
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the internal PhoneFactory for the service name of phone 1 and treats the manager under
     * that name as the second slot. The default telephony service is the first slot.
     */
    static private JSONArray IMEI_initSpreadDoubleSim(Context context) {
        try {
            JSONArray result = new JSONArray();

            Class<?> cla = Class
                           .forName("com.android.internal.telephony.PhoneFactory");
            Method getServiceName = cla.getMethod("getServiceName", new Class[] {
                                                   String.class, int.class
                                               });
            // The returned name goes straight to getSystemService below. If no service is
            // registered under it, tm2 is null and the resulting NullPointerException returns null
            // for the whole probe.
            String serviceName = (String) getServiceName.invoke(cla,
                          new Object[] {
                              "phone", Integer.valueOf(1)
                          });
            final TelephonyManager tm1 = (TelephonyManager) context
                                         .getSystemService(Context.TELEPHONY_SERVICE);
            String imei1 = tm1.getDeviceId().trim();
            TelephonyManager tm2 = (TelephonyManager) context
                                   .getSystemService(serviceName);
            String imei2 = tm2.getDeviceId().trim();
            if (checkimei(imei1)) {
                JSONObject one = tryGetSimData(tm1, imei1);
                if (one != null) {
                    result.put(one);
                }
            }
            if (checkimei(imei2)) {
                JSONObject two = tryGetSimData(tm2, imei2);
                if (two != null) {
                    result.put(two);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when every character equals the first one, for example "777777777777777". An empty
     * string also gives true, because the loop never runs and the result keeps its starting value.
     */
    static private Boolean checkimeisame(String imei) {
        char tem;
        tem = '0';
        if (imei.length() > 0) {
            tem = imei.charAt(0);
        }
        Boolean result = true;
        for (int i = 0; i < imei.length(); i++) {
            if (tem != imei.charAt(i)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Accepts lengths 11 to 19 only, because both bounds are strict: a 15-digit value passes,
     * while 10 or 20 characters fail. Length is measured on the string as given, but the
     * repeated-character test uses the trimmed copy. A null argument throws NullPointerException,
     * which callers either guard against or catch.
     */
    static private Boolean checkimei(String imei) {
        Integer min = 10;
        Integer max = 20;
        Integer len = imei.length();
        if (len > min && len < max && !checkimeisame(imei.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one SIM record by calling getters by reflection on the given class; each getter takes
     * the slot number and its name is a base name plus methodSuffix. Each getter sits in its own
     * try, so a missing or failing method only leaves its key out, and the record always holds at
     * least "imei".
     */
    private static JSONObject getSimInfoQaulCom(Class<?> mTelephonyManagerSim, Object mTelephonyManagerSimMethods,
            Integer m_slot1, String imei, String methodSuffix) throws JSONException {
        JSONObject one = new JSONObject();
        one.put("imei", imei);
        try {
            Method mSubscription = mTelephonyManagerSim.getMethod("getSubscriberId" + methodSuffix,
                                   int.class);
            // The getter is invoked twice, once for the null test and once for the value. A null
            // result is stored as an empty string instead of dropping the key.
            one.put("subscriberId",
                    mSubscription.invoke(mTelephonyManagerSimMethods, m_slot1) == null ? "" : ((String) mSubscription
                            .invoke(mTelephonyManagerSimMethods, m_slot1))
                            .trim());
        } catch (Exception e) {
        }
        try {
            Method mSubscription = mTelephonyManagerSim.getMethod(
                                       "getSimSerialNumber" + methodSuffix, int.class);
            one.put("simSerialNumber", mSubscription.invoke(mTelephonyManagerSimMethods,
                    m_slot1) == null ? "" : ((String) mSubscription.invoke(mTelephonyManagerSimMethods, m_slot1))
                    .trim());
        } catch (Exception e) {
        }
        try {
            Method mSimState = mTelephonyManagerSim.getMethod("getDataState" + methodSuffix,
                               int.class);
            // dataState keeps the raw integer state, whereas networkType and phoneType below are
            // turned into names through the lookup arrays.
            one.put("dataState", (Integer) mSimState.invoke(mTelephonyManagerSimMethods, m_slot1));
        } catch (Exception e) {
        }
        try {
            Method mSimState = mTelephonyManagerSim.getMethod("getNetworkType" + methodSuffix,
                               int.class);
            one.put("networkType", getNetWorkTypeString((Integer) mSimState.invoke(
                        mTelephonyManagerSimMethods, m_slot1)));
        } catch (Exception e) {
        }
        try {
            Method mSimState = mTelephonyManagerSim.getMethod("getNetworkOperator" + methodSuffix,
                               int.class);
            // Unlike the fields around it, networkOperator has no null test. org.json put removes
            // the key for a null value, so a null operator leaves it absent.
            one.put("networkOperator", (String) mSimState.invoke(mTelephonyManagerSimMethods,
                    m_slot1));
        } catch (Exception e) {
        }
        try {
            Method mSimState = mTelephonyManagerSim.getMethod("getPhoneType" + methodSuffix,
                               int.class);
            one.put("phoneType", getPhoneTypeString((Integer) mSimState.invoke(mTelephonyManagerSimMethods,
                    m_slot1)));
        } catch (Exception e) {
        }
        try {
            Method mSimState = mTelephonyManagerSim.getMethod("getSimOperator" + methodSuffix,
                               int.class);
            one.put("simOperator",
                    mSimState.invoke(mTelephonyManagerSimMethods, m_slot1) == null ? ""
                    : ((String) mSimState.invoke(mTelephonyManagerSimMethods, m_slot1)).trim());
        } catch (Exception e) {
        }
        try {
            Method mSimState = mTelephonyManagerSim.getMethod("getSimOperatorName" + methodSuffix,
                               int.class);
            one.put("simOperatorName",
                    mSimState.invoke(mTelephonyManagerSimMethods, m_slot1) == null ? ""
                    : ((String) mSimState.invoke(mTelephonyManagerSimMethods, m_slot1)).trim());
        } catch (Exception e) {
        }

        return one;
    }

    /**
     * 获得cdma网络的经纬度信息
     */
    public static JSONObject getCdmaLocationJson(int lat, int lon) {
        // Packs the raw integer coordinates with the unit label "qd"; the values are not
        // converted.
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lon);
            json.put("unit", "qd");
        } catch (Throwable e) {
        }
        return json;
    }

    /**
     * 获得当前正在使用的基站信息
     */
    @SuppressLint("NewApi")
    public static JSONArray getCurrentBaseStation(Context context) {
        try {
            // Utils.LocationEnable gates every location-related getter in this class: the current
            // and nearby cells, and the current, configured and scanned Wi-Fi networks.
            if (!Utils.LocationEnable) {
                return null;
            }
            // Either coarse or fine location permission is enough. With neither, the method falls
            // through to the final null.
            if (Utils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                    || Utils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                if (telManager == null) {
                    init(context);
                }
                CellLocation loc = telManager.getCellLocation();
                JSONObject bs = new JSONObject();
                // Keys follow the CDMA naming: for GSM, the area code goes into systemId and the
                // cell id into networkId, with the scrambling code as basestationId on newer API
                // levels. A null location, or one of another type, still yields a record holding
                // only the network fields below.
                if (loc instanceof GsmCellLocation) {
                    GsmCellLocation gloc = (GsmCellLocation) loc;
                    if (gloc != null) {
                        bs.put("systemId", gloc.getLac());
                        bs.put("networkId", gloc.getCid());
                        if (Utils.isApiLevelAbove(9)) {//SDK>=9才添加psc字段
                            bs.put("basestationId", gloc.getPsc());
                        }
                    }
                } else if (loc instanceof CdmaCellLocation) {
                    CdmaCellLocation cloc = (CdmaCellLocation) loc;
                    if (cloc != null) {
                        bs.put("systemId", cloc.getSystemId());
                        bs.put("networkId", cloc.getNetworkId());
                        bs.put("basestationId", cloc.getBaseStationId());
                        bs.put("location", getCdmaLocationJson(cloc.getBaseStationLatitude(),
                                cloc.getBaseStationLongitude()));
                    }
                }
                // These fields come from the shared manager and are added whatever the location
                // type. A null value from any of these getters removes its key, as org.json put
                // does with null.
                bs.put("type", getPhoneNetWorkType(context));
                bs.put("mcc", getNetworkMccMnc(context));
                bs.put("operator", getNetworkCarrierDisplayName(context));
                bs.put("country", getNetworkCountryIso(context));
                // The result holds at most one record, wrapped in an array to match the shape of
                // getScannableBaseStations.
                JSONArray result = new JSONArray();
                result.put(bs);
                return result;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得[当前/最近]连接的wifi热点信息
     */
    @SuppressWarnings("deprecation")
    public static JSONArray getCurrentWifiAp(Context context) {
        // Returns an array with a single record for the access point in use. Returns null when
        // Wi-Fi is off, the permission is missing, or the connection has no BSSID.
        try {
            if (!Utils.LocationEnable) {
                return null;
            }
            if (Utils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager wMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wMgr.isWifiEnabled()) {
                    WifiInfo info = wMgr.getConnectionInfo();
                    if (info == null) {
                        return null;
                    }
                    String bssId = info.getBSSID();
                    // A null BSSID is taken to mean no access point is associated, so no record is
                    // built.
                    if (bssId == null) {
                        return null;
                    }
                    JSONArray result = new JSONArray();
                    JSONObject ap = new JSONObject();
                    // Fields are put inside their own try, so a failure part way through still
                    // returns the fields gathered so far.
                    try {
                        ap.put("name", info.getSSID());
                        ap.put("id", bssId);
                        ap.put("level", info.getRssi());
                        ap.put("hidden", info.getHiddenSSID());
                        // The address is stored as the packed integer WifiInfo returns, not as
                        // dotted text; the DHCP fields below are stored the same way.
                        ap.put("ip", info.getIpAddress());
                        ap.put("speed", info.getLinkSpeed());
                        ap.put("networkId", info.getNetworkId());
                        ap.put("mac", info.getMacAddress());
                        DhcpInfo dhcpInfo = wMgr.getDhcpInfo();
                        if (dhcpInfo != null) {
                            JSONObject dhcpJson = new JSONObject();
                            dhcpJson.put("dns1", dhcpInfo.dns1);
                            dhcpJson.put("dns2", dhcpInfo.dns2);
                            dhcpJson.put("gw", dhcpInfo.gateway);
                            dhcpJson.put("ip", dhcpInfo.ipAddress);
                            dhcpJson.put("mask", dhcpInfo.netmask);
                            dhcpJson.put("server", dhcpInfo.serverAddress);
                            dhcpJson.put("leaseDuration", dhcpInfo.leaseDuration);
                            ap.put("dhcp", dhcpJson);
                        }
                    } catch (Throwable e) {
                    }
                    result.put(ap);
                    return result;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得wifi的配置信息
     */
    public static JSONArray getCurrentWifiConfig(Context context) {
        try {
            if (!Utils.LocationEnable) {
                return null;
            }
            if (Utils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager wMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // getConfiguredNetworks can return null, and the method then returns null as well.
                List<WifiConfiguration> aps = wMgr.getConfiguredNetworks();
                if (aps != null) {
                    JSONArray apArray = new JSONArray();
                    // A network whose fields throw is skipped, and the remaining networks are
                    // still added.
                    for (WifiConfiguration ap : aps) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("networkId", ap.networkId);
                            json.put("priority", ap.priority);
                            json.put("name", ap.SSID);
                            json.put("id", ap.BSSID);
                            // Each BitSet becomes the list of its set bit positions. An empty or
                            // null set yields null, so that key is left out of the record.
                            json.put("allowedKeyManagement", toIntArray(ap.allowedKeyManagement));
                            json.put("allowedAuthAlgorithms", toIntArray(ap.allowedAuthAlgorithms));
                            json.put("allowedGroupCiphers", toIntArray(ap.allowedGroupCiphers));
                            json.put("allowedPairwiseCiphers", toIntArray(ap.allowedPairwiseCiphers));
                            apArray.put(json);
                        } catch (Throwable e) {
                        }
                    }
                    // An empty list of configured networks is reported as null, not as an empty
                    // array.
                    return apArray.length() > 0 ? apArray : null;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得可扫描到的wifi热点列表
     */
    @SuppressWarnings("deprecation")
    public static JSONArray getCurrentWifiScannable(Context context) {
        try {
            if (!Utils.LocationEnable) {
                return null;
            }
            if (Utils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager wMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // A scan is still tried when Wi-Fi is off but the platform allows scans at all
                // times.
                if (!wMgr.isWifiEnabled() && !wMgr.isScanAlwaysAvailable()) {
                    // 如果wifi热点不可用，则不需要往下跑了
                    return null;
                }
                // Without CHANGE_WIFI_STATE no scan is started, and the results cached from an
                // earlier scan are read below.
                if (Utils.hasPermission(context, "android.permission.CHANGE_WIFI_STATE")) {
                    try {
                        // Monitor shared between this thread and the receiver. onReceive calls
                        // notifyAll on it to end the wait early.
                        final Object lock = new Object();
                        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        // The receiver unregisters itself on the first scan-results broadcast, or
                        // is unregistered after the wait, so none accumulates per call.
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context receiverContext, Intent intent) {
                                try {
                                    synchronized (lock) {
                                        try {
                                            lock.notifyAll();
                                        } catch (Exception e) {
                                        } finally {
                                            context.unregisterReceiver(this);
                                        }
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        };
                        // The receiver is registered before startScan, so the results broadcast
                        // can't arrive between the two calls unseen.
                        context.registerReceiver(receiver, filter);
                        wMgr.startScan();

                        synchronized (lock) {
                            // Waits at most 2000 ms. onReceive runs on the main thread when no
                            // handler is given, so a call made from the main thread can't be woken
                            // by it and always waits the full time.
                            lock.wait(2000);
                        }
                        // Throws, and is caught below, where onReceive already unregistered it
                        context.unregisterReceiver(receiver);
                    } catch (Throwable e) {
                    }
                }

                // Results are read whether or not the scan finished in time, so they may come from
                // an earlier scan.
                List<ScanResult> aps = wMgr.getScanResults();
                if (aps == null) {
                    return null;
                }
                JSONArray apArray = new JSONArray();
                for (ScanResult ap : aps) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("id", ap.BSSID);
                        json.put("name", ap.SSID);
                        json.put("level", ap.level);
                        json.put("freq", ap.frequency);
                        json.put("capabilities", ap.capabilities);
                        // The timestamp is added only on API levels that Utils.isApiLevelAbove(17)
                        // accepts.
                        if (Utils.isApiLevelAbove(17)) {
                            json.put("ts", ap.timestamp);
                        }
                        apArray.put(json);
                    } catch (Throwable e) {
                    }
                }
                // Unlike the configured list, an empty scan list is returned as an empty array,
                // not as null.
                return apArray;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得网络ip
     */
    public static String getLocalIpAddress(Context context) {
        // Walks the interfaces and their addresses in enumeration order and returns the first IPv4
        // address that isn't loopback. IPv6 addresses are skipped, and null comes back if none is
        // found or the lookup throws.
        try {
            Enumeration<NetworkInterface> enLinks = NetworkInterface.getNetworkInterfaces();
            while (enLinks.hasMoreElements()) {
                Enumeration<InetAddress> enAddrs = enLinks.nextElement().getInetAddresses();
                while (enAddrs.hasMoreElements()) {
                    InetAddress address = enAddrs.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Out-of-range codes fall back to their decimal text: 13 gives "LTE", while 20 or -1 gives
     * "20" or "-1".
     */
    private static String getNetWorkTypeString(int netType) {
        if (netType >= 0 && netType < NETWORK_TYPES.length) {
            return NETWORK_TYPES[netType];
        } else {
            return String.valueOf(netType);
        }
    }

    /**
     * 获得运营商名称
     */
    public static String getNetworkCarrierDisplayName(Context context) {
        // Uses the lazy init shared with the other telephony getters. Any throw, including one
        // from a null manager, returns null.
        try {
            if (telManager == null) {
                init(context);
            }
            return telManager.getNetworkOperatorName();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得网络提供商的国家编码
     */
    public static String getNetworkCountryIso(Context context) {
        try {
            if (telManager == null) {
                init(context);
            }
            return telManager.getNetworkCountryIso();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得当前网络信息
     */
    public static JSONArray getNetworkInfo(Context context) {
        // The Wi-Fi and cellular records are built in separate tries, so a failure in one still
        // returns the other.
        JSONArray result = new JSONArray();
        try {
            JSONObject wifiNetInfo = new JSONObject();
            wifiNetInfo.put("type", "wifi");
            // Each getter returns null on failure, and putting null drops the key. Consumers must
            // therefore expect missing current, scannable or configured entries.
            wifiNetInfo.put("available", isWifiEnabled(context));
            wifiNetInfo.put("connected", isWifiConnected(context));
            wifiNetInfo.put("current", getCurrentWifiAp(context));
            wifiNetInfo.put("scannable", getCurrentWifiScannable(context));
            wifiNetInfo.put("configured", getCurrentWifiConfig(context));
            result.put(wifiNetInfo);
        } catch (Throwable e) {
        }
        try {
            JSONObject mobileNetInfo = new JSONObject();
            mobileNetInfo.put("type", "cellular");
            mobileNetInfo.put("available", isMobileEnabled(context));
            mobileNetInfo.put("connected", isMobileConnected(context));
            mobileNetInfo.put("current", getCurrentBaseStation(context));
            mobileNetInfo.put("scannable", getScannableBaseStations(context));
            result.put(mobileNetInfo);
        } catch (Throwable e) {
        }
        // The result is null only when both records failed to build.
        if (result.length() > 0) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * 获得网络提供商的国家Mcc和Mnc编码
     */
    public static String getNetworkMccMnc(Context context) {
        try {
            if (telManager == null) {
                init(context);
            }
            return telManager.getNetworkOperator();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * @return "OFFLINE"/"WIFI"/系统定义的3G和2G网络类型
     */
    public static String getNetworkType(Context context) {
        // The order matters: the connection check runs first, so a cached failed probe reports
        // "OFFLINE" even when Wi-Fi is up. Otherwise Wi-Fi wins over the cellular type.
        if (!isNetworkConnected(context)) {
            return "OFFLINE";
        } else if (isWifiConnected(context)) {
            return "WIFI";
        } else {
            return getPhoneNetWorkType(context);
        }
    }

    /**
     * 获得，电话网络类型
     */
    public static String getPhoneNetWorkType(Context context) {
        // Starts at "UNKNOWN", so any failure reading the network type returns that name instead
        // of null.
        String type = NETWORK_TYPES[0];
        try {
            if (telManager == null) {
                init(context);
            }
            type = getNetWorkTypeString(telManager.getNetworkType());
        } catch (Throwable e) {
        }
        return type;
    }

    /**
     * Same fallback as getNetWorkTypeString: 2 gives "CDMA", and 7 gives "7".
     */
    private static String getPhoneTypeString(int phoneType) {
        if (phoneType >= 0 && phoneType < PHONE_TYPES.length) {
            return PHONE_TYPES[phoneType];
        } else {
            return String.valueOf(phoneType);
        }
    }

    /**
     * 获得网络代理使用到的IP和port
     */
    public static HttpHost getProxy() {
        // The host and port come from the android.net.Proxy defaults, even when hasNetworkProxy
        // based its answer on the system property.
        if (hasNetworkProxy()) {
            return new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        }
        return null;
    }

    /**
     * 获得临近的基站的信息
     */
    @SuppressLint("NewApi")
    public static JSONArray getScannableBaseStations(Context context) {
        try {
            if (!Utils.LocationEnable) {
                return null;
            }
            if (Utils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                    || Utils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                if (telManager == null) {
                    init(context);
                }
                JSONArray jsonArray = new JSONArray();
                // Newer API levels report every visible cell with its identity and signal. Older
                // ones fall back to the neighbouring-cell list, which has fewer fields.
                if (Utils.isApiLevelAbove(17)) {
                    List<CellInfo> cellInfos = telManager.getAllCellInfo();
                    // A null cell list returns null at once, without trying the older
                    // neighbouring-cell path.
                    if (cellInfos == null) {
                        return null;
                    }
                    for (Object o : cellInfos) {
                        CellInfo cellInfo = (CellInfo) o;
                        try {
                            JSONObject json = new JSONObject();
                            json.put("registered", cellInfo.isRegistered());
                            json.put("ts", cellInfo.getTimeStamp());
                            // -1 marks a field the branches below did not set. Only -1 is filtered
                            // out, so any other value the platform uses for unknown is still
                            // stored.
                            String type = null;
                            int sysId=-1;
                            int netId=-1;
                            int baseStId=-1;
                            int mcc=-1;
                            int mnc=-1;
                            CellSignalStrength signalStrength=null;
                            if (cellInfo instanceof CellInfoGsm) {
                                type="GSM";
                                CellInfoGsm gsmCell = (CellInfoGsm) cellInfo;
                                CellIdentityGsm identity = gsmCell.getCellIdentity();
                                sysId = identity.getLac();
                                netId = identity.getCid();
                                mcc = identity.getMcc();
                                mnc = identity.getMnc();
                                CellSignalStrengthGsm signalStrengthGsm = gsmCell.getCellSignalStrength();
                                signalStrength = signalStrengthGsm;
                            } else if (cellInfo instanceof CellInfoCdma) {
                                type="CDMA";
                                CellInfoCdma cdmaCell = (CellInfoCdma) cellInfo;
                                CellIdentityCdma identity = cdmaCell.getCellIdentity();
                                sysId = identity.getSystemId();
                                netId = identity.getNetworkId();
                                baseStId=identity.getBasestationId();
                                CellSignalStrengthCdma signalStrengthCdma = cdmaCell.getCellSignalStrength();
                                signalStrength = signalStrengthCdma;
                                json.put("cdmaDbm",signalStrengthCdma.getCdmaDbm());
                                json.put("cdmaDbm",signalStrengthCdma.getCdmaDbm());
                                json.put("cdmaEcio",signalStrengthCdma.getCdmaEcio());
                                json.put("evdoDbm",signalStrengthCdma.getEvdoDbm());
                                json.put("evdoEcio",signalStrengthCdma.getEvdoEcio());
                                json.put("evdoSnr",signalStrengthCdma.getEvdoSnr());

                                // CDMA cells carry their own coordinates, stored in the same shape
                                // getCurrentBaseStation uses.
                                json.put("location",getCdmaLocationJson(identity.getLatitude(),identity.getLongitude()));
                            } else if (cellInfo instanceof CellInfoWcdma) {
                                type="WCDMA";
                                CellInfoWcdma wcdmaCell = (CellInfoWcdma) cellInfo;
                                CellIdentityWcdma identity = wcdmaCell.getCellIdentity();
                                sysId = identity.getLac();
                                netId = identity.getCid();
                                baseStId=identity.getPsc();
                                mcc = identity.getMcc();
                                mnc = identity.getMnc();
                                CellSignalStrengthWcdma signalStrengthWcdma = wcdmaCell.getCellSignalStrength();
                                signalStrength = signalStrengthWcdma;
                            } else if (cellInfo instanceof CellInfoLte) {
                                type="LTE";
                                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                                CellIdentityLte identity = lteCell.getCellIdentity();
                                // For LTE, the tracking area code, physical cell id and cell
                                // identity fill the systemId, networkId and basestationId keys.
                                sysId = identity.getTac();
                                netId = identity.getPci();
                                baseStId=identity.getCi();
                                mcc = identity.getMcc();
                                mnc = identity.getMnc();
                                CellSignalStrengthLte cellSignalStrengthLte = lteCell.getCellSignalStrength();
                                signalStrength = cellSignalStrengthLte;
                            }
                            if (sysId != -1) {
                                json.put("systemId", sysId);
                            }
                            if (netId != -1) {
                                json.put("networkId", netId);
                            }
                            if (baseStId != -1) {
                                json.put("basestationId", baseStId);
                            }

                            if (mcc != -1) {
                                json.put("mcc", mcc);
                            }
                            if (mnc != -1) {
                                json.put("mnc", mnc);
                            }

                            // signalStrength stays null for a cell type none of the branches
                            // handle. Such a cell gets only registered, ts and any identity fields
                            // that are not -1.
                            if(signalStrength!=null){
                                json.put("asuLevel",signalStrength.getAsuLevel());
                                json.put("dbm",signalStrength.getDbm());
                            }
                            // type stays null for an unhandled cell type, and putting null removes
                            // the key, so such records carry no type.
                            json.put("type", type);
                            jsonArray.put(json);
                        } catch (Throwable e) {

                        }
                    }
                } else if (Utils.isApiLevelAbove(5)) {
                    // Legacy records use the key "netId" for the cell id and put the raw RSSI
                    // under asuLevel, so their keys differ from the newer branch.
                    List<NeighboringCellInfo> cellInfos = telManager.getNeighboringCellInfo();
                    if (cellInfos != null) {
                        for (NeighboringCellInfo cellInfo : cellInfos) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("systemId", cellInfo.getLac());
                                json.put("netId", cellInfo.getCid());
                                json.put("basestationId", cellInfo.getPsc());
                                json.put("asuLevel", cellInfo.getRssi());
                                json.put("type", getNetWorkTypeString(cellInfo.getNetworkType()));
                                jsonArray.put(json);
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                // An empty result from either branch is reported as null.
                if (jsonArray.length() > 0) {
                    return jsonArray;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得sim卡的运营商名称
     */
    public static String getSimCarrierDisplayName(Context context) {
        try {
            if (telManager == null) {
                init(context);
            }
            return telManager.getSimOperatorName();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得sim卡的国家编码
     */
    public static String getSimCountryIso(Context context) {
        try {
            if (telManager == null) {
                init(context);
            }
            return telManager.getSimCountryIso();
        } catch (Throwable e) {
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static String getSimGid1(Context context) {
        // Reads the group identifier level 1 only with READ_PHONE_STATE and on API levels that
        // Utils.isApiLevelAbove(18) accepts; otherwise returns null.
        try {
            if (Utils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                if (Utils.isApiLevelAbove(18)) {
                    if (telManager == null) {
                        init(context);
                    }
                    return telManager.getGroupIdLevel1();
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获得sim卡的Mcc和Mnc编码
     */
    public static String getSimMccMnc(Context context) {
        try {
            if (telManager == null) {
                init(context);
            }
            return telManager.getSimOperator();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * On newer API levels the JVM system property decides; on older ones the android.net.Proxy
     * default host does. An empty or null host means no proxy.
     */
    public static boolean hasNetworkProxy() {
        if (Utils.isApiLevelAbove(11)) {
            return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
        } else {
            return !TextUtils.isEmpty(Proxy.getDefaultHost());
        }
    }

    /**
     * Not synchronized. The lookup is cheap, and every getter repeats it while the field is still
     * null.
     */
    static void init(Context context) {
        telManager = (TelephonyManager) context.getSystemService(
                         Context.TELEPHONY_SERVICE);
    }

    /**
     * 获得，电话网络是否已连接
     */
    public static boolean isMobileConnected(Context context) {
        boolean result = false;
        try {
            if (telManager == null) {
                init(context);
            }
            // True only in the connected data state; connecting, suspended and disconnected all
            // give false.
            result = (telManager.getDataState() == TelephonyManager.DATA_CONNECTED);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获得，电话网络是否可用
     */
    public static boolean isMobileEnabled(Context context) {
        boolean result = false;
        try {
            if (telManager == null) {
                init(context);
            }
            // Checks only that the SIM is ready, not that mobile data is on or connected.
            result = (telManager.getSimState() == TelephonyManager.SIM_STATE_READY);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 判断网络是否可用，只是判断是否有可用的配置，并不能保证确实能联网
     */
    public static boolean isNetworkAvaiable(Context context) {
        try {
            // Returns false without ACCESS_NETWORK_STATE or when there is no active network.
            if (Utils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isAvailable()) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 判断网络是否已连接,该结果并不十分可靠
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            // Without the permission, the platform checks are skipped and the answer comes from
            // the throttled socket probe below.
            if (Utils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager cm = (ConnectivityManager) context
                                         .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {

                    // When an active network exists, its connected flag is the answer and no probe
                    // runs.
                    return ni.isConnected();
                } else {
                    NetworkInfo dataInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // With no active network, an unknown mobile state falls through to the probe.
                    // Any other state, or no mobile info at all, returns false.
                    if (dataInfo != null && dataInfo.getState().equals(NetworkInfo.State.UNKNOWN)) {
                        //state为unknown时继续尝试直接连接

                    } else {
                        return false;
                    }
                }
            }
            // 每5分钟才尝试连接一下服务器
            if (SystemClock.elapsedRealtime() - lastTry > MIN_TRY_INTERVAL) {
                // lastTry is stamped before connecting, so a slow or failed attempt still blocks
                // the next probe for five minutes.
                lastTry = SystemClock.elapsedRealtime();
                Socket socket = null;
                try {
                    // When a proxy is set, the probe connects to the proxy instead of the host, so
                    // it only checks that the proxy is reachable.
                    HttpHost proxy = getProxy();
                    if (proxy != null) {
                        socket = new Socket(proxy.getHostName(), proxy.getPort());
                    } else {
                        socket = new Socket("www.sdk-host.example", 80);
                    }
                    // Reaching this line means the constructor finished a TCP connect. Nothing is
                    // sent, and the socket is closed in finally.
                    lastConnectStatus = true;
                } catch (Exception e) {
                    lastConnectStatus = false;
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Between probes this returns the last cached outcome. After a probe at 120000 ms, a call
        // at 200000 ms sees only 80000 ms passed and reuses that outcome.
        return lastConnectStatus;
    }

    /**
     * True only when the active network is Wi-Fi and connected; false without
     * ACCESS_NETWORK_STATE.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            if (Utils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = manager.getActiveNetworkInfo();
                return netInfo != null
                        && ConnectivityManager.TYPE_WIFI == netInfo.getType()
                        && netInfo.isConnected();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 判断wifi网络是否可用，wifi开启，仅代表wifi网卡开启，并没有连接到热点
     */
    public static boolean isWifiEnabled(Context context) {
        // Reflects only whether the Wi-Fi radio is on. Returns false if the service can't be
        // reached.
        boolean result = false;
        try {
            result = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Lists the indices of the set bits in ascending order, so bits 1 and 3 give [1,3]. A null or
     * empty set gives null.
     */
    private static JSONArray toIntArray(BitSet bitset) {
        if (bitset == null || bitset.cardinality() < 1) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = bitset.nextSetBit(0); i >= 0; i = bitset.nextSetBit(i + 1)) {
            array.put(i);
        }
        return array;
    }

    /**
     * try get imeis in general
     */

    public static JSONArray tryGetDoubleSimInfo(Context context) {

        // Builds one record per distinct IMEI: first from the default telephony service, then from
        // the "phone1" and "phone2" services, then from the vendor probes. The returned array may
        // be empty but is never null.
        JSONArray result = new JSONArray();
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Holds every IMEI already recorded. A later source adds a record only for an IMEI not
            // yet in this list, compared as exact strings.
            List<String> GeneralSupport = new ArrayList<String>();
            // The default IMEI is checked and stored trimmed, while the "phone1" and "phone2"
            // values below are checked and stored as returned.
            if (imei != null && checkimei(imei.trim())) {
                GeneralSupport.add(imei.trim());
                JSONObject one = tryGetSimData(tm, imei);
                if (one != null) {
                    result.put(one);
                }
            }
            // Each extra service has its own catch, so a missing "phone1" or "phone2" service
            // leaves the earlier records in place.
            try {
                TelephonyManager tm1 = (TelephonyManager) context
                        .getSystemService("phone1");
                String imei1 = tm1.getDeviceId();
                if (imei1 != null) {
                    if (checkimei(imei1) && !GeneralSupport.contains(imei1)) {
                        GeneralSupport.add(imei1);
                        JSONObject one1 = tryGetSimData(tm1, imei1);
                        if (one1 != null) {
                            result.put(one1);
                        }
                    }
                }
            } catch (Throwable e1) {
            }
            try {
                TelephonyManager tm2 = (TelephonyManager) context
                        .getSystemService("phone2");
                String imei2 = tm2.getDeviceId();
                if (imei2 != null) {
                    if (checkimei(imei2) && !GeneralSupport.contains(imei2)) {
                        GeneralSupport.add(imei2);
                        JSONObject two = tryGetSimData(tm2, imei2);
                        if (two != null) {
                            result.put(two);
                        }
                    }
                }
            } catch (Throwable e1) {
            }
            // All four vendor probes run, and each non-null result replaces the one before.
            // Precedence therefore goes IMEI_initMtkDoubleSim, then IMEI_initMtkSecondDoubleSim,
            // then IMEI_initSpreadDoubleSim, then IMEI_initQualcommDoubleSim. An empty array also
            // counts as non-null and replaces an earlier non-empty one.
            JSONArray IMEI_initQualcommDoubleSim = IMEI_initQualcommDoubleSim(context);
            JSONArray IMEI_initSpreadDoubleSim = IMEI_initSpreadDoubleSim(context);

            if (IMEI_initSpreadDoubleSim != null) {
                IMEI_initQualcommDoubleSim = IMEI_initSpreadDoubleSim;
            }
            JSONArray SpecIMEI = IMEI_initMtkSecondDoubleSim(context);
            if (SpecIMEI != null) {
                IMEI_initQualcommDoubleSim = SpecIMEI;
            }
            JSONArray AC_special_IMEI_initMtkDoubleSim = IMEI_initMtkDoubleSim(context);
            if (AC_special_IMEI_initMtkDoubleSim != null) {
                IMEI_initQualcommDoubleSim = AC_special_IMEI_initMtkDoubleSim;
            }
            if (IMEI_initQualcommDoubleSim != null) {
                if (IMEI_initQualcommDoubleSim.length() > 0) {
                    for (int i = 0; i < IMEI_initQualcommDoubleSim.length(); i++) {
                        // getString throws if a record lacks "imei". The outer catch then returns
                        // the records gathered so far.
                        JSONObject ba = IMEI_initQualcommDoubleSim.getJSONObject(i);
                        String current_imei = ba.getString("imei");
                        if (!GeneralSupport.contains(current_imei)) {
                            GeneralSupport.add(current_imei);
                            result.put(ba);
                        }
                    }
                    // Returning here or falling through to the end gives the same array.
                    return result;
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Reads one SIM record through public TelephonyManager getters. Unlike getSimInfoQaulCom, the
     * first getter that throws, for example on a missing permission, discards the whole record and
     * returns null.
     */
    @SuppressWarnings("deprecation")
    private static JSONObject tryGetSimData(TelephonyManager tm, String string) {

        JSONObject one = null;
        try {
            one = new JSONObject();
            // The IMEI is stored trimmed, whatever form the caller passes.
            one.put("imei", string.trim());
            // String fields store an empty string for null so their keys are always present.
            // networkOperator has no such test and is dropped when null.
            one.put("subscriberId", (tm.getSubscriberId() == null) ? ""
                    : tm.getSubscriberId());
            one.put("simSerialNumber", (tm.getSimSerialNumber() == null) ? ""
                    : tm.getSimSerialNumber());
            one.put("dataState", tm.getDataState());
            one.put("networkType", getNetWorkTypeString(tm.getNetworkType()));
            one.put("networkOperator", tm.getNetworkOperator());
            one.put("phoneType", getPhoneTypeString(tm.getPhoneType()));
            one.put("simOperator", (tm.getSimOperator() == null) ? ""
                    : tm.getSimOperator());
            one.put("simOperatorName", (tm.getSimOperatorName() == null) ? ""
                    : tm.getSimOperatorName());
            one.put("simCountryIso", (tm.getSimCountryIso() == null) ? ""
                    : tm.getSimCountryIso());
        } catch (Throwable e) {
            return null;
        }
        return one;
    }
}
