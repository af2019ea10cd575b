/*
 * Builds the session start and end content URIs under the authority of the package name plus
 * ".framework_session", and reads the stored total session count that endSession2 appends to the
 * end URI.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.net.Uri;

public final class SessionUri {
    public static int getTotalSessionCount() {
        return PreferenceStore.getInstance(SessionManager.getInstance().context, "framework_session").getInt("hs.app.session.total_session_count", 0);
    }
    public static Uri getSessionStartUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + "." + "framework_session" + "/" + "start");
    }
    public static Uri getSessionEndUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + "." + "framework_session" + "/" + "end");
    }
}
