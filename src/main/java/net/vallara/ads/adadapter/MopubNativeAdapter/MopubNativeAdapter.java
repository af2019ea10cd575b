/*
 * Loads one native ad from MoPub for the vendor adapter base class and reports the outcome through
 * notifySuccess or notifyFailed. doLoad checks the placement id and the per-vendor load check,
 * then builds a MoPubNative with a listener. It then requests title, text, main image,
 * call-to-action and icon assets, adding keywords when there are any. canLoad holds loading until
 * GdprConsentHelper is initialized, which initializeSDK starts. The trace started just before
 * makeRequest is ended in either listener callback through the shared trackingId, and cleanup
 * destroys the MoPubNative.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdKeywordsHelper;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.GdprConsentHelper;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.MopubNativeAdWrapper;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.apps.power.clean.security.master.AdSdkContext;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MopubNativeAdapter extends VendorAdAdapter {


    private MoPubNative mopubNative;
    /**
     * Set just before makeRequest and read by both listener callbacks to end the trace, so it
     * always holds the id from the latest doLoad.
     */
    private String trackingId ;

    public MopubNativeAdapter(Context context, AdConfig settings) {
        super(context, settings);
    }

    /**
     * Only checks the platform level: below API 16 it logs and returns false, otherwise true; no
     * SDK setup happens here.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 16) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        }
        return true;
    }

    /**
     * Passes the callback and the app id from AdSdkContext settings to GdprConsentHelper; canLoad
     * stays false until that helper reports it is initialized.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        GdprConsentHelper.initialize(application, callback, AdSdkContext.getInstance().getSettings().appId);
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
        // Only placementIds[0] is used below, so an empty array fails with code 15 before any
        // MoPubNative is created.
        if (adConfig.placementIds.length <= 0) {
            Logger.error("Mopub adapter must have PlamentId");
            notifyFailed(AdErrors.createErrorByCode(15));
            return;
        }

        // A refusal from the per-vendor check reports code 14 and returns without building a
        // request.
        if (!AdLoadChecker.canLoadAd(appContext, adConfig.vendor)) {
            notifyFailed(AdErrors.createErrorByCode(14));
            return;
        }

        try {

            mopubNative = new MoPubNative(appContext, adConfig.placementIds[0], new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    PerformanceTraces.endTrace(trackingId);
                    // A null ad, or one whose base ad is not a StaticNativeAd, is reported as
                    // failure code 0 even though MoPub called the load callback.
                    if (nativeAd == null || !(nativeAd.getBaseNativeAd() instanceof StaticNativeAd)) {
                        Logger.warn("onLoad().onNativeLoad() nativeAd null");
                        notifyFailed(AdErrors.createError(0, "Expected StaticNativeAd but is not"));
                        return;
                    }
                    Logger.debug("MopubAdapter_TAG", "mopub nativead load success");
                    MopubNativeAdWrapper mopubNativeAdWrapper = new MopubNativeAdWrapper(adConfig, appContext, nativeAd);
                    // notifySuccess takes a list; this adapter always passes exactly one wrapper.
                    List adWrappers = new ArrayList<>();
                    adWrappers.add(mopubNativeAdWrapper);
                    notifySuccess(adWrappers);
                }

                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    PerformanceTraces.endTrace(trackingId);
                    // The vendor error carries the vendor name and the string form of MoPub's
                    // error code.
                    notifyFailed(AdErrors.createVendorError(adConfig.vendor.vendorName, nativeErrorCode.toString()));
                }
            });
        } catch (Throwable e) {
            String errorMsg = "Unexpected exception " + Log.getStackTraceString(e);
            notifyFailed(AdErrors.createError(9, errorMsg));
            return;
        }
        String keywords = AdKeywordsHelper.toKeywordString(adConfig.keywords);
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE
        );

        RequestParameters.Builder builder = new RequestParameters.Builder().desiredAssets(desiredAssets);
        // An empty keyword string leaves the builder without keywords, so only the asset list is
        // sent.
        if (!TextUtils.isEmpty(keywords)) {
            Logger.info("MopubNative", "keywords" + keywords);
            builder.keywords(keywords);
        }
        RequestParameters requestParameters = builder.build();

        // Built with 0 as the layout id and no view ids bound.
        ViewBinder viewBinder = new ViewBinder.Builder(0).build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

        // The renderer is registered before makeRequest so the loaded ad can be rendered by it.
        mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        try {
            // reportStart and the trace start come right before the request, so the trace covers
            // only the asynchronous request; an exception from makeRequest is reported as code 9.
            reportStart();
            trackingId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "MOPUBNATIVE");
            mopubNative.makeRequest(requestParameters);
        } catch (Exception e) {
            String errorMsg = "Unexpected exception " + Log.getStackTraceString(e);
            notifyFailed(AdErrors.createError(9, errorMsg));
        }
    }

    @Override
    public final void cleanup() {
        // Base cleanup runs first; nulling the field makes a second cleanup skip destroy.
        super.cleanup();

        if (mopubNative != null) {
            mopubNative.destroy();
            mopubNative = null;
        }
    }

}
