package com.apps.power.clean.security.master;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One loaded ad of any format. It knows the vendor config it was loaded for, its eCPM and when it
 * expires (the vendor's live time after loading). The placement pool listens for expiry.
 */
public abstract class BaseAd {
    private static final Handler expireHandler = new Handler(Looper.getMainLooper());

    protected AdConfig config;
    public String adSource = "";
    public boolean shown;
    public boolean released;
    public Throwable releaseCause;
    public float cpmInfo;
    public long loadTime;
    public long expireTime;
    public String uiTag;
    private ExpireListener expireListener;
    private ShowListener showListener;
    private final Runnable expireTask = new Runnable() {
        @Override
        public void run() {
            ExpireListener listener = expireListener;
            if (listener != null) {
                listener.onExpired(BaseAd.this);
            }
        }
    };

    public BaseAd(AdConfig config) {
        this.config = config;
        this.cpmInfo = config == null ? 0f : config.ecpm;
        this.loadTime = System.currentTimeMillis();
        int liveTime = config == null || config.vendor == null ? 3600 : config.vendor.getLiveTime();
        this.expireTime = this.loadTime + liveTime * 1000L;
    }

    public interface ExpireListener {
        void onExpired(BaseAd ad);
    }

    public interface ShowListener {
        void onShowTimeout(BaseAd ad);
    }

    public AdConfig getRequest() {
        return config;
    }

    public AdConfig getConfig() {
        return config;
    }

    public AdConfig getVendorConfig() {
        return config;
    }

    public AdapterConfig getVendor() {
        return config.vendor;
    }

    public AdapterConfig getAdapterConfig() {
        return config.vendor;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    /**
     * A same ad object from the vendor (used to drop repeats from the pool).
     */
    public abstract boolean checkAdObject(Object other);

    public final void setExpireListener(ExpireListener listener) {
        this.expireListener = listener;
        expireHandler.removeCallbacks(expireTask);
        if (listener != null) {
            expireHandler.postDelayed(expireTask, Math.max(0L, expireTime - System.currentTimeMillis()));
        }
    }

    public final void setShowListener(ShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Tells the pool that a shown ad can no longer be handed out.
     */
    protected final void notifyShowTimeout() {
        ShowListener listener = showListener;
        if (listener != null) {
            listener.onShowTimeout(this);
        }
    }

    public void setUiTag(String uiTag) {
        this.uiTag = uiTag;
    }

    public String getDescription() {
        return "";
    }

    public String getLogInfo() {
        return (config == null ? "" : config.getSummary()) + " cpm=" + cpmInfo;
    }

    public Map<String, String> buildInfoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ad_ecpm", String.valueOf(cpmInfo));
        params.put("ad_ui_tag", uiTag == null ? "" : uiTag);
        return params;
    }

    public void reportImpression() {
        Map<String, String> params = AdReport.buildParams(config);
        params.put("ad_chance", adSource);
        AdReport.logEvent("ad_impression", params, 1);
        notifyShowTimeout();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Drops the ad from every listener; the ad may still be released by its holder.
     */
    public void reset() {
        setExpireListener(null);
        setShowListener(null);
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        releaseCause = new Throwable("released here");
        reset();
    }

    public static Activity getTopActivity() {
        return null;
    }
}
