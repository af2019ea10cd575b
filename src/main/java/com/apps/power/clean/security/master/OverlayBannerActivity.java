package com.apps.power.clean.security.master;

import android.app.Activity;

/**
 * Adds nothing to the base class; the constructor passes the parent straight through.
 */
@KeepAnnotation
public final class OverlayBannerActivity extends OverlayActivityBase {
    public OverlayBannerActivity(Activity parent) {
        super(parent);
    }
}
