/*
 * Wraps a SingleLoadTask in the TaskWrapper lifecycle and reports the outcome to one Listener:
 * either the loaded ads or an error. The listener is cleared after the first result or on cancel,
 * so it is called at most once. getPrice prefers a value from the vendor adapter over the
 * configured eCPM.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import java.util.List;

public final class SingleLoadAd extends TaskWrapper {
    VendorAdAdapter adapter;
    Listener listener;
    AdConfig placement;

    public interface Listener {
        void onResult(SingleLoadAd singleLoadAd, List<BaseAd> list, AdError adError);
    }

    /**
     * No adapter is kept here, so getPrice uses the config eCPM.
     */
    protected SingleLoadAd(Context context, AdConfig config, String placementName) {
        super(new SingleLoadTask(context, config, placementName));
        this.placement = config;
    }

    protected SingleLoadAd(VendorAdAdapter adapter) {
        super(new SingleLoadTask(adapter));
        this.placement = adapter.getConfig();
        this.adapter = adapter;
    }

    @Override
    protected final void onFailed(AdError error) {
        if (this.listener != null) {
            this.listener.onResult(this, null, error);
            this.listener = null;
        }
        super.onFailed(error);
    }

    @Override
    public final void cancel() {
        if (this.listener != null) {
            this.listener = null;
        }
        super.cancel();
    }

    @Override
    protected final void onSucceeded() {
        if (this.listener != null) {
            // The ads come from the wrapped task, which stores them before calling complete().
            this.listener.onResult(this, ((SingleLoadTask) getTask()).getAds(), null);
            this.listener = null;
        }
        super.onSucceeded();
    }

    /**
     * Uses the adapter's getValue() when the adapter implements ValueProvider, otherwise
     * placement.ecpm.
     */
    public final float getPrice() {
        if (this.adapter == null || !(this.adapter instanceof ValueProvider)) {
            return this.placement.ecpm;
        }
        return (float) ((ValueProvider) this.adapter).getValue();
    }
}
