package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.apps.power.clean.security.master.AutopilotState;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.Logger;

/**
 * The autopilot's provider in the main process: other processes log autopilot events and ask for
 * config through call(). Events go to the app's event log. A remote config request has no server
 * to ask in this build (the config server is an outside service), so the local config stays in
 * force.
 */
public class AutopilotProvider extends ContentProvider {

    public static Uri a(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        switch (method) {
            case "CALL_RTOT_INIT":
                Logger.debug("Autopilot RTOT init");
                break;
            case "CALL_REQUEST_REMOTE_CONFIG_DEFAULT":
                if (!AutopilotState.isConfigReady(context)) {
                    AutopilotState.loadLocalConfig(context);
                }
                break;
            case "CALL_LOG_EXTENDED_ACTIVE":
                EventTracker.logEvent("Autopilot_Extended_Active");
                break;
            case "CALL_LOG_AD_CLICK":
                if (extras != null) {
                    EventTracker.logEvent("Autopilot_Ad_Click", "AdType", extras.getString("EXTRA_KEY_AD_TYPE"),
                            "AdNetwork", extras.getString("EXTRA_KEY_AD_NETWORK"));
                }
                break;
            case "CALL_LOG_APP_EVENT":
                if (extras != null) {
                    EventTracker.logEvent("Autopilot_App_Event", "EventName", extras.getString("EXTRA_KEY_EVENT_NAME"));
                }
                break;
            case "CALL_LOG_TOPIC_EVENT":
                if (extras != null) {
                    EventTracker.logEvent("Autopilot_Topic_Event", "TopicID", extras.getString("EXTRA_KEY_TOPIC_ID"),
                            "EventName", extras.getString("EXTRA_KEY_EVENT_NAME"));
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
