/*
 * Loads a single MoPub banner for a placement or, when child adapters are attached, hands the load
 * to the first of them. The constructor registers the adapter with GdprConsentHelper, and canLoad
 * stays false until that helper is initialized through initializeSDK. A direct load takes two
 * steps: the main handler creates the MoPubView and attaches its listener, then a Handler bound to
 * doLoad's calling thread configures the view and calls loadAd. The volatile bannerView is handed
 * between these steps, the listener and cleanup; whichever of them takes the view sets the field
 * to null, so a delivered banner is not destroyed and a destroyed one is not delivered.
 */
package net.vallara.ads.adadapter.MopubBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdKeywordsHelper;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdError;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.BaseAd;
import com.apps.power.clean.security.master.GdprConsentHelper;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.MopubBannerAd;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class MopubBannerAdapter extends AcbExpressAdapter {

    private final static String TAG = MopubBannerAdapter.class.getSimpleName();

    volatile MoPubView bannerView;
    /**
     * Child adapters; when the list is non-empty, doLoad delegates to element 0 and cleanup cleans
     * every element.
     */
    public List<VendorAdAdapter> adapters;
    /**
     * Trace id from the latest startTrace, ended by whichever listener callback fires first.
     */
    String requestId;


    public MopubBannerAdapter(Context context, AdConfig config) {
        super(context, config);
        GdprConsentHelper.register(context, config, this);
    }

    /**
     * Returns false and logs an error on Android API levels below 16; the MoPub SDK itself is not
     * touched.
     */
    public static boolean initSDK(Context context) {

        // MoPub need support version is 16
        boolean supported = true;

        if (Build.VERSION.SDK_INT < 16) {
            supported = false;
            Logger.error(TAG, "Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
        }
        return supported;
    }

    public static void initializeSDK(Application app, Runnable callback) {
        GdprConsentHelper.initialize(app, callback, AdSdkContext.Holder.getInstance().mainHandler);
    }

    /**
     * Public wrappers that let other code report a failure or a list of ads through this adapter's
     * notify methods.
     */
    public final void deliverAd(AdError error) {
        notifyFailed(error);
    }

    public final void deliverAds(List<BaseAd> baseAds) {
        notifySuccess(baseAds);
    }

    @Override
    protected final boolean canLoad() {
        return GdprConsentHelper.isInitialized();
    }

    @Override
    public final void init() {
        adConfig.setLoadParams(3600, 20, 5);
    }

    @Override
    public final void doLoad() {

        if (adConfig.placementIds.length <= 0) {
            Logger.error(TAG, "onLoad() must have plamentId");
            notifyFailed(AdErrors.createErrorByCode(15));
            return;
        }

        // Delegation passes this adapter's waterfallId to the child before load; this branch skips
        // the vendor check and creates no banner view.
        if (hasAdapters()) {
            if (adapters.size() > 0) {
                VendorAdAdapter adapter = adapters.get(0);
                adapter.setWaterfallId(waterfallId);
                adapter.load();
            } else {
                notifyFailed(AdErrors.createErrorByCode(17));
            }
        } else {
            if (!AdLoadChecker.canLoadAd(appContext, adConfig.vendor)) {
                notifyFailed(AdErrors.createErrorByCode(14));
                return;
            }
            // Bound to the Looper of the thread running doLoad, so the configure-and-load step
            // returns to that thread; construction throws if that thread has no Looper.
            final Handler handler = new Handler();
            AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    bannerView = new MoPubView(appContext);
                    // The listener is attached before the view is configured and loaded, so
                    // results of the load reach it.
                    bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                        @Override
                        public void onBannerLoaded(MoPubView moPubView) {
                            PerformanceTraces.endTrace(requestId);
                            // Delivery is re-posted to the main handler, so the null check runs on
                            // the same thread where cleanup destroys the view.
                            AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bannerView != null) {
                                        List<BaseAd> baseAds = new ArrayList<BaseAd>();
                                        baseAds.add(new MopubBannerAd(adConfig, bannerView));
                                        // Clearing the field before notifySuccess gives the view
                                        // to MopubBannerAd; a later cleanup then finds null and
                                        // leaves it alone.
                                        bannerView = null;
                                        notifySuccess(baseAds);
                                    } else {
                                        notifyFailed(AdErrors.createError(0, "Already cancelled, MoPubView is null"));
                                    }
                                }
                            });

                        }

                        @Override
                        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                            PerformanceTraces.endTrace(requestId);
                            // bannerView is not cleared on failure; the view stays stored until
                            // cleanup destroys it.
                            notifyFailed(AdErrors.createVendorError(adConfig.vendor.name, moPubErrorCode.toString()));
                        }

                        @Override
                        public void onBannerClicked(MoPubView moPubView) {
                        }

                        @Override
                        public void onBannerExpanded(MoPubView moPubView) {
                        }

                        @Override
                        public void onBannerCollapsed(MoPubView moPubView) {
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Local copy of the volatile field: if cleanup has already set it to
                            // null, the load is reported as cancelled and the destroyed view is
                            // not touched.
                            MoPubView bannerViewTemp = bannerView;
                            if (bannerViewTemp == null) {
                                notifyFailed(AdErrors.createError(0, "Already cancelled, MoPubView is null"));
                            } else {
                                try {
                                    bannerViewTemp.setAdUnitId(adConfig.placementIds[0]);
                                    bannerViewTemp.setAutorefreshEnabled(false);
                                    final String keywords = AdKeywordsHelper.buildKeywords(adConfig.keywords);
                                    // Keywords are applied only when buildKeywords returns
                                    // non-empty text.
                                    if (!TextUtils.isEmpty(keywords)) {
                                        Logger.info("MopubBanner", "keywords" + keywords);
                                        bannerViewTemp.setKeywords(keywords);
                                    }
                                    // reportStart and the trace begin just before loadAd, so
                                    // requestId is set before a load callback ends it.
                                    reportStart();
                                    requestId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "MOPUBBANNER");
                                    bannerViewTemp.loadAd();

                                } catch (Throwable tr) {
                                    // Any Throwable thrown while configuring or loading is
                                    // reported as code 9 with its full stack trace.
                                    notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(tr)));
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public final void cleanup() {
        // Children are cleaned synchronously; the null test in the loop condition lets this run
        // when no adapters were attached.
        for (int i = 0; adapters != null && i < adapters.size(); ++i) {
            VendorAdAdapter adapter = adapters.get(i);
            adapter.cleanup();
        }
        // The view is torn down later on the main handler, after super.cleanup has returned; the
        // listener is detached first so later callbacks do not reach this adapter.
        AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (bannerView != null) {
                    bannerView.setBannerAdListener(null);
                    bannerView.destroy();
                    bannerView = null;
                }
            }
        });
        super.cleanup();
    }

    public final boolean hasAdapters() {
        // True only for a non-null, non-empty list.
        return adapters != null && !adapters.isEmpty();
    }

}
