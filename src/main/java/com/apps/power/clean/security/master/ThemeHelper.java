package com.apps.power.clean.security.master;

/**
 * The theme colours under the name the views use; ColorHelper holds them.
 */
public final class ThemeHelper extends ColorHelper {
    private ThemeHelper() {
    }
}
