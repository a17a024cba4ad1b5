/*
 * Builds the device section of an upload as a JSON string. It takes manufacturer, brand, model and
 * OS from android.os.Build, network and SIM details from NetworkProfile, and the device's accounts
 * from UserProfile. The latter two are read with the context that WelriTixGA.init stored.
 */
package com.tendcloud.tenddata.entity;

import android.content.Context;
import android.os.Build;

import com.welritix.android.common.NetworkProfile;
import com.welritix.android.common.UserProfile;
import com.tendcloud.tenddata.WelriTixGA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device part of a sent package: what android.os.Build, NetworkProfile and UserProfile report.
 */
public class VODeviceProfile {

    public String getJsonString() throws JSONException {
        Context ctx = WelriTixGA.getContext();
        JSONObject ob = new JSONObject();
        ob.put("manufacturer", Build.MANUFACTURER);
        ob.put("brand", Build.BRAND);
        ob.put("model", Build.MODEL);
        ob.put("osVersion", Build.VERSION.RELEASE);
        // An int, unlike the other Build values, which are strings.
        ob.put("osSdk", Build.VERSION.SDK_INT);
        ob.put("networkType", NetworkProfile.getNetworkType(ctx));
        ob.put("localIp", NetworkProfile.getLocalIpAddress(ctx));
        ob.put("carrier", NetworkProfile.getNetworkCarrierDisplayName(ctx));
        ob.put("networkCountryIso", NetworkProfile.getNetworkCountryIso(ctx));
        ob.put("networkMccMnc", NetworkProfile.getNetworkMccMnc(ctx));
        ob.put("simCarrier", NetworkProfile.getSimCarrierDisplayName(ctx));
        ob.put("simCountryIso", NetworkProfile.getSimCountryIso(ctx));
        ob.put("simMccMnc", NetworkProfile.getSimMccMnc(ctx));
        ob.put("sims", NetworkProfile.tryGetDoubleSimInfo(ctx));
        // An empty array when GET_ACCOUNTS is not granted or reading fails, since
        // getAccountsAsJson catches every Throwable.
        ob.put("accounts", UserProfile.getAccountsAsJson(ctx));
        return ob.toString();
    }
}
