/*
 * Event with code G15 carrying the app id, push id and channel. WelriTixGAHandler also saves the
 * push id in preferences under the channel plus the app id.
 */
package com.tendcloud.tenddata.entity;

/**
 * A push id that a push channel gave this device.
 */
public class EventPushToken extends EventBase {

	public final String mAppId;
	public final String mPushId;
	public final String mChannel;

	public EventPushToken(String appId, String pushId, String channel) {
		super("G15");
		this.mAppId = appId;
		this.mPushId = pushId;
		this.mChannel = channel;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		dataMapAppendItem("appId", mAppId)
			.dataMapAppendItem("pushId", mPushId)
			.dataMapAppendItem("channel", mChannel);
	}
}
