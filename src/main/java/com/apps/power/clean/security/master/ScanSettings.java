/*
 * Static helpers around the security scan. They derive a status and issue counts from stored scan
 * data, record a finished scan, pick issue colors, launch follow-up screens, and read or clear
 * both the clipboard and Chrome's bookmarks provider. The status codes 0, 10, 20 and 100 from
 * getSecurityStatus also decide how AppSecurityInspector updates its virus list. This class's own
 * flags live in the "optimizer_security_util" store returned by getPrefs.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class ScanSettings {

    /**
     * Takes the codes used by getSecurityStatus: 10 gets one color, 20 and 100 share another, and
     * any other value falls back to the theme's primary color.
     */
    public static int getIssueColor(int severityLevel, Context context) {
        switch (severityLevel) {
            case 10:
                return context.getResources().getColor(2131100045);
            case 20:
                return context.getResources().getColor(2131100044);
            case 100:
                return context.getResources().getColor(2131100044);
        }
        return ThemeHelper.getPrimaryColor();
    }

    public static PreferenceStore getPrefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_util");
    }

    public static void openDonePage(int hSSecurityIssueType, Activity activity) {
        String placement;
        // Type 1 sets the placement to ScanFile; every other type uses Security and sets
        // PREF_KEY_HAS_SECURITY_TO_DONE to true.
        switch (hSSecurityIssueType) {
            case 1:
                placement = "ScanFile";
                break;
            default:
                placement = "Security";
                if (!getPrefs().getBoolean("PREF_KEY_HAS_SECURITY_TO_DONE", false)) {
                    getPrefs().putBoolean("PREF_KEY_HAS_SECURITY_TO_DONE", true);
                }
                break;
        }
        // Opens CardListDoneActivity only when the calling intent exists and carries
        // EXTRA_TO_DONE_PAGE_LIST_ACTIVITY as true; otherwise it opens the promote page through
        // DonePageLauncher.
        if (!(activity.getIntent() == null || !activity.getIntent().getBooleanExtra("EXTRA_TO_DONE_PAGE_LIST_ACTIVITY", false))) {
            Intent intent = new Intent(activity, CardListDoneActivity.class);
            intent.putExtra("EXTRA_IS_NEED_INTERSTITIAL_AD", false);
            intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", activity.getString(R.string.security_scan_page_title));
            intent.putExtra("EXTRA_KEY_LABEL_TITLE", activity.getString(R.string.message_promotion_label_title));
            intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", activity.getString(R.string.message_promotion_label_message2));
            intent.putExtra("EXTRA_KEY_MODULE_NAME", placement);
            activity.startActivity(intent);
        } else {
            DonePageLauncher.startPromoteActivity(activity, placement, activity.getString(R.string.security_scan_page_title), activity.getString(R.string.message_promotion_label_title), activity.getString(R.string.message_promotion_label_message2), R.drawable.app_icon);
        }
    }

    /**
     * Stores the scan time, the scanned flag and the database update time current at the scan;
     * getSecurityStatus compares that last value with SecuritySettings.getLastUpdateTime to detect
     * a newer database.
     */
    public static void onScanComplete(long time) {
        AppFilterFactory.setLastScanTime(AppContext.getContext(), time);
        AppFilterFactory.markScanned(AppContext.getContext());
        AppFilterFactory.setLastScanDatabaseTime(AppContext.getContext(), SecuritySettings.getLastUpdateTime());
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    public static void startSecurityIssueList(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, AppLockGuideActivity.class);
            intent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SECURITY_ISSUE_LIST");
            context.startActivity(intent);
        }
    }

    public static void showSecurityNotification(ToolbarActivity baseActivity) {
        DeviceUtils.requestAccess(baseActivity);
        String string = AppContext.getContext().getString(R.string.security_no_issue_notification_content, AppContext.getContext().getString(R.string.app_name));
        OverlayManager.getInstance().showOverlay(AppContext.getContext(), string, 1001);
    }

    /**
     * The key is the issue type plus "_NEVER_SHOW"; the issue is hidden once markNeverShow has set
     * it.
     */
    public static boolean shouldShowIssue(String str) {
        return !getPrefs().getBoolean(new StringBuilder().append(str).append("_NEVER_SHOW").toString(), false);
    }

    /**
     * Checks run in this order: 100 if no scan was recorded, then 20 if any app or file threat is
     * counted, then 10 if the scan is stale, else 0. A scan is stale after 259,200,000 ms (72 h),
     * or after 86,400,000 ms (24 h) when the database changed after the scan. For example, a scan
     * 30 h old gives 10 with a newer database and 0 with the same one.
     */
    public static int getSecurityStatus() {
        if (!AppFilterFactory.hasScanned(AppContext.getContext())) {
            return 100;
        }
        if (AppFilterFactory.getAppThreatCount(AppContext.getContext()) + AppFilterFactory.getFileThreatCount(AppContext.getContext()) > 0) {
            return 20;
        }
        return (System.currentTimeMillis() - AppFilterFactory.getLastScanTime(AppContext.getContext()) > 259200000L || (SecuritySettings.getLastUpdateTime() != AppFilterFactory.getLastScanDatabaseTime(AppContext.getContext()) && System.currentTimeMillis() - AppFilterFactory.getLastScanTime(AppContext.getContext()) > 86400000L)) ? 10 : 0;
    }

    public static void markNeverShow(String str) {
        getPrefs().putBoolean(str + "_NEVER_SHOW", true);
    }

    /**
     * Adds other issues to the app and file threat counts.
     */
    public static int getIssueCount() {
        return AppFilterFactory.getOtherIssueCount(AppContext.getContext()) + AppFilterFactory.getAppThreatCount(AppContext.getContext()) + AppFilterFactory.getFileThreatCount(AppContext.getContext());
    }

    public static boolean isAppInstalled(String str) {
        boolean exists;
        try {
            exists = AppContext.getContext().getPackageManager().getApplicationInfo(str, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            exists = false;
        }
        new StringBuilder("isAppExist(), packageName = ").append(str).append(", isExist = ").append(exists);
        return exists;
    }

    public static boolean hasAppLockIssue() {
        // True when app lock is not set up and its recommendation was not ignored, or when apps
        // are locked but usage access is still needed, each only if that issue type was not marked
        // never-show. hasPrivacyIssue and hasUnauthorizedAppLock test the same two halves without
        // the never-show check.
        return ((!AppLockSettings.isAppLockSetUp() && !AppFilterFactory.isAppLockRecommendIgnored(AppContext.getContext()) && shouldShowIssue("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND")) || (AppLockSettings.getLockedAppCount() > 0 && DeviceUtils.needsUsageAccess() && shouldShowIssue("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED")));
    }

    public static boolean hasPrivacyIssue() {
        return !AppLockSettings.isAppLockSetUp() && !AppFilterFactory.isAppLockRecommendIgnored(AppContext.getContext());
    }

    public static boolean hasUnauthorizedAppLock() {
        return AppLockSettings.getLockedAppCount() > 0 && DeviceUtils.needsUsageAccess();
    }

    /**
     * Returns true unless the first clip item has non-empty text; a missing service or an
     * exception also leaves it true.
     */
    public static boolean isClipboardEmpty() {
        ClipboardManager clipboardManager = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        boolean isEmpty = true;
        if (clipboardManager != null) {
            try {
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        CharSequence text = primaryClip.getItemAt(0).getText();
                        if (!TextUtils.isEmpty(text)) {
                            isEmpty = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isEmpty;
    }

    /**
     * Replaces the primary clip with an empty plain-text clip.
     */
    public static void clearClipboard() {
        ((ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, null));
    }

    /**
     * Returns -1 on API 23 and above, when Chrome is not installed, when the query returns no
     * cursor, or on an exception; otherwise it returns the number of rows matching bookmark=0. The
     * cursor is closed in finally on every path.
     */
    public static int getChromeBookmarkCount() {
        int count = -1;
        if (Build.VERSION.SDK_INT >= 23 || !isAppInstalled("com.android.chrome")) {
            return -1;
        }
        Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(uri, null, "bookmark=0", null, null);
            if (cursor == null) {
                return -1;
            }
            count = cursor.getCount();
        } catch (Exception e) {
            new StringBuilder("checkToGetChromeBrowserHistoryCount(), exception ").append(e.getMessage());
            e.printStackTrace();
            count = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Uses the same guards as the count; it returns the number of deleted rows matching
     * bookmark=0, or -1.
     */
    public static int clearChromeBookmarks() {
        int i = -1;
        if (Build.VERSION.SDK_INT >= 23 || !isAppInstalled("com.android.chrome")) {
            return -1;
        }
        Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
        try {
            i = AppContext.getContext().getContentResolver().delete(uri, "bookmark=0", null);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }
}
