/*
 * Turns screen and unlock broadcasts, plus two app-defined charging-screen actions, into
 * deduplicated onScreenOff and onUserPresent calls for registered listeners. The receiver runs on
 * a dedicated HandlerThread and handles each broadcast while holding the monitor's lock; listener
 * calls are posted to the main looper. lastNotified keeps the same event from being announced
 * twice in a row. pendingDestroy and normalDestroy carry the outcome of a charging-screen close
 * until a later SCREEN_ON or USER_PRESENT can announce presence. SCREEN_ON and SCREEN_OFF also
 * keep a daily screen-on duration in ScreenStateUtil's store, and cancel or start
 * DynamicContentManager's delayed runnable.
 */
package com.apps.power.clean.security.master;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserPresentMonitor {
    private static volatile UserPresentMonitor instance;
    /**
     * Set when the charging screen closed but presence could not be announced yet. It lets a later
     * SCREEN_ON or USER_PRESENT announce presence even if the smart lock would normally show.
     * Reset after every announcement and on screen off.
     */
    private boolean pendingDestroy = false;
    /**
     * Value of the close extra from the last charging-screen close, handed to onUserPresent; reset
     * to true after each announcement and on screen off.
     */
    boolean normalDestroy = true;
    // 1 after user present was announced, 0 after screen off was announced, -1 before either
    volatile int lastNotified = -1;
    /**
     * Copy-on-write, so a listener added during a dispatch cannot break the loop; iteration also
     * locks the list, the same lock addListener takes.
     */
    public final List<UserPresentListener> listeners = new CopyOnWriteArrayList<>();
    private Handler workerHandler;
    private Handler mainHandler;

    private UserPresentMonitor() {
        // Broadcasts are delivered on this background thread, which keeps the preference reads and
        // writes below off the main thread.
        HandlerThread thread = new HandlerThread("UPM thread");
        thread.start();
        this.workerHandler = new Handler(thread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("ACTION_CHARGING_SCREEN_ON_CREATE");
        filter.addAction("ACTION_CHARGING_SCREEN_ON_DESTROY");
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The monitor lock serializes broadcasts and guards pendingDestroy and
                // normalDestroy.
                synchronized (UserPresentMonitor.this) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        char c;
                        // Maps the action to a small code for the second switch; an unknown action
                        // gets 65535, which matches no case and is ignored.
                        switch (action) {
                            case "ACTION_CHARGING_SCREEN_ON_CREATE":
                                c = 0;
                                break;
                            case "ACTION_CHARGING_SCREEN_ON_DESTROY":
                                c = 1;
                                break;
                            case "android.intent.action.SCREEN_ON":
                                c = 2;
                                break;
                            case "android.intent.action.SCREEN_OFF":
                                c = 3;
                                break;
                            case "android.intent.action.USER_PRESENT":
                                c = 4;
                                break;
                            default:
                                c = 65535;
                                break;
                        }
                        long lastScreenOnTime;
                        switch (c) {
                            // The charging screen opening counts as screen off: listeners hear
                            // onScreenOff unless that was already the last announcement, and any
                            // pending close is dropped.
                            case 0:
                                if (lastNotified != 0) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            synchronized (listeners) {
                                                for (UserPresentListener l : listeners) {
                                                    l.onScreenOff();
                                                }
                                            }
                                        }
                                    });
                                    // Updated right after posting, on the worker thread, so a
                                    // repeat broadcast that arrives before the main thread runs is
                                    // still filtered.
                                    lastNotified = 0;
                                }
                                pendingDestroy = false;
                                normalDestroy = true;
                                break;
                            case 1:
                                // A missing extra counts as a normal close.
                                normalDestroy = intent.getBooleanExtra("EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL", true);
                                // Copied to a final local because normalDestroy may be reset to
                                // true before the posted runnable runs on the main thread.
                                final boolean destroyNormal = normalDestroy;
                                // Presence is announced right away only when the keyguard is not
                                // up and HandlerUtils reports ready; otherwise pendingDestroy
                                // defers it to the next SCREEN_ON or USER_PRESENT.
                                if (!isKeyguardLocked() && HandlerUtils.isReady()) {
                                    if (lastNotified != 1) {
                                        new StringBuilder("notifyUserPresent, smartLockerNormalDestroy = ")
                                                .append(normalDestroy);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                synchronized (listeners) {
                                                    for (UserPresentListener l : listeners) {
                                                        l.onUserPresent(destroyNormal);
                                                    }
                                                }
                                            }
                                        });
                                        lastNotified = 1;
                                    }
                                    pendingDestroy = false;
                                    normalDestroy = true;
                                } else {
                                    pendingDestroy = true;
                                }
                                break;
                            // Screen on announces presence without waiting for an unlock when the
                            // keyguard is not shown and either a charging-screen close is pending
                            // or the smart lock is not due. Example: with the smart locker off and
                            // no keyguard, SCREEN_ON gives onUserPresent; with the keyguard up,
                            // USER_PRESENT must announce it instead.
                            case 2:
                                if ((pendingDestroy || !ScreenStateUtil.shouldShowSmartLock(AppContext.getContext()))
                                        && !isKeyguardLocked()) {
                                    if (lastNotified != 1) {
                                        new StringBuilder("notifyUserPresent, smartLockerNormalDestroy = ")
                                                .append(normalDestroy);
                                        final boolean screenOnNormal = normalDestroy;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                synchronized (listeners) {
                                                    for (UserPresentListener l : listeners) {
                                                        l.onUserPresent(screenOnNormal);
                                                    }
                                                }
                                            }
                                        });
                                        lastNotified = 1;
                                    }
                                    pendingDestroy = false;
                                    normalDestroy = true;
                                }
                                // Daily duration bookkeeping: if the last recorded screen-on was
                                // not today, the running total restarts at 0, and the new
                                // screen-on time is stored as the start of this on-period.
                                long timeInMillis = System.currentTimeMillis();
                                lastScreenOnTime = ScreenStateUtil.getLastScreenOnTime(AppContext.getContext());
                                if (!DateUtil.isToday(lastScreenOnTime)) {
                                    ScreenStateUtil.setScreenOnDuration(AppContext.getContext(), 0);
                                }
                                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_screen_state_util")
                                        .put("PREF_KEY_LAST_SCREEN_ON_TIME", timeInMillis);
                                DynamicContentManager dynamicContentManager = DynamicContentManager.getInstance();
                                // Screen on cancels the content runnable that screen off
                                // schedules.
                                dynamicContentManager.handler.removeCallbacks(dynamicContentManager.showNextRunnable);
                                EventTracker.logEvent("PhoneScreen_On", true);
                                break;
                            case 3:
                                lastScreenOnTime = ScreenStateUtil.getLastScreenOnTime(AppContext.getContext());
                                // A stored time of 0 means no screen-on was ever recorded, so no
                                // duration is added.
                                if (lastScreenOnTime != 0) {
                                    long durationToday = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_screen_state_util")
                                            .getLong("PREF_KEY_SCREEN_ON_DURATION_TODAY", 0);
                                    // The same-day case adds the on-period to today's total:
                                    // 600000 stored, on at 10:00:00 and off at 10:05:00 gives
                                    // 600000 + 300000 = 900000.
                                    long elapsed = System.currentTimeMillis() - lastScreenOnTime;
                                    if (DateUtil.isToday(lastScreenOnTime)) {
                                        ScreenStateUtil.setScreenOnDuration(AppContext.getContext(), durationToday + elapsed);
                                    } else if (elapsed > 0) {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        long sinceMidnight = ((long) (calendar.get(Calendar.MINUTE) * 60 * 1000))
                                                + ((long) ((hour * 60) * 60 * 1000));
                                        ScreenStateUtil.setScreenOnDuration(AppContext.getContext(), sinceMidnight);
                                    } else {
                                        ScreenStateUtil.setScreenOnDuration(AppContext.getContext(), 0);
                                    }
                                }
                                DynamicContentManager dynamicContentManager2 = DynamicContentManager.getInstance();
                                // Starts DynamicContentManager's runnable 300000 ms after screen
                                // off; a SCREEN_ON before then removes it.
                                dynamicContentManager2.handler.postDelayed(dynamicContentManager2.showNextRunnable, 300000);
                                if (lastNotified != 0) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            synchronized (listeners) {
                                                for (UserPresentListener l : listeners) {
                                                    l.onScreenOff();
                                                }
                                            }
                                        }
                                    });
                                    lastNotified = 0;
                                }
                                // Screen off ends any pending charging-screen close.
                                pendingDestroy = false;
                                normalDestroy = true;
                                break;
                            case 4:
                                // USER_PRESENT skips the keyguard check that SCREEN_ON makes but
                                // still needs HandlerUtils to be ready; if it is not ready,
                                // pendingDestroy and normalDestroy are kept for a later event.
                                if (pendingDestroy || !ScreenStateUtil.shouldShowSmartLock(AppContext.getContext())) {
                                    if (HandlerUtils.isReady()) {
                                        if (lastNotified != 1) {
                                            new StringBuilder("notifyUserPresent, smartLockerNormalDestroy = ")
                                                    .append(normalDestroy);
                                            final boolean presentNormal = normalDestroy;
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    synchronized (listeners) {
                                                        for (UserPresentListener l : listeners) {
                                                            l.onUserPresent(presentNormal);
                                                        }
                                                    }
                                                }
                                            });
                                            lastNotified = 1;
                                        }
                                        pendingDestroy = false;
                                        normalDestroy = true;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }, filter, null, this.workerHandler);
    }

    /**
     * Created on first use. Creating it starts the UPM thread and registers the receiver, so
     * broadcasts are watched only from then on.
     */
    public static UserPresentMonitor getInstance() {
        if (instance == null) {
            synchronized (UserPresentMonitor.class) {
                if (instance == null) {
                    instance = new UserPresentMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Null listeners and listeners already registered, judged by equals through contains, are
     * ignored, so each listener is called once per event.
     */
    public final void addListener(UserPresentListener listener) {
        synchronized (this.listeners) {
            if (listener != null) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    /**
     * Any failure getting the keyguard state counts as unlocked, so presence can still be
     * announced.
     */
    static boolean isKeyguardLocked() {
        try {
            // "keyguard" is the KeyguardManager service name.
            KeyguardManager km = (KeyguardManager) AppContext.getContext().getSystemService("keyguard");
            if (km != null && km.inKeyguardRestrictedInputMode()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both callbacks arrive on the main thread. onUserPresent carries whether the last
     * charging-screen close was normal, or true when there was none.
     */
    public interface UserPresentListener {
        void onScreenOff();

        void onUserPresent(boolean normalDestroy);
    }
}
