/*
 * Drives one ad request for a placement. load() queues it with AdsManager and then, on this
 * object's Handler, serves ads from the controller pool, posts a LoadAdTask to adHandler for the
 * rest, and arms delayed results for retry and standby timeouts. Ads reach the listener through
 * notifyLoaded, which lowers count; fillFromAdapter lets outside tasks deliver more. The request
 * ends through onLoadResult, which may replace a fill error with fake or standby ads before
 * calling onFailed (with a null error on success) and finish(). finish() clears the listener and
 * drops pending handler callbacks, so later timeouts do nothing.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PlacementAdRequest {
    protected AdPlacementController cachedAdapter;
    /**
     * Ads still owed to the listener. notifyLoaded subtracts each delivered batch.
     */
    int count;
    /**
     * Set once AdsManager accepts the request. From then on load() does nothing, so one instance
     * serves a single request.
     */
    private boolean loading;
    CopyOnWriteArrayList<BaseAd> loadedAds = new CopyOnWriteArrayList<>();
    protected Context context;
    private Handler handler;
    /**
     * Volatile because other threads may read it. Once it is true, onLoadResult does nothing and
     * notifyLoaded sends ads back to the controller.
     */
    volatile boolean finished;
    protected LoadListener listener;
    protected String placementName;
    /**
     * Ads still needed on the adapter-fill path. It is copied from count before LoadAdTask is
     * posted and lowered by fillFromAdapter.
     */
    volatile int remaining;
    /**
     * When positive, load() schedules an error with code 4 after retryCount milliseconds.
     */
    int retryCount;
    /**
     * -1 means no start is recorded, and reports then print invalid_time. It is reset to -1 after
     * each success or failure report.
     */
    long startTime;

    public PlacementAdRequest(String placementName) {
        this.retryCount = 0;
        this.startTime = -1;
        this.context = AdsContext.getContext();
        this.placementName = placementName;
    }

    private void reportAdLoad(int count) {
        Map<String, String> payload = new HashMap<String, String>();
        payload.put("placement_name", this.placementName);
        AdReport.logEvent("ad_load", payload, count);
    }

    /**
     * Only the first call acts, because finish() sets finished. A null error, or code 1, 2 or 4,
     * goes straight to the listener. Any other error, with ads still owed, may first be replaced
     * by fake or standby ads.
     */
    private void onLoadResult(AdError error) {
        String elapsedTime;
        if (!this.finished) {
            if (this.listener != null) {
                boolean isFillError;
                if (error == null || error.code == 2 || error.code == 4 || error.code == 1) {
                    isFillError = false;
                } else {
                    isFillError = true;
                }
                // on failure, fake or standby ads may still fill the request
                if (isFillError && this.count > 0) {
                    List<BaseAd> loadedAds = new ArrayList<BaseAd>();
                    // Code 27 comes from all_fake mode. count fake ads are delivered and the error
                    // cleared; for example, count 3 gives three createAd() results.
                    if (error.code == 27) {
                        for (int i = 0; i < this.count; i++) {
                            loadedAds.add(createAd());
                        }
                        error = null;
                        notifyLoaded(loadedAds);
                    }
                    // Standby ads are fetched for this.count, which any fake ads delivered above
                    // have already lowered. A code-25 standby-wait timeout is then treated as
                    // success.
                    if (!(getAdapter() == null || !hasStandbyAds())) {
                        loadedAds = new ArrayList<BaseAd>();
                        loadedAds.addAll(NativeAdPlacementManager.getInstance().getStandbyAdapter().fetchAds(this.count, this, this.placementName));
                        notifyLoaded(loadedAds);
                        if (error != null && error.code == 25) {
                            error = null;
                        }
                    }
                    // fake_when_no_fill tops up with fakes for whatever is still owed and clears
                    // the error.
                    if (AdsManager.InstanceHolder.getInstance().isTestMode("fake_when_no_fill")) {
                        loadedAds = new ArrayList<BaseAd>();
                        for (int i2 = 0; i2 < this.count; i2++) {
                            loadedAds.add(createAd());
                        }
                        error = null;
                        notifyLoaded(loadedAds);
                    }
                }
                // onFailed is the completion callback for every outcome, and its error is null
                // when the request was filled.
                this.listener.onFailed(this, error);
                if (error != null) {
                    // Failure report only. The elapsed time counts from when the load runnable
                    // started.
                    if (this.startTime == -1) {
                        elapsedTime = "invalid_time";
                    } else {
                        elapsedTime = AdReport.formatElapsedTime(System.currentTimeMillis() - this.startTime);
                    }
                    Map<String, String> payload = new HashMap<String, String>();
                    payload.put("placement_name", this.placementName);
                    payload.put("reason", AdErrors.describeError(error));
                    payload.put("elapsed_time", elapsedTime);
                    AdReport.logEvent("ad_load_failed", payload, this.count);
                    this.startTime = -1;
                }
            }
            finish();
        }
    }

    private void notifyLoaded(List<BaseAd> ads) {
        // Null or empty lists are ignored. After finish(), or with no listener, the ads go back
        // into the controller pool instead of being lost.
        if (ads != null) {
            if (ads.isEmpty()) {
                return;
            }
            if (this.listener == null || this.finished) {
                getAdapter().addAds(ads);
                return;
            }
            String elapsedTime;
            if (this.startTime == -1) {
                elapsedTime = "invalid_time";
            } else {
                elapsedTime = AdReport.formatElapsedTime(System.currentTimeMillis() - this.startTime);
            }
            Map<String, String> payload = new HashMap<String, String>();
            payload.put("placement_name", this.placementName);
            payload.put("elapsed_time", elapsedTime);
            AdReport.logEvent("ad_load_success", payload, ads.size());
            this.startTime = -1;
            // count may reach zero or go below it. Callers test count <= 0 to decide the request
            // is complete.
            this.count -= ads.size();
            this.listener.onLoaded(this, ads);
        }
    }

    /**
     * The listener is cleared first, so any later notifyLoaded returns its ads to the controller.
     * A PreloadCancelTask is posted only if a controller was cached.
     * removeCallbacksAndMessages(null) drops every pending runnable on this request's handler,
     * including scheduled timeouts.
     */
    final void finish() {
        this.listener = null;
        this.finished = true;
        if (this.cachedAdapter != null) {
            AdPlacementController adapter = this.cachedAdapter;
            MainThreadHelper.Holder.getInstance().adHandler.post(new PreloadCancelTask(adapter, this));
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public abstract AdPlacementController getAdapter();

    /**
     * Only an accepted call takes effect. If queueLoad refuses, loading stays false and a later
     * call can try again. new Handler() binds to the calling thread's Looper, so that thread must
     * have one.
     */
    public final void load(final int count, LoadListener loadListener) {
        if (!this.loading) {
            if (this.handler == null) {
                this.handler = new Handler();
            }
            if (AdsManager.InstanceHolder.getInstance().queueLoad(this, count, loadListener)) {
                this.loading = true;
                this.count = count;
                this.listener = loadListener;
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        String traceName = PerformanceTraces.startTrace("load");
                        try {
                            reportAdLoad(count);
                            PlacementAdRequest.this.startTime = System.currentTimeMillis();
                            // Arms a code-4 result after retryCount ms. If the request completes
                            // first, finish() removes it.
                            if (PlacementAdRequest.this.retryCount > 0) {
                                PlacementAdRequest.this.scheduleLoadResult(AdErrors.createErrorByCode(4), PlacementAdRequest.this.retryCount);
                            }
                            // Debug builds throw an AssertionError so a bad call is noticed.
                            // Release builds end the request with code 1.
                            if (PlacementAdRequest.this.listener == null || count <= 0) {
                                if (Logger.isDebugEnabled()) {
                                    String msg;
                                    if (PlacementAdRequest.this.listener == null) {
                                        msg = "listener is null";
                                    } else {
                                        msg = "count <= 0";
                                    }
                                    Logger.debug("AcdAd-Test", msg);
                                    throw new AssertionError(msg);
                                }
                                onLoadResult(AdErrors.createErrorByCode(1));
                                return;
                            }
                            // A missing controller ends the request with code 2, before any test
                            // mode is checked.
                            boolean no_init = false;
                            if (getAdapter() == null) {
                                no_init = true;
                            }
                            if (no_init) {
                                onLoadResult(AdErrors.createErrorByCode(2));
                                return;
                            } else if (AdsManager.InstanceHolder.getInstance().isTestMode("all_no_fill")) {
                                onLoadResult(AdErrors.createErrorByCode(26));
                                return;
                            } else if (AdsManager.InstanceHolder.getInstance().isTestMode("all_fake")) {
                                onLoadResult(AdErrors.createErrorByCode(27));
                                return;
                            } else {
                                // The controller pool is served first. For example, count 3 with 2
                                // pooled ads leaves count 1, and only that 1 goes on to the
                                // LoadAdTask path.
                                List<BaseAd> likeCache = getAdapter().fetchAds(count, PlacementAdRequest.this, PlacementAdRequest.this.placementName);
                                notifyLoaded(likeCache);
                                if (PlacementAdRequest.this.count <= 0) {
                                    onLoadResult(null);
                                    return;
                                }
                                PlacementAdRequest.this.remaining = PlacementAdRequest.this.count;
                                AdPlacementController adapter = getAdapter();
                                Context context = PlacementAdRequest.this.context;
                                PlacementAdRequest adLoader3 = PlacementAdRequest.this;
                                MainThreadHelper.Holder.getInstance().adHandler.post(new LoadAdTask(adapter, context, adLoader3));
                                // With standby enabled, a code-25 result fires after the
                                // configured wait. onLoadResult then delivers standby ads and
                                // clears that error.
                                if (PlacementAdRequest.this.hasStandbyAds()) {
                                    PlacementAdRequest.this.scheduleLoadResult(AdErrors.createErrorByCode(25), getAdapter().config.standbyConfig.waitMillis);
                                }
                            }
                        } finally {
                            PerformanceTraces.endTrace(traceName);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posted with a delay on this request's handler, so finish() cancels it. If the request has
     * already finished, onLoadResult ignores it.
     */
    final void scheduleLoadResult(final AdError error, long timeout) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                onLoadResult(error);
            }
        }, timeout);
    }

    final boolean containsAd(BaseAd ad) {
        return AdLoadUtils.containsAd(this.loadedAds, ad);
    }

    public abstract BaseAd createAd();

    /**
     * A cancel event is logged only while the request is active. finish() and removal from
     * AdsManager's pending tasks still run after completion.
     */
    public final void cancel() {
        if (!this.finished) {
            Map<String, String> payload = new HashMap<String, String>();
            payload.put("placement_name", this.placementName);
            AdReport.logEvent("ad_load_cancel", payload, this.count);
        }
        finish();
        AdsManager.InstanceHolder.getInstance().removePendingTask(this);
    }

    /**
     * Takes up to remaining ads from the controller pool, lowers remaining at once and returns the
     * new value. Delivery is posted to this request's handler, which completes the request once
     * count reaches zero. For example, remaining 2 with 1 pooled ad returns 1.
     */
    final int fillFromAdapter() {
        final List<BaseAd> ads = getAdapter().fetchAds(this.remaining, this, this.placementName);
        int left = this.remaining -= ads.size();
        if (ads.size() != 0) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    PlacementAdRequest.this.notifyLoaded(ads);
                    if (PlacementAdRequest.this.count <= 0) {
                        PlacementAdRequest.this.onLoadResult(null);
                    }
                }
            });
        }
        return left;
    }

    /**
     * Needs a non-null getAdapter(). onLoadResult and load() check that before calling.
     */
    final boolean hasStandbyAds() {
        return getAdapter().config.standbyConfig.enabled && NativeAdPlacementManager.getInstance().getStandbyAdapter() != null;
    }

    public interface LoadListener {
        void onFailed(PlacementAdRequest adLoader3, AdError adError);

        void onLoaded(PlacementAdRequest adLoader3, List<BaseAd> list);
    }
}
