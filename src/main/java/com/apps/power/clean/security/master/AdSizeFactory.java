/*
 * Builds an AdSize from a width, a height and an ad unit id.
 */
package com.apps.power.clean.security.master;

public final class AdSizeFactory {

    public static AdSize create(int width, int height, String adUnitId) {
        return new AdSize(width, height, adUnitId);
    }
}
