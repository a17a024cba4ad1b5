/*
 * Runs server-driven in-app messages for a game and forwards push tokens. fetchRules and
 * onGameEventOccour only post messages to sPushHandler, so the network fetch and all rule checks
 * run one at a time on the looper of WelriTixGA.sPushMessage. A fetch caches the rule body and
 * version in the NAME preferences file, rebuilds appMessageRules keyed by trigger event, and
 * pre-downloads each message's page. When an event arrives, its rule must pass the time window,
 * system, event-parameter and show-interval checks in that order. If the page is on disk, a show
 * is recorded in the history and the alert is shown; otherwise an unshow event is posted to the
 * main handler.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.welritix.android.common.NetworkProfile;
import com.welritix.android.common.PreferenceUtil;
import com.welritix.android.common.Utils;
import com.tendcloud.tenddata.entity.EventBase;
import com.tendcloud.tenddata.entity.EventCustomEvent;
import com.tendcloud.tenddata.entity.EventPushMessage;
import com.tendcloud.tenddata.entity.EventPushToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelriTixGameWaper
{
    // The server's root; the system property welritix.server points it elsewhere (tests, local runs)
    static final String serverRoot = System.getProperty("welritix.server", "http://203.0.113.10:9092");
    /**
     * The fetch URL is this base plus the app id, a slash, and the stored rule version, which is
     * "-1" before any version has been saved.
     */
    private static String baseFetchUrl = serverRoot + "/api/inappMsg/";
    /**
     * Preference key for the "data" object of the last response with code 101; the rule map is
     * rebuilt from it.
     */
    static final String rulebody = "inappbody";
    static final String ruleVerionKey = "inappversion";
    /**
     * Preference key for the show history, a JSON object mapping each rule id string to an array
     * of show timestamps in epoch milliseconds.
     */
    static final String showcountKey = "showcountkey";
    static final int MSG_FETCH_RULES = 1;
    static final int MSG_TRIGGER_OCCOR = 2;
    /**
     * Maps a trigger event id to its {"rule", "msg"} entry; it is null when no valid body is
     * stored. It is read and replaced only on the push handler thread.
     */
    static JSONObject appMessageRules = null;

    static JSONObject showCountObj = null;
    static String TAG = WelriTixGameWaper.class.getSimpleName();

    public static final String NAME = "WelriTix_Push_SharedPreferences";

    /**
     * Set false only while a request is in flight inside getInAppMessageRules, and set back to
     * true when that request ends.
     */
    static boolean isFetchCompleted = true;
    /**
     * The constant name is used as the preference key prefix in onPushIdReceived and is sent as
     * the channel name with the token.
     */
    public enum PushChannel {
        baidu, getui, jpush,nick
    }

    /**
     * Reports that a message passed its rule but could not be shown, by posting an
     * EventPushMessage with state INAPP_UNSHOW to the main handler.
     */
    private static void addInAppMsgUnShowEvent(String sign)
    {

        EventPushMessage state = new EventPushMessage(sign, EventPushMessage.PushMessageState.INAPP_UNSHOW);
        Handler handler = WelriTixGAHandler.getMainHandler();
        Message appMsgMsg = Message.obtain(handler, 17, state);
        handler.sendMessage(appMsgMsg);
    }

    /**
     * Appends the current time to this rule's timestamp array in the show history. checkInterval
     * reads that array back.
     */
    private static void addShowHistory(int ruleid)
    {
        String storedHistory = getPreferences(WelriTixGA.sContext, WelriTixGameWaper.showcountKey);
        JSONObject finalHistory = null;
        try
        {
            // With nothing stored, getPreferences returns "-1", which is not a JSON object, so
            // parsing throws and a fresh history is started below.
            finalHistory = new JSONObject(storedHistory);
        }
        catch (JSONException e)
        {

        }
        if (finalHistory == null)
        {
            finalHistory = new JSONObject();
        }
        String ruleidStr = String.valueOf(ruleid);
        JSONArray timeStamps = null;
        if (finalHistory.has(ruleidStr))
        {
            try
            {
                timeStamps = finalHistory.getJSONArray(ruleidStr);
            }
            catch (JSONException e)
            {
            }
        }

        if (timeStamps == null)
        {
            timeStamps = new JSONArray();
        }

        int length = timeStamps.length();
        timeStamps.put(System.currentTimeMillis());
        try
        {
            finalHistory.put(ruleidStr, timeStamps);
        }
        catch (JSONException e)
        {
        }
        // The write is synchronous, so a checkInterval call for the next event already sees this
        // show.
        setPreferenceForce(WelriTixGA.sContext, showcountKey, finalHistory.toString());

    }

    /**
     * ANDs every event-parameter condition against the event's map and stops at the first one that
     * fails. A condition whose key is absent from the event is skipped and counts as passed, so an
     * empty array or all-absent keys gives true.
     */
    private static boolean checkEventParamsByEventID(EventBase eventBase, JSONArray params) throws JSONException
    {
        Map<String, Object> paramsMap = eventBase.getMap();
        boolean compare = true;
        for (int i = 0; i < params.length(); i++)
        {
            JSONObject temp = params.getJSONObject(i);
            // 这里都是与关系，一旦有比较NG就退出循环，不在比较了
            String key = temp.getString("key");
            String op = temp.getString("op");
            JSONArray val = temp.getJSONArray("val");

            if (paramsMap.containsKey(key))
            {
                Object value = paramsMap.get(key);
                compare = checkIsCompareTheRule(value, op, val);
            }
            else
            {
                continue;
            }

            if (!compare)
            {
                return compare;
            }
        }
        return compare;
    }

    private static String checkFileIsExits(int ruleid)
    {
        String fileRootPath = WelriTixGA.sContext.getFilesDir().getAbsolutePath();
        String filePath = fileRootPath + "/tdwebdata/" + ruleid + "/index.html";
        File file = new File(filePath);
        boolean exists = file.exists();
        if (exists)
        {
            return "file://"+filePath;
        }
        else
        {
            return null;
        }
    }

    /**
     * Applies frequency caps. Each interval {count, key, val} looks at the count-th most recent
     * show of the rule and blocks the message if that show is too recent. Any failure passes,
     * including no history for this rule id (getJSONArray throws) and malformed intervals.
     */
    private static boolean checkInterval(String ruleId, JSONArray intervals)
    {
    	boolean res = true;
        if (intervals == null || intervals.length() == 0)
        {
        	return true;
        }

        String storedHistory = getPreferences(WelriTixGA.sContext, WelriTixGameWaper.showcountKey);
        TDGALog.d("WelriTixGameWaper#checkInterval()getPreferences-->"+storedHistory);
        JSONObject finalHistory = null;
        try
        {
            finalHistory = new JSONObject(storedHistory);
        }
        catch (JSONException e)
        {

        }
        if (finalHistory == null)
        {
        	return true;
        }

        try
        {
        	
            // Example: timestamps [t0, t1, t2] with count 2 give length - count = 1, so t1, the
            // second newest show, is measured. With fewer shows than count the cap does not apply
            // yet.
            JSONArray timeStamps = finalHistory.getJSONArray(ruleId);
            for (int i = 0; i < intervals.length(); i++)
            {
                JSONObject temp = intervals.getJSONObject(i);
                int count = temp.getInt("count");
                int length = timeStamps.length();
                if (length >= count)
                {
                    String key = temp.getString("key");
                    int val = temp.getInt("val");
                    long countTimeStamp = timeStamps.getLong(length - count);
                    if (key.equals("hour"))
                    {
                        // Hour caps use elapsed time. For example, val 3 blocks for up to 3 ×
                        // 3,600,000 = 10,800,000 ms after that show, inclusive.
                        if ((System.currentTimeMillis() - countTimeStamp) <= ((val) * 60 * 60 * 1000L))
                        {
                            TDGALog.d("WelriTixGameWaper#checkInterval()-->" + key + ":false");
                            return false;
                        }
                    }
                    else if (key.equals("day"))
                    {
                        Calendar c1 = Calendar.getInstance();
                        Calendar c2 = Calendar.getInstance();
                        c2.setTimeInMillis(countTimeStamp);
                        // Day caps count calendar-day boundaries, not 24-hour spans. A show at
                        // 23:00 and an event at 01:00 the next day differ by 1, so val 1 already
                        // allows it.
                        int days = (int) (localDay(c1) - localDay(c2));
                        if (days < val)
                        {
                            TDGALog.d("WelriTixGameWaper#checkInterval()-->" + key + ":false");
                            return false;
                        }

                    }
                    else if (key.equals("week"))
                    {
                        Calendar c1 = Calendar.getInstance();
                        Calendar c2 = Calendar.getInstance();
                        c2.setTimeInMillis(countTimeStamp);
                        // Both week-start days fall on the same weekday, so their difference is a
                        // multiple of 7. Dividing by 7 gives the number of calendar weeks crossed.
                        int week = (int) ((weekStart(c1) - weekStart(c2)) / 7);
                        if (week < val)
                        {
                            TDGALog.d("WelriTixGameWaper#checkInterval()-->" + key + ":false");
                            return false;
                        }
                    }
                }

            }

        }
        catch (Exception e)
        {
        	res = true;
        }

        return res;
    }

    // Days since 1970-01-01 in the calendar's own time zone
    private static long localDay(Calendar c)
    {
        // The zone and DST offsets turn UTC millis into local wall-clock millis before dividing by
        // 86,400,000. For example, 57,600,000 ms in a zone 8 hours ahead becomes 86,400,000, which
        // is day 1, while in UTC it would still be day 0.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    // The local day on which the calendar's week begins
    private static long weekStart(Calendar c)
    {
        // DAY_OF_WEEK runs 1 to 7 with Sunday as 1. With Monday (2) as first day, a Sunday gives
        // (1 - 2 + 7) % 7 = 6, so it steps back six days to Monday; a Monday steps back 0.
        return localDay(c) - (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
    }

    /**
     * Tests one value against an operator and list. Strings support "in" and "notin"; Integer and
     * Long values also support "between", inclusive at both ends, so 5 with [1, 5] passes. An
     * unknown operator or any other value type leaves the result true.
     */
    private static boolean checkIsCompareTheRule(Object value, String op, JSONArray val) throws JSONException
    {
    	boolean result = true;
        if (value instanceof String)
        {
            if (op.equals("notin"))
            {
            	result = true;
                for (int j = 0; j < val.length(); j++)
                {
                    String temp = val.getString(j);
                    if (temp.equals(value))
                    {
                    	result = false;
                        break;
                    }
                }
            }
            else if (op.equals("in"))
            {
            	result = false;
                for (int j = 0; j < val.length(); j++)
                {
                    String temp = val.getString(j);
                    if (temp.equals(value))
                    {
                    	result = true;
                        break;
                    }
                }
            }
        }
        else if (value instanceof Integer)
        {

            if (op.equals("between"))
            {
            	if ((Integer) value >= val.getInt(0) && (Integer) value <= val.getInt(1))
                {
                    result = true;

                }
                else
                {
                	result = false;
                }

            }
            else if (op.equals("notin"))
            {
            	result = true;
                for (int j = 0; j < val.length(); j++)
                {
                    int temp = val.getInt(j);
                    if (temp == (Integer) value)
                    {
                    	result = false;
                        break;
                    }
                }
            }
            else if (op.equals("in"))
            {
            	result = false;
                for (int j = 0; j < val.length(); j++)
                {
                    int temp = val.getInt(j);
                    if (temp == (Integer) value)
                    {
                    	result = true;
                        break;
                    }
                }

            }

        }
        else if (value instanceof Long)
        {

            if (op.equals("between"))
            {
                // Long values are compared against bounds and list items read as int.
                if ((Long) value >= val.getInt(0) && (Long) value <= val.getInt(1))
                {
                result = true;
                }
                else
                {
                	result = false;
                }

            }
            else if (op.equals("notin"))
            {
            	result = true;
                for (int j = 0; j < val.length(); j++)
                {
                    int temp = val.getInt(j);
                    if (temp == (Long) value)
                    {
                    	result = false;
                        break;
                    }
                }
            }
            else if (op.equals("in"))
            {
            	result = false;
                for (int j = 0; j < val.length(); j++)
                {
                    int temp = val.getInt(j);
                    if (temp == (Long) value)
                    {
                    	result = true;
                        break;
                    }
                }

            }

        }
        
        TDGALog.d("WelriTixGameWaper#checkIsCompareTheRule()-->"+value.toString()+":"+result);
        return result;
    }

    /**
     * ANDs the system conditions and returns false at the first failure. Supported keys are
     * account level, partner id, game server, and a fixed "android" platform. Unknown keys and
     * items that fail to parse are skipped, so they count as passed, and an empty array gives
     * true.
     */
    private static boolean checkSystemParams(JSONArray systemParams)
    {
        boolean res = true;
        for (int i = 0; i < systemParams.length(); i++)
        {
            try
            {
                JSONObject systemParamsItem = systemParams.getJSONObject(i);
                String key = systemParamsItem.getString("key");
                String op = systemParamsItem.getString("op");
                JSONArray val = systemParamsItem.getJSONArray("val");
                if (key.equals("level"))
                {

                    Object usrLevel = TDGAAccount.sAccount.getLevel();
                    res = checkIsCompareTheRule(usrLevel, op, val);

                }
                else if (key.equals("partner"))
                {

                    String id = WelriTixGA.getPartnerId();
                    res = checkIsCompareTheRule(id, op, val);

                }
                else if (key.equals("gameServer"))
                {
                    String id = TDGAAccount.sAccount.getGameServer();
                    res = checkIsCompareTheRule(id, op, val);

                }
                else if (key.equals("platform"))
                {
                    String id = "android";
                    res = checkIsCompareTheRule(id, op, val);

                }
                if (!res)
                {
                    return res;
                }
            }
            catch (JSONException e)
            {

            }
        }
        return res;

    }

    /**
     * Only queues the fetch. The HTTP call runs later on the push handler's looper, not on the
     * caller's thread.
     */
    public static void fetchRules()
    {
        sPushHandler.sendEmptyMessage(MSG_FETCH_RULES);
    }

    /**
     * Rebuilds the event-keyed rule map from the stored body {"msgs": [...]}. Each entry is filed
     * under its rule's "event" name, so a later entry with the same event replaces an earlier one.
     * An entry that fails to parse is skipped. The result is null when nothing is stored or "msgs"
     * is not an array.
     */
    private static JSONObject generateInAppMessageRuleObj(boolean requestZip)
    {
        String rules = getPreferences(WelriTixGA.sContext, rulebody);
        JSONObject ruleobj = null;
        try
        {
            ruleobj = new JSONObject(rules);
            if (ruleobj.has("msgs") && ruleobj.get("msgs").getClass().equals(JSONArray.class))
            {
                JSONArray msgs = ruleobj.getJSONArray("msgs");
                ruleobj = new JSONObject();
                for (int i = 0; i < msgs.length(); i++)
                {
                    try
                    {
                        JSONObject item = msgs.getJSONObject(i);
                       // 从rule的event字段里拿到触发的事件名
                        ruleobj.put(item.getJSONObject("rule").getString("event"), msgs.getJSONObject(i));
                        // zip包预下载到本地
                        if (requestZip)
                        {
                            JSONObject msg = msgs.getJSONObject(i).getJSONObject("msg");
                            String url = msg.getString("url");
                            String rootPath = WelriTixGA.sContext.getFilesDir().getAbsolutePath();
                            // The page is saved under the rule id, which is the folder
                            // checkFileIsExits looks in for index.html.
                            String savePath = rootPath + "/tdwebdata/" + msgs.getJSONObject(i).getJSONObject("rule").getInt("id");
                            TDZipDownloadTask zipDownLoadTask = new TDZipDownloadTask(WelriTixGA.sContext, null);
                            zipDownLoadTask.execute(url, savePath);

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                ruleobj = null;
            }
        }
        catch (Exception e)
        {
            TDGALog.e("generateInAppMessageRuleObj()#"+e.getMessage());
        }
        return ruleobj;
    }

    /**
     * Returns the name of the manifest meta-data entry that holds the channel's app id; getui uses
     * the default "PUSH_APPID".
     */
    private static String getAppidFromMetaData(PushChannel platform)
    {
        String appidTitle = "PUSH_APPID";

        switch (platform)
        {
            case baidu:
                appidTitle = "api_key";
                break;
            case nick:
                appidTitle = "MPUSH_APPID";
                break;
            case jpush:
                appidTitle = "JPUSH_APPID";
                break;
            default:
                break;
        }

        return appidTitle;
    }

    /**
     * The map is first rebuilt from the stored body without downloads, so cached rules still apply
     * when offline or when the request fails. A server reply is applied only on HTTP 200 with JSON
     * code 101, and it replaces the stored version, body and map.
     */
    private static void getInAppMessageRules()
    {
        appMessageRules = generateInAppMessageRuleObj(false);
        // Either condition skips the request; the flag is reset to true before returning.
        if (!NetworkProfile.isNetworkConnected(WelriTixGA.sContext) || !isFetchCompleted)
        {
            isFetchCompleted = true;
            return;
        }
        isFetchCompleted = false;
        HttpClient httpClient = new DefaultHttpClient();
        String fetchRuleURL = baseFetchUrl + WelriTixGA.sAppId + "/" + getPreferences(WelriTixGA.sContext, ruleVerionKey);
        HttpGet get = new HttpGet(fetchRuleURL);
        TDGALog.d("fetchRuleURL-->" + baseFetchUrl + WelriTixGA.sAppId + "/" + getPreferences(WelriTixGA.sContext, ruleVerionKey));
        try
        {
            HttpResponse response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == 200)
            {

                // 读取入口
                InputStream instr = response.getEntity().getContent();
                // The body is read as gzip. A body that is not gzip throws an IOException, which
                // is caught below and leaves the cached rules in place.
                InputStream in = new GZIPInputStream(instr);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] b = new byte[100];
                int bytesRead;
                while ((bytesRead = in.read(b)) != -1)
                {
                    bytes.write(b, 0, bytesRead);
                }
                in.close();
                StringBuilder result = new StringBuilder(bytes.toString("utf-8"));

                JSONObject rule = null;
                try
                {
                    rule = new JSONObject(result.toString());
                    if (rule != null && rule.has("code"))
                    {
                        int code = rule.getInt("code");
                        if (code == 101)
                        {
                            TDGALog.d("fetch push rule--->" + result.toString());
                            // 新规则到来，更新保存的规则id，更新保存规则，生成规则对象
                            if (rule.has("data"))
                            {
                                // The version is sent with the next fetch URL, so the server
                                // answers code 101 only when it has something newer.
                                int version = rule.getJSONObject("data").getInt("version");
                                setKeyValue(WelriTixGA.sContext, WelriTixGameWaper.ruleVerionKey, version + "");
                                setPreferenceForce(WelriTixGA.sContext, rulebody, rule.getJSONObject("data").toString());
                                // Passing true starts a page download for every message, so pages
                                // exist on disk before their events fire.
                                appMessageRules = generateInAppMessageRuleObj(true);

                            }
                        }
                    }

                }
                catch (JSONException e)
                {

                }

            }
        }
        catch (ClientProtocolException e)
        {

            e.printStackTrace();
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }
        // Shuts down this request's client and clears the in-flight flag, whether the request
        // succeeded or failed.
        httpClient.getConnectionManager().shutdown();
        isFetchCompleted = true;

    }

    /**
     * Reads from the shared NAME file in private mode (0). A missing key returns the "-1"
     * sentinel, which the other methods treat as "nothing stored".
     */
    public static String getPreferences(Context context, String key)
    {
        SharedPreferences pre = context.getSharedPreferences(NAME, 0);
        String value = pre.getString(key, "-1");
        return value;
    }

    /**
     * Evaluates one game event against appMessageRules; it does nothing if the event or the map is
     * null. Missing rule fields throw, and the exception is logged, so nothing is shown.
     */
    protected static void handleEventOccorMessage(EventBase eventBase)
    {

        if (eventBase != null && appMessageRules != null)
        {
            try
            {
                String eventID = eventBase.getEventId();
                // Custom events with id "G8" are matched by their action id instead of the generic
                // event id.
                if(eventID.equals("G8"))
                {
                    EventCustomEvent event = (EventCustomEvent)eventBase;
                    eventID = event.getActionId();

                }

                // 不为空，该事件有触发功能
                if (appMessageRules.has(eventID))
                {
                    // 只拿事件触发条件
                    JSONObject oneEventOccorMSG = appMessageRules.getJSONObject(eventID).getJSONObject("rule");

                    long currentTimeStamp = System.currentTimeMillis();
                    // 判断是否在正确的时间区
                    if (oneEventOccorMSG.getJSONObject("time").getLong("from") <= currentTimeStamp)
                    {

                        if (oneEventOccorMSG.getJSONObject("time").getLong("until") >= currentTimeStamp)
                        {

                            // 判断系统条件判断
                            boolean systemParams = checkSystemParams(oneEventOccorMSG.getJSONArray("system"));
                            // 判断事件参数条件判断
                            boolean eventParams = systemParams && checkEventParamsByEventID(eventBase, oneEventOccorMSG.getJSONArray("params"));
                            // Because of && short-circuiting, event parameters are checked only
                            // after system checks pass, and intervals only after both pass.
                            boolean interval = eventParams && checkInterval(String.valueOf(oneEventOccorMSG.getInt("id")), oneEventOccorMSG.getJSONArray("intervals"));
                            // 触发条件完全符合，没有一条是NG
                            if (systemParams && eventParams && interval)
                            {

                                JSONObject msgObj = appMessageRules.getJSONObject(eventID).getJSONObject("msg");
                                String url = checkFileIsExits(oneEventOccorMSG.getInt("id"));
                                if (url != null)
                                {
                                    // 如果存在提前下载好的url，就用url
                                    msgObj.put("url", url);
                                    // The show is recorded before the alert so later interval
                                    // checks count it.
                                    addShowHistory(oneEventOccorMSG.getInt("id"));
                                    WelriTixPushUtils.showAlertView(WelriTixGA.sContext, msgObj, true);

                                }
                                else
                                {
                                    // 文件不存在就不用弹对话框
                                    String sign = msgObj.getString("sign");
                                    addInAppMsgUnShowEvent(sign);
                                }

                            }
                            else
                            {
                                TDGALog.d("handleEventOccorMessage#"+eventID+"()--> not compare the rule");
                              
                            }

                        }
                        else
                        {
                            TDGALog.d("handleEventOccorMessage#"+eventID+"()--> not at the right time");
                        }

                    }
                    else
                    {
                    	TDGALog.d("handleEventOccorMessage#"+eventID+"()--> not at the right time");
                    }

                }
                else
                {
                    TDGALog.d("handleEventOccorMessage#"+eventID+"()--> has not the rule");
                   
                }

            }
            catch (JSONException e)
            {
                TDGALog.e(e.toString());
            }
            catch (Exception e)
            {
                TDGALog.e(e.toString());
               
            }
        }
    }

    /**
     * Queues the event; handleEventOccorMessage then runs on the push looper, in order with any
     * pending fetch.
     */
    public static void onGameEventOccour(EventBase eb)
    {
        Message msg = Message.obtain();
        msg.what = MSG_TRIGGER_OCCOR;
        msg.obj = eb;
        sPushHandler.sendMessage(msg);
    }

    /**
     * Posts a push token event to the main handler when the token is new or differs, ignoring
     * case, from the one stored under the channel name plus app id. The class lock serializes
     * concurrent callers. If the manifest lacks the channel's meta-data entry, only an error is
     * logged.
     */
    public static void onPushIdReceived(Context context, String pushId, PushChannel channel)
    {

        synchronized (WelriTixGameWaper.class)
        {
            TDGALog.i(TAG, "onPushIdReceived()#platform:" + channel + "----pushid:" + pushId);

            String appId = Utils.getStringFromMetaData(context, getAppidFromMetaData(channel));
            if (appId != null)
            {
                String pushpre = channel + appId;

                String oldpush = PreferenceUtil.getPrefAsString(context, NAME, pushpre, null);

                if (oldpush == null || (oldpush != null && !oldpush.equalsIgnoreCase(pushId)))
                {

                    EventPushToken pushToken = new EventPushToken(appId, pushId, channel.name());
                    Handler handler = WelriTixGAHandler.getMainHandler();
                    Message pushTokenMsg = Message.obtain(handler, WelriTixGAHandler.MSG_PUSH_TOKEN, pushToken);
                    handler.sendMessage(pushTokenMsg);

                }
            }else
            {
            	TDGALog.e("onPushIdReceived()#"+channel.name()+ " appid is null");
            }

        }

    }

    /**
     * Writes a value unconditionally with a synchronous commit, so the next read on any thread
     * sees it.
     */
    public static void setPreferenceForce(Context context, String key, String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Writes only when the value differs from the stored one, ignoring case, and returns whether
     * it wrote. A value of "-1" for an absent key counts as unchanged, since it equals the
     * default.
     */
    public static boolean setKeyValue(Context context, String key, String value)
    {
        boolean set = false;
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        String old = preferences.getString(key, "-1");
        if (!old.equalsIgnoreCase(value))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
            set = true;
        }
        return set;
    }

    /**
     * Created during class initialization, so WelriTixGA.sPushMessage must already be non-null
     * when this class is first used. All rule fetching and event evaluation are serialized on its
     * looper.
     */
    private static Handler sPushHandler = new Handler(WelriTixGA.sPushMessage.getLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            int value = msg.what;
            if (value == MSG_FETCH_RULES)
            {
                getInAppMessageRules();
            }
            else if (value == MSG_TRIGGER_OCCOR)
            {
                handleEventOccorMessage((EventBase) msg.obj);
            }
        }
    };
}
