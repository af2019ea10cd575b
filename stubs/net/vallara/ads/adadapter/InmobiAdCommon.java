// Stand-in for the ad library's Inmobi ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter;

public final class InmobiAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
