/*
 * Manages the overlay windows of the app lock: one reusable lock view, a disguise cover, an
 * identity check view, and confirm and retry dialogs. Each is added to and removed from the
 * WindowManager with its own layout parameters. showLockView reads the current app from
 * AppLockProcessor and shows either the cover or the lock view; sliding the cover away calls
 * showLockView again for the real lock. A correct entry may pass through the confirm dialog, and a
 * failed one through the retry dialog and identity check. Both paths end in UnlockCallback and
 * hideAllViews; the isBusy, isShowing and verifying flags track what is attached, and each hide
 * method checks its flag first.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;

import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockAppKeyboardListener;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;
import com.bridazo.test.module.appprotect.settings.IdentifyView;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

public final class LockWindowController {

    public IdentifyView identifyView;
    public LockPageAboveDialogView confirmDialog;
    public LockPageAboveDialogView retryDialog;
    public DisguiseAppView disguiseView;

    /**
     * Runs on the main looper when the language settings change; it rebuilds the lock view's popup
     * menu and sets the disguise view's two texts again from resources, using the disguised app's
     * name.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public final void onChange(boolean selfChange) {
            if (lockView != null) {
                lockView.initPopupMenu();
            }
            if (disguiseView != null) {
                disguiseView.messageTextView.setText(AppContext.getContext().getResources().getString(2131820985, disguiseView.appName));
                disguiseView.actionTextView.setText(disguiseView.getResources().getString(2131821379));
            }
        }
    };
    /**
     * Gets the final unlock results; ConfirmDialogListener and RetryDialogListener call it
     * directly through this field.
     */
    UnlockCallback callback;
    WindowManager windowManager;
    /**
     * Built once in the constructor and reused every time lockView is added.
     */
    private WindowManager.LayoutParams lockParams;
    public LockAppView lockView;
    /**
     * Built by createDisguiseView, so it is null until that runs; showLockView creates it together
     * with the disguise view before using it.
     */
    private WindowManager.LayoutParams disguiseParams;
    /**
     * Built on the first dialog and then shared by the confirm and retry dialogs.
     */
    WindowManager.LayoutParams dialogParams;

    /**
     * The lock view is inflated once here and kept for the life of the controller; each
     * showLockView attaches the same instance again.
     */
    public LockWindowController(UnlockCallback cb) {
        callback = cb;
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        lockParams = new WindowManager.LayoutParams();
        lockParams.type = Build.VERSION.SDK_INT >= 26 ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lockParams.format = 1;
        lockParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= 21) {
            lockParams.flags = 218105384;
        } else {
            lockParams.flags = 16778792;
        }

        lockParams.width = LayoutParams.MATCH_PARENT;
        lockParams.height = LayoutParams.MATCH_PARENT;
        lockParams.gravity = Gravity.TOP;

        lockView = ((LockAppView) View.inflate(AppContext.getContext(), R.layout.activity_app_lock_view, null));
        // Turns lock view events into dialogs, callback calls and window removal.
        lockView.setOnUnlockSuccessListener(new LockAppView.UnlockListener() {
            @Override
            public final void onUnlockSuccess() {
                // Removes all windows without calling the callback.
                hideAllViews();
            }

            @Override
            public final void runAfterUnlock(Runnable runnable) {
                // Shows the identity view; the given runnable runs only if identity succeeds.
                showIdentifyView(LockWindowController.this, runnable);
            }

            @Override
            public final void onPackageUnlocked(String packageName) {
                if (!AppLockSettings.isConfirmNeeded()) {
                    callback.onUnlocked(packageName);
                    hideAllViews();
                    return;
                }

                // Confirmation is recorded as shown before the mode check, so it is recorded even
                // when the mode is not 1 and no dialog appears.
                AppLockSettings.markConfirmShown();
                if (AppLockSettings.getConfirmMode() != 1) {
                    callback.onUnlocked(packageName);
                    hideAllViews();
                    return;
                }

                // A previous dialog that is still attached is removed before the field is
                // overwritten; otherwise its window would stay on screen with nothing left to
                // remove it by.
                if (confirmDialog != null && confirmDialog.isShowing.get()) {
                    hideConfirmDialog();
                }
                confirmDialog = (LockPageAboveDialogView) View.inflate(AppContext.getContext(), R.layout.view_lock_page_dialog, null);

                confirmDialog.setContent(AppContext.getContext().getString(R.string.app_lock_confirm_title_v12),
                        AppContext.getContext().getString(R.string.app_lock_confirm_hit_v12),
                        AppContext.getContext().getString(android.R.string.ok), null, new ConfirmDialogListener(LockWindowController.this, packageName));
                // These parameters are built once and shared by the confirm and retry dialogs.
                // They use TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before that.
                if (dialogParams == null) {
                    dialogParams = new WindowManager.LayoutParams();
                    dialogParams.type = Build.VERSION.SDK_INT >= 26 ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    dialogParams.format = 1;
                    dialogParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                    dialogParams.flags = 16777258;
                    dialogParams.dimAmount = 0.5F;
                    dialogParams.width = LayoutParams.WRAP_CONTENT;
                    dialogParams.height = LayoutParams.WRAP_CONTENT;
                }
                // If adding fails, show() is skipped and hideAllViews is never called, so the lock
                // view stays up.
                try {
                    windowManager.addView(confirmDialog, dialogParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                confirmDialog.show();
            }

            @Override
            public final void onPackageLocked(String packageName) {
                // Same replacement as for the confirm dialog: a retry dialog still attached is
                // removed before a new one is inflated.
                if (retryDialog != null && retryDialog.isShowing.get()) {
                    hideRetryDialog();
                }
                retryDialog = (LockPageAboveDialogView) View.inflate(AppContext.getContext(), R.layout.view_lock_page_dialog, null);
                // No title; both buttons go to RetryDialogListener, which uses this package name.
                retryDialog.setContent(null, AppContext.getContext().getString(R.string.app_lock_confirm_retry),
                        AppContext.getContext().getString(2131821379), AppContext.getContext().getString(R.string.cancel), new RetryDialogListener(LockWindowController.this, packageName));
                if (dialogParams == null) {
                    dialogParams = new WindowManager.LayoutParams();
                    dialogParams.type = Build.VERSION.SDK_INT >= 26 ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    dialogParams.format = 1;
                    dialogParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                    dialogParams.flags = 16777258;
                    dialogParams.dimAmount = 0.5F;
                    dialogParams.width = LayoutParams.WRAP_CONTENT;
                    dialogParams.height = LayoutParams.WRAP_CONTENT;
                }
                try {
                    windowManager.addView(retryDialog, dialogParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                retryDialog.show();
            }
        });
        PreferenceStore.registerObserver(AppContext.getContext(), this.settingsObserver,
                "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
    }

    /**
     * Static so that RetryDialogListener can call it too. Any identity view still marked verifying
     * is removed first. verifying is set to true only after addView succeeds, and hideIdentifyView
     * removes only views marked verifying.
     */
    static void showIdentifyView(LockWindowController controller, Runnable runnable) {
        if (controller.identifyView != null && controller.identifyView.verifying.get()) {
            controller.hideIdentifyView();
        }
        controller.identifyView = (IdentifyView) View.inflate(AppContext.getContext(), R.layout.view_identify, null);
        controller.identifyView.setOnIdentitySuccessListener(new IdentifyListener(controller, runnable));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = 1;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= 21) {
            params.flags = 218105376;
        } else {
            params.flags = 16778784;
        }

        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        try {
            controller.windowManager.addView(controller.identifyView, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        IdentifyView view = controller.identifyView;
        view.verifying.set(true);
        view.updateView();
    }

    /**
     * Each hide method checks its own flag, so windows that are not attached are skipped and a
     * failure in one does not stop the others.
     */
    public final void hideAllViews() {
        hideLockView();
        hideDisguiseView();
        hideIdentifyView();
        hideConfirmDialog();
        hideRetryDialog();
    }

    /**
     * Must follow AppLockProcessor.startLock, because it reads the app label, package name and
     * color value stored there.
     */
    final void showLockView() {
        // 801: disguise cover, 803: regular lock screen
        switch (AppLockProcessor.getInstance().nextLockType()) {
            case 801:
                String appLabel = AppLockProcessor.getInstance().appLabel;
                // The cover and its parameters are built on first use, so disguiseParams is set
                // before addView below.
                if (disguiseView == null) {
                    createDisguiseView();
                }
                // A cover still marked as showing is removed first, so that addView is not called
                // on a view that is already attached.
                if (disguiseView.isShowing.get()) {
                    hideDisguiseView();
                }

                try {
                    windowManager.addView(disguiseView, disguiseParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                // If adding failed, the method has already returned, so the label is set and the
                // view event logged only for a cover that was added.
                disguiseView.setAppLabel(appLabel);
                EventTracker.logEvent("DisguiseLock_PageCoverOnOtherApps_Viewed");
                return;
            case 803:
                // isBusy means the lock view is already attached; a second call while it is shown
                // does nothing instead of adding the same view again.
                if (lockView.isBusy.get()) {
                    return;
                }
                try {
                    windowManager.addView(lockView, lockParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                // Marked busy only after a successful add; then per-show state is reset: failed
                // attempts go to 0, the display type is read from settings, and the label, package
                // and color are copied from the processor.
                lockView.isBusy.set(true);
                lockView.failedAttempts = 0;
                lockView.displayType = AppLockSettings.getLockType();
                lockView.savedText = AppLockProcessor.getInstance().appLabel;
                lockView.intrudePackageName = AppLockProcessor.getInstance().packageName;
                lockView.backgroundColor = AppLockProcessor.getInstance().lockType;
                lockView.titleText.setText(lockView.savedText);
                // Ads for the three placements are preloaded while the lock view is up.
                InterstitialAdManagerWrapper.preload2("AppLock");
                NativeAdManager.preload("AppLockerNative");
                ExpressAdManagerWrapper.preloadPlacement("AppLockerExpress");
                // The outer call returned 803 only because shouldDisguise was already false, so
                // this second call also returns 803 and the branch below runs.
                switch (AppLockProcessor.getInstance().nextLockType()) {
                    case 803:
                        // The pattern and PIN views come from a ViewStub, inflated on the first
                        // show; the flag is set even if the stub is not found, so inflation is
                        // tried only once.
                        if (!lockView.lockViewsInflated) {
                            ViewStub stub = (ViewStub) lockView.findViewById(2131363902);
                            if (stub != null) {
                                stub.inflate();
                                lockView.patternView = (LockPatternView) lockView.findViewById(2131362680);
                                lockView.pinIndicator = (PINIndicatorView) lockView.findViewById(2131363154);
                                lockView.pinKeyboard = (PINKeyboardView) lockView.findViewById(2131363157);
                                lockView.patternView.setLineColor(Color.argb(179, 255, 255, 255));
                                lockView.patternView.setGestureFinishListener(new com.bridazo.test.module.appprotect.lockscreen.PatternUnlockListener(lockView));
                                lockView.pinKeyboard.setOnKeyboardClickListener(new com.bridazo.test.module.appprotect.lockscreen.LockAppKeyboardListener(lockView));
                                lockView.pinIndicator.setOnPINFinishedListener(new com.bridazo.test.module.appprotect.lockscreen.PinUnlockListener(lockView));
                            }
                            lockView.lockViewsInflated = true;
                        }
                        // 101: pattern lock, 102: PIN lock
                        switch (lockView.displayType) {
                            case 101:
                                // Visibility 0 and 8 are View.VISIBLE and View.GONE; any other
                                // display type leaves both controls as they were.
                                lockView.patternView.setVisibility(0);
                                lockView.patternView.setPathHide(AppLockSettings.isPatternPathHidden());
                                lockView.pinKeyboard.setVisibility(8);
                                lockView.pinIndicator.setVisibility(8);
                                break;
                            case 102:
                                lockView.patternView.setVisibility(8);
                                lockView.pinKeyboard.setVisibility(0);
                                lockView.pinIndicator.setVisibility(0);
                                lockView.pinIndicator.reset();
                                break;
                            default:
                                break;
                        }
                        lockView.rootView.setBackgroundColor(lockView.backgroundColor);
                        lockView.iconView.setImageDrawable(VectorDrawableCompat.create(lockView.getResources(), 2131231081, null));
                        lockView.menuButton.setImageDrawable(VectorDrawableCompat.create(lockView.getResources(), 2131231836, null));
                        lockView.titleText.setTextColor(lockView.getResources().getColor(2131100232));
                        lockView.panelArea.setAppNameColor(lockView.getResources().getColor(2131100232));
                        lockView.panelArea.setAppInfo(AppIconUtils.getAppIcon(lockView.intrudePackageName), lockView.savedText);
                        // The content container is fully transparent while the ads pager is on its
                        // first page, and opaque otherwise.
                        if (lockView.panelArea.getAdsPagerCurrentItem() == 0) {
                            lockView.contentContainer.setAlpha(0.0F);
                        } else {
                            lockView.contentContainer.setAlpha(1.0F);
                        }
                        // The processor's pending flag is consumed here, so the pending handler
                        // runs at most once per setting of the flag.
                        if (AppLockProcessor.getInstance().consumePending()) {
                            String packageName = lockView.intrudePackageName;
                            lockView.pendingLockHandler.handle(packageName);
                        }
                        // For browser packages, ads are cleared and the ad logic below is skipped
                        // by break; the popup menu, show count and events after the switch still
                        // run.
                        if (AppLockPlacement.getInstance().isBrowserPackage(lockView.intrudePackageName)) {
                            if (lockView.panelArea != null) {
                                lockView.panelArea.clearAds();
                            }
                            EventTracker.logEvent("AppLockViewDontDisplayAd", new String[]{"Reason", "SensitiveApp"});
                            break;
                        }
                        AppLockPlacement.getInstance().handleTradPageShowEvent();
                        // When an ad is taken, it is applied and isPaused is set, which stops
                        // refreshLockView from replacing it; with no new ad and no native ad
                        // already in the panel, the pending state is restored instead.
                        if (AppLockPlacement.getInstance().shouldShowAd) {
                            AppLockPlacement.getInstance();
                            NativeAdManager.recordFrontChance("AppLockerNative");
                            NativeAdWrapper normalAd = AppLockPlacement.getInstance().takeAd();
                            new StringBuilder("LockAppView handlePresentationAreaShow() normalAd = ").append(normalAd);
                            if (normalAd != null) {
                                lockView.applyPanelState(normalAd);
                                lockView.isPaused = true;
                                break;
                            }
                            if (!lockView.panelArea.hasNativeAd()) {
                                lockView.restorePendingState();
                                lockView.isPaused = true;
                            }
                            break;
                        }
                        // Ads are not allowed for this show: the pending state is restored, and
                        // the reason is logged.
                        lockView.restorePendingState();
                        lockView.isPaused = true;
                        EventTracker.logEvent("AppLockViewDontDisplayAd", new String[]{"Reason", "IAPOrPromoteOrNoInternet"});
                        break;
                    default:
                        break;
                }
                // Runs for every lock view that was added: the popup menu is rebuilt and the show
                // count rises, for example from 9 to 10; then the analytics session starts and the
                // view event is logged with accessibility, network, locked-app count and SDK
                // level.
                lockView.initPopupMenu();
                PreferenceStore lockPrefs = PreferenceStore.getInstance(lockView.getContext(), "optimizer_app_lock_work");
                lockPrefs.putInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", lockPrefs.getInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", 0) + 1);
                AdLogger.onAppStart();
                EventTracker.startSession();
                EventTracker.logEvent("App_Started", true);
                EventTracker.logEvent("AppLock_PageUnlock_OnOtherApps_Viewed", true,
                        new String[]{"Format", "FloatWindow", "WithAccessibility", AccessibilityUtils.isServiceEnabled() ? "Yes" : "No",
                        "NetworkStatus", NetworkUtils.isNetworkAvailable(AppContext.getContext()) ? "Yes" : "No", "LockedCount", String.valueOf(AppLockSettings.getLockedAppCount()),
                        "OSVersion", "" + Build.VERSION.SDK_INT});
                Analytics.logEvent("AppLock_PageUnlock_OnOtherApps_Viewed");
                return;
            default:
                break;
        }
    }

    /**
     * Acts only while the lock view is attached. If removal throws, it returns with isBusy still
     * true, so showLockView will not add the view again and a later hide will retry the removal.
     */
    public final void hideLockView() {
        if (lockView.isBusy.get()) {
            try {
                windowManager.removeViewImmediate(lockView);
            } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
            // After removal, busy and paused are cleared so that the next show and refresh work;
            // the menu is dismissed, the ad adapter is released, pendingItem is shown, and the
            // session ends if the app is not in the foreground.
            lockView.isBusy.set(false);
            lockView.isPaused = false;
            if (lockView.popupMenu != null) {
                lockView.popupMenu.popupWindow.dismiss();
            }
            if (lockView.panelArea != null) {
                lockView.panelArea.adapter.release();
            }
            if (lockView.pendingItem != null) {
                lockView.pendingItem.show();
            }
            if (!ForegroundState.isForeground()) {
                EventTracker.endSession();
            }
        }
    }

    /**
     * Acts only while the view is attached and isPaused is false; showLockView sets isPaused after
     * it places an ad or restores state, which leaves refresh working after a pass that found no
     * new ad while the panel already held a native ad.
     */
    public final void refreshLockView() {
        if (lockView.isBusy.get() && !lockView.isPaused) {
            String packageName = lockView.intrudePackageName;
            // Browser packages never get an ad here, as in showLockView.
            if (!AppLockPlacement.getInstance().isBrowserPackage(packageName)) {
                NativeAdWrapper normalAd = AppLockPlacement.getInstance().takeAd();
                if (normalAd != null) {
                    lockView.applyPanelState(normalAd);
                }
            }
        }
    }

    /**
     * Builds a new cover and new parameters on each call and replaces the field; it is called on
     * demand from showLockView and in advance from AppLockProcessor.markUnlockRequested.
     */
    final void createDisguiseView() {
        disguiseView = (DisguiseAppView) View.inflate(AppContext.getContext(), R.layout.activity_disguiseview, null);
        disguiseView.setSlideSuccessfullyListener(new SlideBarView.SlideListener() {
            @Override
            public final void onSlideStart() {
            }

            @Override
            public final void onSlideEnd() {
            }

            @Override
            public final void onSlideSuccess() {
                // The cover is removed and showLockView runs again; nextLockType already returned
                // 801 and cleared the disguise flag, so this call gets 803 and shows the real lock
                // view.
                hideDisguiseView();
                showLockView();
                EventTracker.logEvent("DisguiseLock_PageCover_Unlock_Success");
            }
        });
        disguiseParams = new WindowManager.LayoutParams();
        disguiseParams.type = Build.VERSION.SDK_INT >= 26 ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        disguiseParams.format = 1;
        disguiseParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= 21) {
            disguiseParams.flags = 218105384;
        } else {
            disguiseParams.flags = 16778792;
        }

        disguiseParams.width = LayoutParams.MATCH_PARENT;
        disguiseParams.height = LayoutParams.MATCH_PARENT;
        disguiseParams.gravity = Gravity.TOP;
    }

    /**
     * The cover is kept in its field for reuse rather than set to null; if removal throws,
     * isShowing stays true.
     */
    public final void hideDisguiseView() {
        if (disguiseView == null || !disguiseView.isShowing.get()) {
            return;
        }

        try {
            windowManager.removeViewImmediate(disguiseView);
        } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        disguiseView.isShowing.set(false);
    }

    /**
     * The field is set to null after removal, so the next unlock that needs confirmation inflates
     * a new dialog.
     */
    public final void hideConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing.get()) {
            try {
                windowManager.removeViewImmediate(confirmDialog);
            } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
            confirmDialog.hide();
            confirmDialog = null;
        }
    }

    /**
     * Works like hideConfirmDialog: removes only a dialog marked showing, and sets the field to
     * null afterwards.
     */
    public final void hideRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing.get()) {
            try {
                windowManager.removeViewImmediate(retryDialog);
            } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
            retryDialog.hide();
            retryDialog = null;
        }
    }

    /**
     * The condition holds when the view exists and is verifying; any failure on removal keeps both
     * the field and the flag as they were.
     */
    public final void hideIdentifyView() {
        if (!(this.identifyView == null || !this.identifyView.verifying.get())) {
            try {
                this.windowManager.removeViewImmediate(this.identifyView);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            this.identifyView.verifying.set(false);
            this.identifyView = null;
        }
    }

    /**
     * onUnlocked covers plain unlocks, whether direct or through the confirm dialog;
     * onIdentityUnlocked covers unlocks that come through the retry dialog and a passed identity
     * check.
     */
    interface UnlockCallback {
        void onUnlocked(String pkgName);

        void onIdentityUnlocked(String pkgName);
    }
}
