/*
 * Runs the lock screen shown over a guarded app. After inflation it binds its child views, builds
 * a drop-down menu (password reset, pattern-path toggle, settings, stop locking) and sets up a
 * swipeable panel whose scroll position fades the content container. A layout-change listener
 * tracks screen orientation and rewrites the percent layout values of the panel and its frame,
 * first on the initial layout and then on each change. The PIN and pattern listeners share this
 * view's fields: the handler, the failure counter, the shake animation and intrudePackageName.
 * They report results through UnlockListener, whose runAfterUnlock also gates the sensitive menu
 * actions.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.power.clean.security.master.AnswerUtils;
import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.AppLockManager;
import com.apps.power.clean.security.master.AppLockPlacement;
import com.apps.power.clean.security.master.AppLockProcessor;
import com.apps.power.clean.security.master.AppLockSettings;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.NativeAdWrapper;
import android.support.percent.PercentLayoutHelper;
import com.apps.power.clean.security.master.R;
import com.apps.power.clean.security.master.ResetMethodActivity;
import com.apps.power.clean.security.master.SecurityLockSettingsActivity;
import com.apps.power.clean.security.master.SecurityQuestionResetActivity;
import com.apps.power.clean.security.master.SelfLockActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;
import com.bridazo.test.view.RobotoMediumTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockAppView extends RelativeLayout {

    /**
     * Receives lock and unlock outcomes. Every use in this class checks it for null first, so
     * while it is unset, unlock notifications and the deferred menu actions are skipped.
     */
    public UnlockListener unlockListener;

    public PresentationPanelArea panelArea;

    /**
     * -1 means no layout has happened yet. The first layout change replaces it with the
     * configuration orientation, and afterwards it holds the last orientation the percent layout
     * was adapted to.
     */
    private int orientationCode = -1;
    private int initOrientationCode;

    public SnapSurfaceView snapSurface;
    public RobotoMediumTextView titleText;
    public AppCompatImageView iconView;
    public View rootView;

    private View panelFrame;
    ViewGroup secondaryContainer;
    public ViewGroup contentContainer;
    private View secondaryPanel;

    private View popupAnchor;
    public PopupMenu popupMenu;
    public AppCompatImageView menuButton;
    /**
     * Read only in the portrait branch of the layout listener. When true, restorePendingState runs
     * once there and the flag is cleared.
     */
    private boolean pendingMenuRefresh;

    /**
     * Holds the placement from restorePendingState when its type is 2 and it was handed to the
     * panel; for other types the placement is shown at once and this is reset to null.
     */
    public AppLockPlacement.Placement pendingItem;

    public void setOnUnlockSuccessListener(UnlockListener unlockSuccessListener) {
        unlockListener = unlockSuccessListener;
    }

    public interface UnlockListener {
        void onPackageLocked(String packageName);

        void onPackageUnlocked(String packageName);

        void onUnlockSuccess();

        void runAfterUnlock(Runnable callback);
    }

    public String savedText;

    public PINIndicatorView pinIndicator;
    public PINKeyboardView pinKeyboard;

    public LockPatternView patternView;

    /**
     * Package of the guarded app. It is passed to onPackageUnlocked, to AppLockSettings.unlockApp
     * from the stop-locking action, and to the camera surface when the failure threshold is
     * reached.
     */
    public String intrudePackageName;

    /**
     * Count of wrong entries since this view was created. The PIN and pattern listeners increment
     * it only while intruder selfies are enabled, and they compare it with == so the camera is
     * shown exactly once, at the configured count.
     */
    public int failedAttempts;
    /**
     * Created in init, so it is non-null for any caller once the view is constructed.
     */
    public AtomicBoolean isBusy;
    public int stateCode;
    public int displayType;
    public boolean isPaused;
    public boolean isSnapEnabled;
    /** Set once the PIN/pattern stub has been inflated by LockWindowController. */
    public boolean lockViewsInflated;
    public int backgroundColor;
    public final PendingLockHandler pendingLockHandler = new PendingLockHandler();

    /**
     * After a quick relock, offers to cover the app with the disguise, as LockActivity does with
     * its hint dialog; the switch is made once the user proves identity.
     */
    public final class PendingLockHandler {
        /**
         * Shows a yes/no dialog. "Yes" defers the disguise switch through runAfterUnlock, so it
         * runs only after the listener's unlock step; "no" does nothing, and "yes" also does
         * nothing while no listener is set.
         */
        public void handle(final String packageName) {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setMessage(R.string.dialog_hide_app_hint)
                    .setPositiveButton(android.R.string.yes, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface d, int which) {
                            if (unlockListener != null) {
                                unlockListener.runAfterUnlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLockSettings.setDisguiseState(1);
                                        AppLockProcessor.getInstance().markUnlockRequested();
                                        Toast.makeText(AppContext.getContext(), R.string.applock_disguise_app_success, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .create();
            // The dialog is built from this view's context rather than from an activity, so it is
            // given an overlay window type. TYPE_APPLICATION_OVERLAY is used from API 26, where
            // TYPE_PHONE can no longer be used for overlays, and TYPE_PHONE below that.
            dialog.getWindow().setType(android.os.Build.VERSION.SDK_INT >= 26
                    ? android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : android.view.WindowManager.LayoutParams.TYPE_PHONE);
            dialog.show();
        }
    }

    /**
     * Shake animation shared by the PIN and pattern listeners. The first wrong entry from either
     * listener loads it, and later failures reuse it.
     */
    Animation slideAnimation;

    /**
     * Wraps a focusable popup inflated from the menu layout. The click handlers on its items are
     * attached afresh each time the menu button is pressed.
     */
    public final class PopupMenu {
        View anchorView;
        public PopupWindow popupWindow;

        PopupMenu(Context context, View anchor) {
            anchorView = anchor;
            // The fourth argument makes the popup focusable. Together with setOutsideTouchable,
            // this lets a touch outside the popup or the back key dismiss it.
            popupWindow = new PopupWindow(View.inflate(context, R.layout.layout_menu_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    // Shake animation listener used after a wrong password input
    static final class LockScreenErrorAnimationListener implements Animation.AnimationListener {
        final LockAppView lockAppView;

        LockScreenErrorAnimationListener(LockAppView view) {
            lockAppView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view; the unlock listeners use it to
     * delay the unlock notification by 200 ms.
     */
    Handler handler = new Handler();

    public LockAppView(Context context) {
        super(context);
        init();
    }

    public LockAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registers the orientation-tracking layout listener. It relies on panelArea and panelFrame,
     * which are bound in onFinishInflate before any layout pass.
     */
    private void init() {
        isBusy = new AtomicBoolean();
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On the first layout, the current orientation is recorded as both the initial and
                // current value. Only landscape triggers a rewrite here; in portrait the inflated
                // layout values are kept.
                if (orientationCode < 0) {
                    initOrientationCode = getResources().getConfiguration().orientation;
                    orientationCode = initOrientationCode;

                    new StringBuilder("LockAppView() FirstInit initOrientationCode = ").append(initOrientationCode);

                    if (initOrientationCode == Configuration.ORIENTATION_LANDSCAPE) {

                        PercentRelativeLayout.LayoutParams panelLps = (PercentRelativeLayout.LayoutParams) panelArea.getLayoutParams();
                        PercentLayoutHelper.PercentLayoutInfo percentInfo = panelLps.getPercentLayoutInfo();
                        // First-layout landscape values: the panel takes 50% of the width, 77.74%
                        // of the height and an 11.13% top margin, and the frame takes half the
                        // width at full height, 48% from the left.
                        percentInfo.widthPercent = 0.5f;
                        percentInfo.heightPercent = 0.7774f;
                        percentInfo.topMarginPercent = 0.1113f;
                        panelArea.setLayoutParams(panelLps);

                        PercentRelativeLayout.LayoutParams panelFrameLps = (PercentRelativeLayout.LayoutParams) panelFrame.getLayoutParams();
                        PercentLayoutHelper.PercentLayoutInfo percentInfoPanelFrame = panelFrameLps.getPercentLayoutInfo();
                        percentInfoPanelFrame.widthPercent = 0.5f;
                        percentInfoPanelFrame.heightPercent = 1f;
                        percentInfoPanelFrame.leftMarginPercent = 0.48f;
                        panelFrame.setLayoutParams(panelFrameLps);
                    }
                } else {
                    // Later layouts rewrite values only when the orientation differs from the
                    // recorded one. setLayoutParams requests a new layout, and this check stops
                    // that new layout from running the rewrite again without end.
                    int shouldOrientationCode = getResources().getConfiguration().orientation;
                    if (orientationCode != shouldOrientationCode) {
                        orientationCode = shouldOrientationCode;
                        new StringBuilder("handleOrientationChanged() orientationCode = ").append(orientationCode);
                        switch (orientationCode) {
                            case Configuration.ORIENTATION_PORTRAIT: {
                                PercentRelativeLayout.LayoutParams panelLps = (PercentRelativeLayout.LayoutParams) panelArea.getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo panelPercentInfo = panelLps.getPercentLayoutInfo();
                                panelPercentInfo.widthPercent = 1.0f;
                                panelPercentInfo.heightPercent = 0.488f;
                                panelPercentInfo.topMarginPercent = 0f;
                                panelArea.setLayoutParams(panelLps);

                                PercentRelativeLayout.LayoutParams panelFrameLps = (PercentRelativeLayout.LayoutParams) panelFrame.getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo percentInfoPanelFrame = panelFrameLps.getPercentLayoutInfo();
                                percentInfoPanelFrame.widthPercent = 1f;
                                percentInfoPanelFrame.heightPercent = 0.56f;
                                percentInfoPanelFrame.leftMarginPercent = 0.0f;
                                percentInfoPanelFrame.topMarginPercent = 0f;
                                panelFrame.setLayoutParams(panelFrameLps);

                                // The pending placement is restored on the switch back to
                                // portrait, and only once per set flag.
                                if (pendingMenuRefresh) {
                                    restorePendingState();
                                    pendingMenuRefresh = false;
                                }
                                return;
                            }
                            case Configuration.ORIENTATION_LANDSCAPE: {
                                PercentRelativeLayout.LayoutParams lps = (PercentRelativeLayout.LayoutParams) panelArea.getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo percentInfo = lps.getPercentLayoutInfo();
                                // Called before the landscape values are written. On a change to
                                // landscape, the panel gets 52% width and the frame gets a 50%
                                // left margin plus a 6% top margin, slightly different from the
                                // first-layout landscape values.
                                AppLockManager.checkLandscapeState();
                                percentInfo.widthPercent = 0.52f;
                                percentInfo.heightPercent = 0.7774f;
                                percentInfo.topMarginPercent = 0.1113f;
                                panelArea.setLayoutParams(lps);
                                PercentRelativeLayout.LayoutParams panelFrameLps = (PercentRelativeLayout.LayoutParams) panelFrame.getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo percentInfoPanelFrame = panelFrameLps.getPercentLayoutInfo();
                                percentInfoPanelFrame.widthPercent = 0.5f;
                                percentInfoPanelFrame.heightPercent = 1f;
                                percentInfoPanelFrame.leftMarginPercent = 0.5f;
                                percentInfoPanelFrame.topMarginPercent = 0.06f;
                                panelFrame.setLayoutParams(panelFrameLps);
                                return;
                            }
                            // Orientation values other than portrait or landscape leave the layout
                            // untouched, although orientationCode has already been updated to
                            // them.
                            default:
                                break;

                        }
                    }
                }
            }
        });
    }

    /**
     * Logs one event with the result ("Right" or "Wrong") and a status. Any orientation other than
     * landscape, including -1 before the first layout, is reported as "Portrait".
     */
    final void setUnlockFlurry(boolean isSuccess) {
        if (isSuccess) {
            EventTracker.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword",
                    new String[]{"InputResult", "Right", "Status",
                            orientationCode == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" :
                                    "Portrait"});
        } else {
            EventTracker.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword",
                    new String[]{"InputResult", "Wrong", "Status",
                            orientationCode == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait"});
        }
    }

    /**
     * The null guard covers calls made before onFinishInflate has bound the panel.
     */
    public final void clearPanel() {
        if (panelArea != null) {
            panelArea.adapter.reset();
        }
    }

    /**
     * Adds the given native ad to the panel. Like clearPanel, it is a no-op until the panel is
     * bound.
     */
    public final void applyPanelState(NativeAdWrapper item) {
        if (panelArea != null) {
            panelArea.addNativeAd(item);
        }
    }

    /**
     * Reports the guarded package as unlocked. The PIN and pattern listeners call it 200 ms after
     * a correct entry.
     */
    public final void notifyUnlock() {
        if (unlockListener != null) {
            unlockListener.onPackageUnlocked(intrudePackageName);
        }
    }

    /**
     * Replaces the popup with a new one on the same anchor. The menu button handler reads
     * popupMenu at click time, so the next press uses the new instance.
     */
    public final void initPopupMenu() {

        popupMenu = new PopupMenu(AppContext.getContext(), popupAnchor);
    }

    /**
     * Asks AppLockPlacement for content. A null result returns early and leaves any earlier
     * pendingItem in place. For type 2 the placement's view is added as a page of the panel and
     * the item is kept; any other type is shown right away and the field is cleared. For example,
     * a type-1 item is shown and pendingItem ends as null.
     */
    public final void restorePendingState() {

        AppLockPlacement appLockPlacement = AppLockPlacement.getInstance();

        final AppLockPlacement.Placement pendingItem = appLockPlacement.createContent();

        if (pendingItem != null) {
            this.pendingItem = pendingItem;
        } else {
            return;
        }

        switch (pendingItem.type) {
            case 2:

                if (panelArea != null) {
                    panelArea.addViewPage(pendingItem.view);
                }
                break;
            default:

                this.pendingItem.show();
                this.pendingItem = null;
                break;
        }
    }

    /**
     * Child views are looked up by id here, so these fields stay null until inflation completes;
     * init's layout listener and the unlock listeners depend on them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.rl_root_view);
        snapSurface = (SnapSurfaceView) findViewById(R.id.preview_view);

        // The camera surface is hidden again once a photo is taken or the camera fails, so it
        // stays visible only for the capture.
        snapSurface.setOnPhotoTakenListener(new SnapSurfaceView.OnPhotoTakenListener() {
            @Override
            public final void onPhotoTaken() {
                snapSurface.setVisibility(INVISIBLE);
            }

            @Override
            public final void onCameraError() {
                snapSurface.setVisibility(INVISIBLE);
            }
        });

        panelFrame = findViewById(R.id.panel_frame);
        secondaryPanel = findViewById(R.id.fl_container_shadow);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        titleText = (RobotoMediumTextView) findViewById(R.id.title_text);
        secondaryContainer = (ViewGroup) findViewById(R.id.secondary_content_container);
        iconView = (AppCompatImageView) findViewById(R.id.icon);

        popupAnchor = findViewById(R.id.popup_anchor);
        // The popup is created here with the application context and anchored to the popup anchor
        // view.
        popupMenu = new PopupMenu(AppContext.getContext(), popupAnchor);

        menuButton = (AppCompatImageView) findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Captures the current popup so that the nested handlers dismiss the same window
                // that is shown below, even if initPopupMenu later replaces the field.
                final PopupMenu menu = popupMenu;

                menu.popupWindow.getContentView().findViewById(R.id.btn_menu_forgot_password).setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View vi) {

                        Account account = AppLockManager.getAccount();

                        new StringBuilder("LockAppView PopupMenu updateMenuList onClick() account = ").append(account);
                        // For reset method -1 or 1: if the entrance is enabled and a security
                        // question exists, the question reset opens when no account is found and
                        // the reset-method chooser opens when one is. Otherwise the self-lock
                        // screen opens with the forgot-password hint flag. Method 3 follows the
                        // same first branch but otherwise launches nothing, and any other value
                        // launches nothing. In every case the popup is dismissed and the click is
                        // logged.
                        switch (AppLockSettings.getPasswordResetMethod()) {
                            default:
                                break;
                            case -1:
                            case 1:
                                if (AnswerUtils.isEntranceEnabled() && AppLockSettings.hasSecurityQuestion()) {
                                    if (account == null) {
                                        // NEW_TASK is required because the activity is started
                                        // from the application context, not from an activity.
                                        // SINGLE_TOP and CLEAR_TOP reuse an existing instance
                                        // instead of stacking a new one.
                                        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), SecurityQuestionResetActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    } else {
                                        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), ResetMethodActivity.class).addFlags
                                                (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                    break;
                                }
                                AppContext.getContext().startActivity(new Intent(AppContext.getContext(), SelfLockActivity.class)
                                        .putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                break;
                            case 3:
                                if (AnswerUtils.isEntranceEnabled() && AppLockSettings.hasSecurityQuestion()) {
                                    if (account == null) {
                                        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), SecurityQuestionResetActivity.class).addFlags
                                                (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    } else {
                                        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), ResetMethodActivity.class).addFlags(Intent
                                                .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                                                .FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                    break;
                                }
                                break;
                        }
                        menu.popupWindow.dismiss();

                        EventTracker.logEvent("AppLock_UnlockPage_ForgetPassword_Clicked", new String[]{"Entrance", "Out"});
                    }
                });

                View root = menu.popupWindow.getContentView().findViewById(R.id.horizontal_divider_line_above_menu_pattern_hide);
                // The path toggle is shown only for lock type 101. Its label names the action a
                // click would take: while the path is hidden it reads "show path".
                if (AppLockSettings.getLockType() == 101) {
                    final TextView hideMenuText = (TextView) menu.popupWindow.getContentView().findViewById(R.id.tv_menu_pattern_hide);
                    if (AppLockSettings.isPatternPathHidden()) {
                        hideMenuText.setText(AppContext.getContext().getString(R.string.menu_pattern_show_path));
                    } else {
                        hideMenuText.setText(AppContext.getContext().getString(R.string.menu_pattern_hide_path));
                    }

                    root.setVisibility(View.VISIBLE);
                    root.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Flips the stored setting, the label and the live pattern view
                            // together, so the next menu opening shows the matching label.
                            if (AppLockSettings.isPatternPathHidden()) {
                                AppLockSettings.setPatternPathHidden(false);
                                hideMenuText.setText(AppContext.getContext().getString(R.string.menu_pattern_hide_path));
                                patternView.setPathHide(false);
                            } else {
                                AppLockSettings.setPatternPathHidden(true);
                                hideMenuText.setText(AppContext.getContext().getString(R.string.menu_pattern_show_path));
                                patternView.setPathHide(true);
                            }
                            menu.popupWindow.dismiss();
                        }
                    });
                } else {
                    root.setVisibility(View.GONE);
                }

                menu.popupWindow.getContentView().findViewById(R.id.btn_menu_lock_settings).setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Opening settings is deferred until the listener's unlock step. With no
                        // listener, nothing opens, but the popup is still dismissed and the click
                        // is logged.
                        if (unlockListener != null) {
                        unlockListener.runAfterUnlock(new Runnable() {
                            @Override
                            public final void run() {
                                AppContext.getContext().startActivity(
                                        new Intent(AppContext.getContext(), SecurityLockSettingsActivity.class)
                                                .putExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", true)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                        }
                        menu.popupWindow.dismiss();
                        EventTracker.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnRelock_Clicked");
                    }
                });
                menu.popupWindow.getContentView().findViewById(R.id.btn_menu_stop_locking).setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (unlockListener != null) {
                            unlockListener.runAfterUnlock(new Runnable() {
                                @Override
                                public final void run() {
                                    // After the unlock step, removes the guarded package from
                                    // locking and then reports unlock success, so the caller can
                                    // dismiss the lock screen.
                                    AppLockSettings.unlockApp(intrudePackageName);
                                    if (unlockListener != null) {
                                        unlockListener.onUnlockSuccess();
                                    }
                                    Toast.makeText(AppContext.getContext(), R.string.stop_locking_toast, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        menu.popupWindow.dismiss();
                        EventTracker.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
                    }
                });
                // Drops the popup below its anchor, shifted left by the touch-intercept expand
                // width.
                menu.popupWindow.showAsDropDown(menu.anchorView, -getResources().getDimensionPixelSize(R.dimen
                        .app_protect_touch_intercept_expand_width), 0);
            }
        });
        panelArea = (PresentationPanelArea) findViewById(R.id.special_view_pager);
        panelArea.setFocusable(false);
        // On page 0 the content container is hidden (alpha 0), and on any other page it is opaque.
        // While the user scrolls away from page 0, the alpha follows positionOffset; for example,
        // halfway to page 1 gives an alpha of 0.5, so the content fades in as the panel moves off.
        panelArea.setup(AppContext.getContext(), new PresentationPanelArea.PageScrollListener() {
            @Override
            public final void onPageSelected(int position) {

                if (position == 0) {
                    contentContainer.setAlpha(0.0f);
                } else {
                    contentContainer.setAlpha(1.0f);
                }
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset) {

                if (position == 0) {
                    contentContainer.setAlpha(positionOffset);
                } else {
                    contentContainer.setAlpha(1.0f);
                }
            }
        }, false);
    }
}
