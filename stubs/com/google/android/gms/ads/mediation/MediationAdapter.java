// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.MediationAdapter),
// not the real SDK.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
    void onDestroy();

    void onPause();

    void onResume();
}
