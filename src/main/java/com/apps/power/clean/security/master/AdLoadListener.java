package com.apps.power.clean.security.master;

import java.util.List;

/**
 * Told how an AdLoader request ended. Callers name the two outcomes in several ways, so each
 * form is here with an empty body; AdLoader calls every form and a caller overrides the ones it
 * uses.
 */
public interface AdLoadListener {
    default void onAdLoaded(List<NativeAdWrapper> ads) {
    }

    default void onAdsLoaded(List<NativeAdWrapper> ads) {
    }

    default void onLoaded(List<NativeAdWrapper> ads) {
    }

    default void onAdError(AdError error) {
    }

    default void onAdFailed(AdError error) {
    }

    default void onError(AdError error) {
    }

    default void onAdFailed(AdErrorMessage error) {
    }

    default void onError(AdErrorMessage error) {
    }

    default void onLoadFinished(AdErrorMessage error) {
    }
}
