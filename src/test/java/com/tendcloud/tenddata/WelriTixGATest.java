/*
 * End-to-end Robolectric tests for WelriTixGA: events go through the SDK's worker looper to a
 * local AnalyticsServer, which records each received package and serves rule sets and zip files.
 * Rules decide when a message page, unpacked from its zip into tdwebdata/<id>, is shown in a
 * WebView dialog. The test checks conditions, show limits and reports for pages that cannot be
 * shown. The server is static and shared by every test, so package counts are read relative to
 * what earlier steps sent.
 */
package com.tendcloud.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.tendcloud.tenddata.entity.EventAppList;
import com.tendcloud.tenddata.entity.EventCharge;
import com.tendcloud.tenddata.entity.EventCustomEvent;
import com.tendcloud.tenddata.entity.EventException;
import com.tendcloud.tenddata.entity.EventLevelUp;
import com.tendcloud.tenddata.entity.EventLogin;
import com.tendcloud.tenddata.entity.EventLogout;
import com.tendcloud.tenddata.entity.EventMission;
import com.welritix.server.AnalyticsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WelriTixGATest {
    private static final String APP = "app-1";
    private static AnalyticsServer server;
    private Activity activity;
    private TDGAAccount account;

    @Before
    public void setUp() throws Exception {
        // Created only once, on a free port; the system property tells the SDK where to send.
        if (server == null) {
            server = new AnalyticsServer(0);
            System.setProperty("welritix.server", server.root());
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK sees an active, connected Wi-Fi network, so events are sent rather than held
        // back.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Level 5 lies inside rule 7's 1 to 10 range; MALE and REGISTER are sent as sex 1 and
        // accountType 3.
        account = TDGAAccount.setAccount("player-1").setLevel(5).setGameServer("s1")
                .setGender(TDGAAccount.Gender.MALE).setAccountType(TDGAAccount.AccountType.REGISTER);
    }

    private void start() {
        // Initialising sends the init event and asks the server for rules; idle() lets both
        // finish.
        WelriTixGA.init(activity, APP, "partner-1");
        idle();
    }

    private static void idle() {
        // The SDK's own looper is drained before the main one, so sending and any dialogs it
        // triggers are done before asserting.
        shadowOf(WelriTixGA.sPushMessage.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        // Flattens every package the server received, in arrival order.
        for (JSONObject pack : server.packages()) {
            JSONArray array = pack.getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        }
        return events;
    }

    private static JSONObject lastEvent(String eventId) throws Exception {
        List<JSONObject> events = events();
        // Reversed so the newest event with the ID wins; null when none matches.
        Collections.reverse(events);
        for (JSONObject event : events) {
            if (event.getString("eventID").equals(eventId)) {
                return event.getJSONObject("eventData");
            }
        }
        return null;
    }

    /** How many sent events hold the text. */
    private static int count(String text) throws Exception {
        int n = 0;
        for (JSONObject event : events()) {
            // Counts events, not matches: an event holding the text twice adds 1.
            n += event.toString().contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * A zip with a single index.html entry, enough for a rule's page to unpack.
     */
    private static byte[] zipWithIndexPage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("index.html"));
        zip.write("<html>Sale</html>".getBytes("UTF-8"));
        zip.close();
        return bytes.toByteArray();
    }

    /** The system conditions: the platform is android. */
    private static JSONArray onAndroid() throws Exception {
        return new JSONArray().put(new JSONObject().put("key", "platform").put("op", "in")
                .put("val", new JSONArray().put("android")));
    }

    private static JSONObject message(int id, String event, JSONObject param, String url) throws Exception {
        // One parameter condition and a limit of one show per hour.
        return message(id, event, onAndroid(), new JSONArray().put(param), new JSONArray().put(interval("hour", 1)), url);
    }

    private static JSONObject message(int id, String event, JSONArray system, JSONArray params, JSONArray intervals,
            String url) throws Exception {
        // The time window starts at 0 and ends far ahead, so the rule is always in force; the sign
        // "sign-<id>" comes back in reports for that rule.
        JSONObject rule = new JSONObject().put("id", id).put("event", event)
                .put("time", new JSONObject().put("from", 0L).put("until", 4102444800000L))
                .put("system", system).put("params", params).put("intervals", intervals);
        return new JSONObject().put("rule", rule).put("msg", new JSONObject().put("url", url).put("sign", "sign-" + id));
    }

    /** Login at levels 1 to 10 shows rule 7's page; the custom action open_shop has rule 8, whose zip is missing. */
    private static void serveRules() throws Exception {
        JSONObject levels = new JSONObject().put("key", "level").put("op", "between").put("val", new JSONArray().put(1).put(10));
        JSONObject shop = new JSONObject().put("key", "shop").put("op", "in").put("val", new JSONArray().put("gems"));
        server.setRules(APP, new JSONObject().put("version", 3).put("msgs", new JSONArray()
                .put(message(7, "G3", levels, server.putFile("rule7.zip", zipWithIndexPage())))
                .put(message(8, "open_shop", shop, server.root() + "/files/missing.zip"))));
    }

    @Test
    public void startRecordsInitAndAsksForRules() throws Exception {
        serveRules();
        start();
        // The newest package carries the app id and partner from init, and its first event is G2.
        JSONObject pack = server.packages().get(server.packages().size() - 1);
        assertEquals(APP, pack.getJSONObject("appProfile").getString("appId"));
        assertEquals("partner-1", pack.getJSONObject("appProfile").getString("partner"));
        assertEquals("G2", pack.getJSONArray("events").getJSONObject(0).getString("eventID"));
        // The served rule version 3 is kept as a string.
        assertEquals("3", WelriTixGameWaper.getPreferences(activity, WelriTixGameWaper.ruleVerionKey));
    }

    @Test
    public void rulesAreSavedAndTheirZipsUnpackedOnce() throws Exception {
        serveRules();
        start();
        File page = new File(activity.getFilesDir(), "tdwebdata/7/index.html");
        assertTrue(page.exists());
        // Rule 8's zip could not be fetched, so no page exists, yet both rules are stored.
        assertFalse(new File(activity.getFilesDir(), "tdwebdata/8/index.html").exists());
        assertEquals(2, new JSONObject(WelriTixGameWaper.getPreferences(activity, WelriTixGameWaper.rulebody))
                .getJSONArray("msgs").length());

        // Deleting the page makes any second download visible.
        page.delete();
        WelriTixGameWaper.fetchRules();
        idle();
        assertFalse("the stored version is current: nothing is downloaded again", page.exists());
        assertEquals("3", WelriTixGameWaper.getPreferences(activity, WelriTixGameWaper.ruleVerionKey));
    }

    @Test
    public void eachEventIsKeptAndSentAsJson() throws Exception {
        start();
        // Each event type has its own ID: login G3, logout G4, level up G5, mission G6, charge G9,
        // custom G8, exception G13, app list G14.
        WelriTixGA.onEvent(new EventLogin("session", account, 30));
        WelriTixGA.onEvent(new EventLogout("session", account, 1000L, 60000L));
        WelriTixGA.onEvent(new EventLevelUp("session", account, "m1", 4, 90000L));
        WelriTixGA.onEvent(new EventMission("session", account, "m1", "done", 5000L, EventMission.MissionStatus.COMPLETED));
        WelriTixGA.onEvent(new EventCharge("session", account, "m1", "order-1", "iap-1", 6.0, "CNY", 60.0, "alipay",
                EventCharge.ChargeStatus.SUCCESS));
        WelriTixGA.onEvent(new EventCustomEvent("session", account, "open_door", Collections.<String, Object>singletonMap("door", "red")));
        WelriTixGA.onEvent(new EventException("hash-1", "java.lang.Error"));
        WelriTixGA.onEvent(new EventAppList("a", "b", "c"));
        idle();

        JSONObject login = lastEvent("G3");
        assertEquals("player-1", login.getString("userID"));
        assertEquals(1, login.getInt("sex"));
        assertEquals(3, login.getInt("accountType"));
        // Logout's 60000 comes out as a duration of 60.
        assertEquals(60, lastEvent("G4").getInt("duration"));
        assertEquals(4, lastEvent("G5").getInt("preLevel"));
        // COMPLETED and SUCCESS are both sent as status 2.
        assertEquals(2, lastEvent("G6").getInt("status"));
        assertEquals(2, lastEvent("G9").getInt("status"));
        assertEquals("red", lastEvent("G8").getJSONObject("actionData").getString("door"));
        assertEquals("hash-1", lastEvent("G13").getString("shortHashCode"));
        // The third app-list argument is sent as "ras".
        assertEquals("c", lastEvent("G14").getString("ras"));
    }

    @Test
    public void failedSendKeepsTheEventsForTheNextPackage() throws Exception {
        start();
        // The port is the text after the last colon of the root, so the new server can take the
        // same address.
        int port = Integer.parseInt(server.root().substring(server.root().lastIndexOf(':') + 1));
        server.stop();
        WelriTixGA.onEvent(new EventLevelUp("session", account, "while-down", 4, 0L));
        idle();
        // The static field now points to the new server, whose package list starts empty.
        server = new AnalyticsServer(port);
        WelriTixGA.onEvent(new EventLevelUp("session", account, "back-up", 5, 0L));
        idle();
        WelriTixGA.onEvent(new EventLevelUp("session", account, "after", 6, 0L));
        idle();

        // The event sent while down was kept and sent with the next one, making two packages:
        // [while-down, back-up] and [after].
        assertEquals(2, server.packages().size());
        JSONArray first = server.packages().get(0).getJSONArray("events");
        assertEquals(2, first.length());
        assertEquals("while-down", first.getJSONObject(0).getJSONObject("eventData").getString("mission"));
        assertEquals("back-up", first.getJSONObject(1).getJSONObject("eventData").getString("mission"));
        assertEquals(1, server.packages().get(1).getJSONArray("events").length());
    }

    @Test
    public void oldDatabaseRowsMoveToTheFileStoreOnce() throws Exception {
        start();
        EventsDao dao = new EventsDao();
        // Written through the old database layer, before any file store move.
        dao.saveTCEvent(new EventCustomEvent("session", account, "from_old_db", null));
        dao.saveTCEvent(new EventException("old-hash", "java.lang.Error"));
        File db = activity.getDatabasePath(DatabaseUtils.DatabaseFileName);
        assertTrue(db.exists());

        WelriTixGA.onEvent(new EventAppList("a", "b", "c"));
        idle();
        WelriTixGA.onEvent(new EventAppList("a", "b", "c"));
        idle();
        // After two sends the database file is gone, and each old row shows up in exactly one sent
        // event.
        assertFalse(db.exists());
        assertEquals("from_old_db", lastEvent("G8").getString("actionID"));
        assertEquals(1, count("from_old_db"));
        assertEquals(1, count("old-hash"));
    }

    @Test
    public void matchingEventShowsThePageOnceAndMissingPageIsReported() throws Exception {
        serveRules();
        start();
        WelriTixGA.onEvent(new EventLogin("session", account, 30));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's WebView loads the unpacked page as a file URL, and one show time is stored
        // under rule "7".
        String page = "file://" + new File(activity.getFilesDir(), "tdwebdata/7/index.html").getAbsolutePath();
        assertEquals(page, shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        assertEquals(1, new JSONObject(WelriTixGameWaper.getPreferences(activity, WelriTixGameWaper.showcountKey))
                .getJSONArray("7").length());

        WelriTixGA.onEvent(new EventLogin("session", account, 30));
        idle();
        // The second login, within the hour, is blocked by the one-per-hour limit.
        assertEquals("the interval rule stops a repeat", 1, ShadowDialog.getShownDialogs().size());

        // Level 20 is outside 1 to 10, so rule 7 no longer matches.
        account.setLevel(20);
        WelriTixGA.onEvent(new EventLogin("session", account, 30));
        WelriTixGA.onEvent(new EventCustomEvent("session", account, "open_shop", Collections.<String, Object>singletonMap("shop", "gems")));
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // open_shop with shop "gems" matches rule 8, but with no page it sends a G16 report with
        // state INAPP_UNSHOW and no dialog.
        JSONObject unshown = lastEvent("G16");
        assertEquals("sign-8", unshown.getString("sign"));
        assertEquals("INAPP_UNSHOW", unshown.getString("state"));
    }

    private static JSONObject interval(String key, int val) throws Exception {
        // Allows count shows in each span of val units of key.
        return new JSONObject().put("count", 1).put("key", key).put("val", val);
    }

    private void onAction(String action) {
        WelriTixGA.onEvent(new EventCustomEvent("session", account, action, Collections.<String, Object>singletonMap("shop", "gems")));
        idle();
    }

    @Test
    public void ruleWithoutConditionsOrLimitsShowsOnEveryMatch() throws Exception {
        // A system key with no known value and a parameter absent from the event do not block the
        // rule, and an empty interval list sets no limit.
        JSONObject unknownSystemKey = new JSONObject().put("key", "vip").put("op", "in").put("val", new JSONArray().put("1"));
        JSONObject absentParam = new JSONObject().put("key", "coins").put("op", "in").put("val", new JSONArray().put("5"));
        server.setRules(APP, new JSONObject().put("version", 3).put("msgs", new JSONArray()
                .put(message(9, "free", new JSONArray().put(unknownSystemKey), new JSONArray().put(absentParam),
                        new JSONArray(), server.putFile("rule9.zip", zipWithIndexPage())))));
        start();
        onAction("free");
        onAction("free");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void intervalLimitsCountWholeSpans() throws Exception {
        JSONArray android = onAndroid();
        JSONArray gems = new JSONArray().put(new JSONObject().put("key", "shop").put("op", "in")
                .put("val", new JSONArray().put("gems")));
        server.setRules(APP, new JSONObject().put("version", 3).put("msgs", new JSONArray()
                .put(message(10, "hours", android, gems, new JSONArray().put(interval("hour", 1000)),
                        server.putFile("rule10.zip", zipWithIndexPage())))
                .put(message(11, "days", android, gems, new JSONArray().put(interval("day", 30)),
                        server.putFile("rule11.zip", zipWithIndexPage())))
                .put(message(12, "weeks", android, gems, new JSONArray().put(interval("week", 10)),
                        server.putFile("rule12.zip", zipWithIndexPage())))));
        start();
        long now = System.currentTimeMillis();
        // One earlier show is seeded for each rule, replacing any stored counts.
        WelriTixGameWaper.setPreferenceForce(activity, WelriTixGameWaper.showcountKey, new JSONObject()
                .put("10", new JSONArray().put(now - 3600000L))
                .put("11", new JSONArray().put(now - 380 * 86400000L))
                .put("12", new JSONArray().put(now - 400 * 86400000L)).toString());
        onAction("hours");
        onAction("days");
        onAction("weeks");
        JSONObject shows = new JSONObject(WelriTixGameWaper.getPreferences(activity, WelriTixGameWaper.showcountKey));
        assertEquals("1000 hours have not passed", 1, shows.getJSONArray("10").length());
        // Rule 10's show one hour ago is within its 1000 hours, so it stays at 1. Rule 11's show
        // 380 days ago is outside 30 days, and rule 12's 400 days, 57 whole weeks, is outside 10
        // weeks, so both add a second time.
        assertEquals("380 days are more than 30", 2, shows.getJSONArray("11").length());
        assertEquals("57 weeks are more than 10", 2, shows.getJSONArray("12").length());
    }

    @Test
    public void newPushIdIsReportedOnce() throws Exception {
        start();
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        // The JPUSH_APPID meta-data is set after start, and the push report reads it from there.
        info.metaData = new Bundle();
        info.metaData.putString("JPUSH_APPID", "jpush-app");

        WelriTixGameWaper.onPushIdReceived(activity, "push-1", WelriTixGameWaper.PushChannel.jpush);
        idle();
        WelriTixGameWaper.onPushIdReceived(activity, "push-1", WelriTixGameWaper.PushChannel.jpush);
        idle();
        // The same ID twice is reported once, as a G15 event.
        assertEquals(1, count("push-1"));
        JSONObject token = lastEvent("G15");
        assertEquals("jpush-app", token.getString("appId"));
        assertEquals("push-1", token.getString("pushId"));
        assertEquals("jpush", token.getString("channel"));

        WelriTixGameWaper.onPushIdReceived(activity, "push-2", WelriTixGameWaper.PushChannel.baidu);
        idle();
        // No Baidu app id is in the meta-data, so nothing is sent and only a log line is written.
        assertEquals(0, count("push-2"));
        assertEquals("onPushIdReceived()#baidu appid is null",
                ShadowLog.getLogsForTag(TDGALog.TAG).get(ShadowLog.getLogsForTag(TDGALog.TAG).size() - 1).msg);
    }
}
