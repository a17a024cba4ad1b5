/*
 * Records a level change with the identifier G5. It copies the account's id, current level and
 * server at construction, along with the previous level and the mission. The duration arrives in
 * milliseconds and is sent in whole seconds.
 */
package com.tendcloud.tenddata.entity;

import com.tendcloud.tenddata.TDGAAccount;

public class EventLevelUp extends EventBase
{
	
	private String		mGameSessionID;
	private String		mUserID;
	private int			  mLevel;
	private String		mGameServer;
	private String		mMission;
	private long			mTimeConsuming;
	private int				mPreLevel;
	
	public EventLevelUp( String gameSessionID, TDGAAccount account, String mission, int preLevel, long timeConsuming ) {
		super("G5");
		
		this.mGameSessionID 	= gameSessionID;
		this.mUserID 					= account.getAccountId();
		this.mLevel 					= account.getLevel();
		this.mGameServer 			= account.getGameServer();
		this.mMission 				= mission;
		this.mTimeConsuming 	= timeConsuming;
		this.mPreLevel 				= preLevel;
		
	}

	@Override
	protected void initializeEventCustomizeMap() {
		// timeConsuming is integer-divided by 1000, so 2999 ms is sent as 2 and anything under a
		// second as 0.
		dataMapAppendItem("gameSessionID", mGameSessionID)
			.dataMapAppendItem("userID", mUserID)
			.dataMapAppendItem("level", mLevel)
			.dataMapAppendItem("gameServer", mGameServer)
			.dataMapAppendItem("mission", mMission)
			.dataMapAppendItem("preLevel", mPreLevel)
			.dataMapAppendItem("timeConsuming", mTimeConsuming / 1000);
	}

}
