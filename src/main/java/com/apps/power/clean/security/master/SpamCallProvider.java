/*
 * Content provider over the SpamCallInfo table. onCreate registers a single path under the
 * authority formed from the package name plus ".callassistant". query, insert and delete act only
 * on that path, and return null or 0 for any other URI or on any database exception. Inserts are
 * replacements, so inserting a number that is already stored overwrites its row.
 */
package com.apps.power.clean.security.master;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class SpamCallProvider extends ContentProvider {
    private UriMatcher uriMatcher;
    private SpamCallDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // -1 is UriMatcher.NO_MATCH, so any URI other than the registered path matches -1 and
        // reaches the default branches.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(AppContext.getContext().getPackageName() + ".callassistant", "SpamCallInfo", 1);
        this.dbHelper = new SpamCallDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    // Projection, selection, arguments and sort order pass straight through to the
                    // query, with no grouping or having clause.
                    return this.dbHelper.getWritableDatabase().query("SpamCallInfo", strArr, str, strArr2, str2, null, null);
                } catch (Exception e) {
                    return null;
                }
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    // replace performs an insert-or-replace: an existing row with the same tel_num
                    // is replaced by the new values. A result of -1 means failure and yields null;
                    // otherwise the row id is appended to the URI.
                    long id = this.dbHelper.getWritableDatabase().replace("SpamCallInfo", null, contentValues);
                    return id == -1 ? null : ContentUris.withAppendedId(uri, id);
                } catch (Exception e) {
                    return null;
                }
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    // Returns the number of rows removed; a null selection deletes every row in
                    // the table.
                    return this.dbHelper.getWritableDatabase().delete("SpamCallInfo", str, strArr);
                } catch (Exception e) {
                    return 0;
                }
            default:
                return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return -1;
    }
}
