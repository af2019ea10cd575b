/*
 * Puts a BoostCardView into a full-screen system overlay window and takes it down again. show
 * checks overlay permission and the shown flag, starts the card, adds it to the WindowManager with
 * the layout params built in the instance initializer, then registers a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS. A "homekey" reason in that broadcast calls hide, which removes the
 * view, unregisters the receiver and dismisses the card. The shown flag makes a repeated show or
 * hide return early, and setMessage forwards straight to the card at any time.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * When showing, the content is a BoostCardView and its size is fullscreen.
 */

public final class CardOverlayWindow {

    /**
     * One card view is created with the instance and reused for each show and hide cycle.
     */
    private final BoostCardView adView = new BoostCardView(AppContext.getContext());

    private WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    private BroadcastReceiver homeKeyReceiver;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    {
        // TYPE_PHONE is deprecated for apps from Android O, where TYPE_APPLICATION_OVERLAY
        // replaces it, so the window type is chosen by SDK level.
        layoutParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

        // The translucent status and navigation flags exist only from Lollipop, so older devices
        // get the same flag set without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
    }

    /**
     * Set only after addView succeeds and cleared only after removeViewImmediate succeeds, so it
     * follows whether the view is actually attached.
     */
    private AtomicBoolean shown = new AtomicBoolean();

    public CardOverlayWindow() {
    }

    public void hide() {
        if (!shown.get()) {
            return;
        }

        try {
            // Removal is synchronous; if it throws, hide returns with shown still true and the
            // receiver still registered, so a later hide tries again.
            windowManager.removeViewImmediate(adView);
        } catch (SecurityException|IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        shown.set(false);

        // The receiver is non-null only after a successful show has registered it.
        if (homeKeyReceiver != null) {
            AppContext.getContext().unregisterReceiver(homeKeyReceiver);
        }
        adView.dismiss();
    }

    public void setMessage(CharSequence message) {
        adView.updateMessage(message);
    }

    public void show(String from, CharSequence title, CharSequence subtitle, BoostCardView.Callback callback) {
        if (!OverlayPermissionUtils.canDrawOverlays()) {
            return;
        }
        // An already attached card keeps its current callback and texts, because the card is not
        // restarted.
        if (shown.get()) {
            return;
        }

        // The card is started before the window add; if addView fails, the method returns with
        // shown still false and no receiver registered.
        adView.show(from, title, subtitle, callback);
        try {
            windowManager.addView(adView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        shown.set(true);

        // deal with homekey event
        IntentFilter homeKeyFilter = new IntentFilter();
        // This broadcast carries a "reason" extra, and the "homekey" value is what ties it to a
        // Home press.
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // A missing or empty extra is filtered out before equals is called on it.
                if (!TextUtils.isEmpty(reason)) {
                    if (reason.equals("homekey")) {
                        hide();
                    }
                }
            }
        };
        // A new receiver is created and registered on each successful show, and hide unregisters
        // it.
        AppContext.getContext().registerReceiver(homeKeyReceiver, homeKeyFilter);
    }
}
