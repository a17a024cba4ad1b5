/*
 * Abstract base for analytics events. Each subclass passes an event identifier, and the
 * constructor stamps the wall-clock creation time and creates a key-sorted data map. toJsonString
 * first calls the subclass hook that fills the map, then wraps the identifier, time and data in
 * one JSON object. A static timestamp shared by every event limits how often location and network
 * info is attached.
 */
package com.tendcloud.tenddata.entity;

import android.os.SystemClock;

import com.welritix.android.common.LocationProfile;
import com.welritix.android.common.NetworkProfile;
import com.welritix.android.common.UserProfile;
import com.tendcloud.tenddata.WelriTixGA;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventBase {

    public static final String NETWORK = "networks";
    public static final String LOCATION = "locations";
    public static final String EVENT_DATA = "eventData";
    private static final String EVENT_ID = "eventID";
    private static final String EVENT_OCCUR_TIME = "eventOccurTime";

    static JSONArray accounts = UserProfile.getAccountsAsJson(WelriTixGA.getContext());
    /**
     * Elapsed-realtime of the last throttled serialization, shared by all instances and
     * subclasses; zero means none has happened yet.
     */
    static long lastSent = 0;

    private String mEventID;
    protected long mEventOccurTime;

    private Map<String, Object> mEventDataMap;

    public EventBase(String eventName) {
        this.mEventID = eventName;
        this.mEventOccurTime = System.currentTimeMillis();
        mEventDataMap = new TreeMap<String, Object>();
    }

    protected EventBase dataMapAppendItem(String key, Object value) {
        mEventDataMap.put(key, value);
        return this;
    }

    protected JSONObject getDataMapJsonObject() {
        return new JSONObject(mEventDataMap);
    }

    protected abstract void initializeEventCustomizeMap();

    public String getEventId() {
        return mEventID;
    }

    public boolean isEventCountable() {
        return false;
    }

    public Map<String, Object> getMap() {
        return mEventDataMap;
    }

    public String toJsonString() {
        // Runs the subclass hook on every call, so serializing twice puts the same keys again; the
        // TreeMap overwrites them instead of duplicating.
        initializeEventCustomizeMap();

        String rs = null;
        try {
            JSONObject ob = new JSONObject();
            ob.put(EVENT_ID, mEventID);
            ob.put(EVENT_OCCUR_TIME, mEventOccurTime);
            ob.put(EVENT_DATA, getDataMapJsonObject());
            long now = SystemClock.elapsedRealtime();
            // Uses elapsed realtime, so wall-clock changes don't affect the 20,000 ms window; for
            // example, lastSent 5000 and now 24000 give 19000, so no extra data is added and
            // lastSent is left unchanged.
            if (now - lastSent >= 1000 * 20) {
                // The first qualifying call only records the time, so location and network are
                // attached only from a later call at least twenty seconds after it.
                if (lastSent != 0) {
                    JSONObject locationObject = LocationProfile.getBaiduLocationAsJson();
                    JSONArray locations = UserProfile.getUserLocationAsJson(WelriTixGA.getContext());
                    if (locationObject.length() > 0) {
                        locations.put(locationObject);
                    }
                    ob.put(LOCATION, locations);
                    ob.put(NETWORK, NetworkProfile.getNetworkInfo(WelriTixGA.getContext()));
                }
                lastSent = now;
            }
            rs = ob.toString();
        } catch (JSONException e) {

        }
        // Stays null if any put throws, because the exception is swallowed.
        return rs;
    }
}
