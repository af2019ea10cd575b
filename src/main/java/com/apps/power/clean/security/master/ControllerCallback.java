package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Makes and keeps one AdPlacementController per active placement of an ad type. Placements are
 * read from the ad config section of the type (AdType.configName); a config change updates the
 * live controllers and drops the ones whose placement is gone.
 */
public final class ControllerCallback {
    private final AdType adType;
    private final Map<String, AdPlacementController> controllers = new HashMap<>();
    private final Set<String> activePlacements = new HashSet<>();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public ControllerCallback(AdType adType) {
        this.adType = adType;
    }

    /**
     * The placement's config, or null when the ad config has no such placement.
     */
    public PlacementConfig findPlacement(String placementName) {
        if (placementName == null) {
            return null;
        }
        Map<String, ?> map = AdConfigStore.getMap(adType.configName, placementName);
        return map == null ? null : new PlacementConfig(placementName, map);
    }

    public synchronized AdPlacementController getController(Context context, PlacementConfig placement) {
        if (placement == null) {
            return null;
        }
        AdPlacementController controller = controllers.get(placement.name);
        if (controller == null) {
            controller = new AdPlacementController(context, placement, this);
            controllers.put(placement.name, controller);
        }
        return controller;
    }

    /**
     * Makes the controllers of every placement the ad config holds for this type, so that their
     * preloading starts.
     */
    public void start() {
        Map<String, ?> placements = AdConfigStore.getMap(adType.configName);
        if (placements == null) {
            return;
        }
        for (String name : placements.keySet()) {
            getController(AdsContext.getContext(), findPlacement(name));
        }
    }

    public synchronized void onControllerDestroyed(AdPlacementController controller) {
        controllers.values().remove(controller);
    }

    /**
     * Applies the changed config to each live controller, or destroys it when its placement left
     * the config.
     */
    public void reload() {
        Map<String, AdPlacementController> copy;
        synchronized (this) {
            copy = new HashMap<>(controllers);
        }
        for (Map.Entry<String, AdPlacementController> entry : copy.entrySet()) {
            PlacementConfig config = findPlacement(entry.getKey());
            if (config == null) {
                entry.getValue().destroy();
            } else {
                AdSdkContext.INSTANCE.get().workHandler.post(new UpdateConfigTask(entry.getValue(), config));
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    public synchronized void setPlacements(String... placements) {
        activePlacements.addAll(Arrays.asList(placements));
    }

    public void removePlacements(String... placements) {
        for (String name : placements) {
            AdPlacementController controller;
            synchronized (this) {
                activePlacements.remove(name);
                controller = controllers.get(name);
            }
            if (controller != null) {
                controller.destroy();
            }
        }
    }
}
