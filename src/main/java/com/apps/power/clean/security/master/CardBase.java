package com.apps.power.clean.security.master;

/**
 * A piece of content that placements can show. Its name keys its config and events.
 */
public interface CardBase {
    String getContentName();
}
