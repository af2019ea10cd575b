/*
 * Base for per-ad-type managers that map placement names to controllers through a shared
 * ControllerCallback and serve ads from them. Each config update posts a reload of the controllers
 * to the config handler. preload, setPlacements and removePlacements run through
 * MainThreadHelper.run, while fetchAds runs synchronously. fetchAds takes one ad from the
 * placement controller and tops it up from the native standby controller when the config enables
 * that. It records the result in AdCache and lets subclasses narrow the list with filterAds or
 * supply fake ads with createAd. Test modes read from AdsManager can replace real results with
 * fake ads or none.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AdPlacementManager {
    protected AdType adType;
    protected ControllerCallback factory;

    protected AdPlacementManager(AdType adType) {
        this.adType = adType;
        this.factory = new ControllerCallback(this.adType);
        // The listener does not reload inline: each update posts factory.reload() to the config
        // handler.
        AdConfigStore.addListener(new ConfigListener() {
            @Override
            public final void onConfigUpdated() {
                MainThreadHelper.Holder.getInstance().configHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        AdPlacementManager.this.factory.reload();
                    }
                });
            }
        });
    }

    /**
     * Resolves the name to a placement config with findPlacement, then asks the factory for its
     * controller. Callers in these files treat a null return as "no controller" and fall back to
     * 0, an empty result or no action.
     */
    public final AdPlacementController getAdapter(Context context, String placementName) {
        ControllerCallback controllerCallback = this.factory;
        return controllerCallback.getController(context, controllerCallback.findPlacement(placementName));
    }

    public abstract <T extends BaseAd> List<T> filterAds(List<BaseAd> list);

    /**
     * Checks and queueing happen inside the runnable, so bad arguments are only logged, never
     * thrown. A PreloadTask is posted to adHandler only if AdsManager accepts the request and a
     * controller exists.
     */
    public final void preload(final int count, final String placementName) {
        MainThreadHelper.Holder.getInstance();
        MainThreadHelper.run(new Runnable() {
            @Override
            public final void run() {
                if (count <= 0 || TextUtils.isEmpty(placementName)) {
                    Logger.warn("Parameter is not legal");
                    return;
                }
                if (AdsManager.InstanceHolder.getInstance().queuePreload(AdPlacementManager.this.adType, count, placementName)) {
                    AdPlacementController adapter = AdPlacementManager.this.getAdapter(AdsContext.getContext(), placementName);
                    if (adapter != null) {
                        Context context = AdsContext.getContext();
                        int i = count;
                        MainThreadHelper.Holder.getInstance().adHandler.post(new PreloadTask(adapter, i, context));
                    }
                }
            }
        });
    }

    public final void setActivity(Activity activity) {
        this.factory.setActivity(activity);
    }

    public final void removePlacements(final String... placements) {
        MainThreadHelper.Holder.getInstance();
        MainThreadHelper.run(new Runnable() {
            @Override
            public final void run() {
                if (placements != null && placements.length > 0) {
                    AdPlacementManager.this.factory.removePlacements(placements);
                }
            }
        });
    }

    public abstract BaseAd createAd(String placementName);

    public final ControllerCallback getFactory() {
        return this.factory;
    }

    /**
     * The factory gets the placements first, then the same array is stored under
     * CONFIG_PLACEMENTS. A null or empty call does nothing.
     */
    public final void setPlacements(final String... placements) {
        MainThreadHelper.Holder.getInstance();
        MainThreadHelper.run(new Runnable() {
            @Override
            public final void run() {
                if (placements != null && placements.length > 0) {
                    AdPlacementManager.this.factory.setPlacements(placements);
                    AdConfigStore.put("CONFIG_PLACEMENTS", (Object) placements);
                }
            }
        });
    }

    /**
     * Gives 0 when the placement has no controller, otherwise the controller's highest CPM.
     */
    public final float getEcpm(String placementName) {
        AdPlacementController adapter = getAdapter(AdsContext.getContext(), placementName);
        if (adapter == null) {
            return 0.0f;
        }
        return adapter.getMaxCpm();
    }

    /**
     * Gives 0 when the placement has no controller, otherwise the number of ads in its pool.
     */
    public final int getLoadedCount(String placementName) {
        AdPlacementController adapter = getAdapter(AdsContext.getContext(), placementName);
        if (adapter == null) {
            return 0;
        }
        return adapter.getPoolSize();
    }

    /**
     * Meant for the main thread. Off it, only debug builds log an error, and the call goes on
     * anyway.
     */
    public final <T extends BaseAd> List<T> fetchAds(String placementName) {
        MainThreadHelper.Holder.getInstance();
        if (Looper.myLooper() != Looper.getMainLooper() && Logger.isDebugEnabled()) {
            Logger.error("fetch \u65b9\u6cd5\u53ea\u80fd\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u8c03\u7528");
        }
        // needAds is the number of fake ads still owed, 1 or 0. It stays 1 in all_fake mode, so
        // the real path is skipped and exactly one fake ad is returned.
        int needAds = 1;
        List resultAds = new ArrayList();
        // test switches may force fake ads or an empty result
        if (!AdsManager.InstanceHolder.getInstance().isTestMode("all_fake")) {
            if (AdsManager.InstanceHolder.getInstance().isTestMode("all_no_fill")) {
                needAds = 0;
            } else {
                AdPlacementController adapter = getAdapter(AdsContext.getContext(), placementName);
                if (adapter != null) {
                    List<BaseAd> ads = adapter.fetchAdsInternal(1, null, placementName);
                    // This is the shortfall against the single ad requested. With 0 real ads, i is
                    // 1 and standby is asked for one. With 1 real ad, i is 0 and standby is
                    // skipped.
                    int i = 1 - ads.size();
                    if (i > 0 && adapter.config.standbyConfig.enabled && NativeAdPlacementManager.getInstance().getStandbyAdapter() != null) {
                        List<BaseAd> standbyAds = NativeAdPlacementManager.getInstance().getStandbyAdapter().fetchAdsInternal(i, null, placementName);
                        // With duplicate filtering on, standby ads already among the real ads go
                        // back into the standby pool through addAds instead of being dropped. The
                        // rest are appended.
                        if (adapter.config.filterDuplicates) {
                            List<BaseAd> filterAds = new ArrayList<BaseAd>();
                            for (BaseAd ad : standbyAds) {
                                if (AdLoadUtils.containsAd(ads, ad)) {
                                    filterAds.add(ad);
                                } else {
                                    ads.add(ad);
                                }
                            }
                            NativeAdPlacementManager.getInstance().getStandbyAdapter().addAds(filterAds);
                        } else {
                            ads.addAll(standbyAds);
                        }
                    }
                    // Every ad is cached under the placement before filterAds runs, so ads that
                    // filterAds drops still reach AdCache.
                    AdCache.InstanceHolder.getInstance().addAds(placementName, ads);
                    resultAds.addAll(filterAds(ads));
                }
                // Only fake_when_no_fill keeps needAds positive. With an empty result it is 1 - 0
                // = 1, and one fake ad is added; otherwise needAds is 0.
                if (AdsManager.InstanceHolder.getInstance().isTestMode("fake_when_no_fill")) {
                    needAds = 1 - resultAds.size();
                } else {
                    needAds = 0;
                }
            }
        }
        if (needAds > 0) {
            int i2 = 0;
            // The loop body runs once, so at most one createAd result is appended.
            while (i2 <= 0) {
                resultAds.add(createAd(placementName));
                i2++;
            }
        }
        return resultAds;
    }
}
