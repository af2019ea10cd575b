package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the Google Mobile Ads SDK once for all AdMob / DFP / AdX adapters and tells them when it
 * is ready.
 */
public final class AdMobSdkManager {
    /**
     * Huawei devices: there the adapters load no ads without GDPR consent, and the SDK is not set
     * up again on Android 7+.
     */
    public static final boolean sdkEnabled = "Huawei".equalsIgnoreCase(Build.BRAND)
            || (!"Google".equalsIgnoreCase(Build.BRAND) && "Huawei".equalsIgnoreCase(Build.MANUFACTURER));

    private static volatile boolean initialized;
    private static boolean initializing;
    private static final List<Runnable> callbacks = new ArrayList<>();

    /**
     * Starts the SDK on the main thread if it has not started, then runs the callback there. The
     * config may carry the ad app id (AdSdkContext.Settings).
     */
    public static void initialize(final Context context, final Runnable callback, final Object config) {
        synchronized (callbacks) {
            if (initialized) {
                if (callback != null) {
                    AdSdkContext.runOnMainThread(callback);
                }
                return;
            }
            if (callback != null) {
                callbacks.add(callback);
            }
            if (initializing) {
                return;
            }
            initializing = true;
        }
        AdSdkContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String appId = config instanceof AdSdkContext.Settings ? ((AdSdkContext.Settings) config).appId : null;
                try {
                    if (TextUtils.isEmpty(appId)) {
                        MobileAds.initialize(context.getApplicationContext());
                    } else {
                        MobileAds.initialize(context.getApplicationContext(), appId);
                    }
                } catch (Throwable e) {
                    Logger.warn("AdMobSdkManager", "MobileAds initialize failed: " + e);
                }
                List<Runnable> pending;
                synchronized (callbacks) {
                    initialized = true;
                    initializing = false;
                    pending = new ArrayList<>(callbacks);
                    callbacks.clear();
                }
                for (Runnable task : pending) {
                    task.run();
                }
            }
        });
    }

    /**
     * An adapter made for the vendor: the SDK starts with the first one.
     */
    public static void register(Context context, AdConfig config, Object adapter) {
        initialize(context, null, AdSdkContext.getInstance().sdkConfig);
    }

    public static boolean isReady() {
        return initialized;
    }

    /**
     * Called right before an interstitial goes to the SDK's show().
     */
    public static void beforeShow(boolean shown) {
        AdLog.debug("AdMobSdkManager", "show interstitial, shown = " + shown + ", sdk ready = " + initialized);
    }
}
