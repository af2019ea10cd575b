package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

/**
 * The bundles that go to and come from the ad config provider: the arguments naming a config
 * file, the config a file holds, and a config map as a bundle for another store.
 */
public final class ConfigBundles {
    private ConfigBundles() {
    }

    public static Bundle bundleFor(String configFileName) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CONFIG_FILE_NAME", configFileName);
        return bundle;
    }

    /**
     * The config of the file as the provider holds it now; an empty map when it has none.
     */
    public static Map<String, ?> load(Context context, String configFileName) {
        Bundle reply = ProviderCalls.call(context, AcbAdConfigProvider.a(context), "METHOD_GET_CONFIG", bundleFor(configFileName));
        Map<String, Object> config = reply == null ? null : RemoteConfig.parseMap(reply.getString("EXTRA_CONFIG"));
        return config == null ? new HashMap<String, Object>() : config;
    }

    /**
     * The top-level values of the map (strings, numbers, maps and lists are all serializable).
     */
    public static Bundle toBundle(Map<String, ?> values) {
        Bundle bundle = new Bundle();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                if (entry.getValue() instanceof Serializable) {
                    bundle.putSerializable(entry.getKey(), (Serializable) entry.getValue());
                }
            }
        }
        return bundle;
    }
}
