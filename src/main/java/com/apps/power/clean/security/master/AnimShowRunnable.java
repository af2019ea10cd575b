/*
 * A Runnable that shows a full-screen ad through showAdInternal and then sets the activity's enter
 * transition from the chosen AnimType.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;

public final class AnimShowRunnable implements Runnable {
    final Activity activity;
    final String adChance;
    final FullScreenAd.AnimType animType;
    final FullScreenAd ad;

    public AnimShowRunnable(FullScreenAd fullScreenAd, Activity activity, String adChance, FullScreenAd.AnimType animType) {
        this.ad = fullScreenAd;
        this.activity = activity;
        this.adChance = adChance;
        this.animType = animType;
    }

    @Override
    public final void run() {
        ad.showAdInternal(activity, adChance);
        // With ANIM_NULL, animRes is 0, so both transition resources are 0 and no animation plays.
        activity.overridePendingTransition(animType.animRes, 0);
    }
}
