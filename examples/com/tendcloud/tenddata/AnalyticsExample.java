/*
 * Runs the analytics SDK end to end under Robolectric. It starts an AnalyticsServer, points the
 * SDK at its root through the welritix.server system property and initializes the SDK with an
 * Activity. It then records a login, a level-up and a custom event for one account. It idles the
 * SDK's background looper so the handler stores and sends them, then prints each package the
 * server received.
 */
package com.tendcloud.tenddata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tendcloud.tenddata.entity.EventCustomEvent;
import com.tendcloud.tenddata.entity.EventLevelUp;
import com.tendcloud.tenddata.entity.EventLogin;
import com.welritix.server.AnalyticsServer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the SDK against the server stand-in on 127.0.0.1, records three events, prints what arrived. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {
    @Test
    public void run() throws Exception {
        AnalyticsServer server = new AnalyticsServer(0);
        // Set before init so it is in place before WelriTixGAHandler's UPLOAD_URL, which is fixed
        // once when that class loads, is built from the server root.
        System.setProperty("welritix.server", server.root());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelriTixGA.init(activity, "example-app", "example-partner");

        TDGAAccount account = TDGAAccount.setAccount("player-1").setLevel(1).setGameServer("s1")
                .setAccountType(TDGAAccount.AccountType.REGISTER);
        WelriTixGA.onEvent(new EventLogin("session-1", account, 0));
        // Only events made after this see level 2, since the login event above was built at level
        // 1.
        account.setLevel(2);
        WelriTixGA.onEvent(new EventLevelUp("session-1", account, "room-1", 1, 95000L));
        WelriTixGA.onEvent(new EventCustomEvent("session-1", account, "found_key",
                Collections.<String, Object>singletonMap("room", "room-1")));
        // Drains the SDK's HandlerThread so each queued event is stored and a send is tried before
        // the server is read.
        shadowOf(WelriTixGA.sPushMessage.getLooper()).idle();

        for (JSONObject pack : server.packages()) {
            System.out.println(pack.toString(2));
        }
        server.stop();
    }
}
