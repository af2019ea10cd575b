package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the MoPub SDK once for the MoPub adapters and passes the user's GDPR consent to it. MoPub
 * starts with an ad unit id: the first one an adapter registers.
 */
public final class GdprConsentHelper {
    private static String adUnitId;
    private static boolean initializing;
    private static final List<Runnable> callbacks = new ArrayList<>();

    /**
     * Starts MoPub if it has not started, then runs the callback on the main thread. The last
     * argument is the caller's handler or app id; MoPub needs neither.
     */
    public static void initialize(final Context context, Runnable callback, Object unused) {
        synchronized (callbacks) {
            if (MoPub.isSdkInitialized()) {
                if (callback != null) {
                    AdSdkContext.runOnMainThread(callback);
                }
                return;
            }
            if (callback != null) {
                callbacks.add(callback);
            }
            if (initializing || TextUtils.isEmpty(adUnitId)) {
                return;
            }
            initializing = true;
        }
        MoPub.initializeSdk(context.getApplicationContext(), new SdkConfiguration.Builder(adUnitId).build(),
                new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        refreshConsent();
                        List<Runnable> pending;
                        synchronized (callbacks) {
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
     * An adapter made for a MoPub placement: its ad unit starts the SDK if none did yet.
     */
    public static void register(Context context, AdConfig config, Object adapter) {
        synchronized (callbacks) {
            if (TextUtils.isEmpty(adUnitId) && config != null && config.placementIds.length > 0) {
                adUnitId = config.placementIds[0];
            }
        }
        initialize(context, null, null);
    }

    public static boolean isInitialized() {
        return MoPub.isSdkInitialized();
    }

    /**
     * Grants or revokes MoPub's consent as the ad library's GDPR state says.
     */
    public static void refreshConsent() {
        if (!MoPub.isSdkInitialized()) {
            return;
        }
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        if (manager == null) {
            return;
        }
        if (AdsManager.InstanceHolder.getInstance().isGdprConsentGranted()) {
            manager.grantConsent();
        } else {
            manager.revokeConsent();
        }
    }
}
