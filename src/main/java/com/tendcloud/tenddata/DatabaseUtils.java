/*
 * Opens the SQLite event database and, when the file is first created, builds the normal and
 * countable event tables. The schema is version 1 and onUpgrade does nothing, so raising the
 * version would leave existing tables as they are.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseUtils extends SQLiteOpenHelper {

    /**
     * Database file name.
     */
    static final String DatabaseFileName = "TDGAtcagentgame.db";

    /**
     * Database version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Creates a new instance using the master context.
     *
     * @param context Reference to the application context.
     */
    DatabaseUtils(Context context) {
        super(context, DatabaseFileName, null, DATABASE_VERSION);
    }

    DatabaseUtils(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        TDGALog.d("DatabaseUtils", "Creating database " + db.getVersion());
        // onCreate only runs when the database has no schema yet; with a closed handle it logs and
        // creates no tables.
        if (!db.isOpen()) {
            TDGALog.d("DatabaseUtils", "Database Not Open");
        } else {
            db.setLockingEnabled(true);
            // Both CREATE statements are committed together once the transaction is marked
            // successful.
            db.beginTransaction();
            db.execSQL(EventsDao.SQL_CREATE_NORMAL_EVENT_TABLE);
            db.execSQL(EventsDao.SQL_CREATE_COUNTABLE_EVENT_TABLE);
            db.setTransactionSuccessful();
            db.endTransaction();
            // Caps the database file at 1024 * 1024 bytes (1 MiB); SQLite rounds this limit to a
            // multiple of its page size.
            db.setMaximumSize(1024 * 1024);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
