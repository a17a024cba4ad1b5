/*
 * Records a caller-defined action with the identifier G8. It leaves the base data map unfilled and
 * overrides getDataMapJsonObject, which builds the data object directly from account fields copied
 * at construction and the action's own key/value map. getMap returns that action map.
 */
package com.tendcloud.tenddata.entity;

import com.tendcloud.tenddata.TDGAAccount;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCustomEvent extends EventBase {

	private String	mGameSessionID;
	private String	mUserID;
	private int			mLevel;
	private String	mGameServer;
	private String	mActionID;
	private Map<String, Object> mActionData;

	public EventCustomEvent(String sessionID, TDGAAccount account,
			String actionID, Map<String, Object> actionData) {
		super("G8");

		this.mGameSessionID 	= sessionID;
		this.mUserID 					= account.getAccountId();
		this.mLevel 					= account.getLevel();
		this.mGameServer 			= account.getGameServer();
		this.mActionID 				= actionID;
		this.mActionData 			= actionData;
		// A null action map is replaced with an empty one, so getMap and the JSON conversion
		// always have a map to work with.
		if (this.mActionData == null) {
			this.mActionData = new HashMap<String, Object>();
		}
	}
	
	public String getActionId() {
		return this.mActionID;
	}
	
	@Override
	protected void initializeEventCustomizeMap() {
	}
	
	@Override
	protected JSONObject getDataMapJsonObject() {
		// Remains null if any put throws, and that null is what the base then puts as the event
		// data.
		JSONObject ob = null;
		try {
			ob = new JSONObject()
			.put("gameSessionID", mGameSessionID)
			.put("userID", mUserID)
			.put("level", mLevel)
			.put("gameServer", mGameServer)
			.put("actionID", mActionID)
			.put("actionData", new JSONObject( mActionData ) );
		} catch (JSONException e) {
		}
		return ob;
	}

	@Override
	public Map<String, Object> getMap() {
		return mActionData;
	}
}
