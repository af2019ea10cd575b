package com.apps.power.clean.security.master;

/**
 * getName() is the key DonePageCreatorRegistry registers this creator under.
 */
public interface ContentCreator {

    boolean isAvailable();

    ContentPlacement getPlacement();

    String getName();

}
