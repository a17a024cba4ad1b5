/*
 * Holds one stored event's row id, JSON text and source table.
 */
package com.tendcloud.tenddata;

class DBEvent {
    public int mId;
    public String mData;
    public boolean mInNormalTable;

    public DBEvent() {
    }

    public DBEvent(String data) {
        mData = data;
    }
}
