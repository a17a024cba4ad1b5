/*
 * Records a login with the identifier G3. At construction it copies from the account its id,
 * level, server, name and age, and the integer indices of its gender and account type, plus a
 * caller-supplied interval. These values are written to the data map when the event is serialized.
 */
package com.tendcloud.tenddata.entity;

import com.tendcloud.tenddata.TDGAAccount;

public class EventLogin extends EventBase
{
	
	private String	mGameSessionID;
	private String	mAccountId;
	private int			mLevel;
	private int			mGender;
	private int			mAccountType;
	private String	mGameServer;
	private String	mAccount;
	private int			mAge;
	private int			mInterval;

	public EventLogin( String gameSessionID, TDGAAccount account, int interval ) {
		super("G3");
		this.mGameSessionID 	= gameSessionID;
		this.mAccountId     	= account.getAccountId();
		this.mLevel 					= account.getLevel();
		// getGender and getAccountType must return non-null values, since index() is called on
		// them immediately.
		this.mGender	      	= account.getGender().index();
		this.mAccountType     = account.getAccountType().index();
		this.mGameServer 			= account.getGameServer();
		this.mAccount    			= account.getAccountName();
		this.mAge							= account.getAge();
		this.mInterval 				= interval;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		// The key names differ from the field names: the account id goes under userID, the name
		// under account and the gender index under sex.
		dataMapAppendItem("gameSessionID", mGameSessionID)
			.dataMapAppendItem("userID", mAccountId)
			.dataMapAppendItem("level", mLevel)
			.dataMapAppendItem("sex", mGender)
			.dataMapAppendItem("account", mAccount)
			.dataMapAppendItem("accountType", mAccountType)
			.dataMapAppendItem("gameServer", mGameServer)
			.dataMapAppendItem("age", mAge)
			.dataMapAppendItem("interval", mInterval);
	}

}
