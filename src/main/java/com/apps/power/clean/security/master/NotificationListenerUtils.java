/*
 * Checks whether this app has an enabled notification listener. It reads the secure setting that
 * lists flattened component names separated by colons, and matches each entry's package against
 * the app's own. An empty setting or no match gives false.
 */
package com.apps.power.clean.security.master;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class NotificationListenerUtils {

    public static boolean isNotificationListenerEnabled(Context context) {
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            if (names != null) {
                for (String name : names) {
                    // Entries that cannot be parsed come back null and are skipped.
                    final ComponentName enabledComponentName = ComponentName.unflattenFromString(name);
                    if (enabledComponentName != null) {
                        if (TextUtils.equals(context.getPackageName(), enabledComponentName.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
