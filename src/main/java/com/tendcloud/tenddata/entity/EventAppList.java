/*
 * Builds an event with the identifier G14 that holds three caller-supplied strings under the keys
 * aas, ruas and ras.
 */
package com.tendcloud.tenddata.entity;

public class EventAppList extends EventBase {

	private String mAas, mRuas, mRas;

	public EventAppList(String aas, String ruas, String ras) {
		super("G14");
		this.mAas = aas;
		this.mRuas = ruas;
		this.mRas = ras;
	}

	@Override
	protected void initializeEventCustomizeMap() {
		dataMapAppendItem("aas", mAas);
		dataMapAppendItem("ruas", mRuas);
		dataMapAppendItem("ras", mRas);
	}
}
