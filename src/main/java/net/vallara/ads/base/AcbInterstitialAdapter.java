package net.vallara.ads.base;

import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdLoader2;

/**
 * Base of the interstitial adapters.
 */
public abstract class AcbInterstitialAdapter extends AdLoader2 {
    public AcbInterstitialAdapter(Context context, AdConfig config) {
        super(context, config);
    }
}
