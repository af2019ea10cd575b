package com.apps.power.clean.security.master;

/**
 * Creator that builds a card for a given placement name.
 */
public interface ContentCreator2 extends ContentItem {
    ContentCard2 createContent(String placement);

    /** Answers once through the callback whether the content may show now. */
    void checkValid2(ContentItem.ContentItemCallback callback);

}
