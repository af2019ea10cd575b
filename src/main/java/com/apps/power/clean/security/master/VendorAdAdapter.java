package com.apps.power.clean.security.master;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the vendor adapters (net.vallara.ads.adadapter.<Vendor><Format>Adapter). load() sets
 * the defaults (init), checks that the vendor SDK is ready (canLoad) and asks the vendor (doLoad);
 * the adapter answers once through notifySuccess or notifyFailed, which reach loadListener on the
 * main thread. Some adapters name the steps a(), b(), c() and the answers b(...), i().
 */
public abstract class VendorAdAdapter {
    private static final String ADAPTER_PACKAGE = "net.vallara.ads.adadapter.";

    public final Context appContext;
    public final Context context;
    public final Context f;
    public AdConfig adConfig;
    public AdConfig d;
    public AdConfig requestConfig;
    public AdConfig loadConfig;
    public String waterfallId;
    public String placementName;
    public volatile LoadListener loadListener;
    private boolean finished;
    private boolean started;
    private long startTime;

    public interface LoadListener {
        void onResult(List<BaseAd> ads, AdError error);
    }

    public VendorAdAdapter(Context context, AdConfig config) {
        this.appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.context = this.appContext;
        this.f = this.appContext;
        setConfig(config);
    }

    /**
     * Builds the adapter that the vendor name of the config names, e.g. vendor "DfpNative" gives
     * net.vallara.ads.adadapter.DfpNativeAdapter.DfpNativeAdapter. Null when there is no such
     * adapter or its SDK is missing (its static initSDK returns false).
     */
    public static VendorAdAdapter create(Context context, AdConfig config) {
        if (config == null || config.vendor == null) {
            return null;
        }
        String simple = adapterSimpleName(config.vendor.name);
        try {
            Class<?> cls = Class.forName(ADAPTER_PACKAGE + simple + "." + simple);
            try {
                Object ok = cls.getMethod("initSDK", Context.class).invoke(null, context);
                if (Boolean.FALSE.equals(ok)) {
                    return null;
                }
            } catch (NoSuchMethodException ignored) {
            }
            Constructor<?> constructor = cls.getConstructor(Context.class, AdConfig.class);
            return (VendorAdAdapter) constructor.newInstance(context, config);
        } catch (Throwable e) {
            AdLog.debug("AcbAdapter", "no adapter for " + config.vendor.name + ": " + e);
            return null;
        }
    }

    /**
     * "DFPNATIVE" or "dfpnative" give "DfpNativeAdapter"; the format is the known suffix.
     */
    static String adapterSimpleName(String vendorName) {
        String name = vendorName.toLowerCase(Locale.ENGLISH);
        String[] formats = {"rewardedvideo", "interstitial", "native", "banner", "express"};
        for (String format : formats) {
            if (name.endsWith(format) && name.length() > format.length()) {
                String vendor = name.substring(0, name.length() - format.length());
                String formatName = format.equals("rewardedvideo") ? "RewardedVideo" : capitalize(format);
                return capitalize(vendor) + formatName + "Adapter";
            }
        }
        return capitalize(name) + "Adapter";
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public AdConfig getConfig() {
        return adConfig;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setConfig(AdConfig config) {
        this.adConfig = config;
        this.d = config;
        this.requestConfig = config;
        this.loadConfig = config;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setWaterfallId(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    /**
     * Starts the load. Runs once; a second call ends in error 18.
     */
    public void load() {
        if (started) {
            notifyFailed(AdErrors.createErrorByCode(18));
            return;
        }
        started = true;
        startTime = System.currentTimeMillis();
        try {
            init();
            if (!canLoad()) {
                notifyFailed(AdErrors.createErrorByCode(22));
                return;
            }
            doLoad();
        } catch (Throwable e) {
            notifyFailed(AdErrors.createError(9, "Unexpected exception " + e));
        }
    }

    protected boolean canLoad() {
        return a();
    }

    protected boolean a() {
        return true;
    }

    public void init() {
        b();
    }

    public void b() {
    }

    public void doLoad() {
        c();
    }

    public void c() {
    }

    /**
     * Logs that the request went out to the vendor.
     */
    public final void reportStart() {
        Map<String, String> params = AdReport.buildParams(adConfig);
        AdReport.logEvent("adapter_request", params, adConfig == null ? 1 : adConfig.adCount);
    }

    public final void i() {
        reportStart();
    }

    public final void notifySuccess(List<? extends BaseAd> ads) {
        List<BaseAd> list = new ArrayList<BaseAd>(ads == null ? new ArrayList<BaseAd>() : ads);
        for (BaseAd ad : list) {
            ad.config.placementName = placementName == null ? ad.config.placementName : placementName;
        }
        Map<String, String> params = AdReport.buildParams(adConfig);
        params.put("load_time", AdReport.formatElapsedTime(System.currentTimeMillis() - startTime));
        AdReport.logEvent("adapter_success", params, list.size());
        finish(list, list.isEmpty() ? AdErrors.createErrorByCode(20) : null);
    }

    public final void notifyFailed(AdError error) {
        Map<String, String> params = AdReport.buildParams(adConfig);
        params.put("reason", error == null ? "" : error.message);
        AdReport.logEvent("adapter_failed", params, 1);
        finish(new ArrayList<BaseAd>(), error);
    }

    public final void b(List<? extends BaseAd> ads) {
        notifySuccess(ads);
    }

    public final void b(AdError error) {
        notifyFailed(error);
    }

    private void finish(final List<BaseAd> ads, final AdError error) {
        final boolean late;
        synchronized (this) {
            late = finished;
            finished = true;
        }
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadListener listener = late ? null : loadListener;
                if (!late) {
                    loadListener = null;
                }
                if (listener != null) {
                    listener.onResult(ads, error);
                } else {
                    for (BaseAd ad : ads) {
                        ad.release();
                    }
                }
            }
        });
    }

    /**
     * Stops listening to the vendor; a result that still comes is dropped.
     */
    public void cleanup() {
        loadListener = null;
    }

    public final void destroy() {
        synchronized (this) {
            finished = true;
        }
        cleanup();
    }
}
