// Stand-in for the Google Mobile Ads SDK (com.google.ads.mediation.admob.AdMobAdapter), not the
// real SDK. Only its class is used, as the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
