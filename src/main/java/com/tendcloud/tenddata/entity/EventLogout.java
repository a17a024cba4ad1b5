/*
 * Records the end of a session with the identifier G4, carrying account fields copied at
 * construction, the session start time and the duration in whole seconds.
 */
package com.tendcloud.tenddata.entity;

import com.tendcloud.tenddata.TDGAAccount;

public class EventLogout extends EventBase {

	private String	mGameSessionID;
	private String	mUserID;
	private int			mLevel;
	private String	mGameServer;
	private long		mSessionStartTime;
	private long		mSessionDuration;

	public EventLogout(String gameSessionID, TDGAAccount account, long sessionStartTime, long sessionDuration) {
		super("G4");
		this.mGameSessionID 	= gameSessionID;
		this.mUserID 					= account.getAccountId();
		this.mLevel 					= account.getLevel();
		this.mGameServer 			= account.getGameServer();
		this.mSessionStartTime= sessionStartTime;
		this.mSessionDuration = sessionDuration;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		// duration is integer-divided by 1000, so 90500 ms becomes 90; gameSessionStart is sent
		// unchanged.
		dataMapAppendItem("gameSessionID", mGameSessionID)
			.dataMapAppendItem("userID", mUserID)
			.dataMapAppendItem("level", mLevel)
			.dataMapAppendItem("gameServer", mGameServer)
			.dataMapAppendItem("gameSessionStart", mSessionStartTime)
			.dataMapAppendItem("duration", mSessionDuration / 1000);
	}

	/**
	 * Replaces the creation timestamp set by the base, which is what appears as eventOccurTime in
	 * the serialized JSON.
	 */
	public void setLastEndTime(long time) {
		this.mEventOccurTime = time;
	}

}
