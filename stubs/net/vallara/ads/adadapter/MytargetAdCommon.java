// Stand-in for the ad library's Mytarget ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter;

public final class MytargetAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
