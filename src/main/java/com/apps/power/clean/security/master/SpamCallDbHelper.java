/*
 * Creates "CallAssistant.db" at version 1 with a SpamCallInfo table keyed by phone number, holding
 * a spam flag and a count of spam marks.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class SpamCallDbHelper extends BaseDatabaseHelper {
    public SpamCallDbHelper(Context context) {
        super(context, "CallAssistant.db", 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // With tel_num as primary key there is at most one row per number, which the provider's
        // replace-based insert relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS SpamCallInfo (" + "tel_num TEXT NOT NULL PRIMARY KEY, " + "is_spam TEXT, " + "mark_spam_count INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }
}
