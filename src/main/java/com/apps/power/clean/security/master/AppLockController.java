/*
 * Locks chosen apps behind AppLockProcessor's lock screen while the feature is turned on.
 * enableLock wires a foreground-app listener into AppSwitchMonitor and a screen broadcast
 * receiver; when a lockable package comes to the front, they look up its label and ask
 * AppLockProcessor to start a lock tinted from the app icon. lockType selects what an unlock buys:
 * mode 1 keeps a ';'-joined list of unlocked packages in prefs until screen off, and mode 2 keeps
 * one package until another app comes forward. turnOnAppLock and turnOffAppLock run enableLock and
 * disableLock on the main thread, and the turnedOn flag makes a repeated call do nothing.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.lockscreen.LockAppView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLockController {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile AppLockController instance;
    public LockListener lockListener;
    /**
     * One package that is let through once: when it next comes to the front, this field is reset
     * to "" instead of the package being locked.
     */
    public String skipPackageName;
    /**
     * Relock mode read from AppLockSettings.getRelockMode in enableLock; any value other than 1 or
     * 2 skips both relock-memory branches, so every switch to a lockable app locks it.
     */
    public int lockType;
    /**
     * Cap on the per-package toast shown in mode 1 when an already unlocked app returns to the
     * front; read from config in enableLock with a default of 3.
     */
    public int unlockToastAmount;
    /**
     * When this is set at the moment usage access is granted, the settings package is exempted
     * from locking for six seconds and AppLockActivity is opened; UnlockSettingsReset clears it.
     */
    AtomicBoolean unlockSettingsPending = new AtomicBoolean();
    /**
     * Guards enableLock and disableLock so that receivers, observers and the monitor are
     * registered and released in pairs.
     */
    public AtomicBoolean turnedOn = new AtomicBoolean();
    /**
     * Keeps usageAccessListener from being added to the permission observer more than once.
     */
    private AtomicBoolean usageListenerRegistered = new AtomicBoolean();
    /**
     * Packages the foreground listener never locks while the feature is on; emptied by
     * disableLock.
     */
    public final Set<String> skippedPackages = new HashSet<>();
    /**
     * Packages left unlocked while AppLockManager.isAvoidLockWhileCall() is true; refilled from
     * the remote config list on each enableLock.
     */
    public List<String> whiteList = new ArrayList<>();
    /**
     * Maps a package to its unlock time in milliseconds. It is filled only in mode 2 before the
     * relock hint has been shown, and it is read by maybeShowRelockHint.
     */
    private Map<String, Long> relockTimes = new ConcurrentHashMap<>();
    /**
     * Maps a package to its extracted icon color. A 0 is cached when the icon is missing or not a
     * BitmapDrawable, so the lookup is not repeated and getBackgroundColor falls back to a fixed
     * color.
     */
    private Map<String, Integer> iconColorCache = new ConcurrentHashMap<>();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives each new foreground package from AppSwitchMonitor. It first hides the current lock,
     * then applies the relock memory of the active mode, and finally starts a lock if the package
     * still qualifies.
     */
    private AppSwitchMonitor.ScreenStateListener screenListener = new AppSwitchMonitor.ScreenStateListener() {
        @Override
        public final void onForegroundChanged(String pkg) {
            AppLockProcessor locker = AppLockProcessor.getInstance();
            boolean lockDismissed = false;
            // With an activity-based lock, the lock counts as dismissed only when the new
            // foreground package is not this app, and the lock activity is sent to the back. With
            // the overlay lock, the views are hidden on the main thread, or a LockResetRunnable is
            // posted when called from another thread.
            if (AppLockProcessor.needsActivityLock()) {
                if (!TextUtils.equals(pkg, AppContext.getContext().getPackageName())) {
                    lockDismissed = true;
                    if (locker.lockActivity != null) {
                        locker.lockActivity.moveTaskToBack(true);
                    }
                }
            } else {
                if (MainThreadChecker.isMainThread()) {
                    if (locker.lockListener != null) {
                        locker.lockListener.hideAllViews();
                    }
                } else {
                    locker.handler.post(new LockResetRunnable(locker));
                }
                lockDismissed = true;
            }
            // When this app itself comes to the front under the activity lock, nothing below runs,
            // so moving between its own screens never locks.
            if (lockDismissed && !TextUtils.isEmpty(pkg)) {
                switch (AppLockController.this.lockType) {
                    case 1:
                        String lockPkgs = AppLockController.this.prefs.getString(
                                "PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                        // Example: a stored value "a.b;c.d" splits to [a.b, c.d]. If pkg is a.b,
                        // it stays unlocked, and with unlockToastAmount 3 the toast appears for
                        // counts 0, 1 and 2 but not after.
                        if (Arrays.asList(lockPkgs.split(";")).contains(pkg)) {
                            int toastAmount = AppLockController.this.prefs.getInt(pkg, 0);
                            if (toastAmount < AppLockController.this.unlockToastAmount) {
                                Toast toast = new Toast(AppContext.getContext());
                                View view = View.inflate(AppContext.getContext(), 2131493376, null);
                                toast.setView(view);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            // The counter is stored under the package name itself, which is why
                            // screen off removes one key per listed package.
                            AppLockController.this.prefs.putInt(pkg, toastAmount + 1);
                            return;
                        }
                        break;
                    case 2:
                        String lockPkg = AppLockController.this.prefs.getString(
                                "PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                        // Returning to the one remembered package skips the lock. Any other
                        // package clears the memory, so leaving the unlocked app and coming back
                        // later locks it again.
                        if (TextUtils.equals(lockPkg, pkg)) {
                            return;
                        }
                        AppLockController.this.prefs.putString(
                                "PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                        break;
                }
                if (AppLockSettings.isLockable(pkg)) {
                    // A matching skipPackageName lets this switch through once and is consumed.
                    // Otherwise, skippedPackages and, while avoid-lock-while-call is on, the
                    // whitelist also exempt the package.
                    if (TextUtils.equals(pkg, AppLockController.this.skipPackageName)) {
                        AppLockController.this.skipPackageName = "";
                    } else if (!AppLockController.this.skippedPackages.contains(pkg)
                            && (!AppLockManager.isAvoidLockWhileCall()
                            || !AppLockController.this.whiteList.contains(pkg))) {
                        // A lock starts only when the package resolves to an ApplicationInfo with
                        // a non-empty label; otherwise the switch is ignored.
                        ApplicationInfo info = ((AppInfoLookup.AppInfoSource) null).getInstance().getApplicationInfo(pkg);
                        if (info != null) {
                            String name = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(info);
                            if (!TextUtils.isEmpty(name)) {
                                AppLockProcessor.getInstance().startLock(name, pkg, AppLockController.this.getBackgroundColor(pkg));
                                AppLockController.this.maybeShowRelockHint(pkg);
                            }
                        }
                    }
                }
            }
        }
    };
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_SCREEN_ON is received but does nothing; only user-present and screen-off act.
            if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    // Once the keyguard is dismissed, the current foreground app is locked without
                    // consulting skipPackageName, skippedPackages or the relock memory.
                    ForegroundAppDetector.InstanceHolder.getInstance().refresh();
                    String curPkg = ForegroundAppDetector.getForegroundPackage();
                    if (!TextUtils.isEmpty(curPkg)
                            && AppLockSettings.isLockable(curPkg)
                            && (!AppLockManager.isAvoidLockWhileCall()
                            || !AppLockController.this.whiteList.contains(curPkg))) {
                        ApplicationInfo info = ((AppInfoLookup.AppInfoSource) null).getInstance().getApplicationInfo(curPkg);
                        if (info != null) {
                            String name = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(info);
                            if (!TextUtils.isEmpty(name)) {
                                AppLockProcessor.getInstance().startLock(name, curPkg, AppLockController.this.getBackgroundColor(curPkg));
                                AppLockController.this.maybeShowRelockHint(curPkg);
                            }
                        }
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // Screen off ends all relock memory. Mode 1 removes each per-package toast
                    // counter and the list, mode 2 clears the remembered package, and so every app
                    // locks again afterwards.
                    switch (AppLockController.this.lockType) {
                        case 1:
                            String tmp = AppLockController.this.prefs.getString(
                                    "PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                            List<String> pkgs = new ArrayList(Arrays.asList(tmp.split(";")));
                            for (String pkg : pkgs) {
                                AppLockController.this.prefs.remove(pkg);
                            }
                            AppLockController.this.prefs.putString(
                                    "PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                            break;
                        case 2:
                            AppLockController.this.prefs.putString(
                                    "PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                            break;
                    }
                }
            }
        }
    };
    /**
     * Follows the usage-access permission: a grant turns the lock on and a revocation turns it
     * off.
     */
    private UsageAccessMonitor.PermissionListener usageAccessListener = new UsageAccessMonitor.PermissionListener() {
        @Override
        public final void onPermissionChanged(boolean granted) {
            if (granted) {
                AppLockController.this.turnOnAppLock();
                AppLockSettings.onUsageAccessGranted();
                if (AppLockController.this.unlockSettingsPending.get()) {
                    // While unlockSettingsPending is set, the settings package is exempted from
                    // locking for 6000 ms and AppLockActivity is brought up.
                    AppLockSettings.exempt("com.android.settings");
                    AppLockController.this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AppLockSettings.unexempt("com.android.settings");
                        }
                    }, 6000);
                    Intent intent = new Intent(AppContext.getContext(), AppLockActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an AppLockActivity already in the task
                    // instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.getContext().startActivity(intent);
                }
                Analytics.logEvent("UsageAccess_Enabled", new String[]{"From", "AppLock"});
            } else {
                AppLockController.this.turnOffAppLock();
            }
        }
    };
    /**
     * Store "optimizer_app_lock_work", which holds the relock memory, the per-package toast
     * counters and the relock-hint flag.
     */
    public PreferenceStore prefs;

    /**
     * Notified at the end of enableLock and disableLock when an instance is set on the
     * lockListener field.
     */
    public interface LockListener {
        void onLockStarted();
        void onLockStopped();
    }

    /**
     * Lazy double-checked singleton. The constructor registers an observer and may turn the lock
     * on, so it must run only once.
     */
    public static AppLockController getInstance() {
        if (instance == null) {
            synchronized (AppLockController.class) {
                if (instance == null) {
                    instance = new AppLockController();
                }
            }
        }
        return instance;
    }

    /**
     * Registers an observer on the enable switch, then restores state. If locking is enabled with
     * at least one locked app, it starts listening for usage access, and it turns on right away
     * only when DeviceUtils.isSupported() is false. On supported devices, turning on waits for the
     * grant, which registerUsageAccessListener passes on at once if it was already given.
     */
    private AppLockController() {
        new StringBuilder("AppLockController() Structure isMainThread = ").append(MainThreadChecker.isMainThread());
        this.prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");
        // Follows the enable switch that AppLockSettings stores (AppLockActivity turns it on/off).
        PreferenceStore.registerObserver(AppContext.getContext(), new android.database.ContentObserver(this.mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                // Unlike the constructor, a switch to enabled turns the lock on here without
                // waiting for usage access and without checking the locked-app count.
                if (AppLockSettings.isEnabled() && !turnedOn.get()) {
                    registerUsageAccessListener();
                    turnOnAppLock();
                } else if (!AppLockSettings.isEnabled() && turnedOn.get()) {
                    turnOffAppLock();
                }
            }
        }, "optimizer_app_lock", "PREF_KEY_APP_LOCK_ENABLED");
        if (AppLockSettings.isEnabled() && AppLockSettings.getLockedAppCount() > 0) {
            registerUsageAccessListener();
            if (!DeviceUtils.isSupported()) {
                turnOnAppLock();
            }
        }
    }

    /**
     * Reads the cache first; a miss loads the icon and extracts its color, and 0 is cached when
     * there is no bitmap, so failures are remembered too. It is called from the warm-up thread and
     * from getBackgroundColor, hence the concurrent map.
     */
    private int computeIconColor(String pkg) {
        int color;
        if (this.iconColorCache.containsKey(pkg)) {
            color = this.iconColorCache.get(pkg);
        } else {
            Drawable icon = AppIconUtils.getAppIcon(pkg);
            if (icon == null || !(icon instanceof BitmapDrawable)) {
                this.iconColorCache.put(pkg, 0);
                color = 0;
            } else {
                Bitmap bmp = ((BitmapDrawable) icon).getBitmap();
                color = AppLockManager.extractColor(bmp);
                this.iconColorCache.put(pkg, color);
            }
        }
        return color;
    }

    /**
     * Runs on the main thread via turnOnAppLock. It loads the mode and config, attaches the lock
     * window and unlock callbacks to AppLockProcessor, and starts the theme observers, the screen
     * receiver and the foreground monitor. It then notifies lockListener and warms the icon color
     * cache on a background thread. turnedOn is set before setEnabled, so the enable-switch
     * observer, which checks turnedOn, finds it already on.
     */
    private void enableLock() {
        if (!this.turnedOn.get()) {
            this.turnedOn.set(true);
            AppLockSettings.setEnabled(true);
            if (AppLockSettings.getLastTime() == 0) {
                AppLockSettings.setLastTime(System.currentTimeMillis());
            }
            this.lockType = AppLockSettings.getRelockMode();
            this.unlockToastAmount = ConfigReader.getInt(3, new String[]{"Application", "Modules", "AppLock", "UnlockToastOnOtherAppAmount"});
            // Cleared first so that enabling again after a disable does not append duplicates.
            this.whiteList.clear();
            this.whiteList.addAll((Collection<? extends String>) RemoteConfig.getInstance().getList(new String[]{"Application", "Modules", "AppLock", "AvoidLockWhileCall"}));
            AppLockProcessor processor = AppLockProcessor.getInstance();
            processor.lockListener = new LockWindowController(new LockCallbackAdapter(processor));
            if (AppLockSettings.isLockScreenEnabled()) {
                processor.markUnlockRequested();
            }
            // On a real unlock, this remembers the package for the active relock mode. It opens
            // ProtectedAppActivity only once the success count is at least 2 (a count of 1 opens
            // nothing). In mode 2, it stamps the unlock time until the relock hint has been shown.
            AppLockProcessor.getInstance().listener = new AppLockProcessor.ProcessorListener() {
                @Override
                public final void onAppUnlocked(String pkg) {
                    if (!TextUtils.isEmpty(pkg)) {
                        AppLockController.this.recordPackage(pkg);
                        if (AppLockSettings.shouldShowProtectedPage()) {
                            int unlockMaxNum = AppLockProcessor.getInstance().prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0);
                            if (unlockMaxNum > 1) {
                                Intent intent = new Intent(AppContext.getContext(), com.apps.power.super_.clean.security.master.ProtectedAppActivity.class);
                                intent.putExtra("INTENT_EXTRA_KEY_PROTECTED_APP_PACKAGE_NAME", pkg);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContext.getContext().startActivity(intent);
                            }
                        }
                        if (AppLockController.this.lockType == 2) {
                            boolean isTipShowed = AppLockController.this.prefs.getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false);
                            if (!isTipShowed) {
                                AppLockController.this.relockTimes.put(pkg, System.currentTimeMillis());
                            }
                        }
                    }
                }

                @Override
                public final void onDisguiseUnlock(String pkg) {
                    // A disguise unlock only updates the relock memory.
                    AppLockController.this.recordPackage(pkg);
                }
            };
            AppLockThemeManager manager = AppLockThemeManager.getInstance();
            new StringBuilder("AppLockThemeManager startAndUpdateThemeResource() appLockThemePackageName IS ").append(manager.themeState.packageName);
            // Both theme observers registered here are unregistered again in disableLock.
            manager.prefListener = new ThemePrefObserver(manager, new Handler(Looper.getMainLooper()));
            PreferenceStore.registerObserver(AppContext.getContext(), manager.prefListener, "optimizer_app_lock_theme", "PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME");
            manager.uriObserver = new ThemeUriObserver(manager, new Handler());
            AppContext.getContext().getContentResolver().registerContentObserver(AppLockSettings.getLockUri(), true, manager.uriObserver);
            // The stored theme is applied only if its package is installed.
            if (ThemeChecker.isInstalled(manager.themeState.packageName)) {
                manager.applyTheme(manager.themeState.packageName);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Paired with unregisterReceiver in disableLock. The turnedOn guard keeps this from
            // registering twice, and it keeps disableLock from unregistering a receiver that was
            // never registered, which Android rejects.
            AppContext.getContext().registerReceiver(this.screenReceiver, filter);
            AppSwitchMonitor.getInstance().screenListener = this.screenListener;
            // Monitoring starts under this class name as its tag, the same tag that disableLock
            // passes to stop. The frequency defaults to 300 when config lacks it.
            AppSwitchMonitor.getInstance().start(ConfigReader.getInt(300, new String[]{"Application", "Modules", "AppLock", "MonitorFrequency"}), AppLockController.class.getName());
            if (this.lockListener != null) {
                this.lockListener.onLockStarted();
            }
            // Precompute icon colors of locked apps off the main thread
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // Packages whose color is already cached are skipped.
                    for (String pkg : AppLockSettings.getLockedPackages()) {
                        if (!AppLockController.this.iconColorCache.containsKey(pkg)) {
                            AppLockController.this.computeIconColor(pkg);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Undoes enableLock on the main thread. It stops the monitor and the receiver, closes the lock
     * activity and every overlay view, and unregisters the theme observers. It then empties the
     * caches, removes all relock memory from prefs and notifies lockListener.
     */
    private void disableLock() {
        if (this.turnedOn.get()) {
            this.turnedOn.set(false);
            AppLockSettings.setEnabled(false);
            AppSwitchMonitor.getInstance().stop(AppLockController.class.getName());
            AppSwitchMonitor monitor = AppSwitchMonitor.getInstance();
            // Detached only if the monitor still holds this controller's listener, so a listener
            // set elsewhere is left in place.
            if (monitor.screenListener == this.screenListener) {
                monitor.screenListener = null;
            }
            AppContext.getContext().unregisterReceiver(this.screenReceiver);
            AppLockProcessor processor = AppLockProcessor.getInstance();
            if (processor.lockActivity != null) {
                // The activity is marked as not in the foreground, finished with an exit
                // animation, and the processor's reference to it is dropped.
                com.apps.power.super_.clean.security.master.LockActivity activity = processor.lockActivity;
                activity.isForeground = false;
                activity.overridePendingTransition(0, R.anim.anim_7f01001f);
                activity.finish();
                processor.lockActivity = null;
            }
            if (processor.lockListener != null) {
                LockWindowController lockWindow = processor.lockListener;
                PreferenceStore.unregisterObserver(AppContext.getContext(), lockWindow.settingsObserver);
                if (lockWindow.lockView != null) {
                    lockWindow.hideLockView();
                    LockAppView lockView = lockWindow.lockView;
                    // The snap surface's camera is released before the view is discarded.
                    if (lockView.snapSurface != null) {
                        lockView.snapSurface.releaseCamera();
                    }
                    lockView.clearPanel();
                    lockWindow.lockView = null;
                }
                if (lockWindow.disguiseView != null) {
                    lockWindow.hideDisguiseView();
                    lockWindow.disguiseView = null;
                }
                if (lockWindow.confirmDialog != null) {
                    lockWindow.hideConfirmDialog();
                    lockWindow.confirmDialog = null;
                }
                if (lockWindow.retryDialog != null) {
                    lockWindow.hideRetryDialog();
                    lockWindow.retryDialog = null;
                }
                if (lockWindow.identifyView != null) {
                    lockWindow.hideIdentifyView();
                    lockWindow.identifyView = null;
                }
                processor.lockListener = null;
            }
            AppLockThemeManager manager = AppLockThemeManager.getInstance();
            manager.themeState.reset();
            if (manager.uriObserver != null) {
                AppContext.getContext().getContentResolver().unregisterContentObserver(manager.uriObserver);
            }
            if (manager.prefListener != null) {
                AppContext.getContext().getContentResolver().unregisterContentObserver(manager.prefListener);
            }
            this.skippedPackages.clear();
            this.iconColorCache.clear();
            this.relockTimes.clear();
            // These keys are removed rather than set to "" as screen off and setLockType do, so
            // nothing of the relock state remains.
            this.prefs.remove("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME");
            String str = this.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
            List<String> pkgs = new ArrayList(Arrays.asList(str.split(";")));
            for (String pkg : pkgs) {
                this.prefs.remove(pkg);
            }
            this.prefs.remove("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES");
            if (this.lockListener != null) {
                this.lockListener.onLockStopped();
            }
        }
    }

    /**
     * Switches the relock mode and wipes both memories, so packages unlocked under the old mode
     * lock again at their next switch.
     */
    public final void setLockType(int lockTypeValue) {
        this.lockType = lockTypeValue;
        this.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
        String str = this.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
        List<String> pkgs = new ArrayList(Arrays.asList(str.split(";")));
        for (String pkg : pkgs) {
            this.prefs.remove(pkg);
        }
        this.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
    }

    public final void recordPackage(String pkg) {
        // 1: no relock until screen off, 2: no relock until the app is left
        switch (this.lockType) {
            case 1:
                String lockPkgs = this.prefs.getString(
                        "PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                // With nothing stored, split yields one empty entry, so adding a.b stores ";a.b";
                // that empty entry never equals a real package name.
                List<String> pkgs = new ArrayList(Arrays.asList(lockPkgs.split(";")));
                if (!pkgs.contains(pkg)) {
                    pkgs.add(pkg);
                    String adder = TextUtils.join(";", pkgs);
                    this.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", adder);
                    // The toast counter for a newly listed package starts at 0.
                    this.prefs.putInt(pkg, 0);
                    return;
                }
                return;
            case 2:
                // Only the latest unlocked package is remembered; a new one replaces it.
                this.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", pkg);
                return;
        }
    }

    /**
     * enableLock always runs on the main looper: directly when already there, otherwise posted to
     * mainHandler.
     */
    public final void turnOnAppLock() {
        new StringBuilder("AppLockController turnOnAppLock() isMainThread = ").append(MainThreadChecker.isMainThread());
        if (MainThreadChecker.isMainThread()) {
            enableLock();
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    AppLockController.this.enableLock();
                }
            });
        }
    }

    /**
     * Shows nothing itself. When the mode is not 1 and the hint is still unshown, a relock within
     * AlertFrequencyInterval minutes of the last unlock sets AppLockProcessor.pending, and the
     * hint flag is stored so this happens only once. Example: the default of 2 gives 120000 ms, so
     * a relock 90 s after an unlock qualifies and one 150 s after does not.
     */
    public final void maybeShowRelockHint(String pkg) {
        if (this.lockType != 1) {
            boolean isTipShowed = this.prefs.getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false);
            if (!isTipShowed && this.relockTimes.containsKey(pkg)) {
                long lastUnlockTime = this.relockTimes.get(pkg);
                long interval = 60000L * ConfigReader.getInt(2, new String[]{"Application", "Modules", "AppLock", "AlertFrequencyInterval"});
                boolean isInLockInterval = System.currentTimeMillis() - lastUnlockTime <= interval;
                if (isInLockInterval) {
                    AppLockProcessor.getInstance().pending = true;
                    this.relockTimes.clear();
                    this.prefs.putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);
                }
            }
        }
    }

    /**
     * Uses the cached or freshly computed icon color. A color of 0 maps to a fixed resource color;
     * any other color is blended by BitmapUtils.applyTint with a second resource color.
     */
    public final int getBackgroundColor(String pkg) {
        Integer cached = this.iconColorCache.get(pkg);
        int color;
        if (cached == null) {
            color = computeIconColor(pkg);
        } else {
            color = cached;
        }
        if (color == 0) {
            return AppContext.getContext().getResources().getColor(2131099686);
        }
        return BitmapUtils.applyTint(color, AppContext.getContext().getResources().getColor(2131099783));
    }

    /**
     * Same main-thread handoff as turnOnAppLock.
     */
    public final void turnOffAppLock() {
        if (MainThreadChecker.isMainThread()) {
            disableLock();
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    AppLockController.this.disableLock();
                }
            });
        }
    }

    /**
     * Adds the listener only on devices where DeviceUtils.isSupported() is true, and only once per
     * controller.
     */
    public final void registerUsageAccessListener() {
        if (!this.usageListenerRegistered.get() && DeviceUtils.isSupported()) {
            UsageAccessMonitor.PermissionObserver.getInstance().addListener(this.usageAccessListener);
            this.usageListenerRegistered.set(true);
            // The monitor reports changes only, so a grant given before registering is passed on now.
            if (UsageAccessMonitor.isGranted(AppContext.getContext())) {
                this.usageAccessListener.onPermissionChanged(true);
            }
        }
    }
}
