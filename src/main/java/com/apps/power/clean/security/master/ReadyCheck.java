package com.apps.power.clean.security.master;

/**
 * Single-method contract reporting whether something is ready.
 */
public interface ReadyCheck {
    boolean isReady();
}
