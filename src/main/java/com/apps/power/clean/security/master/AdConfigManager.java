/*
 * Keeps one config file's values in memory and tells listeners when they change, using a content
 * provider that other code reaches through AcbAdConfigProvider. The constructor registers a
 * ConfigChangeObserver, sends the init arguments to the provider, loads the values and queues a
 * listener notification. The typed getters read the current configValues snapshot through
 * ConfigReader. When the observer fires, the values are reloaded, pushed to AdConfigStore and
 * listeners are told again. Placement edits and remote fetches are queued as tasks on the main
 * handler, and listener callbacks always run on the work handler.
 */
package com.apps.power.clean.security.master;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

import org.json.JSONObject;

public final class AdConfigManager
        implements AdConfigApi {
    /**
     * The observer and the posted tasks read this field and configFileName directly, so both must
     * stay set for the manager's lifetime.
     */
    Context context;
    String configFileName;

    /**
     * Guarded by this object's monitor: addListener is synchronized, and notifyListeners copies
     * the list under the same lock.
     */
    ArrayList<ConfigListener> listeners;
    /**
     * Never null after construction, because PlacementUpdateTask edits this object in place and
     * then sends it to the provider.
     */
    JSONObject placement;

    /**
     * Holds every putExtra value by key; putting an existing key replaces the earlier value.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * 本扩展配置加载后所在的值。
     */
    volatile Map<String, ?> configValues;

    private ConfigChangeObserver configObserver;

    public AdConfigManager(final Context context, final String configFileName, final int type, final String baseUrl, final String sigKey, final String sigVer, final int mainAppVersion, final int capacityVersion, String adsVersion, JSONObject placement) {
        this.context = context;
        this.configFileName = configFileName;
        listeners = new ArrayList<>();
        // Change callbacks are delivered on the main handler, so reloads happen there.
        configObserver = new ConfigChangeObserver(AdSdkContext.instance.get().mainHandler);

        ContentResolver cr = context.getContentResolver();
        // With notifyForDescendants set to true, changes under descendant URIs also reach
        // onChange.
        cr.registerContentObserver(AcbAdConfigProvider.a(context), true, configObserver);
        // A null placement becomes an empty object, so the toString below and later placement
        // updates never see null.
        this.placement = placement != null ? placement : new JSONObject();
        JSONObject placementJSONObject = this.placement;
        Bundle argBundle = new Bundle();
        argBundle.putString("EXTRA_AD_PLACEMENT", placementJSONObject.toString());
        argBundle.putString("EXTRA_CONFIG_FILE_NAME", configFileName);
        argBundle.putInt("EXTRA_GOLDENEYE_ID", mainAppVersion);
        argBundle.putInt("EXTRA_CAPACITY_ID", capacityVersion);
        argBundle.putString("EXTRA_SDK_VERSION", adsVersion);
        argBundle.putInt("EXTRA_AD_CONFIG", type);
        argBundle.putString("EXTRA_BASE_URL", baseUrl);
        argBundle.putString("EXTRA_SIG_KEY", sigKey);
        argBundle.putString("EXTRA_SIG_VER", sigVer);

        ProviderCalls.call(context, AcbAdConfigProvider.a(context), "METHOD_INIT", argBundle);

        // The first load is synchronous, so the getters have values as soon as the constructor
        // returns.
        configValues = ConfigBundles.load(context, this.configFileName);

        // The copy of the list is taken only when the posted runnable runs. A listener added right
        // after construction, before the work handler gets to it, still receives this first
        // callback.
        notifyListeners();
    }

    @Override
    public final int getInt(int defaultValue, String... path) {
        // Each getter reads the volatile reference once. A reload swaps the whole map, so one call
        // never mixes old and new values.
        return ConfigReader.getInt(configValues, defaultValue, path);
    }

    @Override
    public final String getString(String defaultValue, String... path) {
        return ConfigReader.getString(configValues, defaultValue, path);
    }

    @Override
    public final Map<String, ?> getMap(String... path) {
        Map<String, ?> map;
        try {
            // On failure the error is reported. Debug builds throw a RuntimeException, and other
            // builds fall through to a new empty HashMap, which is also returned when the lookup
            // finds nothing.
            map = ConfigReader.getMap(configValues, path);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable ignore) {
            }
            if (Logger.isDebugEnabled()) {
                throw new RuntimeException("config value not exist");
            } else {
                map = null;
            }
        }
        return map == null ? new HashMap<String, Object>() : map;
    }

    final void notifyListeners() {
        AdSdkContext.instance.get().workHandler.post(new Runnable() {
            @Override
            public final void run() {
                List<ConfigListener> listeners;
                synchronized (AdConfigManager.this) {
                    // The list is copied under the lock so that addListener can run during the
                    // callbacks without breaking the loop. The callbacks themselves run outside
                    // the lock.
                    listeners = new ArrayList<>(AdConfigManager.this.listeners);
                }
                for (ConfigListener configListener : listeners) {
                    configListener.onConfigUpdated();
                }
            }
        });
    }

    @Override
    public final synchronized void addListener(final ConfigListener listener) {
        // Duplicates are found with equals, so adding the same listener twice still gives one
        // callback per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    final class ConfigChangeObserver
            extends ContentObserver {
        public ConfigChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            // The selfChange flag is not used; every change triggers a full reload, a store update
            // and a notification, in that order.
            configValues = ConfigBundles.load(context, configFileName);

            AdConfigStore.update(ConfigBundles.toBundle(configValues));

            notifyListeners();
        }
    }

    @Override
    public final void putExtra(String key, Object o) {
        extras.put(key, o);

        if (TextUtils.equals(key, "CONFIG_PLACEMENTS")) {
            // For this key the value must be a String[]; anything else throws ClassCastException
            // after the extra has already been stored.
            String[] placementNames = (String[]) o;
            AdSdkContext.instance.get().mainHandler.post(new PlacementUpdateTask(this, placementNames));
        }
    }

    @Override
    public final boolean getBoolean(boolean defaultValue, String... path) {
        return ConfigReader.getBoolean(configValues, defaultValue, path);
    }

    @Override
    public final float getFloat(String... path) {
        // The missing-value default is fixed at 0.1 because this getter takes no default argument.
        return ConfigReader.getFloat(configValues, 0.1F, path);
    }

    @Override
    public final void fetchRemote() {
        // Returns at once; the provider call happens later on the main handler.
        AdSdkContext.instance.get().mainHandler.post(new RemoteFetchTask(this));
    }
}
