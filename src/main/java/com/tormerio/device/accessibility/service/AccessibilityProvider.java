package com.tormerio.device.accessibility.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.apps.power.clean.security.master.AccessibilityUtils;

/**
 * Exposes state only through call(); the CRUD methods are inert, so queries return null and writes
 * report zero rows.
 */
public class AccessibilityProvider extends ContentProvider {
	@Override
	public Bundle call(String cmd, String arg, Bundle extras) {
		Bundle result = new Bundle();
		
		// Any other command returns an empty Bundle, so a caller reading the boolean gets false.
		switch (cmd) {
		case "ACCESSIBILITY_AVAILABLE":
			result.putBoolean(cmd, AccessibilityUtils.isAccessibilityAvailable());
			break;
		default:
			break;
		}
		
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
