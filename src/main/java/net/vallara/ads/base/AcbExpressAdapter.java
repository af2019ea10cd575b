package net.vallara.ads.base;

import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdLoader2;

/**
 * Base of the banner (express) adapters.
 */
public abstract class AcbExpressAdapter extends AdLoader2 {
    public AcbExpressAdapter(Context context, AdConfig config) {
        super(context, config);
    }
}
