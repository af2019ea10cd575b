/*
 * Tracks whether an ad view is truly visible to the user and notifies a listener on each change.
 * Checks are triggered by pre-draw passes, by resume and pause of the host activity, and by
 * broadcast intents, and all of them run the static isVisible(View, Activity). The result is
 * cached in lastVisibleState as -1, 0 or 1. Checks are throttled by a 500 ms DelayedTask shared
 * with PreDrawRunnable and ResetRunnable. Every trigger does nothing while isTracking is false,
 * and release clears state and removes the pre-draw, lifecycle and broadcast hooks.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public final class VisibilityTracker implements IntentReceiver {

    /**
     * The tracked view. It is also the source of the pre-draw listener that release removes.
     */
    AdLoadCallback adView;
    /**
     * -1 means unknown, 1 visible and 0 not visible. -1 forces the next check to notify.
     */
    int lastVisibleState = -1;
    /**
     * Every check returns without effect while this is false. It is cleared only in release here.
     */
    volatile boolean isTracking = false;
    Activity activity;
    VisibilityListener listener;
    /**
     * Non-null while a 500 ms throttle window is open. ResetRunnable clears it when the window
     * ends.
     */
    DelayedTask pendingCheck;
    /**
     * Set when a pre-draw check is skipped inside an open window, so that one check runs when the
     * window closes.
     */
    boolean pendingRecheck;
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Posting defers the check until after the current draw pass. Returning true lets
            // every draw proceed.
            new Handler().post(new PreDrawRunnable(VisibilityTracker.this));
            return true;
        }
    };
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the activity hosting the view counts; others are ignored. Resume and pause
            // check at once and restart the window instead of deferring like pre-draw does.
            if (activity == VisibilityTracker.this.activity) {
                if (isTracking) {
                    boolean newVisibleState = isVisible(adView, VisibilityTracker.this.activity);
                    if (lastVisibleState == -1 || newVisibleState != (lastVisibleState == 1)) {
                        Logger.debug("ExpressVisibleChange", "Visible Change! Visible = " + newVisibleState);
                        lastVisibleState = newVisibleState ? 1 : 0;
                        listener.onVisibilityChanged();
                    }
                    if (pendingCheck != null) {
                        pendingCheck.cancel();
                    }
                    pendingCheck = new DelayedTask();
                    pendingCheck.schedule(new ResetRunnable(VisibilityTracker.this), 500);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Same check as on resume, since pausing can make a previously visible view hidden.
            if (activity == VisibilityTracker.this.activity) {
                if (isTracking) {
                    boolean newVisibleState = isVisible(adView, VisibilityTracker.this.activity);
                    if (lastVisibleState == -1 || newVisibleState != (lastVisibleState == 1)) {
                        Logger.debug("ExpressVisibleChange", "Visible Change! Visible = " + newVisibleState);
                        lastVisibleState = newVisibleState ? 1 : 0;
                        listener.onVisibilityChanged();
                    }
                    if (pendingCheck != null) {
                        pendingCheck.cancel();
                    }
                    pendingCheck = new DelayedTask();
                    pendingCheck.schedule(new ResetRunnable(VisibilityTracker.this), 500);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * The activity is resolved once here. If none is found, every check reports not visible.
     */
    VisibilityTracker(AdLoadCallback s2aExpressAdView, VisibilityListener listener) {
        adView = s2aExpressAdView;
        activity = findActivity(adView);
        this.listener = listener;
    }

    /**
     * Walks the view's context wrappers looking for an Activity. If none is found, it repeats from
     * each View parent up to the root, and returns null when nothing in the chain is an Activity.
     */
    static Activity findActivity(View adView) {
        Context context = adView.getContext();
        while ((context instanceof ContextWrapper)) {
            if ((context instanceof Activity)) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (adView.getParent() != null && adView.getParent() instanceof View) {
            return findActivity((View) adView.getParent());
        } else {
            return null;
        }
    }

    /**
     * Returns false at the first failing test, in this order: no activity, no root view, view not
     * VISIBLE, screen off, not attached, an ancestor not VISIBLE, or no on-screen area. If all
     * pass, the activity's resumed flag decides the result. Each exit logs its reason and the
     * elapsed milliseconds.
     */
    static boolean isVisible(View view, Activity activity) {
        long startTime = System.currentTimeMillis();
        if (activity == null) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = mActivity, time = " + (System.currentTimeMillis() - startTime));
            return false;
        }
        if (view.getRootView() == null) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getRootView, time = " + (System.currentTimeMillis() - startTime));
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getVisibility, time = " + (System.currentTimeMillis() - startTime));
            return false;
        }

        // A failed power query counts as screen off.
        boolean isScreenOn = false;
        try {
            isScreenOn = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable e1) {
            }
        }

        if (!isScreenOn) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isScreenOn, time = " + (System.currentTimeMillis() - startTime));
            return false;
        }

        View view1;

        // The view is attached to a window when its private mAttachInfo is set
        boolean isInWindow = false;
        // Matched by name suffix and read by reflection. If no field matches or the read fails,
        // the view counts as unattached.
        Field[] viewFields = View.class.getDeclaredFields();
        for (int i = 0; i < viewFields.length; i++) {
            Field field = viewFields[i];
            String fieldName = field.getName();
            if (fieldName.endsWith("mAttachInfo")) {
                field.setAccessible(true);
                try {
                    Object viewAttachInfo = field.get(view);
                    if (viewAttachInfo != null) {
                        isInWindow = true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable e1) {
                    }
                }
            }
        }

        if (!isInWindow) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isAttachedToWindow, time = " + (System.currentTimeMillis() - startTime));
            return false;
        }

        // Climbs through View parents only, stopping at the first parent that is not a View.
        for (view1 = view; ; ) {
            if (view1.getParent() == null || !(view1.getParent() instanceof View)) {
                break;
            }
            view1 = (View) view1.getParent();
            if (view1.getVisibility() != View.VISIBLE) {
                Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = " + view1 + "not visible, time = " + (System.currentTimeMillis() - startTime));
                return false;
            }
        }

        Rect rect = new Rect();
        // Returns false when no part of the view lies within the visible area on screen.
        boolean isVisible = view.getGlobalVisibleRect(rect);
        if (!isVisible) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getGlobalVisibleRect, time = " + (System.currentTimeMillis() - startTime));
            return false;
        }

        // Read by reflection. If no such field is found or it cannot be read, the loop ends and
        // the result falls through to false.
        Field[] activityFields = Activity.class.getDeclaredFields();
        for (int i = 0; i < activityFields.length; i++) {
            Field field = activityFields[i];
            String fieldName = field.getName();
            if (fieldName.endsWith("mResumed")) {
                field.setAccessible(true);
                try {
                    boolean isResumed = (Boolean) field.get(activity);
                    Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = " + isResumed + ", reason = mResumed, time = " + (System.currentTimeMillis() - startTime));
                    return isResumed;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable e1) {
                    }
                }
            }
        }

        Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false time = " + (System.currentTimeMillis() - startTime));
        return false;
    }

    @Override
    public final void onReceive(Intent intent) {

        // Posted to the SDK handler, so the check and the listener call run on that handler's
        // thread rather than in the receiver. Unlike pre-draw, it always checks at once and
        // restarts the window.
        AdSdkContext.Holder.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (isTracking) {
                    boolean newVisibleState = isVisible(adView, activity);
                    if (lastVisibleState == -1 || newVisibleState != (lastVisibleState == 1)) {
                        Logger.debug("ExpressVisibleChange", "Visible Change! Visible = " + newVisibleState);
                        lastVisibleState = newVisibleState ? 1 : 0;
                        listener.onVisibilityChanged();
                    }
                    if (pendingCheck != null) {
                        pendingCheck.cancel();
                    }
                    pendingCheck = new DelayedTask();
                    pendingCheck.schedule(new ResetRunnable(VisibilityTracker.this), 500);
                }
            }
        });
    }

    /**
     * Returns the cached result only and does not rerun the check. It is false before the first
     * check and after release.
     */
    final boolean isVisible() {
        return lastVisibleState == 1;
    }

    /**
     * Resets state to -1 so any later check notifies again, then removes the broadcast, pre-draw
     * and lifecycle hooks.
     */
    final void release() {
        isTracking = false;
        lastVisibleState = -1;
        if (pendingCheck != null) {
            pendingCheck.cancel();
            pendingCheck = null;
        }

        BroadcastRegistry.unregister(VisibilityTracker.this);
        adView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ((Application) adView.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Takes no argument; callers read isVisible() to get the new state.
     */
    interface VisibilityListener {

        void onVisibilityChanged();
    }
}
