package com.apps.power.clean.security.master;

/**
 * Content that a back or launch placement may pick: named for its config, and able to say whether
 * it may show now.
 */
public interface BackLauncherBase extends CardBase {
    boolean isValid();
}
