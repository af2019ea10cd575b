/*
 * Looks up an installed app's icon through the package manager by package name, and returns null
 * for an empty name or when the lookup fails. On Android O and later an adaptive icon is drawn
 * into a bitmap through ScreenUtils and wrapped in a BitmapDrawable. If an Error is thrown, the
 * lookup is tried once more and ScreenUtils.drawableToBitmapSafely is used instead.
 */
package com.apps.power.clean.security.master;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

public final class AppIconUtils {

    public static Drawable getAppIcon(String appPackageName) {
        Drawable applicationIcon = null;
        if (TextUtils.isEmpty(appPackageName)) {
            return applicationIcon;
        }
        try {
            applicationIcon = AppContext.getContext().getPackageManager().getApplicationIcon(appPackageName);
            // Only adaptive icons are converted; any other drawable is returned just as the
            // package manager gave it.
            if (applicationIcon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && applicationIcon instanceof AdaptiveIconDrawable) {
                return new BitmapDrawable(null, ScreenUtils.drawableToBitmap(applicationIcon));
            }
        } catch (Exception e) {
            e.printStackTrace();
            applicationIcon = null;
        } catch (Error error) {
            try {
                applicationIcon = AppContext.getContext().getPackageManager().getApplicationIcon(appPackageName);
                if (applicationIcon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && applicationIcon instanceof AdaptiveIconDrawable) {
                    return new BitmapDrawable(null, ScreenUtils.drawableToBitmapSafely(applicationIcon));
                }
            } catch (Exception | Error e1) {
                applicationIcon = null;
            }
        }
        return applicationIcon;
    }
}
