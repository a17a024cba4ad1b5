package com.tendcloud.tenddata;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.welritix.android.common.LocationProfile;
import com.tendcloud.tenddata.entity.EventBase;
import com.tendcloud.tenddata.entity.EventInit;

/**
 * The SDK's start and its record method. Its state is static: the context, the ids and the
 * background thread that stores, sends and checks the events.
 */
public class WelriTixGA {
    public static Context sContext;
    public static String sAppId;
    static String sPartnerId;
    public static HandlerThread sPushMessage;

    /**
     * Starts the SDK; call it on the UI thread with the game's Activity.
     */
    public static synchronized void init(Context context, String appId, String partnerId) {
        sContext = context;
        sAppId = appId;
        sPartnerId = partnerId;
        if (sPushMessage == null) {
            sPushMessage = new HandlerThread("WelriTixGA");
            sPushMessage.start();
        }
        LocationProfile.initBaidu(context);
        onEvent(new EventInit());
        WelriTixGameWaper.fetchRules();
    }

    /**
     * Records an event: it is stored, checked against the in-app rules and sent.
     */
    public static void onEvent(EventBase event) {
        Message.obtain(WelriTixGAHandler.getMainHandler(), WelriTixGAHandler.MSG_EVENT, event).sendToTarget();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPartnerId() {
        return sPartnerId;
    }
}
