package com.apps.power.clean.security.master;

/**
 * Single-method contract for setting a boolean flag on an object.
 */
public interface Toggleable {
    void setFlag(boolean enabled);
}
