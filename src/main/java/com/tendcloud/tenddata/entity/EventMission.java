/*
 * Records a mission event with the identifier G6. The account's id, level and server are copied at
 * construction, together with the mission name, cause, status and elapsed time. All of these are
 * written to the data map at serialization.
 */
package com.tendcloud.tenddata.entity;

import com.tendcloud.tenddata.TDGAAccount;

public class EventMission extends EventBase {
	
	private String				mGameSessionID;
	private String				mUserID;
	private int						mLevel;
	private String				mGameServer;
	private String				mMission;
	private String				mCause;
	private MissionStatus	mStatus;
	private long					mTimeConsuming;
	
	/**
	 * Sent as its index, not its name: START is 1, COMPLETED is 2 and FAILED is 3.
	 */
	public enum MissionStatus {
		START(1),
		COMPLETED(2),
		FAILED(3);
		
		private final int index;
		
		private MissionStatus(int i) {
			this.index = i;
		}
		public int index() {
			return this.index;
		}
	}

	public EventMission(String gameSessionID, TDGAAccount account, String mission,
			String cause, long timeConsuming, MissionStatus status) {
		super("G6");
		this.mGameSessionID 	= gameSessionID;
		this.mUserID 					= account.getAccountId();
		this.mLevel 					= account.getLevel();
		this.mGameServer 			= account.getGameServer();
		this.mMission 				= mission;
		this.mCause 					= cause;
		this.mStatus 					= status;
		this.mTimeConsuming 	= timeConsuming;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		// Reads the enum's private index field directly, which the enclosing class may do; a null
		// status throws here. timeConsuming goes from milliseconds to whole seconds, so 61000
		// becomes 61.
		dataMapAppendItem("gameSessionID", mGameSessionID)
			.dataMapAppendItem("userID", mUserID)
			.dataMapAppendItem("level", mLevel)
			.dataMapAppendItem("gameServer", mGameServer)
			.dataMapAppendItem("mission", mMission)
			.dataMapAppendItem("cause", mCause)
			.dataMapAppendItem("status", mStatus.index)
			.dataMapAppendItem("timeConsuming", mTimeConsuming / 1000);
	}

}
