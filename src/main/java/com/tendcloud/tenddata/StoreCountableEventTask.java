/*
 * Database task that, when run, stores one countable event's data under its hash key through
 * DBRunnable.insertCountableEvent.
 */
package com.tendcloud.tenddata;

class StoreCountableEventTask extends DBRunnable {
    private final String mData;
    private final String mKey;

    public StoreCountableEventTask(String data, String key) {
        mData = data;
        mKey = key;
    }

    @Override
    public void run() {
        insertCountableEvent(mData, mKey);
    }
}
