/*
 * Process-wide holder for the modules that can fill the intruder selfie placement, ranked by a
 * remote config priority path.
 */
package com.apps.power.clean.security.master;

public class AppLockModuleRegistry {
    private static volatile AppLockModuleRegistry instance;
    public NamedList<AppLockNativeModule> intruderSelfieModules = new NamedList<>(
            new String[] {
                    "Application",
                    "ContentRecommendRule",
                    "PlacementsA",
                    "IntruderSelfie",
                    "Priority"
            }
    );

    /**
     * Double-checked locking on the volatile field creates the single instance at most once, even
     * with concurrent first calls.
     */
    public static AppLockModuleRegistry getInstance() {
        if (instance == null) {
            synchronized (AppLockModuleRegistry.class) {
                if (instance == null) {
                    instance = new AppLockModuleRegistry();
                }
            }
        }
        return instance;
    }

    private AppLockModuleRegistry() {}

}
