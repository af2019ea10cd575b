// Stand-in for the ad library's Inneractive ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter;

public final class InneractiveAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
