/*
 * Starts the app's ad network adapters and pushes GDPR consent to them. init runs initInternal
 * once under the class lock and registers a config listener, so every later config update runs
 * initInternal again. initRewardedSdks starts a second, separate set of adapters and is not called
 * from init. Every adapter call sits in its own try block that catches Throwable, so a failing or
 * absent adapter never stops the calls after it, and nothing is reported back to the caller.
 */
package com.apps.power.clean.security.master;

import android.app.Application;

import net.vallara.ads.adadapter.AdcaffeInterstitialAdapter.AdcaffeInterstitialAdapter;
import net.vallara.ads.adadapter.AdcaffepandaBannerAdapter.AdcaffepandaBannerAdapter;
import net.vallara.ads.adadapter.AdcaffepandaInterstitialAdapter.AdcaffepandaInterstitialAdapter;
import net.vallara.ads.adadapter.AdcaffepandaNativeAdapter.AdcaffepandaNativeAdapter;
import net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter.AdcolonyRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobBannerAdapter.AdmobBannerAdapter;
import net.vallara.ads.adadapter.AdmobInterstitialAdapter.AdmobInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobNativeAdapter.AdmobNativeAdapter;
import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobpandaBannerAdapter.AdmobpandaBannerAdapter;
import net.vallara.ads.adadapter.AdmobpandaInterstitialAdapter.AdmobpandaInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobpandaNativeAdapter.AdmobpandaNativeAdapter;
import net.vallara.ads.adadapter.AdmobpandaRewardedVideoAdapter.AdmobpandaRewardedVideoAdapter;
import net.vallara.ads.adadapter.AmazonBannerAdapter.AmazonBannerAdapter;
import net.vallara.ads.adadapter.AmazonInterstitialAdapter.AmazonInterstitialAdapter;
import net.vallara.ads.adadapter.AmazondtbBannerAdapter.AmazondtbBannerAdapter;
import net.vallara.ads.adadapter.AmazondtbInterstitialAdapter.AmazondtbInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinAdCommon;
import net.vallara.ads.adadapter.ApplovinBannerAdapter.ApplovinBannerAdapter;
import net.vallara.ads.adadapter.ApplovinInterstitialAdapter.ApplovinInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinNativeAdapter.ApplovinNativeAdapter;
import net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter.ApplovinRewardedVideoAdapter;
import net.vallara.ads.adadapter.BaiduInterstitialAdapter.BaiduInterstitialAdapter;
import net.vallara.ads.adadapter.BaiduNativeAdapter.BaiduNativeAdapter;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.AcbChartboostRewardedVideoManager;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.ChartboostRewardedVideoAdapter;
import net.vallara.ads.adadapter.CriteoBannerAdapter.CriteoBannerAdapter;
import net.vallara.ads.adadapter.DisplayioInterstitialAdapter.DisplayioInterstitialAdapter;
import net.vallara.ads.adadapter.InmobiAdCommon;
import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;
import net.vallara.ads.adadapter.InmobiInterstitialAdapter.InmobiInterstitialAdapter;
import net.vallara.ads.adadapter.InmobiNativeAdapter.InmobiNativeAdapter;
import net.vallara.ads.adadapter.InmobicnBannerAdapter.InmobicnBannerAdapter;
import net.vallara.ads.adadapter.InmobicnNativeAdapter.InmobicnNativeAdapter;
import net.vallara.ads.adadapter.InneractiveAdCommon;
import net.vallara.ads.adadapter.InneractiveBannerAdapter.InneractiveBannerAdapter;
import net.vallara.ads.adadapter.InneractiveInterstitialAdapter.InneractiveInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceInterstitialAdapter.IronsourceInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter.IronsourceRewardedVideoAdapter;
import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;
import net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAdapter;
import net.vallara.ads.adadapter.MytargetAdCommon;
import net.vallara.ads.adadapter.SmaatoInterstitialAdapter.SmaatoInterstitialAdapter;
import net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter.SmaatovideoInterstitialAdapter;
import net.vallara.ads.adadapter.StartappAdCommon;
import net.vallara.ads.adadapter.StartappBannerAdapter.StartappBannerAdapter;
import net.vallara.ads.adadapter.StartappInterstitialAdapter.StartappInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyInterstitialAdapter.TapjoyInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyRewardedVideoAdapter.TapjoyRewardedVideoAdapter;
import net.vallara.ads.adadapter.ToutiaoBannerAdapter.ToutiaoBannerAdapter;
import net.vallara.ads.adadapter.ToutiaoInterstitialAdapter.ToutiaoInterstitialAdapter;
import net.vallara.ads.adadapter.ToutiaoNativeAdapter.ToutiaoNativeAdapter;
import net.vallara.ads.adadapter.UnityAdCommon;
import net.vallara.ads.adadapter.UnityInterstitialAdapter.UnityInterstitialAdapter;
import net.vallara.ads.adadapter.UnityRewardedVideoAdapter.UnityRewardedVideoAdapter;
import net.vallara.ads.adadapter.VungleAdCommon;
import net.vallara.ads.adadapter.VungleBannerAdapter.VungleBannerAdapter;
import net.vallara.ads.adadapter.VungleInterstitialAdapter.VungleInterstitialAdapter;
import net.vallara.ads.adadapter.VungleRewardedVideoAdapter.VungleRewardedVideoAdapter;

