package com.tendcloud.tenddata;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The caller must call setDB before run(), because the insert helpers write through mDb.
 */
abstract class DBRunnable implements Runnable {
    protected SQLiteDatabase mDb;

    public void setDB(SQLiteDatabase db) {
        mDb = db;
    }

    @Override
    public abstract void run();

    /**
     * Utility method to insert normal event: event without hash key
     * into the 'normal_event' table.
     *
     * @param data Data to insert into the 'event_data' column
     */
    protected void insertNormalEvent(String data) {
        // The row gets only event_data; SQLite assigns the autoincrement _id.
        ContentValues cv = new ContentValues();
        cv.put(EventsDao.EVENT_DATA, data);
        mDb.insert(EventsDao.TABLE_NORMAL_EVENT, null, cv);
    }

    /**
     * Utility method to insert countable event
     *
     * @param data Data to insert into the 'event_data' column
     * @param key Hash key to insert into the 'event_hash_key' column
     */
    protected void insertCountableEvent(String data, String key) {
        // Countable rows also store their hash key next to the JSON data.
        ContentValues cv = new ContentValues();
        cv.put(EventsDao.EVENT_DATA, data);
        cv.put(EventsDao.EVENT_HASH_KEY, key);
        mDb.insert(EventsDao.TABLE_COUNTABLE_EVENT, null, cv);
    }
}
