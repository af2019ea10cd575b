package com.apps.power.clean.security.master;

import android.app.Activity;

/**
 * Adds nothing to the base class; the constructor passes the activity straight through.
 */
@KeepAnnotation
public final class OverlayInterstitialActivity extends OverlayActivityBase {
    public OverlayInterstitialActivity(Activity activity) {
        super(activity);
    }
}
