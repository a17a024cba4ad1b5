/*
 * Builds the app section of an upload as a JSON string. It holds the SDK's app id, partner id and
 * version constant, plus the name, package, version, install and update times, signature and file
 * size from AppProfile. All of them are read for the context that WelriTixGA.init stored.
 */
package com.tendcloud.tenddata.entity;

import android.content.Context;

import com.welritix.android.common.AppProfile;
import com.tendcloud.tenddata.Constants;
import com.tendcloud.tenddata.WelriTixGA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app part of a sent package: the SDK's ids and what AppProfile reports.
 */
public class VOAppProfile {

    public String getJsonString() throws JSONException {
        // Null until init has run; it is passed to each AppProfile call as it is.
        Context ctx = WelriTixGA.getContext();
        JSONObject ob = new JSONObject();
        ob.put("appId", WelriTixGA.sAppId);
        ob.put("partner", WelriTixGA.getPartnerId());
        ob.put("sdkVersion", Constants.TC_SDK_VERSION);
        ob.put("appName", AppProfile.getAppName(ctx));
        ob.put("packageName", AppProfile.getPackageName(ctx));
        ob.put("versionName", AppProfile.getAppVersionName(ctx));
        ob.put("versionCode", AppProfile.getAppVersionCode(ctx));
        ob.put("installTime", AppProfile.getFirstInstallTime(ctx));
        ob.put("updateTime", AppProfile.getLastUpdateTime(ctx));
        ob.put("signature", AppProfile.getInstallFileSignature(ctx));
        ob.put("fileSize", AppProfile.getInstallFileSize(ctx));
        // The keys here are the field names the server receives, so renaming one changes the
        // upload.
        return ob.toString();
    }
}
