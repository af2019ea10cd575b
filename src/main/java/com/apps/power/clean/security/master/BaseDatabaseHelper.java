package com.apps.power.clean.security.master;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's SQLite databases: one file per name, opened on first use.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    protected BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
