package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Hardware features the toggles depend on.
 */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    /** True when the device has a camera flash to use as a torch. */
    public static boolean isFlashSupported(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } catch (Exception e) {
            return false;
        }
    }
}
