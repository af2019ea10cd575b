/*
 * Receives rewarded-video lifecycle events, plus zzc with a zzaig event object and the
 * argument-free zzdm.
 */
package com.apps.power.super_.clean.security.master;

import com.google.android.gms.internal.ads.zzaig;

public interface RewardedVideoEventListener {
    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();

    void zzc(zzaig eventInfo);

    void zzdm();
}
