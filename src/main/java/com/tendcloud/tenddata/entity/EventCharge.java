/*
 * Records a payment event with the identifier G9. The constructor copies the session, mission,
 * order, item and amount arguments, plus the account's id, level and server as they are at that
 * moment. initializeEventCustomizeMap writes these into the data map at serialization. Status is
 * kept as an enum and sent as its integer index.
 */
package com.tendcloud.tenddata.entity;

import com.tendcloud.tenddata.TDGAAccount;

public final class EventCharge extends EventBase {

	private String	mGameSessionID;
	private String	mUserID;
	private int			mLevel;
	private String	mGameServer;
	private String	mMission;
	private String	mOrderId;
	private String	mIapId;
	private double	mCurrencyAmount;
	private String	mCurrencyType;
	private double	mVirtualCurrency;
	private String	mPaymentType;
	private ChargeStatus	mStatus;
	
	/**
	 * Integer codes sent in place of the enum name: REQUEST sends 1 and SUCCESS sends 2.
	 */
	public enum ChargeStatus {
		REQUEST(1),
		SUCCESS(2);
		private final int index;
		private ChargeStatus( int index ) {
			this.index = index;
		}
		public int index() {
			return this.index;
		}
	}
	
	public EventCharge(String sessionID, TDGAAccount account, String mission,
			String orderID, String iapID, double currencyAmount,
			String currencyType, double virtualCurrencyAmount,
			String paymentType, ChargeStatus status) {
		super("G9");
		this.mGameSessionID 			= sessionID;
		// Account fields are copied here, so later changes to the account are not reflected;
		// account must be non-null.
		this.mUserID 						= account.getAccountId();
		this.mLevel 						= account.getLevel();
		this.mGameServer 				= account.getGameServer();
		this.mMission 					= mission;
		this.mOrderId 					= orderID;
		this.mIapId 						= iapID;
		this.mCurrencyAmount 		= currencyAmount;
		this.mCurrencyType 			= currencyType;
		this.mVirtualCurrency 	= virtualCurrencyAmount;
		this.mPaymentType 			= paymentType;
		this.mStatus						= status;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		dataMapAppendItem("gameSessionID", mGameSessionID)
			.dataMapAppendItem("userID", mUserID)
			.dataMapAppendItem("level", mLevel)
			.dataMapAppendItem("gameServer", mGameServer)
			.dataMapAppendItem("mission", mMission)
			.dataMapAppendItem("orderId", mOrderId)
			.dataMapAppendItem("iapId", mIapId)
			.dataMapAppendItem("currencyAmount", mCurrencyAmount)
			.dataMapAppendItem("virtualCurrencyAmount", mVirtualCurrency)
			.dataMapAppendItem("currencyType", mCurrencyType)
			.dataMapAppendItem("paymentType", mPaymentType)
			.dataMapAppendItem("status", mStatus.index());
	}

	/**
	 * Takes effect even after construction, because the map is built only at serialization; status
	 * must be non-null by then, since index() is called on it.
	 */
	public void setStatus(ChargeStatus s) {
		this.mStatus = s;
	}
}
