package com.tendcloud.tenddata;

import com.tendcloud.tenddata.entity.VOAppProfile;
import com.tendcloud.tenddata.entity.VODeviceProfile;

import java.util.List;

import org.json.JSONException;

final class PostDataPackage {

    /**
     * The profiles are static, so every package shares the same instances.
     */
    private static VODeviceProfile deviceProfile = new VODeviceProfile();
    private static VOAppProfile appProfile = new VOAppProfile();

    // package the appProfile as a JSONObject-formatted and ready to be written to a byte stream.
    private String getAppProfileString() throws JSONException {
        StringBuilder sb = new StringBuilder();
        sb.append("\"appProfile\":");
        sb.append(appProfile.getJsonString());
        return sb.toString();
    }

    // package the deviceProfile as a JSONObject-formatted and ready to be written to a byte stream.
    private String getDeviceProfileString() throws JSONException {
        StringBuilder sb = new StringBuilder();
        sb.append("\"deviceProfile\":");
        sb.append(deviceProfile.getJsonString());
        return sb.toString();
    }

    // package the events as a JSON array ready to be written to a byte stream.
    private String getEventsString(List<DBEvent> events) {
        boolean first = true;
        // Each mData is added as is and must already be a JSON object. Example: data {"a":1} and
        // {"b":2} give "events":[{"a":1},{"b":2}].
        StringBuilder jsonStr = new StringBuilder("\"events\":[");
        for (DBEvent event : events) {
            if (!first) {
                jsonStr.append(",");
            } else {
                first = false;
            }
            jsonStr.append(event.mData);
        }
        jsonStr.append("]");

        return jsonStr.toString();
    }

    /**
     * Create the post data out of the given events:
     * appProfile + deviceProfile + events
     */
    String getPostData(List<DBEvent> events) {
        // Returns null when there is nothing to send, so no request body is built.
        if (events == null || events.size() == 0) {
            TDGALog.d("PostDataPackage.getPostData() events size is 0");
            return null;
        }

        String jsonStr = null;
        try {
            // Result shape: {"appProfile":...,"deviceProfile":...,"events":[...]}.
            jsonStr = "{" + getAppProfileString() + "," + getDeviceProfileString() + ","
                    + getEventsString(events) + "}";

        } catch (Exception e) {
            TDGALog.e("PostDataPackage.getPostData() message : " + e.getMessage());
            e.printStackTrace();
        }
        return jsonStr;
    }

    // confirm the sent events in the store after sending task finished
    void clearSentEventsData(List<DBEvent> events) {
        // The list is ignored; confirming the file store acknowledges everything from the last
        // read at once.
        EventsManager.SendSuccess();
    }

    /**
     * Confirms nothing, so the store is left as it was after the last read.
     */
    void sentEventsDataFaild(List<DBEvent> events) {

    }
}
