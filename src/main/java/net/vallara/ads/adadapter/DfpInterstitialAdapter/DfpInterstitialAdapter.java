/*
 * Loads a DFP interstitial through the Google Mobile Ads SDK and reports the outcome through the
 * base adapter's notifyFailed and notifySuccess. doLoad first checks the placement configuration.
 * It then either reuses a cached vendor adapter or, on the main handler, builds a PublisherAd,
 * attaches a listener and sends the request. The listener callbacks end the performance trace
 * started just before the request and post delivery back to the main handler. The publisherAd
 * field is shared by doLoad, its callbacks and cleanup, and is only read or written inside
 * runnables posted to that handler.
 */
package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdError;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdListener;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdapterAdRequest;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.AdsManager;
import com.apps.power.clean.security.master.BaseAd;
import com.apps.power.clean.security.master.ErrorReporter;
import com.apps.power.clean.security.master.InterstitialAdWrapper;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.apps.power.clean.security.master.PublisherAd;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class DfpInterstitialAdapter extends AcbInterstitialAdapter {
    private static final String logTag = DfpInterstitialAdapter.class.getSimpleName();
    /**
     * Read by initSDK together with AdMobSdkManager.sdkEnabled to detect an earlier setup.
     */
    private static boolean sdkInitialized = false;
    /**
     * Ad currently being requested: created in doLoad's posted runnable and cleared once loaded or
     * on cleanup, so a non-null value means a request still owns it.
     */
    PublisherAd publisherAd;
    /**
     * Cached vendor adapters; when non-empty, doLoad reloads the first one instead of issuing a
     * new request, and cleanup releases each of them.
     */
    public List<VendorAdAdapter> loadedAds;
    /**
     * Trace id from PerformanceTraces.startTrace, ended by whichever load callback fires.
     */
    String requestId;

    public DfpInterstitialAdapter(Context appContext, AdConfig adConfig) {
        super(appContext, adConfig);
        AdMobSdkManager.register(appContext, adConfig,this);
    }

    /**
     * Referencing PublisherAd and AdapterAdRequest makes the runtime resolve those classes, so a
     * missing library surfaces as an Error that is caught and reported. Returns true only when
     * that check passes; below API 14, and when already initialized with the SDK enabled on API 24
     * and above, it returns false.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 14) {

            Logger.warn("Failed to Create Ad, The Android version wasn't " +
                    "supported! DFPBanner support version is 14");
        } else if (sdkInitialized && AdMobSdkManager.sdkEnabled && Build.VERSION.SDK_INT >= 24) {
            /* Already set up on this platform level: nothing is checked and false is returned. */
        } else {

            try {
                PublisherAd.class.getName();
                AdapterAdRequest.class.getName();
                return true;
            } catch (Error error) {
                // Reporting is wrapped so a failure inside the reporter cannot escape initSDK.
                try {

                    ErrorReporter.getInstance().report(error);
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }

    public static void initializeSDK(Application activity, Runnable completionHandler) {

        AdMobSdkManager.initialize(activity, completionHandler, AdSdkContext.Holder.getInstance().appContext);
    }

    @Override
    public boolean canLoad() {
        return AdMobSdkManager.isReady();
    }

    @Override
    public void init() {
        adConfig.setLoadParams(3600, 100, 5);
    }

    @Override
    public final void doLoad() {

        // placementIds[0] is the ad unit id; with none configured the load fails at once with code
        // 15.
        if (adConfig.placementIds.length <= 0) {
            Logger.error(logTag, getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            deliverAd(AdErrors.createErrorByCode(15));
            return;
        }

        // A cached adapter takes priority over a fresh request and receives the current
        // requestConfig before loading.
        if (hasAds()) {
            if (loadedAds.size() > 0) {
                VendorAdAdapter ad = loadedAds.get(0);
                ad.setConfig(requestConfig);
                ad.load();
            } else {
                deliverAd(AdErrors.createErrorByCode(17));
            }
        } else {
            final boolean loadAllowed = AdLoadChecker.canLoadAd(appContext, adConfig.vendor);
            // The load checker can veto the request for this vendor, which fails with code 14.
            if (!loadAllowed) {
                deliverAd(AdErrors.createErrorByCode(14));
            } else {
                // Creating the ad and sending the request happen on the main handler, so doLoad
                // returns before the request is made.
                AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        publisherAd = new PublisherAd(appContext);
                        publisherAd.delegate.setAdUnitId(adConfig.placementIds[0]);
                        publisherAd.setListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(final int i) {
                                super.onAdFailedToLoad(i);
                                // The trace is ended before delivery is posted, so its timing
                                // excludes the handler hop.
                                PerformanceTraces.endTrace(requestId);
                                AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        deliverAd(AdErrors.createVendorErrorCode(adConfig.vendor.vendorName, i));
                                    }
                                });

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                PerformanceTraces.endTrace(requestId);
                                AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The null check covers a cleanup runnable that ran first
                                        // and already cleared the field.
                                        if (publisherAd != null) {
                                            List<BaseAd> ads = new ArrayList<BaseAd>();
                                            InterstitialAdWrapper interstitialAd = new InterstitialAdWrapper(adConfig, publisherAd);
                                            ads.add(interstitialAd);
                                            // The listener is detached and the field dropped so
                                            // the wrapper now owns the ad and a later cleanup
                                            // leaves it alone.
                                            publisherAd.setListener(null);
                                            publisherAd = null;
                                            deliverAds(ads);
                                        } else {
                                            deliverAd(AdErrors.createError(0, "publisherInterstitialAd is null"));
                                        }
                                    }
                                });

                            }

                        });

                        AdapterAdRequest.Builder builder = new AdapterAdRequest.Builder();
                        final boolean gdprConsentGranted = ((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted();
                        // Without GDPR consent the request carries npa=1 in the AdMob network
                        // extras, which requests non-personalized ads.
                        if (!gdprConsentGranted) {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            builder.addNetworkExtras(AdMobAdapter.class, extras);
                        }
                        if (!TextUtils.isEmpty(adConfig.contentUrl)) {
                            builder.setContentUrl(adConfig.contentUrl);
                        }
                        // In debug logging only, a non-empty second placement id is added as a
                        // test device id next to the fixed one.
                        if (Logger.isDebugEnabled() && adConfig.placementIds.length > 1) {
                            String placementIdForTest = adConfig.placementIds[1];
                            if (!TextUtils.isEmpty(placementIdForTest)) {
                                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                        .addTestDevice(placementIdForTest);
                            }
                        }

                        // Any Exception or Error thrown while sending becomes error code 9, so the
                        // caller still gets a failure.
                        try {
                            // The start report and the trace come before loadAd so that either
                            // callback can end the trace by requestId.
                            reportStart();
                            requestId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "DFPINTERSTITIAL");
                            PublisherAd loadingAd = publisherAd;
                            AdapterAdRequest request = builder.build();
                            loadingAd.delegate.loadAd(request.internalRequest);
                        } catch (Exception | Error e) {
                            deliverAd(AdErrors.createError(9, e.toString()));
                        }
                    }
                });
            }
        }
    }

    /**
     * True only for a non-null, non-empty cache.
     */
    public final boolean hasAds() {
        if (loadedAds != null && !loadedAds.isEmpty()) {
            return true;
        }
        return false;
    }

    public final void deliverAd(AdError adError) {
        notifyFailed(adError);
    }

    public final void deliverAds(List<BaseAd> baseAds) {
        notifySuccess(baseAds);
    }

    @Override
    public final void cleanup() {
        // The null test is part of the loop condition, so a null cache simply skips the loop.
        for (int i = 0; loadedAds != null && i < loadedAds.size(); i++) {
            VendorAdAdapter ad = loadedAds.get(i);
            ad.cleanup();
        }
        // The in-flight ad is cleared on the main handler, the same thread that creates and reads
        // it.
        AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherAd != null) {
                    publisherAd.setListener(null);
                    publisherAd = null;
                }
            }
        });
        // The base cleanup runs after the cached adapters are released and the clearing runnable
        // is posted.
        super.cleanup();
    }
}
