package com.apps.power.clean.security.master;

/**
 * A banner size in dp; width and height as the ad config gives them.
 */
public class AdSize extends com.google.android.gms.ads.AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        super(width, height);
        this.width = width;
        this.height = height;
    }

    public AdSize(int width, int height, String adUnitId) {
        this(width, height);
    }
}
