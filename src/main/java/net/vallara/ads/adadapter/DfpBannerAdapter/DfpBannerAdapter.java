/*
 * Loads a banner ad into a PublisherAdView, or hands the load to the first child adapter when the
 * public adapters list is non-empty. The constructor registers the adapter with AdMobSdkManager,
 * and the static initSDK and initializeSDK check SDK availability and start the shared manager.
 * doLoad posts view creation and the request to the main handler, and the listener callbacks post
 * their results back there, so adView is only touched on that thread. cleanup and onAdLoaded share
 * adView: whichever runs first decides whether the view becomes a BannerAd or is destroyed.
 */
package net.vallara.ads.adadapter.DfpBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.power.clean.security.master.AdError;
import com.apps.power.clean.security.master.AdErrors;
import com.apps.power.clean.security.master.AdListener;
import com.apps.power.clean.security.master.AdLoadChecker;
import com.apps.power.clean.security.master.VendorAdAdapter;
import com.apps.power.clean.security.master.AdMobSdkManager;
import com.apps.power.clean.security.master.AdRequest;
import com.apps.power.clean.security.master.AdapterAdRequest;
import com.apps.power.clean.security.master.AdConfig;
import com.apps.power.clean.security.master.AdSdkContext;
import com.apps.power.clean.security.master.AdSize;
import com.apps.power.clean.security.master.AdsManager;
import com.apps.power.clean.security.master.BannerAd;
import com.apps.power.clean.security.master.BaseAd;
import com.apps.power.clean.security.master.ErrorReporter;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.PerformanceTraces;
import com.apps.power.clean.security.master.PublisherAdView;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class DfpBannerAdapter extends AcbExpressAdapter
{
    private static final String TAG = DfpBannerAdapter.class.getSimpleName();
    private static boolean initialized = false;
    PublisherAdView adView;
    /**
     * When non-empty, doLoad forwards the load to the first entry instead of requesting its own
     * banner; cleanup cleans every entry.
     */
    public List<VendorAdAdapter> adapters;
    /**
     * Trace handle from PerformanceTraces.startTrace, ended by whichever load callback fires.
     */
    String requestId;

    public DfpBannerAdapter(Context context, AdConfig config)
    {
        super(context, config);
        AdMobSdkManager.register(context, config, this);
    }

    public static boolean initSDK(Context context)
    {
        if (Build.VERSION.SDK_INT < 14)
        {
            Logger.debug("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }
        else
        {
            // All three conditions must hold to refuse; for example, on API 23 this check passes
            // even when initialized and sdkEnabled are both true.
            if (initialized && AdMobSdkManager.sdkEnabled && Build.VERSION.SDK_INT >= 24)
            {
                return false;
            }
            try
            {
                // Resolving both classes detects a missing SDK; a NoClassDefFoundError is reported
                // and the method falls through to return false.
                PublisherAdView.class.getName();
                AdRequest.class.getName();
                return true;
            }
            catch (NoClassDefFoundError e)
            {
                try
                {
                    ErrorReporter.getInstance().report(e);
                }
                catch (Throwable e1)
                {
                }
            }

        }
        return false;
    }

    public static void initializeSDK(Application application, Runnable runnable)
    {
        AdMobSdkManager.initialize(application, runnable, AdSdkContext.INSTANCE.getState().sdkConfig);
    }

    /**
     * Public hooks that let outside code finish this load with a failure or with a ready list of
     * ads.
     */
    public final void deliverAd(AdError adError)
    {
        notifyFailed(adError);
    }

    public final void deliverAds(List<BaseAd> list)
    {
        notifySuccess(list);
    }

    @Override
    public boolean canLoad()
    {
        return AdMobSdkManager.isReady();
    }

    @Override
    public void init()
    {
        adConfig.setLoadParams(3600, 100, 5);
    }

    @Override
    public final void doLoad()
    {
        if (adConfig.placementIds.length <= 0)
        {
            Logger.error(DfpBannerAdapter.class.getName(), getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.createErrorByCode(15));
            return;
        }
        // With children present, this adapter makes no request of its own: the first child gets
        // loadConfig and loads, and the other children are not loaded here.
        if (hasAdapters())
        {
            if (adapters.size() > 0)
            {
                VendorAdAdapter adLoader2 = adapters.get(0);
                adLoader2.setConfig(loadConfig);
                adLoader2.load();
                return;
            }
            notifyFailed(AdErrors.createErrorByCode(17));
            return;
        }
        if (!AdLoadChecker.canLoadAd(context, adConfig.vendor))
        {
            notifyFailed(AdErrors.createErrorByCode(14));
            return;
        }
        AdSdkContext.INSTANCE.getState().mainHandler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                try
                {
                    // A new view is made for each load, sized from the configured width and
                    // height.
                    adView = new PublisherAdView(context);
                    adView.setAdUnitId(adConfig.placementIds[0]);
                    adView.setAdSizes(new AdSize(adConfig.getAdSize().width, adConfig.getAdSize().height));
                    adView.setAdListener(new AdListener()
                    {
                        @Override
                        public final void onAdFailedToLoad(int i)
                        {
                            super.onAdFailedToLoad(i);
                            // The trace started before loadAd is ended on both success and
                            // failure, using the stored requestId.
                            PerformanceTraces.endTrace(requestId);
                            AdSdkContext.INSTANCE.getState().mainHandler.post(new Runnable()
                            {
                                @Override
                                public final void run()
                                {
                                    // The SDK's integer error code is wrapped as a vendor error
                                    // tagged Dfp Banner.
                                    notifyFailed(AdErrors.createVendorErrorCode("Dfp Banner", i));
                                }
                            });
                        }

                        @Override
                        public final void onAdLoaded()
                        {
                            super.onAdLoaded();
                            PerformanceTraces.endTrace(requestId);
                            AdSdkContext.INSTANCE.getState().mainHandler.post(new Runnable()
                            {
                                @Override
                                public final void run()
                                {
                                    // adView is null if cleanup already ran on the main thread, so
                                    // the load reports a cancellation failure instead of
                                    // delivering a destroyed view.
                                    if (adView != null)
                                    {
                                        List<BaseAd> arrayList = new ArrayList<>();
                                        arrayList.add(new BannerAd(adConfig, adView));
                                        // Clearing the field hands the view over to the BannerAd,
                                        // so a later cleanup finds null and does not destroy the
                                        // delivered view.
                                        adView = null;
                                        notifySuccess(arrayList);
                                    }
                                    else
                                    {
                                        notifyFailed(AdErrors.createError(0, "Already cancelled, PublisherAdView is null"));
                                    }
                                }
                            });
                        }
                    });
                    AdapterAdRequest.Builder builder = new AdapterAdRequest.Builder();
                    if (!((AdsManager.InstanceHolder) null).getInstance().isGdprConsentGranted())
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("npa", "1");
                        builder.addNetworkExtras(AdMobAdapter.class, bundle);
                    }
                    // The request agent is set only when configured; null or empty leaves it
                    // unset.
                    if (!TextUtils.isEmpty(adConfig.requestAgent))
                    {
                        builder.setRequestAgent(adConfig.requestAgent);
                    }
                    // In debug builds a second placement id, when present and non-empty, is added
                    // as an extra test device id alongside the fixed one.
                    if (Logger.isDebugEnabled() && adConfig.placementIds.length > 1)
                    {
                        String str = adConfig.placementIds[1];
                        if (!TextUtils.isEmpty(str))
                        {
                            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(str);
                        }
                    }
                    reportStart();
                    // reportStart and the trace start both come before loadAd, so requestId is set
                    // before any callback can end it.
                    requestId = PerformanceTraces.startTrace("adapter_request_async", "vendor", "DFPBANNER");
                    adView.delegate.loadAd(builder.build().internalRequest);
                }
                catch (Throwable e)
                {
                    // Any throwable from building the view or the request becomes error 9 rather
                    // than escaping the main-thread runnable.
                    notifyFailed(AdErrors.createError(9, e.toString()));
                }
            }
        });
    }

    @Override
    public final void cleanup()
    {
        // Child adapters are cleaned at once, while the view teardown is posted and runs on a
        // later pass of the main looper, after super.cleanup has returned.
        for (int i = 0; adapters != null && i < adapters.size(); i++)
        {
            adapters.get(i).cleanup();
        }
        AdSdkContext.INSTANCE.getState().mainHandler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                if (adView != null)
                {
                    adView.delegate.destroy();
                    // The listener is detached and the field cleared, so a pending onAdLoaded
                    // result is reported as cancelled.
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });
        super.cleanup();
    }

    public final boolean hasAdapters()
    {
        // Null and empty lists both count as having no children.
        return adapters != null && !adapters.isEmpty();
    }
}
