/*
 * Full-screen ad shown by launching a separate activity. That activity reports back through a, c
 * and d, which map to finish, click and close on the base ad.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;

import net.vallara.ads.fake.AcbFakeInterstitialActivity;

public final class FakeInterstitialAd extends FullScreenAd implements AcbFakeInterstitialActivity.a {

    public FakeInterstitialAd(AdConfig config) {
        super(config);
    }

    @Override
    public final void a() {
        onAdFinished();
    }

    @Override
    public final void doShow() {
        try {
            Intent intent = new Intent(AdsContext.getContext(), AcbFakeInterstitialActivity.class);
            // NEW_TASK is needed because the start uses the ads context rather than an activity.
            // The ad is handed to the activity class before the start so that its callbacks can
            // reach this instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AcbFakeInterstitialActivity.a(this);
            AdsContext.getContext().startActivity(intent);
        } catch (Throwable t) {
        }
    }

    @Override
    public final void c() {
        notifyClick();
    }

    @Override
    public final void d() {
        notifyClose();
    }
}
