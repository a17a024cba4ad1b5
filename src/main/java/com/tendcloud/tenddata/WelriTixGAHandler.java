/*
 * Owns the background Handler that processes recorded events. Each message carrying an EventBase
 * is saved through EventsManager, and a push token is also written to preferences. After that, the
 * pending events are packed and posted to UPLOAD_URL. A 200 reply clears the sent events, while
 * any other status or an exception marks them failed so they remain for a later send. The handler
 * is made lazily on WelriTixGA.sPushMessage's looper, so init must have started that thread first.
 */
package com.tendcloud.tenddata;

import android.os.Handler;
import android.os.Message;

import com.welritix.android.common.PreferenceUtil;
import com.welritix.android.common.SecureHttpClient;
import com.tendcloud.tenddata.entity.EventBase;
import com.tendcloud.tenddata.entity.EventPushToken;

import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Stores each recorded event, then sends the pending ones to the server, on the SDK's background
 * thread. Events that fail to send stay in the store for the next package.
 */
final class WelriTixGAHandler {
    static final int MSG_EVENT = 1;
    static final int MSG_PUSH_TOKEN = 16;
    static final String UPLOAD_URL = WelriTixGameWaper.serverRoot + "/api/events";

    private static Handler sHandler;
    private static SecureHttpClient sClient;
    private static final PostDataPackage sPackage = new PostDataPackage();

    static synchronized Handler getMainHandler() {
        if (sHandler == null) {
            sHandler = new Handler(WelriTixGA.sPushMessage.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages whose obj is not an event are dropped without storing or sending.
                    if (!(msg.obj instanceof EventBase)) {
                        return;
                    }
                    EventsManager.saveTCEvent((EventBase) msg.obj);
                    // These messages must carry an EventPushToken for the cast to hold. The key is
                    // the channel followed by the app id, so channel "c" with app "a" is stored
                    // under "ca".
                    if (msg.what == MSG_PUSH_TOKEN) {
                        EventPushToken token = (EventPushToken) msg.obj;
                        PreferenceUtil.savePref(WelriTixGA.sContext, WelriTixGameWaper.NAME,
                                token.mChannel + token.mAppId, token.mPushId);
                    }
                    // A send is tried after every stored event, so one recorded event can cause a
                    // post of all pending ones.
                    sendEvents();
                }
            };
        }
        return sHandler;
    }

    private static void sendEvents() {
        List<DBEvent> events = EventsManager.getEvents();
        String data = sPackage.getPostData(events);
        // When getPostData gives null, no request is made and no event is marked.
        if (data == null) {
            return;
        }
        try {
            // Made once for UPLOAD_URL's host on port 443, then reused for every later send.
            if (sClient == null) {
                sClient = new SecureHttpClient((X509Certificate) null, new URL(UPLOAD_URL).getHost(), null, 443);
            }
            if (sClient.post(UPLOAD_URL, data.getBytes(EventsManager.charset)) == 200) {
                sPackage.clearSentEventsData(events);
            } else {
                sPackage.sentEventsDataFaild(events);
            }
        } catch (Exception e) {
            TDGALog.e("WelriTixGAHandler.sendEvents() " + e.getMessage());
            // Same handling as a non-200 reply, so the events stay pending.
            sPackage.sentEventsDataFaild(events);
        }
    }
}
