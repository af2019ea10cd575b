/*
 * Stores captured notifications in the BlockNotifications table of Notifications.db through a
 * single, lazily created helper. onCreate builds the schema for version 4. onUpgrade walks forward
 * from the old version through fall-through cases, and one of them copies rows out of an older
 * MessageSecurity.db file, then deletes that file. query2, insert2 and update2 pass straight
 * through to SQLite for this table. deleteNotifications also removes the picture files that the
 * matching rows point to.
 */
package com.apps.power.clean.security.master;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Notification Database
 */
public final class NotificationDatabase extends BaseDatabaseHelper {

    /**
     * Version 4 must stay in step with the cases in onUpgrade; a higher version needs a new case
     * there.
     */
    private NotificationDatabase() {
        super(AppContext.getContext(), "Notifications.db", 4);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance only once, even with concurrent callers.
     */
    private final static class NotificationDatabaseHolder {
        private final static NotificationDatabase INSTANCE = new NotificationDatabase();
    }

    public final static NotificationDatabase getInstance() {
        return NotificationDatabaseHolder.INSTANCE;
    }

    /**
     * Copies every row of the legacy MessageSecurityBlockNotifications table into the current
     * table and then deletes the legacy file. When the file or the table is missing, nothing is
     * copied and nothing is deleted.
     */
    private static void migrateLegacyNotifications(SQLiteDatabase db) {
        SQLiteDatabase legacyDatabase = openLegacyDatabase();
        if (hasLegacyTable(legacyDatabase)) {
            Cursor cursor = legacyDatabase.query("MessageSecurityBlockNotifications",
                                                 new String[]{"package_name",
                                                              "title",
                                                              "text",
                                                              "post_time",
                                                              "notification_remind_status",
                                                              "notification_read_status",
                                                              },
                                                 "",
                                                 null, null, null, null);
            if (cursor != null) {
                String sqlSI = "insert into " + Columns.TABLE +
                        " ( " + Columns.PACKAGE_NAME +
                        " , " + Columns.POST_TIME +
                        " , " + Columns.TEXT +
                        " , " + Columns.TITLE +
                        " , " + Columns.NOTIFICATION_REMIND_STATUS +
                        " , " + Columns.NOTIFICATION_READ_STATUS +
                        " , " + Columns.NOTIFICATION_TYPE +
                        " ) values (?,?,?,?,?,?,?)";

                // One compiled insert is reused for all rows; each loop pass rebinds all seven
                // parameters before executeInsert.
                SQLiteStatement sqlStatement = db.compileStatement(sqlSI);

                try {
                    while (cursor.moveToNext()) {
                        // Title and text may be null in a legacy row; they are bound as null.
                        sqlStatement.bindString(1, cursor.getString(cursor.getColumnIndex("package_name")));
                        sqlStatement.bindLong(2, cursor.getLong(cursor.getColumnIndex("post_time")));
                        DatabaseUtils.bindObjectToProgram(sqlStatement, 3, cursor.getString(cursor.getColumnIndex("text")));
                        DatabaseUtils.bindObjectToProgram(sqlStatement, 4, cursor.getString(cursor.getColumnIndex("title")));
                        sqlStatement.bindLong(5, cursor.getInt(cursor.getColumnIndex("notification_remind_status")));
                        sqlStatement.bindLong(6, cursor.getInt(cursor.getColumnIndex("notification_read_status")));
                        // Every migrated row gets notification type 1, while rows created through
                        // the onCreate schema default to 0.
                        sqlStatement.bindLong(7, 1L);
                        sqlStatement.executeInsert();
                    }
                } catch (Exception e) {
                    // A failing row ends the copy loop, and rows inserted before it are kept; the
                    // legacy file is still deleted afterwards.
                    e.printStackTrace();
                } finally {
                    sqlStatement.clearBindings();
                    sqlStatement.close();
                    cursor.close();
                    legacyDatabase.close();
                }
                AppContext.getContext().deleteDatabase("MessageSecurity.db");
            }
        }
        // Closes the legacy handle on paths that never reached the finally block above, such as a
        // missing table; the isOpen check avoids a second close.
        if (legacyDatabase != null && legacyDatabase.isOpen()) {
            legacyDatabase.close();
        }
    }

    /**
     * Returns null when the path lookup throws, the file does not exist or SQLite cannot open it,
     * so callers need only a null check.
     */
    private static SQLiteDatabase openLegacyDatabase() {
        SQLiteDatabase legacyDatabase = null;
        File dbFile;
        try {
            dbFile = AppContext.getContext().getDatabasePath("MessageSecurity.db");
        } catch (Exception e) {
            e.printStackTrace();
            return legacyDatabase;
        }
        if (dbFile != null && dbFile.exists()) {
            try {
                legacyDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException e) {
                // An unreadable legacy database is treated as absent
            }
        }
        return legacyDatabase;
    }

    private static boolean hasLegacyTable(SQLiteDatabase legacyDatabase) {
        if (legacyDatabase == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT Count(*) as count FROM sqlite_master WHERE type='table' AND name='MessageSecurityBlockNotifications'";
            cursor = legacyDatabase.rawQuery(sql, null);
            // True only when sqlite_master lists a table with the legacy name; any query error
            // also counts as absent.
            return cursor.moveToFirst() && (cursor.getInt(cursor.getColumnIndex("count")) != 0);
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps a rerun from failing on an existing table. Columns added in
        // onUpgrade are listed here too, so fresh installs match upgraded ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Columns.TABLE + " ("
                           + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                           + Columns.PACKAGE_NAME + " TEXT, "
                           + Columns.TITLE + " TEXT, "
                           + Columns.TEXT + " TEXT, "
                           + Columns.NOTIFICATION_REMIND_STATUS + " INTEGER DEFAULT 0," //推送状态
                           + Columns.NOTIFICATION_READ_STATUS + " INTEGER DEFAULT 0," //信息状态
                           + Columns.NOTIFICATION_TYPE + " INTEGER DEFAULT 0," //信息类型
                           + Columns.POST_TIME + " LONG, "
                           + Columns.BIG_PICTURE_PATH + " TEXT) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through, so each step also runs every later step. From 1, the three status
        // columns are added, the legacy data is migrated and the picture column is added. From 2,
        // only the last two steps run, and from 3 only the picture column is added. Any other old
        // version changes nothing.
        switch (oldVersion) {
            case 1:
                // Errors while adding the status columns are ignored, for example a column that
                // already exists, and the upgrade continues with the later steps.
                try {
                    //增加字段
                    db.execSQL("ALTER TABLE " + Columns.TABLE +
                                       " ADD COLUMN " + Columns.NOTIFICATION_READ_STATUS + " INTEGER DEFAULT 0 ; ");
                    db.execSQL("ALTER TABLE " + Columns.TABLE +
                                       " ADD COLUMN " + Columns.NOTIFICATION_REMIND_STATUS + " INTEGER DEFAULT 0 ; ");
                    db.execSQL("ALTER TABLE " + Columns.TABLE +
                                       " ADD COLUMN " + Columns.NOTIFICATION_TYPE + " INTEGER DEFAULT 0 ; ");
                } catch (Exception e) {
                }
            case 2:
                migrateLegacyNotifications(db); // Migrate from old db (fall through)
            case 3:
                //增加字段
                db.execSQL("ALTER TABLE " + Columns.TABLE +
                                   " ADD COLUMN " + Columns.BIG_PICTURE_PATH + " TEXT; ");
                break;
            default:
        }
    }

    public Cursor query2(String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        // Reads also go through getWritableDatabase, whose first call triggers onCreate or
        // onUpgrade as needed.
        return getWritableDatabase().query(Columns.TABLE, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert2(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert(Columns.TABLE, null, values);
    }

    /**
     * Deletes in two steps with the same selection. First it reads big_picture_path for every
     * matching row and deletes those files; then it deletes the rows and returns their count. The
     * files go first because their paths are known only through the rows. If the path query
     * throws, the error is logged and the rows are still deleted, while their files stay.
     */
    public int deleteNotifications(String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query2(new String[] {Columns.BIG_PICTURE_PATH}, selection,
                            selectionArgs, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(cursor.getColumnIndex(Columns.BIG_PICTURE_PATH)));
                }
            } finally {
                cursor.close();
            }
        }
        for (String path : paths) {
            // Rows without a picture hold a null or empty path and are skipped.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(Columns.TABLE, selection, selectionArgs);
    }

    public int update2(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(Columns.TABLE, values, selection, selectionArgs);
    }

    /**
     * Table and column names shared by the schema, the upgrade steps and the callers that build
     * selections.
     */
    public static class Columns {
        public static final String TABLE = "BlockNotifications";
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String TEXT = "text";
        public static final String POST_TIME = "post_time";
        public static final String PACKAGE_NAME = "package_name";
        public static final String NOTIFICATION_REMIND_STATUS = "notification_remind_status";
        public static final String NOTIFICATION_READ_STATUS = "notification_read_status";
        public static final String NOTIFICATION_TYPE = "notification_type";
        public static final String BIG_PICTURE_PATH = "big_picture_path";
    }
}
