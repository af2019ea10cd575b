package net.vallara.ads.base;

import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.VendorAdAdapter;

/**
 * Base of the banner (express) adapters.
 */
public abstract class AcbExpressAdapter extends VendorAdAdapter {
    public AcbExpressAdapter(Context context, AdConfig config) {
        super(context, config);
    }
}
