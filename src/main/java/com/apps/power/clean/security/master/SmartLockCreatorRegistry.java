/*
 * Process-wide registry of smart lock content creators, kept in a WeightedConfigHolder. Creators
 * register under their content name. Once the holder picks a creator, a ValidCreatorCallback
 * builds content for its placement and hands it to a ContentCreatorCallback.
 */
package com.apps.power.clean.security.master;

public class SmartLockCreatorRegistry {
    private static volatile SmartLockCreatorRegistry instance;
    /**
     * The string array is passed unchanged to WeightedConfigHolder, which decides how it is used.
     */
    public WeightedConfigHolder<SmartLockContentCreator> creators =
            new WeightedConfigHolder<>(new String[]{
                    "Application", "ContentRecommendRule", "PlacementsA",
                    "SmartLock", "Priority"});

    private SmartLockCreatorRegistry() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static SmartLockCreatorRegistry getInstance() {
        if (instance == null) {
            synchronized (SmartLockCreatorRegistry.class) {
                if (instance == null) {
                    instance = new SmartLockCreatorRegistry();
                }
            }
        }
        return instance;
    }

    public final void registerContentCreator3(SmartLockContentCreator creator) {
        final WeightedConfigHolder<SmartLockContentCreator> holder = this.creators;
        final String placement = creator.getContentName();
        new StringBuilder("ContentCreatorHolder: registerContentCreator(), class = ")
                .append(creator.getClass().getSimpleName()).append(", content ").append(placement);
        holder.contents.put(placement, creator);
    }

    public interface ContentCreatorCallback {
        void onContentCreated(SmartLockContent card);
    }

    /**
     * Hands the content of the creator that was picked as available, made for the placement, to
     * the callback.
     */
    public static final class ValidCreatorCallback implements WeightedConfigHolder.Callback<SmartLockContentCreator> {
        final SmartLockCreatorRegistry holder;
        final ContentCreatorCallback callback;
        final String placement;

        public ValidCreatorCallback(SmartLockCreatorRegistry holder, ContentCreatorCallback callback, String placement) {
            this.holder = holder;
            this.callback = callback;
            this.placement = placement;
        }

        @Override
        public void onSelected(SmartLockContentCreator creator) {
            // Content is created only at selection time, for the placement given at construction,
            // not when the creator registered.
            callback.onContentCreated(creator.createContent(placement));
        }
    }
}
