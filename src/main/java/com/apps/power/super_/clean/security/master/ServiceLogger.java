/*
 * Writes debug-priority log lines under a tag made from "AcbService" and an id. The Context
 * constructor logs only when Utils.isDebug returns true, while the id-only constructor always
 * logs.
 */
package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class ServiceLogger {

    private final boolean enabled;
    private final String tag;

    public ServiceLogger(Context context, String id) {
        this.enabled = Utils.isDebug(context);
        this.tag = TextUtils.isEmpty(id) ? "AcbService" : TAG + "-" + id;
    }

    public ServiceLogger(String id) {
        this.enabled = true;
        this.tag = TextUtils.isEmpty(id) ? "AcbService" : TAG + "-" + id;
    }

    /**
     * Arguments are joined with single spaces using their toString, so log("meta code:", "200")
     * prints "meta code: 200"; priority 3 is Log.DEBUG.
     */
    public final void log(Object... args) {
        if (this.enabled) {
            Log.println(3, this.tag, TextUtils.join(" ", args));
        }
    }

    private static final String TAG = "AcbService";

    public static void log(Context content, int level, String tag) {
        String realTag = "AcbService";
        if (Utils.isDebug(content)) {
            if (!TextUtils.isEmpty(null)) {
                realTag = TAG + "-" + null;
            }
            Log.println(level, realTag, tag);
        }

    }
}
