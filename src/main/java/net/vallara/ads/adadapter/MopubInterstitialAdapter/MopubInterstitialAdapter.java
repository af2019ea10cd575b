/*
 * Loads a MoPub interstitial for the first placement id or delegates the load to the first
 * attached child adapter. The constructor registers the adapter with GdprConsentHelper, whose
 * initialization, started by initializeSDK, decides canLoad. A direct load creates the
 * MoPubInterstitial and its listener on the main handler, then calls load from a Handler bound to
 * doLoad's calling thread. The interstitial field is shared by that chain, the loaded callback and
 * cleanup: a successful load clears it so the handed-over interstitial is not destroyed, and
 * cleanup destroys whatever is still stored.
 */
package net.vallara.ads.adadapter.MopubInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdError;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.BaseAd;
import com.apps.power.clean.security.master.GdprConsentHelper;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.MopubInterstitialAd;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class MopubInterstitialAdapter extends AcbInterstitialAdapter {
    /**
     * Holds the in-flight interstitial until a successful load hands it over or cleanup destroys
     * it.
     */
    MoPubInterstitial interstitial;
    /**
     * Child adapters; when the list is non-empty, doLoad delegates to element 0 and cleanup cleans
     * every element.
     */
    public List<VendorAdAdapter> adapters;
    /**
     * Trace id from the latest startTrace, ended by the loaded or failed callback.
     */
    String requestId;

    public MopubInterstitialAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
        GdprConsentHelper.register(context, adConfig, this);
    }

    /**
     * Returns false and logs a warning on Android API levels below 16; the MoPub SDK is not
     * touched.
     */
    public static boolean initSDK(Context context) {
        // MoPub need support version is 16
        boolean supported = true;

        if (Build.VERSION.SDK_INT < 16) {
            supported = false;
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! MoPub Interstitial support version is 16");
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
        adConfig.setLoadParams(3600, 4, 1);
    }

    @Override
    public final void doLoad() {
        if (adConfig.placementIds.length <= 0) {
            Logger.warn("MoPub adapter must have PlamentId");
            notifyFailed(AdErrors.createErrorByCode(15));
            return;
        }

        // Delegation passes waterfallId to the child before load; this branch skips the vendor
        // check and creates no interstitial.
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
            // Bound to the Looper of the thread running doLoad; construction throws if that thread
            // has no Looper.
            final Handler handler = new Handler();
            AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Only placementIds[0] is used; any further ids are ignored.
                    interstitial = new MoPubInterstitial(appContext, adConfig.placementIds[0]);
                    interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                        @Override
                        public void onInterstitialLoaded(final MoPubInterstitial moPubInterstitial) {
                            PerformanceTraces.endTrace(requestId);
                            // Success handling is re-posted to the main handler, the same thread
                            // where cleanup destroys the stored interstitial.
                            AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug("MopubInterstitialAdapter", "onInterstitialLoaded is in = " + Thread.currentThread().getName());
                                    if (Logger.isDebugEnabled()) {
                                        Logger.info("MopubInterstitialAdapter", "onInterstitialLoaded(), ad = " + moPubInterstitial);
                                    }

                                    // The check is on the callback argument, not the field; a null
                                    // argument is reported as a vendor error under the fixed name
                                    // "Mopub Interstitial" instead of the configured vendor name.
                                    if (moPubInterstitial == null) {
                                        Logger.info("MopubInterstitialAdapter", "onInterstitialLoaded(), Load Success, But The ad is Null, Return!");
                                        notifyFailed(AdErrors.createVendorError("Mopub Interstitial", "MoPub ad is null"));
                                    } else {
                                        Logger.info("MopubInterstitialAdapter", "onInterstitialLoaded(), Load Success, MoPub!");
                                        // Clearing the field gives the interstitial to
                                        // MopubInterstitialAd, so a later cleanup does not destroy
                                        // it.
                                        interstitial = null;
                                        MopubInterstitialAd ad = new MopubInterstitialAd(adConfig, moPubInterstitial);
                                        final List<BaseAd> baseAds = new ArrayList<BaseAd>();
                                        baseAds.add(ad);
                                        notifySuccess(baseAds);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                            PerformanceTraces.endTrace(requestId);
                            // A null error code is reported as "Unknown error"; the failed
                            // interstitial stays in the field for cleanup to destroy.
                            final String error = moPubErrorCode == null ? "Unknown error" : moPubErrorCode.toString();
                            Logger.info("MopubInterstitialAdapter", "onInterstitialFailed(), Load failed, MoPub! " + error);
                            notifyFailed(AdErrors.createVendorError(adConfig.vendor.name, error));
                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        }
                    });
                    // Runs on the thread that called doLoad, after the main-thread step has
                    // created the interstitial and attached the listener.
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // reportStart and the trace come before load so requestId exists
                                // for the callbacks; any Throwable here is reported as code 9 with
                                // its stack trace.
                                reportStart();
                                requestId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "MOPUBINTERSTITIAL");
                                interstitial.load();
                            } catch (Throwable tr) {
                                notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(tr)));
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public final void cleanup() {
        // Children are cleaned synchronously; the null test in the loop condition covers a missing
        // list.
        for (int i = 0; adapters != null && i < adapters.size(); ++i) {
            VendorAdAdapter adapter = adapters.get(i);
            adapter.cleanup();
        }
        // Teardown runs later on the main handler, after super.cleanup has returned; the listener
        // is detached before destroy so later callbacks do not reach this adapter.
        AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (interstitial != null) {
                    interstitial.setInterstitialAdListener(null);
                    interstitial.destroy();
                    interstitial = null;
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
