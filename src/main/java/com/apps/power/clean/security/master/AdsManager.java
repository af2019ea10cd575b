/*
 * Starts the ad system and holds its consent state in one singleton. init hops to the main thread,
 * then does the heavy work on a worker handler: it loads app and ad config from raw resources,
 * initializes adapters, applies consent and starts the four ad-type factories before setting
 * initialized. Load and preload requests that arrive earlier are parked in pendingTasks by
 * queueLoad and queuePreload, then replayed on the main thread once that work ends.
 * updateGdprConsent may run before or after init; after init it also pushes the new state to a
 * content provider and to the adapters.
 */
package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.canary.Canary;

import org.json.JSONObject;

public final class AdsManager {
    public static EventListener listener;
    public String appKey;
    public String flavor;
    private Map<String, ?> appInfo;
    private AdConfigManager adConfig;

    private AdsManager() {
    }

    /**
     * The byte argument is ignored; this constructor lets the holder reach the private no-argument
     * one.
     */
    AdsManager(byte unused) {
        this();
    }

    public static final class InstanceHolder {
        private static final AdsManager instance = new AdsManager((byte) 0);

        public static AdsManager getInstance() {
            return instance;
        }
    }

    /**
     * True only in debug builds, and only when the system property debug.goldeneye.testmode equals
     * the given keyword exactly.
     */
    public static boolean isTestMode(String keyword) {
        return AdLog.isDebug() && TextUtils.equals(keyword, SystemUtils.getSystemProperty("debug.goldeneye.testmode", ""));
    }

    public interface EventListener {
        void onEvent(String event, Bundle bundle);
    }

    /**
     * Volatile because the worker thread writes it and callers read it from other threads. It
     * becomes true only after adapters and factories have started, and nothing here resets it.
     */
    volatile boolean initialized = false;

    public long initStartTime = -1;

    PendingTaskQueue pendingTasks = new PendingTaskQueue();

    /**
     * As the code reads these: gdprUser 4 marks a GDPR user, and gdprGranted 1 means granted while
     * 2 means denied. With the defaults 6 and 3, isGdprConsentGranted is true because gdprUser is
     * not 4.
     */
    private volatile int gdprGranted = 3;
    private volatile int gdprUser = 6;
    public volatile String region = "unknow";
    private volatile boolean enabled = true;
    private volatile boolean testMode = false;

