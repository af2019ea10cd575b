package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Puts the permission hint (PermissionHintActivity) over the settings screen just opened, telling
 * the user which switch to turn on for this app.
 */
public final class SettingsGuide {
    /** Lets the settings screen come to the front first. */
    private static final long SHOW_DELAY_MILLIS = 500;

    private SettingsGuide() {
    }

    public static void show(final Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String description = context.getString(2131821347, context.getString(2131820652));
                Intent intent = new Intent(context, PermissionHintActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        .putExtra("EXTRA_PERMISSION_HINT_DESCRIPTION", description)
                        .putExtra("EXTRA_PERMISSION_HINT_TIP_TYPE", 1002);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, SHOW_DELAY_MILLIS);
    }
}
