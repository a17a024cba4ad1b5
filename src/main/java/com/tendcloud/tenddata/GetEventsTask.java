/*
 * Reads the oldest events from both tables into one list, normal rows before countable ones. Each
 * event is tagged with its source table, so DeleteEventsTask can clear each table up to its own
 * highest id.
 */
package com.tendcloud.tenddata;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class GetEventsTask extends DBRunnable {
    private List<DBEvent> mEvents;

    private void getTableEvents(String table, int limit) {
        Cursor cursor = null;
        try {
            // Ordering by _id ascending with a row limit takes the oldest rows first. Columns 0
            // and 1 are _id and event_data, in the order the tables were created.
            cursor = mDb.query(table, null, null, null, null, null, EventsDao.ID,
                    String.valueOf(limit));
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    DBEvent event = new DBEvent();
                    event.mId = cursor.getInt(0);
                    event.mData = cursor.getString(1);
                    event.mInNormalTable = EventsDao.TABLE_NORMAL_EVENT.equals(table);
                    mEvents.add(event);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<DBEvent> events() {
        return mEvents;
    }

    @Override
    public void run() {
        // A new list is made on each run, so events() returns only this run's rows, and returns
        // null before run.
        mEvents = new ArrayList<DBEvent>();
        getTableEvents(EventsDao.TABLE_NORMAL_EVENT, EventsDao.NORMAL_EVENT_PER_SEND);

        getTableEvents(EventsDao.TABLE_COUNTABLE_EVENT, EventsDao.NORMAL_EXCEPTION_PER_SEND);
    }
}