    /**
     * result is stored in gdprUser and isUnderAge in gdprGranted; a call repeating both current
     * values returns at once. Before init the values are only stored, and init applies them later
     * through applyGdprState and AdapterManager.updateGdprConsent.
     */
    public final synchronized void updateGdprConsent(int result, int isUnderAge) {
        if (gdprGranted == isUnderAge && gdprUser == result) return;

        gdprGranted = isUnderAge;
        gdprUser = result;

        AdLog.debug("AcbAds", "ACBADS  gdprUser   " + result);
        AdLog.debug("AcbAds", "ACBADS  gdprGranted   " + isUnderAge);
        AdLog.debug("AcbAds", "ACBADS  isGdprConsentGranted   " + isGdprConsentGranted());

        if (initialized) {
            AdLog.debug("AcbAds", "AcbAdAdapterManager  updateGdprConsentGranted     " + isGdprConsentGranted());

            // endTrace in the finally runs as soon as post returns, so this trace covers
            // scheduling the write, not the write itself.
            String token = PerformanceTraces.startTrace("adapter_init_gdpr", "vendor", "IABGDPR");
            try {
                MainThreadHelper.InstanceHolder.getInstance().workHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The values are read through the synchronized getters when the runnable
                        // runs on the worker thread, so it writes whatever state is current at
                        // that moment.
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("isGdprUser", isGdprUser());
                        bundle.putBoolean("isGdprConsentGranted", isGdprConsentGranted());
                        ProviderCalls.call(AdsContext.getContext(), AcbAdsProvider.a(AdsContext.getContext()), "METHOD_WRITE_IAB_GDPR_PREFERENCE", bundle);
                    }
                });
            } catch (Exception e) {
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable e1) {
                }
            } finally {
                PerformanceTraces.endTrace(token);
            }
            // Local consent state and the adapters are updated on the calling thread right away,
            // without waiting for the provider write.
            applyGdprState();
            AdapterManager.updateGdprConsent(isGdprConsentGranted());
        }
    }

    /**
     * Repeat calls after a finished init return early through the initialized check inside the
     * main-thread runnable. The synchronized modifier covers only the scheduling, because the work
     * runs later on other threads.
     */
    public final synchronized void init(final Application application) {
        // Builds the shared MainThreadHelper instance before its handlers are used below.
        MainThreadHelper.InstanceHolder.getInstance();

        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                final String token = PerformanceTraces.startTrace("acbads_init");
                try {
                    if (initialized) {
                        return;
                    }

                    initStartTime = System.currentTimeMillis();

                    AdsContext.init(application);

                    if (SystemUtils.isMainProcess(application)) {
                        // The config traces are started only once, tracked by a preference flag
                        ConfigStore store = ConfigStore.getInstance();
                        // Only the main process reads or sets this flag; other processes never
                        // start these two traces.
                        if (!store.preferences.getBoolean("is_config_traces_started", false)) {
                            ConfigTraceTokens.localConfigToken = PerformanceTraces.startTrace("ge_local_config");
                            ConfigTraceTokens.remoteConfigToken = PerformanceTraces.startTrace("ge_remote_config");
                            store.editor.putBoolean("is_config_traces_started", true).apply();
                        }
                    }

                    // Built with no arguments on the main thread, so it is bound to the main
                    // looper; queued tasks are replayed through it on that thread.
                    final Handler handler = new Handler();
                    final String asyncToken = PerformanceTraces.startTrace("acbads_init_async");

                    if ("global".equals("china")) {
                        AdConfigStore.initForChina();
                    }

                    MainThreadHelper.InstanceHolder.getInstance().workHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // On a config failure a debug build crashes here. A release build
                            // returns with initialized still false, so pendingTasks is never
                            // drained and later requests keep being queued.
                            if (!loadAdConfig(application)) {
                                if (AdLog.isDebug()) {
                                    throw new RuntimeException("GoldenEye Init AdConfig Error");
                                }
                                return;
                            }

                            // Loads the default WebView user agent early on Huawei devices
                            try {
                                // The default user agent is fetched for one brand, or for that
                                // manufacturer on devices not carrying the other named brand, and
                                // only above API 17; any failure is ignored.
                                boolean needUA = ("Huawei".equalsIgnoreCase(Build.BRAND) || (!("Google".equalsIgnoreCase(Build.BRAND)) && "Huawei".equalsIgnoreCase(Build.MANUFACTURER))) && Build.VERSION.SDK_INT > 17;
                                if (needUA)
                                    WebSettings.getDefaultUserAgent(application);
                            } catch (Throwable e) {
                            }

                            SystemUtils.runSafely(new Runnable() {
                                @Override
                                public final void run() {
                                    Canary.install(application, "5.13.8.beta03", 1565165389872L);
                                }
                            }, "Canary");

                            // Builds the AdStateManager singleton before adapter init and
                            // applyGdprState use it.
                            AdStateManager.InstanceHolder.getInstance();

                            final AdsManager instance = AdsManager.this;

                            // Each trace section is closed in finally, so begin and end stay
                            // paired when adapter init throws; the exception is reported and init
                            // goes on.
                            android.os.Trace.beginSection("Trace#0" + instance.getClass().getSimpleName());
                            try {
                                AdapterManager.init(application);
                            } catch (Exception e) {
                                try {
                                    ErrorReporter.getInstance().report(e);
                                } catch (Throwable e1) {
                                }
                            } finally {
                                android.os.Trace.endSection();
                            }

                            // Consent is applied after AdapterManager.init, so adapters built
                            // there get the current state, including values set by
                            // updateGdprConsent before init.
                            instance.applyGdprState();

                            android.os.Trace.beginSection("Trace#01" + instance.getClass().getSimpleName());
                            try {
                                AdapterManager.updateGdprConsent(instance.isGdprConsentGranted());
                            } catch (Exception e) {
                                try {
                                    ErrorReporter.getInstance().report(e);
                                } catch (Throwable e1) {
                                }
                            } finally {
                                android.os.Trace.endSection();
                            }

                            InterstitialAdManager.getInstance().getFactory().start();
                            RewardedVideoAdManager.getInstance().getFactory().start();
                            NativeAdPlacementManager.getInstance().getFactory().start();
                            ExpressAdManager.getInstance().getFactory().start();

                            // Set only after the factories start, so a request that queueLoad lets
                            // through finds them running. Tasks queued before this point are
                            // replayed just below, and requests made after it skip the queue.
                            initialized = true;

                            // The replay runs on the main thread while holding the queue lock, so
                            // concurrent queueLoad and queuePreload calls wait. The list is
                            // cleared after the loop, so each queued task runs once.
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    PerformanceTraces.endTrace(asyncToken);
                                    PendingTaskQueue queue = pendingTasks;
                                    synchronized (queue.tasks) {
                                        AdLog.debug("PendingLoadTasks", "PendingLoadTasks in executePendingTasks");
                                        for (PendingTaskQueue.PendingTask task : queue.tasks) {
                                            AdLog.debug("PendingLoadTasks", "PendingLoadTasks in executePendingTasks execute");
                                            task.execute();
                                        }
                                        queue.tasks.clear();
                                    }
                                }
                            });
                        }
                    });
                } finally {
                    PerformanceTraces.endTrace(token);
                }
            }

        });
    }

    /**
     * Removes every queued LoadTask whose request is this exact object, compared by identity;
     * PreloadTasks stay. Matches are collected first and removed after the loop, because removing
     * inside a for-each loop would throw ConcurrentModificationException.
     */
    public final void removePendingTask(PlacementAdRequest loader) {
        PendingTaskQueue queue = pendingTasks;
        synchronized (queue.tasks) {
            AdLog.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask in");
            ArrayList<PendingTaskQueue.PendingTask> removed = new ArrayList<>();
            for (PendingTaskQueue.PendingTask task : queue.tasks) {
                if (task instanceof PendingTaskQueue.LoadTask && ((PendingTaskQueue.LoadTask) task).listener == loader) {
                    AdLog.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask " + task.toString());
                    removed.add(task);
                }
            }
            queue.tasks.removeAll(removed);
            AdLog.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask out");
        }
    }

    public interface AdsCallback {
    }

    /**
     * Granted unless the user is a GDPR user without consent: gdprUser 6 gives true whatever
     * gdprGranted holds, and gdprUser 4 gives true only with gdprGranted 1.
     */
    public final synchronized boolean isGdprConsentGranted() {
        return gdprUser != 4 || gdprGranted == 1;
    }

    /**
     * True means the caller should load now; false means the request was queued to run after init.
     * Checking again under the lock covers init finishing between the first check and the add.
     */
    public final boolean queueLoad(PlacementAdRequest loader, int mode, PlacementAdRequest.LoadListener listener) {
        if (!initialized) {
            PendingTaskQueue queue = pendingTasks;
            synchronized (queue.tasks) {
                if (initialized) {
                    return true;
                }
                queue.tasks.add(new PendingTaskQueue.LoadTask(mode, loader, listener));
            }
            return false;
        }
        return true;
    }

    /**
     * Same contract as queueLoad, but it queues a preload for an ad type and placement.
     */
    public final boolean queuePreload(AdType type, int mode, String placement) {
        if (!initialized) {
            PendingTaskQueue queue = pendingTasks;
            synchronized (queue.tasks) {
                if (initialized) {
                    return true;
                }
                queue.tasks.add(new PendingTaskQueue.PreloadTask(type, mode, placement));
            }
            return false;
        }
        return true;
    }

    /**
     * Three outcomes. A non-GDPR user, or gdprGranted 1, sets consent true; a GDPR user with
     * gdprGranted 2 sets it false; a GDPR user with any other value, such as the default 3, leaves
     * AdStateManager unchanged.
     */
    final void applyGdprState() {
        if (gdprUser == 4 && gdprGranted != 1) {
            if (!(gdprUser == 4 && gdprGranted == 2)) {
                return;
            }
            AdStateManager.InstanceHolder.getInstance().setConsentGranted(false);
            return;
        }
        AdStateManager.InstanceHolder.getInstance().setConsentGranted(true);
    }

    /**
     * Returns false when the raw app resource is missing, or when its JSON lacks a required key or
     * holds a wrong type; for example, goldeneye_id stored as a string makes the Integer cast
     * throw. Vendor and version config failures are only reported. A package name missing from
     * bundle_id throws instead of returning false.
     */
    final boolean loadAdConfig(Application app) {
        byte[] data = FileUtils.readResource(app, R.raw.app);
        if (data == null) return false;
        String appConfig = new String(data);
        // The same app resource is parsed twice: here into a map for the bundle_id check, and
        // below as JSON for the ad config.
        appInfo = RemoteConfig.parseMap(appConfig);
        try {
            Context context = AdsContext.getContext();

            String vendorType;
            if (!TextUtils.isEmpty("vendorType")) {
                vendorType = AutopilotConfigUtils.readText(context.getAssets().open("vendorType"));
            } else {
                vendorType = null;
            }
            AdConfigStore.setVendorConfig(ConfigReader.parseSection(vendorType, "Data"));

            byte[] d = FileUtils.readResource(app, R.raw.version);
            AdConfigStore.setVersionConfig(d != null ? RemoteConfig.parseMap(new String(d)) : null);
        } catch (Throwable e) {
            AdLog.error("AcbAds", "GoldenEye SDK dones't have a version file");
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable e1) {
            }
        }
        try {
            JSONObject json = new JSONObject(new String(data));
            // Debug builds take url_debug and release builds take url_release.
            String url = (AdLog.isDebug() ? json.get("url_debug") : json.get("url_release")).toString();
            String signature = json.get("signature").toString();
            String sig_kv = json.get("sig_kv").toString();
            Integer goldeneye_id = (Integer) json.get("goldeneye_id");
            Integer capacity_id = (Integer) json.get("capacity_id");
            String build_number = json.get("build_number").toString();
            JSONObject placements = json.getJSONObject("placements");

            adConfig = new AdConfigManager(app, "adconfig", R.raw.adconfig, url, signature,
                    sig_kv, goldeneye_id, capacity_id, build_number, placements);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable e1) {
            }

            return false;
        }
        String pkgName = app.getPackageName();
        ArrayList<String> bundle_ids = (ArrayList<String>) ConfigReader.getValue(appInfo, "bundle_id");
        if (bundle_ids == null || !bundle_ids.contains(pkgName)) {
            AdLog.error("AcbAds", "not support the app!");
            // Nothing in init's worker runnable catches this, so it escapes that runnable.
            throw new RuntimeException("not support the app!");
        }

        // AdConfigStore receives the config only after the package check passes.
        AdConfigStore.setAdConfig(adConfig);
        return true;
    }

    public final synchronized boolean isGdprUser() {
        return gdprUser == 4;
    }

    public final synchronized int getGdprGranted() {
        return gdprGranted;
    }

    /**
     * Passes the enabled field, true by default, together with the key path app, trident, enabled
     * to AdConfigStore.getBoolean.
     */
    public final boolean isEnabled() {
        return AdConfigStore.getBoolean(enabled, new String[]{"app", "trident", "enabled"});
    }
}
