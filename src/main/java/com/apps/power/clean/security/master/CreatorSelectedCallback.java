package com.apps.power.clean.security.master;

/**
 * Selection callback. It turns the chosen item into a card named contentName and hands it to the
 * caller.
 */
public final class CreatorSelectedCallback implements WeightedConfigHolder.Callback {
    final ContentCreatorHolder3 holder;
    final ContentCreatorHolder3.ContentCreatorCallback callback;
    final String contentName;

    public CreatorSelectedCallback(ContentCreatorHolder3 holder, ContentCreatorHolder3.ContentCreatorCallback callback, String contentName) {
        this.holder = holder;
        this.callback = callback;
        this.contentName = contentName;
    }

    @Override
    public final void onSelected(ContentCreator2 item) {
        // Every item selected here must be a ContentCreator2. Any other type throws
        // ClassCastException.
        ContentCreator2 creator = (ContentCreator2) item;
        this.callback.onContentCreated(creator.createContent(contentName));
        new StringBuilder("SmartLockPlacement createValidContent() moduleName = ").append(creator.getContentName());
    }
}
