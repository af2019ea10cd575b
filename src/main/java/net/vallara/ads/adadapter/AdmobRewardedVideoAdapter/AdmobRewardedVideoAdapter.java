/*
 * Loads a rewarded video ad through the AdMob SDK for one configured placement. The static initSDK
 * and initializeSDK pair checks that the RewardedAd class can be loaded, then starts the shared
 * AdMobSdkManager with the sdkConfig held in AdSdkContext state. canLoad then waits for that
 * manager to report ready. doLoad runs a chain of guards (placement ids, consent, AdLoadChecker),
 * each ending in notifyFailed. Only when all of them pass does it post the request to the main
 * handler, where the rewardedAd and placementId fields are set.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdapterAdRequest;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.AdsManager;
import com.apps.power.clean.security.master.AdsContext;
import com.apps.power.clean.security.master.ErrorReporter;
import com.apps.power.clean.security.master.Logger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobRewardedVideoAdapter extends VendorAdAdapter
{
    private static final String TAG = AdmobRewardedVideoAdapter.class.getSimpleName();
    /**
     * Created anew on each load that passes the guards, on the main thread, and replaces any
     * earlier instance.
     */
    RewardedAd rewardedAd;
    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {};
    String placementId;
    /**
     * 构造方法
     *
     * @param context context
     * @param config  config
     */
    public AdmobRewardedVideoAdapter(Context context, AdConfig config)
    {
        super(context, config);
    }

    /**
     * Touching RewardedAd.class forces the class to resolve, so a missing or broken SDK shows up
     * here as an Error, which is reported and turned into false instead of reaching the caller.
     */
    public static boolean initSDK(final Context mContext)
    {
        try
        {
            RewardedAd.class.getSimpleName();
        } catch (Error error)
        {
            try
            {
                ErrorReporter.getInstance().report(error);
            } catch (Throwable th)
            {
            }
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable)
    {
        AdMobSdkManager.initialize(application, runnable, AdSdkContext.INSTANCE.getState().sdkConfig);
    }

    @Override
    protected final boolean canLoad()
    {
        return AdMobSdkManager.isReady();
    }

    @Override
    public final void init()
    {
        adConfig.setLoadParams(1800, -1, -1);
    }

    @Override
    public final void doLoad()
    {
        if (adConfig.placementIds.length <= 0) {
            Logger.debug("Admob reward Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.createErrorByCode(15));
            return;
        }
        // Fails with a vendor error when consent is not granted while the AdMob SDK is enabled;
        // with consent missing but sdkEnabled false, loading goes on and the request below is
        // marked non-personalized.
        if (!((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted() && AdMobSdkManager.sdkEnabled) {
            notifyFailed(AdErrors.createVendorError(adConfig.vendor.name,"GDPR NOT CONSENT HUWEI User can't onLoad "));
        } else if (!AdLoadChecker.canLoadAd(AdsContext.getContext(), adConfig.vendor)) {
            notifyFailed(AdErrors.createErrorByCode(14));
        } else {
            // The request is built and sent on the main handler, so doLoad returns before loading
            // starts.
            AdSdkContext.INSTANCE.getState().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdapterAdRequest.Builder builder = new AdapterAdRequest.Builder();
                    // The npa=1 network extra asks AdMob for non-personalized ads when consent is
                    // not granted.
                    if (!((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted()) {
                        Bundle extras = new Bundle();
                        extras.putString("npa","1");
                        builder.addNetworkExtras(AdMobAdapter.class, extras);
                    }
                    AdapterAdRequest request = builder.build();
                    // Only the first placement id is used; any further ids are ignored here.
                    placementId = adConfig.placementIds[0];
                    rewardedAd = new RewardedAd(AdsContext.getContext(), placementId);
                    rewardedAd.loadAd(request, loadCallback);
                    reportStart();
                }
            });
        }
    }

    @Override
    public final void cleanup()
    {
        super.cleanup();
        Logger.info(TAG, "Admob reward adapter cancelled");
    }
}
