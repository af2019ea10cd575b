/*
 * Callback that reports whether immersive mode is now enabled.
 */
package com.apps.power.clean.security.master;

public interface ImmersiveModeListener {

    void onImmersiveModeUpdated(boolean isImmersiveModeEnabled);

}
