package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

final class Utils {
    private Utils() {
    }

    static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
