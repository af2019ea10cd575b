/*
 * Base for full-screen ads. showAdInternal, reached via showAd or AnimShowRunnable, logs the show
 * on the main thread and calls the subclass's doShow. The subclass reports back through
 * notifyShown, notifyClick, notifyClose and onAdFinished, which relay to the optional Listener and
 * log events. Show and click logging happen only when the vendor name ends in interstitial or
 * banner.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class FullScreenAd extends BaseAd {
    public Listener listener;

    public FullScreenAd(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * Holds only ANIM_NULL, whose animRes is 0. animRes is a public mutable field on a shared
     * constant, so a change affects every use.
     */
    public enum AnimType {
        ANIM_NULL;

        public int animRes = 0;
    }

    public interface Listener {
        void onAdShown();

        void onAdDisplayFailed(AdError error);

        void onAdClicked();

        void onAdClosed();
    }

    public abstract void doShow();

    public final void notifyShown() {
        if (this.listener != null) {
            this.listener.onAdShown();
        }
    }

    /**
     * The listener is told first, and the ad_close event is logged even when no listener is set.
     */
    protected final void notifyClose() {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
        AdReport.logEvent("ad_close", AdReport.buildParams(getRequest()), 1);
    }

    /**
     * Tells the listener the ad was shown, then reports the impression, in that order.
     */
    protected final void onAdFinished() {
        notifyShown();
        reportImpression();
    }

    /**
     * The listener is told first. Logging follows only for vendor names ending in interstitial or
     * banner after lowercasing with Locale.ENGLISH, and the click is logged with the adSource set
     * by the last qualifying show.
     */
    protected final void notifyClick() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
        String format = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(format) && (format.endsWith("interstitial") || format.endsWith("banner"))) {
            Logger.debug("AutopilotAdClick - " + format);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(getRequest().placementName, "");
            AdLibEventLogger.logEvent("lib_3", hashMap);
            AdLibEventLogger.logEvent("lib_3", null);
            final Map<String, String> params = AdReport.buildParams(getRequest());
            params.put("ad_chance", this.adSource);
            AdReport.logEvent("ad_click", params, 1);
            AdStateManager.Holder.getInstance().recordEvent("ad_click", params, buildInfoParams());
            SystemUtils.runSafely(new Runnable() {
                @Override
                public final void run() {
                    AutopilotController.logAdClick(AutopilotController.AdClickType.INTERSTITIAL, FullScreenAd.this.getVendor().name);
                }
            }, "Autopilot");
        }
    }

    public final String getAdChance() {
        return this.adSource;
    }

    @Override
    public final boolean checkAdObject(Object obj) {
        return this == obj;
    }

    /**
     * Does the work on the main thread. shown is set before doShow, so it stays true even if
     * doShow throws. Exceptions are sent to the crash reporter and the listener gets
     * onAdDisplayFailed. The trace always ends in finally.
     */
    public final void showAdInternal(Activity activity, final String adChance) {
        MainThreadHelper.Holder.getInstance();
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Started outside the try so the finally block always has a token to end,
                // whichever way the show goes.
                String traceToken = PerformanceTraces.startTrace("show_interstitial", "vendor", FullScreenAd.this.getRequest().vendor.name);
                try {
                    FullScreenAd.this.shown = true;
                    String format = FullScreenAd.this.getVendor().name.toLowerCase(Locale.ENGLISH);
                    if (!TextUtils.isEmpty(format) && (format.endsWith("interstitial") || format.endsWith("banner"))) {
                        // adSource is updated only for qualifying vendors; for others, getAdChance
                        // keeps the earlier value.
                        FullScreenAd.this.adSource = adChance;
                        new HashMap<String, Object>().put(FullScreenAd.this.getRequest().placementName, "");
                        Map<String, String> params = AdReport.buildParams(FullScreenAd.this.getRequest());
                        params.put("ad_chance", adChance);
                        AdReport.logEvent("ad_show_success", params, 1);
                        AdStateManager.Holder.getInstance().recordEvent("ad_show_success", params, FullScreenAd.this.buildInfoParams());
                    }
                    FullScreenAd.this.doShow();
                } catch (Exception e) {
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable ignore) {
                    }
                    if (FullScreenAd.this.listener != null) {
                        // Code 9 has no case in AdErrors.createErrorByCode, so the message is
                        // built here from the exception.
                        FullScreenAd.this.listener.onAdDisplayFailed(AdErrors.createError(9, "Unexpected exception " + e));
                    }
                } finally {
                    PerformanceTraces.endTrace(traceToken);
                }
            }
        });
    }

    /**
     * Reuses the stored adSource as ad_chance rather than taking a new one.
     */
    public void showAd(Activity activity) {
        showAdInternal(activity, this.adSource);
    }

    @Override
    public void release() {
        super.release();
        this.listener = null;
    }

}
