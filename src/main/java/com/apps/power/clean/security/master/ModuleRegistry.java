/*
 * Holds one lazily created, process-wide list of BoostContent entries. The list is seeded with
 * five fixed names, and addModule appends to it.
 */
package com.apps.power.clean.security.master;

public class ModuleRegistry {

    private static volatile ModuleRegistry instance;
    public NamedList<BoostContent> modules;

    private ModuleRegistry() {
        modules = new NamedList<BoostContent>(new String[]{
                "Application",
                "ContentRecommendRule",
                "PlacementsA",
                "FastBoost",
                "Priority"
        });
    }

    public static ModuleRegistry getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (ModuleRegistry.class) {
                if (instance == null) {
                    instance = new ModuleRegistry();
                }
            }
        }
        return instance;
    }

    public void addModule(BoostContent m) {
        modules.add(m);
    }
}
