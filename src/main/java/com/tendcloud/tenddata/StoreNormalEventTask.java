/*
 * Database task that stores one event's data through DBRunnable.insertNormalEvent when run.
 */
package com.tendcloud.tenddata;

class StoreNormalEventTask extends DBRunnable {
    private final String mData;

    public StoreNormalEventTask(String data) {
        mData = data;
    }

    @Override
    public void run() {
        insertNormalEvent(mData);
    }
}
