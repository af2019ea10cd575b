package com.apps.power.clean.security.master;

/**
 * Process-wide holder of content creators, filed by their module name.
 */
public class ContentCreatorHolder3 {
    private static volatile ContentCreatorHolder3 instance;
    public WeightedConfigHolder<ContentCreator2> creators =
            new WeightedConfigHolder<>(new String[]{
                    "Application", "ContentRecommendRule", "PlacementsA",
                    "SmartLock", "Priority"});

    private ContentCreatorHolder3() {
    }

    public static ContentCreatorHolder3 getInstance() {
        // Double-checked locking. It relies on instance being volatile so other threads never see
        // a half-built holder.
        if (instance == null) {
            synchronized (ContentCreatorHolder3.class) {
                if (instance == null) {
                    instance = new ContentCreatorHolder3();
                }
            }
        }
        return instance;
    }

    public final void registerContentCreator3(ContentCreator2 creator) {
        final WeightedConfigHolder<ContentCreator2> holder = this.creators;
        final String placement = creator.getContentName();
        new StringBuilder("ContentCreatorHolder: registerContentCreator(), class = ")
                .append(creator.getClass().getSimpleName()).append(", content ").append(placement);
        // The key is getModuleName(), so creators are told apart only by that name.
        holder.contents.put(placement, creator);
    }

    public interface ContentCreatorCallback {
        void onContentCreated(ContentCard2 card);
    }

    /**
     * Hands the content of the creator that was picked as available, made for the placement, to
     * the callback.
     */
    public static final class ValidCreatorCallback implements WeightedConfigHolder.Callback<ContentCreator2> {
        final ContentCreatorHolder3 holder;
        final ContentCreatorCallback callback;
        final String placement;

        public ValidCreatorCallback(ContentCreatorHolder3 holder, ContentCreatorCallback callback, String placement) {
            this.holder = holder;
            this.callback = callback;
            this.placement = placement;
        }

        @Override
        public void onSelected(ContentCreator2 creator) {
            callback.onContentCreated(creator.createContent(placement));
        }
    }
}
