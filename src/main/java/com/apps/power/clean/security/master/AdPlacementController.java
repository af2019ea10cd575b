/*
 * Keeps a sorted pool of loaded ads for one placement and decides when its three loading
 * strategies (plain load, higher-cpm and preemption) run. Broadcasts, scheduler tasks and strategy
 * callbacks are posted to the SDK work handler, where they change the preload fields, the pending
 * requests and the pool. Then they call refreshStrategies, which recomputes from that state which
 * strategies start or stop. Loaded ads enter the pool through addAdsToPool, sorted best first.
 * fetchAdsInternal hands them out, and removeAd drops them when they are fetched, expired or timed
 * out. Pool listeners are told on the callback handler after each strategy load.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdPlacementController implements IntentReceiver, AdStrategy.StrategyListener {
    /**
     * The current placement. UpdateConfigTask replaces it, while config keeps the object given to
     * the constructor.
     */
    public PlacementConfig placement;
    public PlacementConfig config;
    LoadStrategy loadStrategy;
    HigherCpmStrategy higherCpmStrategy;
    PreemptionStrategy preemptionStrategy;
    private List<AdStrategy> strategies;
    /**
     * Explicit load requests waiting for ads. They are served from the pool in onStrategyLoaded
     * and failed all at once when the load strategy finishes.
     */
    List<PlacementAdRequest> pendingRequests = new ArrayList<PlacementAdRequest>();
    /**
     * Set by StrategyStopTask when a strategy is still loading, so that the scheduler
     * unregistration happens in onStrategyFinished instead.
     */
    boolean pendingUnregister;
    /**
     * Ordered by compareAds from best to worst, so the head holds the highest cpm and, among equal
     * cpm, the ad that expires soonest.
     */
    LinkedList<BaseAd> adPool = new LinkedList<BaseAd>();
    private ControllerCallback controllerCallback;
    private ConnectivityManager connectivityManager;
    private AdError strategyResult;
    private Context appContext;
    /**
     * Ads still wanted by a preload request. It is -1 or 0 when idle, and addAdsToPool reduces it
     * by the pool's net growth.
     */
    int preloadCount = 0;
    /**
     * Result of the last network check in startLoading. It is cleared by resetPreload, which stops
     * preload-driven loading until the next check.
     */
    boolean networkAvailable;
    /**
     * Set by DestroyTask so that broadcast handlers already queued on the work handler do nothing.
     */
    boolean destroyed = false;
    /**
     * Last connectivity state seen in onReceive. It starts false, so the first connected broadcast
     * counts as a change.
     */
    boolean networkConnected;
    /**
     * Callers must lock this list itself when they change it. onStrategyLoaded copies it under
     * that lock before notifying.
     */
    public final ArrayList<AdPoolListener> listeners = new ArrayList<AdPoolListener>();
    /**
     * Counts every fetch call. Together with fetchSuccessCount it gives the fetch success rate and
     * is saved to Prefs after each change.
     */
    int fetchCount = 0;
    private int fetchSuccessCount = 0;
    /**
     * Cpm threshold for the higher-cpm strategy, set by PreloadTask. Zero or below means
     * preloading is driven by count alone.
     */
    float preloadCpm = -1f;

    public AdPlacementController(Context context, PlacementConfig config, ControllerCallback callback) {
        boolean isPreload;
        Logger.debug("AcbAdPlacementController  construct  " + this);
        isPreload = config != null && config.preload != null;
        Logger.debug("AcbAdPlacementController  construct  isPreload  " + isPreload);
        this.placement = this.config = config;
        this.appContext = context.getApplicationContext();
        this.controllerCallback = callback;
        this.strategies = new ArrayList<AdStrategy>();
        this.strategies.add(this.getLoadStrategy());
        this.strategies.add(this.getHigherCpmStrategy());
        this.strategies.add(this.getPreemptionStrategy());
        // Counters are read back under the same keys fetchAdsInternal writes, so the success rate
        // carries over between instances.
        this.fetchSuccessCount = Prefs.getInstance().getInt("fetchSuccessCount");
        this.fetchCount = Prefs.getInstance().getInt("callFetchCount");
        AdReport.initPlacement(this.placement);
        // Screen-off is always listened for. Connectivity, session and screen-on are added only
        // when the placement asks to follow the screen or the session.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        if (this.placement.listensForScreen() || this.placement.listensForSession()) {
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (this.placement.listensForSession()) {
                filter.addAction("net.acb.diverse.session.SESSION_START");
                filter.addAction("net.acb.diverse.session.SESSION_END");
            }

            if (this.placement.listensForScreen()) {
                filter.addAction("android.intent.action.SCREEN_ON");
            }

            // Runs the same mode evaluation as onReceive once at start-up, so scheduling matches
            // the current screen and foreground state before any broadcast arrives.
            AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
                @Override
				public void run() {
                    boolean screenOn = AdPlacementController.isScreenOn2().booleanValue();
                    if (placement.preload != null) {
                        // SESSION needs foreground and screen on to stay scheduled, APP needs only
                        // screen on, and INITIATIVE is never scheduled here and only has its
                        // preload state reset when the screen is off.
                        switch (placement.preload.mode) {
                            case SESSION:
                                if (ForegroundState.isForeground() && screenOn) {
                                    AdScheduler.schedule(AdPlacementController.this);
                                } else {
                                    AdScheduler.unschedule(AdPlacementController.this);
                                    resetPreload();
                                }
                                break;
                            case APP:
                                if (screenOn) {
                                    AdScheduler.schedule(AdPlacementController.this);
                                } else {
                                    AdScheduler.unschedule(AdPlacementController.this);
                                    resetPreload();
                                }
                                break;
                            case INITIATIVE:
                                if (!screenOn) {
                                    resetPreload();
                                }
                            default:
                        }
                    }

                }
            });
        }

        BroadcastRegistry.register(this, filter);
    }

    /**
     * Returns true only when preloading is enabled and an active connected network exists; with
     * wifiOnly set, that network must also be Wi-Fi. A failed lookup counts as no network.
     */
    final boolean isNetworkUsable() {
        NetworkInfo networkInfo = null;
        if (!this.placement.isPreloadEnabled()) {
            return false;
        } else {
            try {
                if (this.connectivityManager == null) {
                    this.connectivityManager = (ConnectivityManager) AdsContext.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                }

                networkInfo = this.connectivityManager.getActiveNetworkInfo();
            } catch (Throwable e) {
                try { ErrorReporter.getInstance().report(e); } catch (Throwable ignored) {}
            }

            // Example: with wifiOnly set and a connected mobile network, the type check fails and
            // the result is false; without wifiOnly, the same network gives true.
            return networkInfo != null && networkInfo.isConnected() ? !this.placement.wifiOnly || networkInfo.getType() == ConnectivityManager.TYPE_WIFI : false;
        }
    }

    /**
     * Reports false when the PowerManager lookup throws, so callers then treat the screen as off.
     */
    static Boolean isScreenOn2() {
        boolean screenOn;
        try {
            screenOn = ((PowerManager) AdsContext.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            screenOn = false;
            try { ErrorReporter.getInstance().report(e); } catch (Throwable ignored) {}
        }

        return screenOn;
    }

    private synchronized boolean isPoolEmpty() {
        return this.adPool.isEmpty();
    }

    /**
     * Since the pool is sorted best first, the first ad that has not expired holds the highest
     * usable cpm. If every ad has expired, Float.MAX_VALUE is returned.
     */
    private synchronized Float getMaxCpmInPool() {
        float maxCpm = 3.4028235E38F;
        Iterator iterator = this.adPool.iterator();

        while (iterator.hasNext()) {
            BaseAd ad = (BaseAd) iterator.next();
            if (!ad.isExpired()) {
                Logger.info("AcbAdPlacementController", "Get Max Cpm In Ad Pool = " + ad.cpmInfo);
                maxCpm = ad.cpmInfo;
                break;
            }
        }

        return maxCpm;
    }

    private synchronized void logPoolState() {
        if (Logger.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Placement\u2014> ").append(this.placement.name).append(", Ad in pool:{ ");
            Iterator iterator = this.adPool.iterator();

            while (iterator.hasNext()) {
                BaseAd ad = (BaseAd) iterator.next();
                builder.append("[ad " + ad.getRequest().getSummary() + " ], ");
            }

            Logger.verbose(builder.append("} END").toString());
        }

    }

    /**
     * Example: 3 successes over 4 fetch calls give 0.75. With no fetch yet, 0 is returned instead
     * of dividing by zero.
     */
    public final float getFetchSuccessRate() {
        return this.fetchCount == 0 ? 0.0F : (float) this.fetchSuccessCount / (float) this.fetchCount;
    }

    /**
     * Takes up to count ads from the head of the pool and removes them; see fetchAdsInternal.
     */
    public final synchronized List<BaseAd> fetchAds(int count, PlacementAdRequest request, String uiTag) {
        return this.fetchAdsInternal(count, request, uiTag);
    }

    /**
     * Work is moved to the work handler, so all broadcast handling runs on the same thread as the
     * strategy updates.
     */
    @Override
    public final void onReceive(final Intent intent) {
        AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
            @Override
			public void run() {
                if (!destroyed && intent != null) {
                    String action = intent.getAction();
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        boolean connected = AdLoadUtils.isNetworkConnected(AdLoadUtils.getActiveNetworkInfo2());
                        // Acts only when connectivity actually flips, so repeated broadcasts with
                        // the same state do not reschedule.
                        if (connected != networkConnected) {
                            boolean screenOn = isScreenOn2().booleanValue();
                            if (placement.preload != null) {
                                switch (placement.preload.mode) {
                                    case SESSION:
                                        if (ForegroundState.isForeground() && screenOn) {
                                            AdScheduler.schedule(AdPlacementController.this);
                                        } else {
                                            AdScheduler.unschedule(AdPlacementController.this);
                                            resetPreload();
                                        }
                                        break;
                                    case APP:
                                        if (screenOn) {
                                            AdScheduler.schedule(AdPlacementController.this);
                                        } else {
                                            AdScheduler.unschedule(AdPlacementController.this);
                                            resetPreload();
                                        }
                                        break;
                                    case INITIATIVE:
                                        if (!screenOn) {
                                            resetPreload();
                                        }
                                    default:
                                }
                            }

                            networkConnected = connected;
                        }
                    } else {
                        // With preloading off, screen-off only re-runs the strategy update with
                        // the screen treated as off; shouldLoadAds(false) is false, so this branch
                        // always runs it. With preloading on, screen-off falls through to the mode
                        // evaluation below.
                        if ("android.intent.action.SCREEN_OFF".equals(action)) {
                            if (!placement.isPreloadEnabled()) {
                                if (!shouldLoadAds(false)) {
                                    AdPlacementController.this.updateStrategies(false);
                                }
                                return;
                            }
                        } else if (!"android.intent.action.SCREEN_ON".equals(action) && !"net.acb.diverse.session.SESSION_START".equals(action) && !"net.acb.diverse.session.SESSION_END".equals(action)) {
                            return;
                        }

                        boolean screenOn = isScreenOn2().booleanValue();
                        if (placement.preload != null) {
                            switch (placement.preload.mode) {
                                case SESSION:
                                    if (ForegroundState.isForeground() && screenOn) {
                                        AdScheduler.schedule(AdPlacementController.this);
                                    } else {
                                        AdScheduler.unschedule(AdPlacementController.this);
                                        resetPreload();
                                    }
                                    break;
                                case APP:
                                    if (screenOn) {
                                        AdScheduler.schedule(AdPlacementController.this);
                                    } else {
                                        AdScheduler.unschedule(AdPlacementController.this);
                                        resetPreload();
                                    }
                                    break;
                                case INITIATIVE:
                                    if (!screenOn) {
                                        resetPreload();
                                    }
                                default:
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns a positive value when first ranks higher: a higher cpm wins, and for equal cpm the
     * ad expiring sooner wins. Example: cpm 2 against cpm 2, with expire times 100 and 200, gives
     * 1.
     */
    static int compareAds(BaseAd first, BaseAd second) {
        int result;
        if (first.cpmInfo > second.cpmInfo) {
            result = 1;
        } else if (first.cpmInfo < second.cpmInfo) {
            result = -1;
        } else if (first.expireTime > second.expireTime) {
            result = -1;
        } else {
            result = first.expireTime >= second.expireTime ? 0 : 1;
        }

        return result;
    }

    /**
     * A non-null request is queued as an explicit load. A null request means an automatic or
     * preload load and only refreshes the network flag. Either way, the strategies are recomputed
     * afterwards.
     */
    final void startLoading(PlacementAdRequest request) {
        String trace = PerformanceTraces.startTrace("load_controller_thread");
        try {
            if (request != null) {
                Logger.debug("AcdAd-Test", request.placementName + ": initiative request");
                this.pendingRequests.add(request);
            } else if (this.isNetworkUsable()) {
                this.networkAvailable = true;
            } else {
                this.networkAvailable = false;
            }

            this.refreshStrategies();
        } catch (Exception e) {
            try { ErrorReporter.getInstance().report(e); } catch (Throwable ignored) {}
        } finally {
            PerformanceTraces.endTrace(trace);
        }
    }

    /**
     * Detaches the listeners so that a later expiry or show timeout cannot call back into this
     * pool for an ad that has left it.
     */
    final synchronized void removeAd(BaseAd ad) {
        if (ad != null) {
            ad.setExpireListener((BaseAd.ExpireListener) null);
            ad.setShowListener((BaseAd.ShowListener) null);
            this.adPool.remove(ad);
        } else if (this.adPool.size() > 0) {
            ad = (BaseAd) this.adPool.get(0);
            ad.setExpireListener((BaseAd.ExpireListener) null);
            ad.setShowListener((BaseAd.ShowListener) null);
            this.adPool.remove(0);
        }

        AdReport.reportInventory(this.placement, this.adPool.size());
        Map<String, String> params;
        // Only an expired ad is logged as discarded and reset. An ad removed because it was
        // fetched is left intact for the caller.
        if (ad != null && ad.isExpired()) {
            params = AdReport.createParams(ad.getRequest());
            params.put("reason", "expired");
            AdReport.logEvent("ad_discard", params, 1);
            ad.reset();
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug("AdPlacementController Inventory", "Ad Inventory : " + this.adPool.size() + "   :removed");
        }

        // The refresh is posted rather than run here, so a fetch that holds the controller lock
        // does not run the strategy update inside that lock.
        AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
            @Override
			public void run() {
                refreshStrategies();
            }
        });
    }

    /**
     * Called when a strategy ends, with error set on failure.
     */
    @Override
    public final void onStrategyFinished(AdStrategy strategy, AdError error) {
        strategyResult = error;
        if (strategy == getLoadStrategy()) {
            Iterator<PlacementAdRequest> iterator = pendingRequests.iterator();

            while (iterator.hasNext()) {
                // Every waiting request gets its result now, with error code 20 when the strategy
                // ended without an error, and is then dropped.
                iterator.next().scheduleLoadResult(error != null ? error : AdErrors.createErrorByCode(20), 0L);
                iterator.remove();
            }
        }

        // Once the load or higher-cpm strategy ends, the preload targets are cleared, and
        // resetPreload recomputes the strategies.
        if (strategy == getLoadStrategy() || strategy == getHigherCpmStrategy()) {
            if (placement.isPreloadEnabled()) {
                resetPreload();
            }
        }

        // Completes an unregistration that StrategyStopTask deferred while a strategy was still
        // loading.
        if (pendingUnregister) {
            AdScheduler.unregister(this);
            pendingUnregister = false;
        }

    }

    @Override
    public final void onStrategyLoaded(AdStrategy strategy, List<BaseAd> ads) {
        Logger.debug(this.getClass().getName(), (strategy == this.getLoadStrategy() ? "LoadStrategy" : "PreemptionStrategy") + " loaded " + (ads == null ? 0 : ads.size()) + " ads");
        // AdComparator orders the batch from lowest to highest rank before each ad is inserted
        // into the pool.
        Collections.sort(ads, new AdComparator());
        if (this.placement.filterInstalledPackages) {
            removeInstalledPackageAds(ads);
        }

        this.addAdsToPool(this.placement.replaceSameAds, this.adPool, ads);
        Iterator iterator = this.pendingRequests.iterator();

        // Serves waiting requests while ads remain; a request is dropped once fillFromAdapter
        // reports it needs no more (returns 0).
        while (iterator.hasNext() && this.getPoolSize() != 0) {
            PlacementAdRequest request = (PlacementAdRequest) iterator.next();
            if (request.fillFromAdapter() == 0) {
                iterator.remove();
            }
        }

        AdSdkContext.INSTANCE.get().callbackHandler.post(new Runnable() {
            @Override
			public void run() {
                Set<AdPoolListener> listenersCopy;
                // The listeners are copied under the list's lock so that callbacks run without it
                // and may add or remove listeners.
                synchronized (listeners) {
                    listenersCopy = new HashSet<AdPoolListener>(listeners);
                }

                Iterator<AdPoolListener> listenerIterator = listenersCopy.iterator();

                while (listenerIterator.hasNext()) {
                    AdPlacementController.AdPoolListener listener = listenerIterator.next();
                    listener.onPoolUpdated();
                }

            }
        });
        // Recomputes the strategies, since the pool size and maximum cpm have just changed.
        this.refreshStrategies();
    }

    /**
     * Adds externally supplied ads on the work handler, so the insertion is serialized with the
     * other pool updates.
     */
    public final void addAds(final List<BaseAd> ads) {
        AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
            @Override
			public void run() {
                addAdsToPool(placement.replaceSameAds, adPool, ads);
                refreshStrategies();
            }
        });
    }

    final void updateStrategies(boolean screenOn) {
        // Number of ads the load strategy still has to bring in for preloading
        int loadCount = 0;
        // A positive preloadCpm means the higher-cpm strategy handles the preload, so the load
        // strategy gets no count here.
        if (this.placement.isPreloadEnabled() && this.preloadCpm <= 0.0F) {
            if (this.preloadCount > 0) {
                loadCount = this.preloadCount;
            } else {
                PlacementConfig config = this.placement;
                boolean isInitiative;
                if (config.preload != null && config.preload.mode == PlacementConfig.PreloadConfig.Mode.INITIATIVE) {
                    isInitiative = true;
                } else {
                    isInitiative = false;
                }

                // Example: a preload count of 5 with 2 ads pooled gives loadCount 3. INITIATIVE
                // mode loads only after PreloadTask sets preloadCount.
                if (!isInitiative) {
                    loadCount = this.placement.preload.count - this.adPool.size();
                }
            }
        }

        boolean stopLoading = false;
        // Loading stops when the screen counts as off. It also stops when no request is pending
        // and preloading has nothing to do, because there is no preload config, no network, or no
        // ads still needed.
        if (!shouldLoadAds(screenOn) || (this.placement.preload == null || !this.networkAvailable || this.networkAvailable && loadCount <= 0) && this.pendingRequests.size() == 0) {
            stopLoading = true;
        }

        if (stopLoading) {
            this.getLoadStrategy().stop();
            if (Logger.isDebugEnabled()) {
                Logger.debug("AdPlacementController", "Stop AdLoad Strategy");
            }
        } else if (this.placement.preload != null && this.networkAvailable && loadCount > 0 || this.pendingRequests.size() != 0) {
            if (this.pendingRequests.size() > 0) {
                this.getLoadStrategy().setTrigger("loader");
            } else if (this.preloadCount > 0) {
                this.getLoadStrategy().setTrigger("preload");
            } else {
                this.getLoadStrategy().setTrigger("auto");
            }

            this.getLoadStrategy().start();
            if (Logger.isDebugEnabled()) {
                Logger.debug("AdPlacementController", "Start AdLoad Strategy");
            }
        }

        Logger.debug(this.getClass().getName(), "higherCPMStrategyModified");
        // The higher-cpm strategy runs only for an active cpm preload and only while the load
        // strategy is not loading.
        if (shouldLoadAds(screenOn) && this.placement.isPreloadEnabled() && this.canStartStrategy(this.getHigherCpmStrategy()) && this.preloadCount > 0 && this.preloadCpm > 0f) {
            this.getHigherCpmStrategy().startWithCpm(this.preloadCpm);
        } else {
            this.getHigherCpmStrategy().stop();
        }

        Logger.debug(this.getClass().getName(), "preemptionStrategyModified");
        // Preemption needs at least one pooled ad to beat and starts from the best cpm in the
        // pool. It waits while either earlier strategy is loading.
        if (shouldLoadAds(screenOn) && this.placement.preemptionConfig.enabled && this.canStartStrategy(this.getPreemptionStrategy()) && !this.isPoolEmpty()) {
            this.getPreemptionStrategy().startWithCpm(this.getMaxCpmInPool().floatValue());
        } else {
            this.getPreemptionStrategy().stop();
        }

    }

    // A strategy may only start while no strategy listed before it is still loading
    private boolean canStartStrategy(AdStrategy strategy) {
        int index;
        try {
            // A strategy that is not in the list gets index -1, so the loop below does not run and
            // the strategy may start.
            index = this.strategies.indexOf(strategy);
        } catch (Throwable e) {
            index = 0;
            try { ErrorReporter.getInstance().report(e); } catch (Throwable ignored) {}
        }

        for (int i = 0; i < index; i++) {
            if (this.strategies.get(i).getState() == AdStrategy.StrategyState.LOADING) {
                return false;
            }
        }

        return true;
    }

    /**
     * Drops ads whose description names a package already installed on the device.
     */
    private static void removeInstalledPackageAds(List<BaseAd> ads) {
        Iterator iterator = ads.iterator();

        while (iterator.hasNext()) {
            BaseAd ad = (BaseAd) iterator.next();
            if (!TextUtils.isEmpty(ad.getDescription()) && isPackageInstalled(ad.getDescription())) {
                iterator.remove();
                if (Logger.isDebugEnabled()) {
                    Logger.debug("AcdAd-Test", "Remove ad(packageName=" + ad.getDescription() + ") due to filterPackage");
                }
            }
        }

    }

    /**
     * Treats any failure of the package lookup, including the package not being found, as not
     * installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean installed = true;
        PackageManager packageManager = AdsContext.getContext().getPackageManager();

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            try { ErrorReporter.getInstance().report(e); } catch (Throwable ignored) {}

            installed = false;
        }

        return installed;
    }

    /**
     * Inserts each new ad at its ranked position and attaches listeners that remove it on expiry
     * or show timeout. When replaceSameAds is set, it keeps only the better of two matching ads.
     * Then it lowers the preload target by the pool's net growth.
     */
    final synchronized void addAdsToPool(boolean replaceSameAds, List<BaseAd> pool, List<BaseAd> newAds) {
        int originalSize = pool.size();

        for (int i = 0; i < newAds.size(); ++i) {
            BaseAd ad = newAds.get(i);
            BaseAd.getTopActivity();
            // Removal is posted to the work handler, so it runs after the current pool update ends
            // rather than from inside the ad's callback.
            ad.setExpireListener(new BaseAd.ExpireListener() {
                @Override
				public final void onExpired(final BaseAd expiredAd) {
                    AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
                        @Override
						public final void run() {
                            AdPlacementController.this.removeAd(expiredAd);
                        }
                    });
                }
            });
            ad.setShowListener(new BaseAd.ShowListener() {
                @Override
				public final void onShowTimeout(final BaseAd shownAd) {
                    AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
                        @Override
						public final void run() {
                            AdPlacementController.this.removeAd(shownAd);
                        }
                    });
                }
            });
            if (this.placement.adOptions.resumeAds) {
                ad.onResume();
            }

            if (this.placement.adOptions.pauseAds) {
                ad.onPause();
            }

            // Keep the pool sorted: insert before the first ad that ranks no higher
            int insertIndex = -1;
            // Example: inserting cpm 2 into a pool with cpm 3 and 1 fails the check against 3 and
            // passes against 1, so it goes at index 1, giving 3, 2, 1.
            for (int j = 0; j < pool.size(); ++j) {
                if (compareAds(ad, pool.get(j)) >= 0) {
                    insertIndex = j;
                    break;
                }
            }

            if (insertIndex == -1) {
                insertIndex = pool.size();
                pool.add(ad);
            } else {
                pool.add(insertIndex, ad);
            }

            if (Logger.isDebugEnabled()) {
                Logger.debug("AcdAd-Test", "add ad(" + ad.getLogInfo() + ") into inventory");
            }

            if (replaceSameAds) {
                // Of two matching ads only the better one stays in the pool
                int removeIndex = -1;
                for (int j = 0; j < pool.size(); ++j) {
                    BaseAd other = pool.get(j);
                    if (other != ad && ad.checkAdObject(other)) {
                        // Higher cpm wins. On equal cpm, the new ad is dropped unless it expires
                        // later than the one it matches.
                        if (ad.cpmInfo > other.cpmInfo) {
                            removeIndex = j;
                        } else if (ad.cpmInfo < other.cpmInfo) {
                            removeIndex = insertIndex;
                        } else if (ad.expireTime <= other.expireTime) {
                            removeIndex = insertIndex;
                        } else {
                            removeIndex = j;
                        }
                        break;
                    }
                }

                // Only the first matching ad is compared, so at most one ad is removed for each ad
                // added.
                if (removeIndex != -1 && pool.size() > 0) {
                    BaseAd removed = pool.get(removeIndex);
                    removed.setExpireListener((BaseAd.ExpireListener) null);
                    removed.setShowListener((BaseAd.ShowListener) null);
                    removed.reset();
                    pool.remove(removeIndex);
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("AcdAd-Test", "remove ad(" + removed.getLogInfo() + ") from inventory");
                    }
                }
            }
        }

        // Example: preloadCount 3 and two ads added with none replaced leaves 1. A replacement
        // adds nothing net, so it does not count toward the target.
        if (this.placement.isPreloadEnabled()) {
            this.preloadCount -= pool.size() - originalSize;
            if (this.preloadCount <= 0) {
                this.preloadCpm = -1f;
            }
        }

        AdReport.reportInventory(this.placement, this.adPool.size());
        this.logPoolState();
    }

    /**
     * Because the pool is sorted best first, the head holds the highest cpm; an empty pool gives
     * 0.
     */
    public final synchronized float getMaxCpm() {
        float maxCpm;
        if (this.adPool.isEmpty()) {
            maxCpm = 0.0F;
        } else {
            maxCpm = ((BaseAd) this.adPool.getFirst()).cpmInfo;
        }

        return maxCpm;
    }

    public final synchronized int getPoolSize() {
        return this.adPool.size();
    }

    public final synchronized List<BaseAd> fetchAdsInternal(int count, PlacementAdRequest request, String uiTag) {
        String trace = PerformanceTraces.startTrace("fetchAd");
        // At Integer.MAX_VALUE both counters are halved instead of incremented, which avoids
        // overflow and keeps the success rate about the same.
        if (this.fetchCount == Integer.MAX_VALUE) {
            this.fetchCount /= 2;
            this.fetchSuccessCount /= 2;
        } else {
            this.fetchCount++;
        }

        Prefs.getInstance().putInt("callFetchCount", this.fetchCount);

        try {
            List<BaseAd> fetched = new ArrayList<BaseAd>();
            List<BaseAd> expired = new ArrayList<BaseAd>();
            // The call is counted even when count is zero or negative; only then is an empty list
            // returned.
            if (count <= 0) {
                return fetched;
            }

            // Ads are only collected during iteration and removed afterwards, because removing
            // from the LinkedList inside the for-each would break the iterator.
            for (BaseAd ad : this.adPool) {
                if (!ad.isExpired()) {
                    if (this.placement.skipDuplicateOnFetch && AdLoadUtils.containsAd(fetched, ad)) {
                        if (Logger.isDebugEnabled()) {
                            Logger.debug("Duplicate ad {" + ad.getLogInfo() + "}");
                        }
                        continue;
                    }

                    // For adapters that want unique ads, an ad the request has already received is
                    // skipped, and each new one is recorded on the request.
                    if (request != null && (request.getAdapter() != null ? request.getAdapter().config.uniqueAds : false)) {
                        if (request.containsAd(ad)) {
                            continue;
                        }

                        request.loadedAds.add(ad);
                    }

                    ad.setUiTag(uiTag);
                    fetched.add(ad);
                } else {
                    expired.add(ad);
                }

                // A success is counted only when the full count is reached. A partial fetch
                // returns what it found without raising the counter.
                if (fetched.size() != count) {
                    continue;
                }

                if (this.fetchSuccessCount == Integer.MAX_VALUE) {
                    this.fetchCount /= 2;
                    this.fetchSuccessCount /= 2;
                } else {
                    this.fetchSuccessCount++;
                }

                Prefs.getInstance().putInt("fetchSuccessCount", this.fetchSuccessCount);
                break;
            }

            // removeAd is synchronized on this same controller, so calling it while holding the
            // lock works because Java locks are reentrant.
            for (BaseAd ad : fetched) {
                this.removeAd(ad);
            }

            for (BaseAd ad : expired) {
                this.removeAd(ad);
            }

            // Report events are logged only for fetches without a request. The failure reason
            // tells whether the load strategy was still running when ads ran short.
            if (request == null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("placement_name", placement.name);
                AdReport.logEvent("ad_fetch", params, count);
                AdReport.logEvent("ad_fetch_success", params, fetched.size());
                Map<String, String> failParams = new HashMap<String, String>();
                failParams.put("placement_name", this.placement.name);
                if (this.getLoadStrategy().getState() != AdStrategy.StrategyState.FINISHED) {
                    failParams.put("reason", "ad_fetch_failed_when_loading");
                } else {
                    failParams.put("reason", "ad_fetch_failed_loading_finished");
                }

                AdReport.logEvent("ad_fetch_failed", failParams, count - fetched.size());
            }

            // A refresh is queued so that strategies can refill the pool after ads are taken out.
            AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
                @Override
				public void run() {
                    refreshStrategies();
                }
            });
            return fetched;
        } finally {
            PerformanceTraces.endTrace(trace);
        }
    }

    /**
     * The strategies are created lazily from the current placement and report back through this
     * controller's listener methods.
     */
    final synchronized LoadStrategy getLoadStrategy() {
        if (this.loadStrategy == null) {
            this.loadStrategy = new LoadStrategy(this.placement.vendorConfig, this.placement.loadConfig);
            this.loadStrategy.setPlacement(this.placement);
            this.loadStrategy.listener = this;
        }

        return this.loadStrategy;
    }

    final synchronized HigherCpmStrategy getHigherCpmStrategy() {
        if (this.higherCpmStrategy == null) {
            this.higherCpmStrategy = new HigherCpmStrategy(this.placement.vendorConfig, this.placement.loadConfig);
            this.higherCpmStrategy.setPlacement(this.placement);
            this.higherCpmStrategy.listener = this;
        }

        return this.higherCpmStrategy;
    }

    final synchronized PreemptionStrategy getPreemptionStrategy() {
        if (this.preemptionStrategy == null) {
            this.preemptionStrategy = new PreemptionStrategy(this.placement.vendorConfig, this.placement.preemptionConfig);
            this.preemptionStrategy.setPlacement(this.placement);
            this.preemptionStrategy.listener = this;
        }

        return this.preemptionStrategy;
    }

    /**
     * Notifies the owner first, then resets and clears the pooled ads and drops the scheduler and
     * broadcast registrations.
     */
    final synchronized void destroy() {
        Logger.debug("AcbAdPlacementController  destory  " + this);
        if (this.controllerCallback != null) {
            this.controllerCallback.onControllerDestroyed(this);
            this.controllerCallback = null;
        }

        Iterator iterator;
        BaseAd ad;
        if (this.adPool != null) {
            iterator = this.adPool.iterator();

            while (iterator.hasNext()) {
                ad = (BaseAd) iterator.next();
                if (ad != null) {
                    ad.reset();
                }
            }

            this.adPool.clear();
        }

        if (this.pendingUnregister) {
            AdScheduler.unregister(this);
            this.pendingUnregister = false;
        }
        BroadcastRegistry.unregister(this);
    }

    /**
     * Clearing networkAvailable keeps preload loading stopped until startLoading checks the
     * network again; pending requests can still run.
     */
    final void resetPreload() {
        this.preloadCount = -1;
        this.preloadCpm = -1f;
        this.networkAvailable = false;
        this.refreshStrategies();
    }

    final void refreshStrategies() {
        this.updateStrategies(isScreenOn2().booleanValue());
    }

    /**
     * The string comparison is false, so the result is just screenOn.
     */
    private static boolean shouldLoadAds(boolean screenOn) {
        screenOn = screenOn || "global".equals("china");

        return screenOn;
    }

    /**
     * Receives a call on the callback handler each time a strategy adds ads; the priority is used
     * by PriorityComparator.
     */
    public interface AdPoolListener {
        void onPoolUpdated();
        int getPriority();
    }

    /**
     * Sorts in ascending rank, from lowest cpm to highest.
     */
    private final class AdComparator implements Comparator {
        private AdComparator() {
        }

        public final int compare(Object first, Object second) {
            return compareAds((BaseAd) first, (BaseAd) second);
        }
    }
}
