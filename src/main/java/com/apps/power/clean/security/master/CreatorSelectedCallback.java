package com.apps.power.clean.security.master;

/**
 * Selection callback. It turns the chosen item into a card named contentName and hands it to the
 * caller.
 */
public final class CreatorSelectedCallback implements WeightedConfigHolder.Callback {
    final SmartLockCreatorRegistry holder;
    final SmartLockCreatorRegistry.ContentCreatorCallback callback;
    final String contentName;

    public CreatorSelectedCallback(SmartLockCreatorRegistry holder, SmartLockCreatorRegistry.ContentCreatorCallback callback, String contentName) {
        this.holder = holder;
        this.callback = callback;
        this.contentName = contentName;
    }

    @Override
    public final void onSelected(SmartLockContentCreator item) {
        // Every item selected here must be a SmartLockContentCreator. Any other type throws
        // ClassCastException.
        SmartLockContentCreator creator = (SmartLockContentCreator) item;
        this.callback.onContentCreated(creator.createContent(contentName));
        new StringBuilder("SmartLockPlacement createValidContent() moduleName = ").append(creator.getContentName());
    }
}
