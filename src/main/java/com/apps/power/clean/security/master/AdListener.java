package com.apps.power.clean.security.master;

/**
 * Listener of a Google ads SDK ad (load, open, click, close).
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener {
}
