/*
 * Lazily created singleton that stores content creators by their getName key in a holder
 * configured with the PlacementsA DonePage Priority path.
 */
package com.apps.power.clean.security.master;

public class DonePageCreatorRegistry {

    private static volatile DonePageCreatorRegistry instance = null;
    public ContentCreatorHolder<ContentCreator> contents =
            new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "DonePage", "Priority"});

    /**
     * Double-checked locking: volatile on instance makes other threads see a fully constructed
     * registry.
     */
    public static DonePageCreatorRegistry getInstance() {
        if (instance == null) {
            synchronized (DonePageCreatorRegistry.class) {
                if (instance == null) {
                    instance = new DonePageCreatorRegistry();
                }
            }
        }
        return instance;
    }

    private DonePageCreatorRegistry() {}

    public final void registerContentCreator2(ContentCreator creator) {
        String name = creator.getName();
        // A creator whose name is already registered replaces the earlier one.
        contents.creators.put(name, creator);
        new StringBuilder("ContentCreatorHolder: registerContentCreator(), class = ").append(
                creator.getClass().getSimpleName()).append(", content ").append(name);
    }
}
