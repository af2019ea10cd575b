/*
 * Process-wide holder of one ContentRegistry of ActivityCardListener objects. The single instance
 * comes from InstanceHolder.getInstance, and addListener passes each listener straight to that
 * registry's register method.
 */
package com.apps.power.clean.security.master;

public final class CardListenerRegistry {
    /**
     * Built with two config paths that differ only in their last segment, Priority versus
     * UnConditional.
     */
    public ContentRegistry<ActivityCardListener> listeners = new ContentRegistry<>(
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch", "Priority"},
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch", "UnConditional"});

    private CardListenerRegistry() {
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded; the private constructor keeps this the only
         * instance.
         */
        private static final CardListenerRegistry instance = new CardListenerRegistry();

        public static CardListenerRegistry getInstance() {
            return instance;
        }
    }

    public final void addListener(ActivityCardListener listener) {
        listeners.register(listener);
    }
}
