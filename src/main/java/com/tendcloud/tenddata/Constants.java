package com.tendcloud.tenddata;

/**
 * Global constant which can be used or value which can be transmited by
 * developer, which can be viewed from GA backend system.
 * 
 */
public final class Constants {
	/**
	 * User ID: String
	 */
	public static final String USER_ID = "userID";

	/**
	 * Age：intType
	 */
	public static final String AGE = "age";
	/**
	 * Gender：intType
	 */
	public static final String SEX = "sex";
	/**
	 * Level：intType
	 */
	public static final String LEVEL = "level";
	/**
	 * previous Level：intType
	 */
	public static final String PRE_LEVEL = "preLevel";
	/**
	 * Game Server：String
	 */
	public static final String GAME_SERVER = "gameServer";

	/**
	 * Key name only; the shown code attaches no value type to the session id or session start.
	 */
	public static final String GAME_SESSIONID = "gameSessionID";
	public static final String GAME_SESSION_START = "gameSessionStart";

	/**
	 * task description：StringType
	 */
	public static final String MISSION_ID = "mission";
	/**
	 * Key name only; no value type is stated for this entry.
	 */
	public static final String TIME_CONSUMING = "timeConsuming";
	/**
	 * reward reason: stringType
	 */
	public static final String REWARD_REASON = "reason";
	/**
	 * status: Integer
	 */
	public static final String STATUS = "status";
	/**
	 * cause: stringType
	 */
	public static final String CAUSE = "cause";
	/**
	 * duration:floatType
	 */
	public static final String DURATION = "duration";
	/**
	 * virtual currency amount:Double
	 */
	public static final String VIRTUAL_CURRENCY = "virtualCurrencyAmount";
	/**
	 * virtual currency type:String
	 */
	public static final String VIRTUAL_CURRENCY_TYPE = "currencyType";

	/**
	 * real currency amount:Double
	 */
	public static final String CURRENCY_AMOUNT = "currencyAmount";
	/**
	 * real currency type:String
	 */
	public static final String PAYMENT_TYPE = "paymentType";
	/**
	 * In-app payment type:String
	 */
	public static final String IAP_ID = "iapId";
	/**
	 * Item ID:String
	 */
	public static final String ITEM_ID = "itemid";
	/**
	 * Amount of items:Integer
	 */
	public static final String ITEM_NUMBER = "itemnumber";
	/**
	 * user-defined order id:String
	 */
	public static final String ORDER_ID = "orderId";
	/**
	 * Custom Event Name: String
	 */
	public static final String CUSTOMER_ACTION_ID = "actionID";
	/**
	 * Custom Event Parameter Information: Map <String, Object>
	 */
	public static final String CUSTOMER_ACTION_DATA = "actionData";

	/**
	 * account: String
	 */
	public static final String ACCOUNT_NAME = "account";
	/**
	 * account type, int type. Create 1; Visitor 2; register 3; WEIXIN 4; WEIBO 5; others 0.
	 */
	public static final String ACCOUNT_TYPE = "accountType";
	/**
	 * Key name only; no value type is stated for this entry.
	 */
	public static final String INTERVAL = "interval";

	/**
	 * Package-private, so it stays internal to the SDK rather than being a key for developers.
	 */
	static final String PUBLISH_CHANNEL = "TDGA";

	/**
	 * Both version constants hold the same string and must be changed together.
	 */
	public static final String TC_SDK_VERSION = "3.0.62";
	public static final String Version_Header = "3.0.62";
}
