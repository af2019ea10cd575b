package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * Asks the launcher to pin a home-screen shortcut (API 26+ pinned shortcuts, the install
 * broadcast below that).
 */
public final class ShortcutInstaller {
    private ShortcutInstaller() {
    }

    /** Returns false when the launcher does not accept pinned shortcuts. */
    public static boolean install(Context context, String id, int iconRes, String label, Intent intent) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setShortLabel(label)
                .setIntent(intent)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
