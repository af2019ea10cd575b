/*
 * Supplies a VideoController through a single getter.
 */
package com.apps.power.clean.security.master;

public interface VideoControllerProvider {

    VideoController getVideoController();
}
