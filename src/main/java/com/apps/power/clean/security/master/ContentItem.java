package com.apps.power.clean.security.master;

/**
 * Base of every content a placement can pick by its name. A check answers through
 * ContentItemCallback, possibly later and on another thread.
 */
public interface ContentItem extends CardBase {

    interface ContentItemCallback {
        void onResult(boolean available);
    }
}
