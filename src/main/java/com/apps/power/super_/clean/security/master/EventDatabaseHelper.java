package com.apps.power.super_.clean.security.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The autopilot events waiting to be reported (table TABLE_EVENTS: id, the event's JSON, time).
 */
public final class EventDatabaseHelper extends SQLiteOpenHelper {
    static final int MAX_EVENTS = 1000;

    public EventDatabaseHelper(Context context) {
        super(context, "autopilot_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores one event; the oldest are dropped beyond MAX_EVENTS. */
    public void insertEvent(String eventJson) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event", eventJson);
        values.put("time", System.currentTimeMillis());
        db.insert("TABLE_EVENTS", null, values);
        db.execSQL("DELETE FROM TABLE_EVENTS WHERE _id NOT IN (SELECT _id FROM TABLE_EVENTS ORDER BY _id DESC LIMIT ?)",
                new Object[]{MAX_EVENTS});
    }
}
