/*
 * Lazily created process-wide holder for the floating rate hint: the view, a flag saying a show is
 * still wanted, and a Handler bound to the looper of the thread that first calls getInstance.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

public class FloatViewManager {

    public static volatile FloatViewManager instance;

    boolean showRequested = false;
    FloatingRateView floatView;
    Handler handler = new Handler();

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }
}
