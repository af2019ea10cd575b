// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.MediationBannerAdapter),
// not the real SDK.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter extends MediationAdapter {
}
