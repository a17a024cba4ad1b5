/*
 * Event with code G16 that reports an in-app message's sign and its state. The state is sent as
 * its constant name, for example INAPP_UNSHOW.
 */
package com.tendcloud.tenddata.entity;

/**
 * What became of an in-app message, by its sign.
 */
public class EventPushMessage extends EventBase {

	public enum PushMessageState {
		INAPP_UNSHOW
	}

	private String mSign;
	private PushMessageState mState;

	public EventPushMessage(String sign, PushMessageState state) {
		super("G16");
		this.mSign = sign;
		this.mState = state;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		dataMapAppendItem("sign", mSign)
			.dataMapAppendItem("state", mState.name());
	}
}
