package com.apps.power.clean.security.master;

import java.util.Collections;
import java.util.List;

final class AdLoadCallbackPreemptionTask implements Runnable {
    final AdLoadCallback adLoadCallback;

    AdLoadCallbackPreemptionTask(final AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    /**
     * Tries to swap in a pooled ad. It proceeds only when no ad is pending and either there is no
     * holder while visible, or the view is attached with auto switching and preemption both
     * allowed.
     */
    @Override
    public final void run() {
        Logger.debug("AcbExpressAdView", "try showPreemption");
        AdLoadCallback.resetPreemption(this.adLoadCallback);
        if (this.adLoadCallback.pendingAd == null) {
            if ((this.adLoadCallback.holder == null && this.adLoadCallback.visibility.isVisible()) || (AdLoadCallback.isAttached(this.adLoadCallback) && AdLoadCallback.isSwitchAllowed(this.adLoadCallback, AdLoadCallback.SwitchType.AutoSwitch) && AdLoadCallback.isPreemptionEnabled(this.adLoadCallback))) {
                AdPlacementController adapter = ExpressAdManager.getInstance().getAdapter(this.adLoadCallback.getContext(), this.adLoadCallback.placementName);
                List fetchAds = adapter == null ? null : adapter.fetchAds(1, null, this.adLoadCallback.placementName);
                // One ad is requested and only the first is used.
                if (fetchAds != null && !fetchAds.isEmpty()) {
                    AdLoadCallback.onAdFetched(this.adLoadCallback);
                    ExpressAd expressAd = ExpressAdRequest.toExpressAd((BaseAd) fetchAds.get(0), adapter.placement);
                    Logger.debug("AcbExpressAdView", "Fetch Ad from controller and try showPreemption");
                    Logger.debug("AcbExpressAdView", "On New Ads Loaded = " + expressAd.cpmInfo);
                    // With no holder any ad is accepted; otherwise isAdAllowed decides from the
                    // new ad's cpmInfo.
                    if (this.adLoadCallback.holder == null || AdLoadCallback.isAdAllowed(this.adLoadCallback, expressAd.cpmInfo)) {
                        Logger.debug("AcbExpressAdView", "Do showPreemption");
                        if (this.adLoadCallback.currentAd != null) {
                            // An expired current ad is reset; one still valid goes back into the
                            // pool for reuse.
                            if (this.adLoadCallback.currentAd.isExpired()) {
                                this.adLoadCallback.currentAd.reset();
                            } else {
                                adapter.addAds(Collections.singletonList(this.adLoadCallback.currentAd));
                            }
                        }
                        this.adLoadCallback.currentAd = expressAd;
                        this.adLoadCallback.updateView();
                        AdLoadCallback.setSwitchType(this.adLoadCallback, AdLoadCallback.SwitchType.AutoSwitch);
                        // Returns here so the new ad is not also put back in the pool.
                        return;
                    }
                    Logger.debug("AcbExpressAdView", "Put ad back into pool");
                    // A rejected ad goes back into the pool so it is not lost.
                    adapter.addAds(fetchAds);
                }
            }
        }
    }
}
