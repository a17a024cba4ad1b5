/*
 * Stores events in SQLite and reads them back in batches for sending. Each operation runs as a
 * DBRunnable task on a freshly opened database, which is closed afterwards. Writes run inside a
 * transaction, and each public method synchronizes on this instance, so tasks on one dao never
 * overlap. Countable events go to the second table with their hash key; all other events go to the
 * normal table.
 */
package com.tendcloud.tenddata;

import android.database.sqlite.SQLiteDatabase;

import com.tendcloud.tenddata.entity.EventBase;
import com.tendcloud.tenddata.entity.IEventCountable;

import java.util.List;

final class EventsDao {

    // Database table(s) names
    static final String TABLE_NORMAL_EVENT = "normal_event";
    /**
     * Countable events live in a table named exception_event.
     */
    static final String TABLE_COUNTABLE_EVENT = "exception_event";

    // Database common columns names
    static final String ID = "_id";
    static final String EVENT_DATA = "event_data";
    // Database exception event column names
    static final String EVENT_HASH_KEY = "event_hash_key";

    // Database sql for table creation
    static final String SQL_CREATE_NORMAL_EVENT_TABLE = "CREATE TABLE " + TABLE_NORMAL_EVENT
            + " (_id INTEGER PRIMARY KEY autoincrement,"
            + "event_data TEXT"
            + ")";

    static final String SQL_CREATE_COUNTABLE_EVENT_TABLE = "CREATE TABLE " + TABLE_COUNTABLE_EVENT
            + " (_id INTEGER PRIMARY KEY autoincrement,"
            + "event_data TEXT,"
            + "event_hash_key TEXT"
            + ")";

    // maximum number of events to send per posting
    static final int NORMAL_EVENT_PER_SEND = 100;
    /**
     * One read returns at most 100 normal and 10 countable rows, so a batch holds no more than 110
     * events.
     */
    static final int NORMAL_EXCEPTION_PER_SEND = 10;
    DatabaseUtils sDBUtils;

    public EventsDao() {
        // WelriTixGA.sContext must already be set when a dao is constructed.
        sDBUtils = new DatabaseUtils(WelriTixGA.sContext);
    }

    private void doDBReadTask(DBRunnable task) {
        final SQLiteDatabase db = sDBUtils.getReadableDatabase();
        task.setDB(db);

        task.run();
        // The handle is closed after each task, so a task must copy its results out during run, as
        // GetEventsTask does into its list.
        db.close();
    }

    /**
     * The transaction makes a multi-row delete or a single insert commit as one unit once run
     * returns.
     */
    private void doDBWriteTask(DBRunnable task) {
        final SQLiteDatabase db = sDBUtils.getWritableDatabase();

        db.beginTransaction();
        task.setDB(db);

        task.run();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Remove sent items from DB with the given id.
     */
    void clearSentEvents(List<DBEvent> events) {
        synchronized (this) {
            if (events != null && events.size() != 0) {
                DeleteEventsTask task = new DeleteEventsTask(events);
                doDBWriteTask(task);
                // The caller's list is emptied after its rows are deleted.
                events.clear();
            }
        }
    }

    /**
     * Get log item which are buffered in the database.
     *
     * @return list of events to be sent
     */
    List<DBEvent> getEvents() {
        synchronized (this) {
            GetEventsTask getEventsTask = new GetEventsTask();
            doDBReadTask(getEventsTask);
            // Normal rows come first in the list, then countable rows, each group ordered by id.
            return getEventsTask.events();
        }
    }

    /**
     * Add a new normal event into the database.
     *
     * @param event
     */
    void saveTCEvent(EventBase event) {
        synchronized (this) {
            String data = event.toJsonString();
            TDGALog.d("Save event data:", data);
            // When the JSON string is null, nothing is stored.
            if (data == null) {
                return;
            }

            if (!event.isEventCountable()) {
                StoreNormalEventTask task = new StoreNormalEventTask(data);
                doDBWriteTask(task);
            } else {
                StoreCountableEventTask task = new StoreCountableEventTask(data,
                                                                           ((IEventCountable) event).eventHashKey());
                doDBWriteTask(task);
            }
        }
    }


}
