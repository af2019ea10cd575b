/*
 * Requests a DFP native ad, in app install or content format, through the Google Mobile Ads
 * AdLoader and reports the result to the base VendorAdAdapter through notifySuccess or
 * notifyFailed. doLoad builds native and video options and registers a loaded-listener for each
 * category enabled in the config. It then attaches a NativeAdListener for failure, click and
 * impression events, starts a performance trace and sends the request. The loaded callbacks store
 * the wrapped ad in nativeAd, which the listener later uses to forward clicks and impressions. Any
 * Throwable inside doLoad becomes error code 9.
 */
package net.vallara.ads.adadapter.DfpNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdListener;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdapterAdRequest;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.AdsManager;
import com.apps.power.clean.security.master.BaseAd;
import com.apps.power.clean.security.master.ConfigReader;
import com.apps.power.clean.security.master.ErrorReporter;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.DfpNativeAdWrapper;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DfpNativeAdapter extends VendorAdAdapter {
    /**
     * Set just before loadAd; ended by either loaded callback or by onAdFailedToLoad.
     */
    public String requestId;
    private AdLoader adLoader;
    /**
     * Set only by the loaded callbacks; the listener dereferences it on click and impression, so
     * those events rely on a prior successful load.
     */
    public DfpNativeAdWrapper nativeAd;
    /**
     * Whether native video starts muted, read once in the constructor.
     */
    private boolean startMuted;

    /**
     * Holds the adapter through a WeakReference so the loader's listener does not keep it alive;
     * every callback that uses the adapter first checks that it is still reachable.
     */
    static final class NativeAdListener extends AdListener {
        private WeakReference<DfpNativeAdapter> adapterRef;

        /**
         * The byte argument is ignored; it only selects this package-visible constructor, which
         * delegates to the private one.
         */
        NativeAdListener(DfpNativeAdapter x0, byte b) {
            this(x0);
        }

        private NativeAdListener(DfpNativeAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        public final void onAdClosed() {
            Logger.info("DfpNativeAdapter", "onAdClosed()");
        }

        public final void onAdFailedToLoad(int errorCode) {
            // Ends the fixed "adapter_request" trace by name, then the adapter's own request trace
            // if the adapter is still reachable.
            PerformanceTraces.endTrace("adapter_request");
            Logger.info("DfpNativeAdapter", "onAdFailedToLoad(), Dfp Native Ad Request Failed! error code = " + errorCode);
            if (this.adapterRef.get() != null) {
                PerformanceTraces.endTrace(this.adapterRef.get().requestId);
                // The SDK error code is wrapped as a vendor error labelled "Dfp Native".
                this.adapterRef.get().notifyFailed(AdErrors.createVendorErrorCode("Dfp Native", errorCode));
            }
        }

        public final void onAdLeftApplication() {
            Logger.info("DfpNativeAdapter", "onAdLeftApplication(), The Ad Is Clicked.");
            if (this.adapterRef.get() != null) {
                // Leaving the application is treated as a click on the loaded ad.
                this.adapterRef.get().nativeAd.handleClick();
            }
        }

        public final void onAdOpened() {
            Logger.info("DfpNativeAdapter", "onAdOpened()");
        }

        public final void onAdImpression() {

            if (this.adapterRef.get() != null) {
                // Impressions reported by the SDK are forwarded to the wrapper.
                this.adapterRef.get().nativeAd.recordImpression();
            }
        }
    }

    public DfpNativeAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
        // Read from the "videoStartMuted" key of the config extras.
        this.startMuted = ConfigReader.getBooleanFlag(adConfig.extras, true, new String[]{"videoStartMuted"});
    }

    /**
     * Referencing AdLoader makes the runtime resolve it, so a missing SDK shows up as an Error;
     * that Error is reported and false returned.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static boolean initSDK(Context context) {
        try {
            AdLoader.class.getSimpleName();
            return true;
        } catch (Error error) {
            try {

                ErrorReporter.getInstance().report(error);
            } catch (Throwable ignored) {
            }
            return false;
        }
    }

    public static void initializeSDK(Application app, Runnable completionHandler) {

        AdMobSdkManager.initialize(app, completionHandler, AdSdkContext.Holder.getInstance().appContext);
    }

    @Override
    public boolean canLoad() {
        return AdMobSdkManager.isReady();
    }

    @Override
    public void init() {
        this.adConfig.setLoadParams(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        try {
            // With no placement id the load fails at once with code 15.
            if (this.adConfig.placementIds.length <= 0) {
                Logger.error("DfpNativeAdapter", "onLoad must have plamentId");
                notifyFailed(AdErrors.createErrorByCode(15));
                return;
            }
            // The load checker can veto the request for this vendor, which fails with code 14.
            if (!AdLoadChecker.canLoadAd(this.appContext, this.adConfig.vendor)) {
                notifyFailed(AdErrors.createErrorByCode(14));
            } else {
                NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
                builder.setRequestMultipleImages(false).setAdChoicesPlacement(2).setMediaAspectRatio(1);

                // The startMuted flag read in the constructor is applied to native video here.
                VideoOptions.Builder nativeAdOptionBuilder = new VideoOptions.Builder().setStartMuted(this.startMuted);
                builder.setVideoOptions(nativeAdOptionBuilder.build());

                NativeAdOptions settingsOption = builder.build();

                try {
                    // placementIds[0] is the ad unit id used by the loader.
                    AdLoader.Builder loaderBuilder = new AdLoader.Builder(this.appContext, this.adConfig.placementIds[0]);

                    // Category 1 registers the app install format and category 2 the content
                    // format; each wrapper gets the loaded ad in its own slot and null in the
                    // other. When both are enabled, the callback for whichever format is returned
                    // fires.
                    if (this.adConfig.isCategoryEnabled(1)) {
                        Logger.debug("Dfp load categogy : app");
                        loaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public final void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                Logger.info("DfpNativeAdapter", "onAppInstallAdLoaded()");
                                PerformanceTraces.endTrace(DfpNativeAdapter.this.requestId);
                                DfpNativeAdapter.this.nativeAd = new DfpNativeAdWrapper(DfpNativeAdapter.this.adConfig, null, appInstallAd);
                                List<BaseAd> arrayList = new ArrayList<>();
                                arrayList.add(DfpNativeAdapter.this.nativeAd);
                                DfpNativeAdapter.this.notifySuccess(arrayList);
                            }
                        });
                    }
                    if (this.adConfig.isCategoryEnabled(2)) {
                        Logger.debug("Dfp load categogy : link");
                        loaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public final void onContentAdLoaded(NativeContentAd contentAd) {
                                Logger.info("DfpNativeAdapter", "onContentAdLoaded()");
                                PerformanceTraces.endTrace(DfpNativeAdapter.this.requestId);
                                DfpNativeAdapter.this.nativeAd = new DfpNativeAdWrapper(DfpNativeAdapter.this.adConfig, contentAd, null);
                                List<BaseAd> arrayList = new ArrayList<>();
                                arrayList.add(DfpNativeAdapter.this.nativeAd);
                                DfpNativeAdapter.this.notifySuccess(arrayList);
                            }
                        });
                    }
                    // The failure, click and impression listener and the native options are
                    // attached before the loader is built.
                    this.adLoader = loaderBuilder.withAdListener(new NativeAdListener(this, (byte) 0))
                            .withNativeAdOptions(settingsOption)
                            .build();
                } catch (NullPointerException ex) {
                    notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(ex)));
                    return;
                }

                AdapterAdRequest.Builder adRequestBuilder = new AdapterAdRequest.Builder();
                boolean gdprConsentGranted = ((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted();
                // Without GDPR consent npa=1 is added to the AdMob network extras, which requests
                // non-personalized ads.
                if (!gdprConsentGranted) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequestBuilder.addNetworkExtras(AdMobAdapter.class, extras);
                }
                if (!TextUtils.isEmpty(this.adConfig.contentUrl)) {
                    adRequestBuilder.setContentUrl(this.adConfig.contentUrl);
                }
                // In debug logging a non-empty second placement id replaces the fixed test device
                // id; otherwise the fixed id is used.
                if (Logger.isDebugEnabled()) {
                    if (this.adConfig.placementIds.length <= 1 || TextUtils.isEmpty(this.adConfig.placementIds[1])) {
                        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    } else {
                        adRequestBuilder.addTestDevice(this.adConfig.placementIds[1]);
                    }
                }

                // The start report and trace precede loadAd so that each callback can end the
                // trace through requestId.
                reportStart();
                this.requestId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "DFPNATIVE");
                this.adLoader.loadAd(adRequestBuilder.build().internalRequest);

            }
        } catch (Throwable error) {
            notifyFailed(AdErrors.createError(9, error.toString()));
        }
    }
}
