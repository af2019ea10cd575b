package net.vallara.ads.base;

import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.VendorAdAdapter;

/**
 * Base of the interstitial adapters.
 */
public abstract class AcbInterstitialAdapter extends VendorAdAdapter {
    public AcbInterstitialAdapter(Context context, AdConfig config) {
        super(context, config);
    }
}
