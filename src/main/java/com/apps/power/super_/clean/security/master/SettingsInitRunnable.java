/*
 * When run, calls FeatureFlags.checkFlag, which reads the flag and discards the result.
 */
package com.apps.power.super_.clean.security.master;

public final class SettingsInitRunnable implements Runnable {
  @Override
  public final void run() {
    FeatureFlags.checkFlag();
  }
}
