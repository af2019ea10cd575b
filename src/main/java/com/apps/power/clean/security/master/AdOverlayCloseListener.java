package com.apps.power.clean.security.master;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface AdOverlayCloseListener {
    void onOverlayShown();
}
