package com.apps.power.clean.security.master;

/**
 * Told when the user acts on a content card; the argument names the card's content.
 */
public interface CardListener {
    void onContentClicked(String content);
}
