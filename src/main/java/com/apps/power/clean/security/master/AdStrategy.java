package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

/**
 * A way of filling a placement's pool: goes down the placement's vendors, best paying first, and
 * loads each through its adapter until one returns ads. Only vendors that pay more than the
 * strategy's floor eCPM are asked. Results reach the listener on the work thread.
 */
public abstract class AdStrategy {
    public enum StrategyState {
        IDLE, LOADING, FINISHED
    }

    public interface StrategyListener {
        void onStrategyFinished(AdStrategy strategy, AdError error);

        void onStrategyLoaded(AdStrategy strategy, List<BaseAd> ads);
    }

    public StrategyListener listener;
    protected List<AdConfig> vendors;
    protected Object config;
    protected PlacementConfig placement;
    protected String trigger = "auto";
    private volatile StrategyState state = StrategyState.IDLE;
    private float floorCpm = -1f;
    private int nextVendor;
    private VendorAdAdapter current;
    private AdError lastError;

    protected AdStrategy(List<AdConfig> vendors, Object config) {
        updateConfig(vendors, config);
    }

    public final void updateConfig(List<AdConfig> vendors, Object config) {
        this.vendors = vendors == null ? new ArrayList<AdConfig>() : vendors;
        this.config = config;
    }

    public final void setPlacement(PlacementConfig placement) {
        this.placement = placement;
    }

    public final void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public final StrategyState getState() {
        return state;
    }

    public final synchronized void start() {
        startWithCpm(-1f);
    }

    /**
     * Starts a round unless one is running; only vendors paying more than cpm are asked.
     */
    public synchronized void startWithCpm(float cpm) {
        if (state == StrategyState.LOADING) {
            return;
        }
        floorCpm = cpm;
        nextVendor = 0;
        lastError = null;
        state = StrategyState.LOADING;
        loadNext();
    }

    public final synchronized void stop() {
        if (state != StrategyState.LOADING) {
            return;
        }
        if (current != null) {
            current.destroy();
            current = null;
        }
        state = StrategyState.IDLE;
    }

    /**
     * Stops for good: the strategy loads nothing more and tells no listener.
     */
    public final synchronized void release() {
        stop();
        listener = null;
    }

    private synchronized void loadNext() {
        while (state == StrategyState.LOADING && nextVendor < vendors.size()) {
            AdConfig vendor = vendors.get(nextVendor++);
            if (floorCpm > 0f && vendor.ecpm <= floorCpm) {
                continue;
            }
            final VendorAdAdapter adapter = VendorAdAdapter.create(AdsContext.getContext(), vendor);
            if (adapter == null) {
                lastError = AdErrors.createErrorByCode(11);
                continue;
            }
            current = adapter;
            adapter.setPlacementName(placement == null ? null : placement.name);
            adapter.loadListener = new VendorAdAdapter.LoadListener() {
                @Override
                public void onResult(final List<BaseAd> ads, final AdError error) {
                    AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAdapterResult(adapter, ads, error);
                        }
                    });
                }
            };
            adapter.load();
            return;
        }
        if (state == StrategyState.LOADING) {
            finish(lastError != null ? lastError : AdErrors.createErrorByCode(3));
        }
    }

    private void onAdapterResult(VendorAdAdapter adapter, List<BaseAd> ads, AdError error) {
        synchronized (this) {
            if (adapter != current || state != StrategyState.LOADING) {
                if (ads != null) {
                    for (BaseAd ad : ads) {
                        ad.release();
                    }
                }
                return;
            }
            current = null;
        }
        if (ads != null && !ads.isEmpty()) {
            if (listener != null) {
                listener.onStrategyLoaded(this, ads);
            }
            finish(null);
        } else {
            lastError = error;
            loadNext();
        }
    }

    private void finish(AdError error) {
        synchronized (this) {
            state = StrategyState.FINISHED;
        }
        if (listener != null) {
            listener.onStrategyFinished(this, error);
        }
    }
}
