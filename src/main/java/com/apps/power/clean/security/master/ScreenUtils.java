package com.apps.power.clean.security.master;

/**
 * The screen, unit and bitmap helpers under the name the notifications and views use;
 * BitmapUtils holds them.
 */
public final class ScreenUtils extends BitmapUtils {
    private ScreenUtils() {
    }
}
