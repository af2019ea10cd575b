/*
 * Rewarded video adapter that inherits loading from DfpRewardedVideoAdapter and overrides only SDK
 * startup, readiness and load parameters, with startup and readiness routed through the shared
 * AdMobSdkManager.
 */
package net.vallara.ads.adadapter.AdxRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdSdkContext;

import net.vallara.ads.adadapter.DfpRewardedVideoAdapter.DfpRewardedVideoAdapter;

public class AdxRewardedVideoAdapter extends DfpRewardedVideoAdapter
{
    /**
     * 构造方法
     *
     * @param mContext mContext
     * @param mConifg  mConifg
     */
    public AdxRewardedVideoAdapter(Context mContext, AdConfig mConifg)
    {
        super(mContext, mConifg);
    }

    public static boolean initSDK(Context mContext)
    {
        // Static methods are hidden rather than overridden, so this forwards explicitly to the
        // parent's check.
        return DfpRewardedVideoAdapter.initSDK(mContext);
    }

    public static void initializeSDK(Application application, Runnable runnable)
    {
        AdMobSdkManager.initialize(application, runnable, AdSdkContext.INSTANCE.getState().sdkConfig);
    }

    @Override
    public final boolean canLoad()
    {
        return AdMobSdkManager.isReady();
    }
    @Override
    public final void init()
    {
        // Same load parameters as the AdMob rewarded adapter, unlike the 3600, 100, 5 used by the
        // interstitial and banner adapters.
        adConfig.setLoadParams(1800, -1, -1);
    }
}
