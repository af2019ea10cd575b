package com.apps.power.clean.security.master;

/**
 * In DonePageAdPlacement, called when the ad is dismissed, before the placement releases it.
 */
public interface AdCloseListener {
    void onAdClosed();
}
