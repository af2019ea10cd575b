/*
 * Shows the lock screen for a locked app through one shared instance that holds the current app
 * label, package name, color value and disguise state. startLock stores these fields and then
 * takes one of two paths. Without overlay permission it launches LockActivity and, 300 ms later,
 * checks the foreground app again through AppLockController. With overlay permission it asks the
 * LockWindowController in lockListener to add the lock view, posting to the main thread when
 * needed. That controller reads the stored fields back and calls nextLockType and consumePending,
 * so startLock must set them first; unlocks return through notifyUnlocked.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.apps.power.super_.clean.security.master.LockActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLockProcessor {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile AppLockProcessor instance;
    /**
     * Overlay controller used when overlay permission is granted; every use is null-checked, so
     * calls that need it do nothing while it is unset.
     */
    public LockWindowController lockListener;
    public LockActivity lockActivity;
    public boolean lockActivityShowing;
    public String packageName = "";
    public ProcessorListener listener;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread, where views must be
     * added and changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same store is opened by name in LockWindowController.showLockView, so counters written
     * there and here share one file.
     */
    public PreferenceStore prefs;
    /**
     * One-shot flag: consumePending reads it and clears it in one step.
     */
    public boolean pending;
    public String appLabel;
    /**
     * Holds whatever startLock gets as its third argument; the delayed re-lock path passes
     * getBackgroundColor's result, and showLockView uses this value as the lock view's background
     * color.
     */
    public int lockType;
    boolean cancelled;
    /**
     * Worked out again on each startLock and cleared by the first nextLockType call that sees it.
     */
    private boolean shouldDisguise;
    /**
     * Set by markUnlockRequested; while it is false, startLock never asks for the disguise cover.
     */
    private AtomicBoolean unlockRequested = new AtomicBoolean();

    private AppLockProcessor() {
        prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static AppLockProcessor getInstance() {
        if (instance == null) {
            synchronized (AppLockProcessor.class) {
                if (instance == null) {
                    instance = new AppLockProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * True when the app cannot draw over other apps, so the lock has to be shown as an activity
     * instead of an overlay window.
     */
    public static boolean needsActivityLock() {
        return !OverlayPermissionUtils.canDrawOverlays();
    }

    /**
     * The listener is optional, but the success counter always increases: a missing key reads as 0
     * and is stored as 1, and a stored 4 becomes 5.
     */
    public final void notifyUnlocked(String pkgName) {
        if (this.listener != null) {
            this.listener.onAppUnlocked(pkgName);
        }
        prefs.putInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0) + 1);
    }

    /**
     * Must run before LockWindowController.showLockView, which reads appLabel, packageName and
     * lockType from here.
     */
    public final void startLock(String appLabel, String packageName, int lockType) {
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.lockType = lockType;
        // Disguise only when an unlock was requested and this package is locked; for example, with
        // unlockRequested false the flag is false and nextLockType returns 803.
        shouldDisguise = unlockRequested.get() && AppLockSettings.isAppLocked(packageName);
        new StringBuilder("LockProcessor performToLockApp() appLabel = ").append(appLabel).append(" packageName = ").append(packageName).append(" shouldDisguiseThisApp = ").append(this.shouldDisguise);
        if (needsActivityLock()) {
            // Reset so that the delayed check below runs unless cancelled is set again within the
            // 300 ms.
            cancelled = false;
            Intent intent = new Intent(AppContext.getContext(), LockActivity.class);
            intent.addFlags(872480768);
            AppContext.getContext().startActivity(intent);
            // After 300 ms the foreground app is read again; if it is a locked app that no
            // exemption below covers, startLock runs again for that app.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!cancelled) {
                        AppLockController lockController = AppLockController.getInstance();
                        ForegroundAppDetector.InstanceHolder.getInstance().refresh();
                        String foregroundPackage = ForegroundAppDetector.getForegroundPackage();
                        // An empty result means the foreground app could not be found, and nothing
                        // more is done.
                        if (!TextUtils.isEmpty(foregroundPackage)) {
                            switch (lockController.lockType) {
                                case 1:
                                    // Mode 1: a listed package stays unlocked until the screen
                                    // goes off. The match compares whole package names in the
                                    // stored string. A toast appears for the first unlockToastAmount
                                    // hits, counted under the package name as the key.
                                    if (Arrays.asList(lockController.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(";")).contains(foregroundPackage)) {
                                        int count = lockController.prefs.getInt(foregroundPackage, 0);
                                        if (count < lockController.unlockToastAmount) {
                                            Toast toast = new Toast(AppContext.getContext());
                                            toast.setView(View.inflate(AppContext.getContext(), R.layout.toast_app_lock_unlocked_layout, null));
                                            toast.setDuration(0);
                                            toast.show();
                                        }
                                        lockController.prefs.putInt(foregroundPackage, count + 1);
                                        return;
                                    }
                                    break;
                                // Mode 2: one stored package stays unlocked while it is still in
                                // front; once another app is seen, the name is cleared so that
                                // going back to it locks it again.
                                case 2:
                                    String unlockedPackage = lockController.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                                    if (TextUtils.equals(unlockedPackage, foregroundPackage)) {
                                        return;
                                    }
                                    lockController.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                                    break;
                                default:
                                    break;
                            }
                            // Only locked packages go further. skipPackageName is a one-shot
                            // exemption that is cleared when it matches; skippedPackages are
                            // always exempt here; whiteList members are exempt only while a call
                            // is active.
                            if (AppLockSettings.isAppLocked(foregroundPackage)) {
                                if (TextUtils.equals(foregroundPackage, lockController.skipPackageName)) {
                                    lockController.skipPackageName = "";
                                } else if (!lockController.skippedPackages.contains(foregroundPackage) &&
                                        (!AppLockManager.isCallActive() || !lockController.whiteList.contains(foregroundPackage))) {
                                    ApplicationInfo info = AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo(foregroundPackage);
                                    // Without application info or a non-empty label, no lock is
                                    // started.
                                    if (info != null) {
                                        String label = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(info);
                                        if (!TextUtils.isEmpty(label)) {
                                            // Calls back into startLock through the singleton,
                                            // passing the background color in the lockType
                                            // argument.
                                            AppLockProcessor.getInstance().startLock(label, foregroundPackage, lockController.getBackgroundColor(foregroundPackage));
                                            lockController.maybeShowRelockHint(foregroundPackage);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, 300L);
            return;
        }
        // Overlay path: the view must be added on the main thread, so the call is posted to the
        // handler when made from another thread.
        if (MainThreadChecker.isMainThread()) {
            if (lockListener != null) {
                lockListener.showLockView();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (lockListener != null) {
                        lockListener.showLockView();
                    }
                }
            });
        }
    }

    /**
     * Returns the old value and clears it, so one setting of pending yields true only once.
     */
    public final boolean consumePending() {
        boolean wasPending = this.pending;
        this.pending = false;
        return wasPending;
    }

    /**
     * Yields 801 once after a startLock that asked for the disguise, then 803; with shouldDisguise
     * true the first call returns 801 and the second returns 803.
     */
    public final int nextLockType() {
        if (shouldDisguise) {
            shouldDisguise = false;
            return 801;
        }
        return 803;
    }

    /**
     * Sets the flag for later startLock calls; in overlay mode it also builds the disguise view in
     * advance on the main thread, and in activity mode only the flag changes.
     */
    public final void markUnlockRequested() {
        unlockRequested.set(true);
        if (!needsActivityLock()) {
            if (MainThreadChecker.isMainThread()) {
                if (lockListener != null) {
                    lockListener.createDisguiseView();
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (lockListener != null) {
                            lockListener.createDisguiseView();
                        }
                    }
                });
            }
        }
    }

    /**
     * onAppUnlocked is called from notifyUnlocked; onDisguiseUnlock is called from
     * LockCallbackAdapter after a successful identity check.
     */
    public interface ProcessorListener {
        void onAppUnlocked(String pkgName);

        void onDisguiseUnlock(String pkgName);
    }
}
