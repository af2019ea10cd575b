/*
 * Base for ads shown as a view built by the subclass. showExpressView records the ad_chance it is
 * shown for, logs the show, then asks createView for the view. onAdClick logs clicks for express
 * and banner vendors and forwards them to an optional listener on the main thread.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;
import java.util.Map;

public abstract class ExpressAd extends BaseAd {
    public ClickListener clickListener;

    public ExpressAd(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * Identity only: an ad matches no other object, not even an equal one.
     */
    @Override
    public final boolean checkAdObject(Object other) {
        return this == other;
    }

    @Override
    public void release() {
        // Clearing clickListener stops a click callback that is already posted from reaching the
        // old listener, because the posted runnable checks it again.
        super.release();
        clickListener = null;
    }

    public abstract View createView(Context context);

    public final View showExpressView(Context context, final String adSource) {
        // Stored so onAdClick can report the same ad_chance later.
        this.adSource = adSource;

        //event report
        Map<String, String> map = AdReport.buildParams(getRequest());
        map.put("ad_chance", adSource);
        AdReport.logEvent("ad_show_success", map, 1);

        AnalyticsEventReporter.logFirebaseEvent("AcbAds_Info_ExpressAdViewShown", "shown_success", getRequest().placementName + "$& ExpressAdView shown success");

        //event report
        AdStateManager.Holder.getInstance().recordEvent("ad_show_success", map, buildInfoParams());

        //show
        return createView(context);
    }

    protected final void onAdClick() {
        String format = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(format)) {
            // Lowercased with Locale.ENGLISH so the suffix test does not depend on the device
            // locale; for example, a vendor name ending in "Banner" passes.
            if (format.endsWith("express") || format.endsWith("banner")) {
                Logger.debug("AutopilotAdClick - " + format);
                final Map<String, String> params = AdReport.buildParams(this.getRequest());
                params.put("ad_chance", this.adSource);
                AdReport.logEvent("ad_click", params, 1);
                AdStateManager.Holder.getInstance().recordEvent("ad_click", params, this.buildInfoParams());
                SystemUtils.runSafely(new Runnable() {
                    @Override
                    public final void run() {
                        AutopilotController.logAdClick(AutopilotController.AdClickType.BANNER, getVendor().name);
                    }
                }, "Autopilot");
            }
        }
        if (clickListener != null) {

            MainThreadHelper.Holder.getInstance().handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
            });
        }
    }

    public interface ClickListener {
        void onClick();
    }
}