public final class AdapterManager {
    /**
     * Guarded by the class lock through init. It is set true only after the first initInternal and
     * the listener registration, and nothing here resets it, so the listener is registered once.
     */
    private static boolean initialized = false;

    /**
     * Later calls return at once, whatever Application they pass; the listener keeps the first one
     * for every rerun.
     */
    public synchronized static void init(final Application application) {
        Logger.debug("AcbAdsInit", "AcbAdAdapterManager  init");
        if (!initialized) {
            // Runs before the listener is added, so a config update during this first pass does
            // not trigger a rerun, since no listener exists yet.
            initInternal(application);
            // Each config update reruns the full initInternal list, so every initializeSDK used
            // there must cope with being called more than than once. The callback does not take
            // the class lock.
            AdConfigStore.addConfigListener(new ConfigListener() {
                @Override
                public final void onConfigUpdated() {
                    initInternal(application);
                }
            });
            // Set after registration and still inside the lock, so a second caller waiting on the
            // lock sees true and skips both steps.
            initialized = true;
            Logger.debug("AcbAdsInit", "AcbAdAdapterManager  init end");
        }
    }


    /**
     * Synchronized so two consent updates cannot interleave. Each network is told in its own try
     * block, so one throwing does not stop the others, and the order below is the order in which
     * they hear of it.
     */
    public static synchronized void updateGdprConsent(boolean hasConsent) {
        // This adapter is started only in initRewardedSdks, not in initInternal.
        try {
            //noinspection ResultOfMethodCallIgnored
            AdcolonyRewardedVideoAdapter.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // One call on the common class here, while initInternal starts four adapters of the same
        // network separately.
        try {
            //noinspection ResultOfMethodCallIgnored
            ApplovinAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // Reached through the singleton from getInstance rather than a static call; if getInstance
        // itself throws, the catch covers that too.
        try {
            //noinspection ResultOfMethodCallIgnored
            AcbChartboostRewardedVideoManager.getInstance().updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // The adapters sharing this common class are started in initInternal; the separate cn
        // variants get no consent call here.
        try {
            //noinspection ResultOfMethodCallIgnored
            InmobiAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }

        // This common class gets consent here, while the banner and interstitial adapters of the
        // same network are started in initRewardedSdks.
        try {
            //noinspection ResultOfMethodCallIgnored
            StartappAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }

        // Its banner and interstitial adapters are started in initInternal.
        try {
            //noinspection ResultOfMethodCallIgnored
            InneractiveAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // Unlike the others, refreshConsent is not given hasConsent, so the value it applies comes
        // from outside this method.
        try {
            //noinspection ResultOfMethodCallIgnored
            GdprConsentHelper.refreshConsent();
        } catch (Throwable ignore) {
        }
        // The rewarded and interstitial adapters of this network each get the flag separately, and
        // both are also started in initInternal.
        try {
            //noinspection ResultOfMethodCallIgnored
            TapjoyRewardedVideoAdapter.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        try {
            //noinspection ResultOfMethodCallIgnored
            TapjoyInterstitialAdapter.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // Same pattern: the common class receives consent, and the interstitial and rewarded
        // adapters are started in initRewardedSdks.
        try {
            //noinspection ResultOfMethodCallIgnored
            UnityAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // This network's banner, rewarded and interstitial adapters are started in initInternal,
        // not here.
        try {
            //noinspection ResultOfMethodCallIgnored
            VungleAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
        // This common class has no initializeSDK call anywhere in this file; it only receives
        // consent here.
        try {
            //noinspection ResultOfMethodCallIgnored
            MytargetAdCommon.updateGdprConsentGranted(hasConsent);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Starts a different set from initInternal and is not called by init or by the config
     * listener, so it must be called on its own. It is not synchronized, so nothing here stops it
     * running alongside init. Every call passes null as the second argument and drops the return
     * value.
     */
    public static void initRewardedSdks(Application application) {

        // Each try covers exactly one adapter, so a missing class or an init error skips only that
        // adapter. Catching Throwable also takes in linkage errors such as NoClassDefFoundError.
        try {
            //noinspection ResultOfMethodCallIgnored
            AdcolonyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ChartboostRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        // The rewarded and interstitial adapters of one network are started by two separate calls,
        // each caught on its own, so either can fail without the other.
        try {
            //noinspection ResultOfMethodCallIgnored
            IronsourceRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            IronsourceInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            UnityRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            UnityInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        // The last two start banner and interstitial adapters, not rewarded ones, despite the
        // method's name. Consent for them goes through their common class in updateGdprConsent.
        try {
            //noinspection ResultOfMethodCallIgnored
            StartappBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            StartappInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Starts a fixed list of adapters in order, grouped by network; it runs both on the first init
     * and on every config update. It holds no state and takes no lock, so each run calls every
     * initializeSDK again. The second argument is always null and every return value is dropped.
     */
    public static void initInternal(Application application) {
        Logger.debug("AcbAdsInit", "AcbAdAdapterManager  initInternal");
        // As in the other lists, each try block holds one adapter. A Throwable from that adapter,
        // including a linkage error when its class cannot load, is swallowed, and the next block
        // still runs.
        try {
            //noinspection ResultOfMethodCallIgnored
            AdcaffeInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdcaffepandaNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdcaffepandaInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdcaffepandaBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        // This network has four adapters (native, banner, interstitial and rewarded), each started
        // by its own call so that any one can fail alone.
        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobpandaNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobpandaBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobpandaInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobpandaRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        // A second network's four formats follow the same one-call-each pattern; their order in
        // this list is the only sequencing this method imposes.
        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AdmobRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        // Four adapters whose common class takes consent separately in updateGdprConsent.
        try {
            //noinspection ResultOfMethodCallIgnored
            ApplovinInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ApplovinRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ApplovinBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ApplovinNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        // Two related networks follow, each with banner and interstitial adapters started one by
        // one.
        try {
            //noinspection ResultOfMethodCallIgnored
            AmazondtbBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AmazondtbInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AmazonBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            AmazonInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        // From here on, networks with one to three adapters each are started in turn, and nothing
        // here makes one call wait on an earlier one's success.
        try {
            //noinspection ResultOfMethodCallIgnored
            BaiduInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            BaiduNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            CriteoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            DisplayioInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        // Three adapters share the common class that receives consent in updateGdprConsent; the cn
        // banner and native adapters between them have no consent call there.
        try {
            //noinspection ResultOfMethodCallIgnored
            InmobiBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            InmobiInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        try {
            //noinspection ResultOfMethodCallIgnored
            InmobicnBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            InmobicnNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        try {
            //noinspection ResultOfMethodCallIgnored
            InmobiNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }
        // These two adapters share the common class that updateGdprConsent also calls.
        try {
            //noinspection ResultOfMethodCallIgnored
            InneractiveBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            InneractiveInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            MopubNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            MopubInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            MopubBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            SmaatoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            SmaatovideoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        // Both adapters also receive consent directly in updateGdprConsent, each through its own
        // static method rather than a common class.
        try {
            //noinspection ResultOfMethodCallIgnored
            TapjoyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            TapjoyInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ToutiaoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ToutiaoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            ToutiaoNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        // The last three adapters share the common class called in updateGdprConsent; only the
        // end-of-pass log line follows them.
        try {
            //noinspection ResultOfMethodCallIgnored
            VungleBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }

        try {
            //noinspection ResultOfMethodCallIgnored
            VungleRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        try {
            //noinspection ResultOfMethodCallIgnored
            VungleInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignore) {
        }


        // Logged only after every block has run, since no block can throw past its catch.
        Logger.debug("AcbAdsInit", "AcbAdAdapterManager  initInternal end");
    }
}
