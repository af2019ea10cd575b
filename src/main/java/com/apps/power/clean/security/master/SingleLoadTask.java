/*
 * Loads ads from one vendor adapter for a placement and ends the task with fail() or complete();
 * the results are read afterwards with getAds(). onStart runs loadAds directly, or, in debug
 * builds with a positive retryDelayMs, after that delay unless the task was cancelled. loadAds
 * creates the adapter from the config when needed and attaches a one-shot listener that stores the
 * ads or error and drops the adapter. It then calls load(). A missing adapter or a throwing load
 * ends the task with error code 11. cancel destroys the adapter and stops a pending fallback.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

/**
 * Loads ads for one placement through an VendorAdAdapter and ends with fail() or complete(). The loaded
 * list is then read with getAds().
 */
public final class SingleLoadTask extends AdTask {
    /**
     * Static, so every task shares it. -1 turns the debug delay off, and nothing in this class
     * changes it.
     */
    private static int retryDelayMs = -1;
    private VendorAdAdapter adapter;
    protected List<BaseAd> ads;
    private final Context context;
    /**
     * Runs the failure path when the adapter cannot be created. A non-null value means that
     * failure is already scheduled.
     */
    private TaskRunner fallbackTask;
    private final AdConfig placement;
    private String placementName;

    public SingleLoadTask(Context context, AdConfig config, String placementName) {
        this.placement = config;
        this.context = context;
        this.placementName = placementName;
    }

    /**
     * Reuses an existing adapter. placementName stays null here and is passed to setPlacementName
     * as null.
     */
    public SingleLoadTask(VendorAdAdapter adapter) {
        this.adapter = adapter;
        this.placement = adapter.getConfig();
        this.context = adapter.getAppContext();
    }

    @Override
    protected final void onStart() {
        Logger.info("[SingleLoadTask:onStart]  " + this.placement.getName());
        // debug builds may delay the start of loading
        if (Logger.isDebugEnabled() && retryDelayMs > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The delayed load is skipped once the task is cancelled.
                    if (SingleLoadTask.this.getState() != TaskState.CANCELED) {
                        SingleLoadTask.this.loadAds();
                    }
                }
            }, retryDelayMs);
        } else {
            loadAds();
        }
    }

    protected final void loadAds() {
        if (this.adapter == null) {
            this.adapter = VendorAdAdapter.create(this.context, this.placement);
        }
        // The failure is posted through fallbackTask instead of failing inline, and only the first
        // attempt schedules it. A repeat call while it is pending just returns.
        if (this.adapter == null) {
            if (this.fallbackTask == null) {
                this.fallbackTask = new TaskRunner();
                this.fallbackTask.post(new Runnable() {
                    @Override
                    public final void run() {
                        Map<String, String> map = AdReport.buildParams(SingleLoadTask.this.placement);
                        map.put("reason", "create_adapter_failed");
                        AdReport.logEvent("adapter_failed", map, SingleLoadTask.this.placement.adCount);
                        AdError error = AdErrors.createErrorByCode(11);
                        Logger.info("[SingleLoadTask:onStop]  " + SingleLoadTask.this.placement.getName() + ", failed:  " + error);
                        SingleLoadTask.this.fail(AdErrors.createErrorByCode(11));
                    }
                });
                return;
            }
            return;
        }
        this.adapter.setPlacementName(this.placementName);
        // Replaces any earlier listener on the adapter. An error wins even if ads were returned.
        // On success the list is stored as given, which may be null or empty.
        this.adapter.loadListener = new VendorAdAdapter.LoadListener() {
            @Override
            public final void onResult(List<BaseAd> ads, AdError error) {
                if (ads == null || ads.size() <= 0) {
                    Logger.info("[SingleLoadTask:onStop]  " + SingleLoadTask.this.placement.getName() + ", failed:  " + error);
                } else {
                    Logger.info("[SingleLoadTask:onStop]  " + SingleLoadTask.this.placement.getName() + ") loaded " + ads.size() + " ads");
                }
                if (error != null) {
                    SingleLoadTask.this.fail(error);
                } else {
                    SingleLoadTask.this.ads = ads;
                    SingleLoadTask.this.complete();
                }
                // Clearing the reference keeps a later cancel() from calling destroy() on this
                // adapter.
                SingleLoadTask.this.adapter = null;
            }
        };
        // The trace section is closed in finally, so it stays balanced even when load() throws.
        android.os.Trace.beginSection("Trace#2" + getClass().getSimpleName());
        try {
            this.adapter.load();
        } catch (Exception e) {
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable th) {
                // failures of the crash reporter are ignored
            }
            // A throwing load ends the task with code 11, the same as a failed adapter creation.
            this.adapter = null;
            fail(AdErrors.createErrorByCode(11));
        } finally {
            android.os.Trace.endSection();
        }
    }

    @Override
    public final void cancel() {
        // super.cancel() runs first, so the task is already marked cancelled when the adapter is
        // destroyed.
        super.cancel();
        if (this.adapter != null) {
            this.adapter.destroy();
            this.adapter = null;
        }
        if (this.fallbackTask != null) {
            this.fallbackTask.cancel();
            this.fallbackTask = null;
        }
    }

    public final List<BaseAd> getAds() {
        return this.ads;
    }
}
