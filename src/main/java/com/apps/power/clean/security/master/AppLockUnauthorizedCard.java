/*
 * Danger card that leads the user to grant usage access for app lock. The fix button and fix both
 * show the security notification, mark the card authorized and register a usage-access listener.
 * Once access is granted, the listener reopens the issue detail screen and unregisters itself. The
 * give-up and ignore controls report through the card action listener.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 应用锁未授权卡片
 */
public final class AppLockUnauthorizedCard implements CardProvider {

    /**
     * The listener currently registered by this card, or null. registerAuthListener replaces it,
     * and the listener clears it after access is granted.
     */
    UsageAccessMonitor.PermissionListener authListener;
    /**
     * Set once the fix was started from the button or from fix. shouldShow returns it, so
     * a new card reports false.
     */
    boolean authorized = false;

    @Override
    public final int getSpanSize() {
        return 2;
    }

    @Override
    public final void bindCard(final ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, final CardActionListener actions) {
        if (viewHolder instanceof AppLockUnauthorizedHolder) {
            final AppLockUnauthorizedHolder unauthorizedHolder = (AppLockUnauthorizedHolder) viewHolder;
            unauthorizedHolder.fixButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actions != null) {
                        actions.onActionClicked();
                    }
                    ScanSettings.showSecurityNotification(activity);
                    authorized = true;
                    registerAuthListener();
                    Analytics.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "App Locker Unauthorized"});
                }
            });
            unauthorizedHolder.giveUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (actions != null) {
                        actions.onActionClicked();
                    }
                    // Give up is the only path here that reports onActionFinished, after the
                    // app-lock setting and filter calls.
                    AppLockSettings.giveUpAppLock();
                    AppFilterFactory.onAppLockGiveUp(activity);
                    if (actions != null) {
                        actions.onActionFinished();
                    }
                    Analytics.logEvent("Security_PageIssuesDetail_CardAppLockFailed_BtnGiveUp_Clicked");
                }
            });
            unauthorizedHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    (new ConfirmDialog(activity)).show(unauthorizedHolder.detailButton, new Runnable() {
                        @Override
                        public final void run() {
                            if (actions != null) {
                                actions.onConfirmed();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            if (actions != null) {
                                actions.onCompleted();
                            }
                            ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED");
                        }
                    });
                }
            });
        }

    }

    @Override
    public final void fix(ToolbarActivity activity, CardAddCallback callback) {
        // Same steps as the fix button, without the action report and the analytics event.
        ScanSettings.showSecurityNotification(activity);
        authorized = true;
        registerAuthListener();
    }

    @Override
    public final boolean shouldShow(ToolbarActivity activity) {
        return authorized;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.security_security_applock_unauthorized_card;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.security_security_applock_unauthorized_card, null);
        return new AppLockUnauthorizedHolder(view);
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
        // Unregisters the pending listener when the card leaves the screen, so a later grant no
        // longer reopens the detail screen. The field keeps its value, and registerAuthListener
        // removes it again before adding a new one.
        if (authListener != null) {
            UsageAccessMonitor.PermissionObserver.getInstance().removeListener(authListener);
        }
    }

    @Override
    public final String getName() {
        return "AppLockerUnauthorized";
    }

    @Override
    public final boolean isDismissible() {
        // Never dismissible, unlike the recommend card after its issue list was opened.
        return false;
    }

    final void registerAuthListener() {
        // Removing the previous listener first keeps at most one listener from this card
        // registered, even when both fix and the button run.
        if (authListener != null) {
            UsageAccessMonitor.PermissionObserver.getInstance().removeListener(authListener);
        }
        authListener = new UsageAccessMonitor.PermissionListener() {
            @Override
            public final void onPermissionChanged(boolean isOpen) {
                // Only a grant acts; a revoke leaves the listener in place.
                if (isOpen) {
                    // Started from the application context, so NEW_TASK is added; CLEAR_TOP with
                    // SINGLE_TOP brings an existing IssueDetailActivity forward instead of
                    // stacking a new one.
                    AppContext.getContext().startActivity((new Intent(AppContext.getContext(), IssueDetailActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    // The listener removes itself after the first grant, so the screen opens once.
                    UsageAccessMonitor.PermissionObserver.getInstance().removeListener(authListener);
                    authListener = null;
                }
            }
        };
        UsageAccessMonitor.PermissionObserver.getInstance().addListener(authListener);
    }

}
