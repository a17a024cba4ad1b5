package com.tendcloud.tenddata;

import java.util.List;

class DeleteEventsTask extends DBRunnable {
    /**
     * SQLite autoincrement ids start at 1, so -1 can never match a real row.
     */
    private static final int INVALID_EVENT_ID = -1;

    private List<DBEvent> mEvents;

    public DeleteEventsTask(List<DBEvent> events) {
        mEvents = events;
    }

    /**
     * The highest id among the events read from the normal table, or from the countable one.
     */
    private int getMaxEventId(boolean normal) {
        int maxId = INVALID_EVENT_ID;
        for (DBEvent event : mEvents) {
            if (event.mInNormalTable == normal && event.mId > maxId) {
                maxId = event.mId;
            }
        }
        return maxId;
    }

    private void removeEvents() {
        int maxNormalEventId = getMaxEventId(true);
        if (maxNormalEventId != INVALID_EVENT_ID) {
            deleteEventLessThanId(maxNormalEventId, EventsDao.TABLE_NORMAL_EVENT);
        }

        // The countable table is cleared up to its own highest sent id.
        int maxExceptionEventId = getMaxEventId(false);
        if (maxExceptionEventId != INVALID_EVENT_ID) {
            deleteEventLessThanId(maxExceptionEventId, EventsDao.TABLE_COUNTABLE_EVENT);
        }

        // Dropping the list makes a second run() do nothing.
        mEvents = null;
    }

    void deleteEventLessThanId(int id, String table) {
        // Deletes every row whose id is at or below the given id, including lower ids that were
        // not in the list.
        mDb.delete(table, EventsDao.ID + "<=?", new String[]{String.valueOf(id)});
    }

    @Override
    public void run() {
        if (mEvents != null) {
            removeEvents();
        }
    }
}
