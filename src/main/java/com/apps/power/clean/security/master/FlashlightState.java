package com.apps.power.clean.security.master;

import android.widget.RelativeLayout;

/**
 * State of the toggle bar's flashlight. isShown is the torch state kept from M on; alertView is
 * the 1x1 overlay window that hosts the legacy camera preview below M.
 */
public final class FlashlightState {
    private static final FlashlightState INSTANCE = new FlashlightState();

    public static RelativeLayout alertView;

    public boolean isShown;

    private FlashlightState() {
    }

    public static FlashlightState getInstance() {
        return INSTANCE;
    }
}
