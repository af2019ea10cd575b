/*
 * Loads one AdMob interstitial for the base adapter and hands the result back through b. c()
 * checks for a placement id, for consent and for whether a load is allowed, then builds the
 * request on the main handler and starts a performance trace. The anonymous AdListener ends that
 * trace and reports either a vendor error or a list holding one wrapped ad. The interstitialAd
 * field links the two: it is set in the posted runnable and cleared once the loaded ad has been
 * wrapped.
 */
package net.vallara.ads.adadapter.AdmobInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdListener;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdRequest;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.AdmobInterstitialAd;
import com.apps.power.clean.security.master.AdsManager;
import com.apps.power.clean.security.master.InterstitialAd;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class AdmobInterstitialAdapter extends AcbInterstitialAdapter {
    /**
     * Set just before loadAd, so that both listener callbacks end the same trace.
     */
    private String requestId;
    protected AdListener adListener = new AdListener() {
        @Override
        public final void onAdFailedToLoad(int errorCode) {
            PerformanceTraces.endTrace(requestId);
            AdmobInterstitialAdapter.this.b(AdErrors.createVendorErrorCode("Admob Interstitial", errorCode));
        }

        @Override
        public final void onAdLoaded() {
            Logger.info("AdmobInterstitialAdapter", "onAdLoaded()");
            PerformanceTraces.endTrace(requestId);
            // The ad is wrapped before the field is cleared, so the wrapper keeps it while the
            // adapter no longer holds an ad it has handed out.
            AdmobInterstitialAd interstitialAd = new AdmobInterstitialAd(AdmobInterstitialAdapter.this.d, AdmobInterstitialAdapter.this.interstitialAd);
            List<AdmobInterstitialAd> adMobInterstitialAds = new ArrayList<>();
            adMobInterstitialAds.add(interstitialAd);
            AdmobInterstitialAdapter.this.interstitialAd = null;
            AdmobInterstitialAdapter.this.b(adMobInterstitialAds);
        }
    };
    protected InterstitialAd interstitialAd;
    private static boolean sdkInitialized = false;

    public AdmobInterstitialAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * Returns false below Gingerbread. Otherwise it returns true when any one of these holds:
     * sdkInitialized is false, AdMobSdkManager.sdkEnabled is false, or the device is below Android
     * N. For example, with both flags true on Android N or later it returns false.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.info("AdmobInterstitialAdapter", "create Ad, ADMOB, SDK_INT < GINGERBREAD, Return false!");
            return false;
        } else {
            return sdkInitialized == false || AdMobSdkManager.sdkEnabled == false || Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        }
    }

    public static void initializeSDK(final Application application, final Runnable sdkInitializeResultCallback) {
        AdMobSdkManager.initialize(application, sdkInitializeResultCallback, AdSdkContext.instance.getInstance().initialized);
    }

    @Override
    protected final boolean a() {
        return AdMobSdkManager.isReady();
    }

    @Override
    public final void b() {
        d.setLoadParams(3600, 100, 5);
    }

    @Override
    public final void c() {
        // Checked first: with an empty placementIds array the runnable would fail at index 0, so
        // the load ends here with error code 15.
        if (d.placementIds.length <= 0) {
            Logger.warn("Admob Interstitial Adapter onLoad() must have plamentId");
            b(AdErrors.createErrorByCode(15));
        } else if (AdMobSdkManager.sdkEnabled && !((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted()) {
            Logger.error("AdmobInterstitialAdapter", "GDPR NOT CONSENT HUWEI User can't onLoad ");
            b(AdErrors.createVendorError(d.vendor.placement, "GDPR NOT CONSENT HUWEI User can't onLoad "));
        } else if (!AdLoadChecker.canLoadAd(f, d.vendor)) {
            b(AdErrors.createErrorByCode(14));
        } else {
            // The ad is created and loaded on the main handler's thread, so c() returns before the
            // load starts. Results arrive later through adListener or through the catch below.
            AdSdkContext.instance.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        AdmobInterstitialAdapter.this.interstitialAd = new InterstitialAd(AdmobInterstitialAdapter.this.f);
                        AdmobInterstitialAdapter.this.interstitialAd.setAdUnitId(AdmobInterstitialAdapter.this.d.placementIds[0]);
                        AdmobInterstitialAdapter.this.interstitialAd.setAdListener(AdmobInterstitialAdapter.this.adListener);
                        Logger.info("AdmobInterstitialAdapter", "onLoad(), Start Load AdmobInterstitialAd, interstitialAd = " + AdmobInterstitialAdapter.this.interstitialAd);
                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        if (!TextUtils.isEmpty(AdmobInterstitialAdapter.this.d.contentUrl)) {
                            adRequestBuilder.setContentUrl(AdmobInterstitialAdapter.this.d.contentUrl);
                        }

                        Bundle bundle = new Bundle();
                        if (!((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted()) {
                            // The npa extra set to "1" asks AdMob for non-personalized ads while
                            // consent is not granted.
                            bundle.putString("npa", "1");
                        }

                        // The region string is forwarded as max_ad_content_rating unless it is the
                        // literal "unknow".
                        if (!((AdsManager.InstanceHolder) null).getInstance().region.equals("unknow")) {
                            bundle.putString("max_ad_content_rating", ((AdsManager.InstanceHolder) null).getInstance().region);
                        }

                        adRequestBuilder.addNetworkExtras(AdMobAdapter.class, bundle);
                        AdRequest adRequest = adRequestBuilder.build();
                        AdmobInterstitialAdapter.this.i();
                        // The trace starts right before loadAd, so the traced span covers the load
                        // itself and not the request setup.
                        AdmobInterstitialAdapter.this.requestId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "ADMOBINTERSTITIAL");
                        AdmobInterstitialAdapter.this.interstitialAd.loadAd(adRequest);
                    } catch (Throwable e) {
                        AdmobInterstitialAdapter.this.b(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }
            });
        }
    }
}
