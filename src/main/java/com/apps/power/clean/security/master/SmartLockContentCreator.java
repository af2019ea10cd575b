package com.apps.power.clean.security.master;

/**
 * Creator that builds a card for a given placement name.
 */
public interface SmartLockContentCreator extends ContentItem {
    SmartLockContent createContent(String placement);

    /** Answers once through the callback whether the content may show now. */
    void checkValid2(ContentItem.ContentItemCallback callback);

}
