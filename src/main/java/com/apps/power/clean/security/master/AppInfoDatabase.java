package com.apps.power.clean.security.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormerio.device.clean.security.HSSecurityInfo;

/**
 * Cache of scan verdicts per package and APK version (table APP_INFO), kept for 30 days.
 */
public final class AppInfoDatabase extends SQLiteOpenHelper {
    private static AppInfoDatabase instance;

    private AppInfoDatabase(Context context) {
        super(context, "security_app_info.db", null, 1);
    }

    public static synchronized AppInfoDatabase getInstance() {
        if (instance == null) {
            instance = new AppInfoDatabase(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS APP_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, PACKAGE_NAME TEXT,"
                + " APK_CODE TEXT, DANGER_LEVEL INTEGER, VIRUS_NAME TEXT, DATE_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when a verdict for the same package and APK code is cached; the verdict is then copied
     * into info.
     */
    public boolean exists(HSSecurityInfo info) {
        if (info.getPackageName() == null || info.apkVersionKey() == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query("APP_INFO", new String[]{"DANGER_LEVEL", "VIRUS_NAME"},
                    "PACKAGE_NAME=? AND APK_CODE=?", new String[]{info.getPackageName(), info.apkVersionKey()},
                    null, null, "DATE_TIME DESC", "1");
            if (cursor.moveToFirst()) {
                info.dangerLevel = cursor.getInt(0);
                info.virusName = cursor.getString(1);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
