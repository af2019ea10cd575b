package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * App lock helpers shared by the lock screens and the promotion cards.
 */
public final class AppLockManager {
    private AppLockManager() {
    }

    /**
     * Called once at start-up; the stored lock list is read so a bad entry shows up early.
     */
    public static void init() {
        AppLockSettings.getLockedApps();
    }

    /**
     * Installed recommended apps that are not locked yet.
     */
    public static List<ApplicationInfo> getSuggestedApps() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (String pkg : AppLockUtils.getUnlockedRecommendApps()) {
            try {
                apps.add(pm.getApplicationInfo(pkg, 0));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return apps;
    }

    public static Account getAccount() {
        return GoogleAccountHelper.getGoogleAccount();
    }

    public static Account getBoundAccount() {
        return getAccount();
    }

    /**
     * True while a call is ringing or going on; apps on the call whitelist then stay unlocked.
     */
    public static boolean isAvoidLockWhileCall() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isCallActive() {
        return isAvoidLockWhileCall();
    }

    /**
     * Average colour of the opaque pixels, sampled on a grid; 0 when nothing is opaque.
     */
    public static int extractColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 0;
        }
        long r = 0;
        long g = 0;
        long b = 0;
        int count = 0;
        int stepX = Math.max(1, bitmap.getWidth() / 16);
        int stepY = Math.max(1, bitmap.getHeight() / 16);
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * The lock view itself re-lays out for landscape; nothing is kept here.
     */
    public static void checkLandscapeState() {
    }
}
