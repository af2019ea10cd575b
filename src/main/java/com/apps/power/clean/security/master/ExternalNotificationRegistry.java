package com.apps.power.clean.security.master;

/**
 * Notification contents of the :work process, picked by the priorities under the
 * ExternalNotification path.
 */
public final class ExternalNotificationRegistry {
    private static volatile ExternalNotificationRegistry instance;

    public final ContentRegistry<BackLauncherBase> contents = new ContentRegistry<>(
            new String[]{"Application", "ContentRecommendRule", "PlacementsC", "ExternalNotification", "Priority"},
            new String[]{"Application", "ContentRecommendRule", "PlacementsC", "ExternalNotification", "UnConditional"});

    private ExternalNotificationRegistry() {
    }

    public static ExternalNotificationRegistry getInstance() {
        if (instance == null) {
            synchronized (ExternalNotificationRegistry.class) {
                if (instance == null) {
                    instance = new ExternalNotificationRegistry();
                }
            }
        }
        return instance;
    }
}
