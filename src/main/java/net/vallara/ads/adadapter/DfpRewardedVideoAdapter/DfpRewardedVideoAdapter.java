/*
 * Loads rewarded video ads through the Google Mobile Ads SDK as one vendor adapter. Static initSDK
 * checks that the SDK classes are present, and canLoad waits for AdMobSdkManager to report ready.
 * doLoad runs three checks in order (placement id, GDPR consent, AdLoadChecker) and stops at the
 * first failure with notifyFailed. Otherwise it posts to the shared main handler, which builds a
 * RewardedAd for the first placement id and calls loadAd.
 */
package net.vallara.ads.adadapter.DfpRewardedVideoAdapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.AdsManager;
import com.apps.power.clean.security.master.AdsContext;
import com.apps.power.clean.security.master.ErrorReporter;
import com.apps.power.clean.security.master.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class DfpRewardedVideoAdapter extends VendorAdAdapter {
    private static final String TAG = DfpRewardedVideoAdapter.class.getSimpleName();
    /**
     * Replaced by a new instance each time the posted load task runs.
     */
    RewardedAd rewardedAd;
    String adUnitId;
    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {};


    public DfpRewardedVideoAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean canLoad() {
        return AdMobSdkManager.isReady();
    }

    @Override
    public void init() {
        adConfig.setLoadParams(1800, -1, -1);
    }

    /**
     * Returns true when referencing RewardedAd succeeds; an Error is sent to ErrorReporter and
     * yields false, and any Throwable thrown while reporting is swallowed.
     */
    public static boolean initSDK(Context context) {
        try {
            // Throws an Error when the Google Mobile Ads SDK is not on the classpath
            RewardedAd.class.getSimpleName();
        } catch (Error error) {
            try {
                ErrorReporter.getInstance().report(error);
            } catch (Throwable ignored) {
            }

            return false;
        }

        return true;
    }

    /**
     * Both the caller's Application and the application held by AdSdkContext are passed on
     * unchanged.
     */
    public static void initializeSDK(Application context, Runnable callback) {
        AdMobSdkManager.initialize(context, callback, AdSdkContext.Holder.getInstance().application);
    }

    @Override
    public final void doLoad() {
        // Only placementIds[0] is used later, so an empty array fails here with code 15 instead of
        // throwing an index exception inside the posted task.
        if (adConfig.placementIds.length <= 0) {
            Logger.warn("Dfp reward Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.createErrorByCode(15));
            return;
        }
        // Missing consent blocks the load only while AdMobSdkManager.sdkEnabled is true; otherwise
        // the load continues to the vendor check.
        if (!((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted()) {
            if (AdMobSdkManager.sdkEnabled) {
                notifyFailed(AdErrors.createVendorError(adConfig.vendor.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
                return;
            }
        }
        if (!AdLoadChecker.canLoadAd(AdsContext.getContext(), adConfig.vendor)) {
            notifyFailed(AdErrors.createErrorByCode(14));
            return;
        }
        // doLoad returns as soon as the task is posted; the request is built and started later on
        // the main handler's thread.
        AdSdkContext.Holder.getInstance().mainHandler.post(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                rewardedAd = new RewardedAd(AdsContext.getContext(), adConfig.placementIds[0]);
                rewardedAd.loadAd(adRequest, loadCallback);
            }
        });
    }


    @Override
    public final void cleanup() {
        super.cleanup();
        Logger.debug(TAG, "Admob reward adapter cancelled");
    }

}
