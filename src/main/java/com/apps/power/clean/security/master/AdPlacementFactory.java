/*
 * Returns null once LicenseChecker reports a license, so callers must null-check; otherwise it
 * builds a DonePageAdPlacement for the given activity and labels.
 */
package com.apps.power.clean.security.master;

public final class AdPlacementFactory {
    public static AdPlacement create(android.app.Activity activity, String entrance, String content, String origin) {
        LicenseChecker.init();

        return LicenseChecker.isLicensed() ? null : new DonePageAdPlacement(activity, entrance, content, origin);
    }
}
