/*
 * Interstitial adapter that reuses all loading behaviour of DfpInterstitialAdapter and overrides
 * only SDK startup, readiness and load parameters, with startup and readiness routed through the
 * shared AdMobSdkManager.
 */
package net.vallara.ads.adadapter.AdxInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdSdkContext;

import net.vallara.ads.adadapter.DfpInterstitialAdapter.DfpInterstitialAdapter;

public class AdxInterstitialAdapter extends DfpInterstitialAdapter
{
    /**
     * 构造方法
     *
     * @param mContext mContext
     * @param mConifg  mConifg
     */
    public AdxInterstitialAdapter(Context mContext, AdConfig mConifg)
    {
        super(mContext, mConifg);
    }

    public static boolean initSDK(Context mContext)
    {
        // Static methods are hidden rather than overridden, so this forwards explicitly to the
        // parent's class-availability check.
        return DfpInterstitialAdapter.initSDK(mContext);
    }

    public static void initializeSDK(Application application, Runnable runnable)
    {
        AdMobSdkManager.initialize(application, runnable, AdSdkContext.INSTANCE.getState().sdkConfig);
    }

    @Override
    public final boolean canLoad()
    {
        // Loading is allowed only once the shared AdMob SDK reports ready.
        return AdMobSdkManager.isReady();
    }

    @Override
    public final void init()
    {
        adConfig.setLoadParams(3600, 100, 5);
    }
}
