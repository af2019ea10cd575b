package com.apps.power.clean.security.master;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Removes pooled ads when the given activity is the current top activity.
 */
final class RemoveActivityAdsTask implements Runnable {
    final AdPlacementController controller;
    final Activity activity;

    RemoveActivityAdsTask(AdPlacementController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
	 public final void run() {
        // The test does not depend on the ad, so either every pooled ad is collected or none is.
        // They are collected first and removed afterwards, because removeAd changes the pool being
        // iterated.
        List<BaseAd> toRemove = null;
        for (BaseAd ad : controller.adPool) {
            if (activity == BaseAd.getTopActivity()) {
                if (toRemove == null) {
                    toRemove = new ArrayList<BaseAd>();
                }
                toRemove.add(ad);
            }
        }

        if (toRemove != null) {
            Iterator<BaseAd> iterator = toRemove.iterator();
            while (iterator.hasNext()) {
                BaseAd ad = iterator.next();
                controller.removeAd(ad);
            }
        }
    }
}
