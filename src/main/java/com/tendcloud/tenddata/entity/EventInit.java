/*
 * Start-up event with the identifier G2 that adds no data fields of its own.
 */
package com.tendcloud.tenddata.entity;

public final class EventInit extends EventBase {

	public EventInit() {
		super("G2");
	}

	@Override
	protected void initializeEventCustomizeMap() {
	}

}
