/*
 * Callbacks for a rewarded video's lifecycle, from load or load failure through playback and the
 * earned reward to closing.
 */
package com.apps.power.clean.security.master;

public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onUserEarnedReward(RewardItem reward);

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onVideoStarted();

    void onVideoCompleted();

    void onAdClosed();

    void onAdLeftApplication();
}
