/*
 * Runnable that starts a config refresh by calling refreshRemoteConfig on the given center.
 */
package com.apps.power.clean.security.master;

final class RefreshConfigTask implements Runnable {

    final ConfigCenter center;

    RefreshConfigTask(ConfigCenter center) {
        this.center = center;
    }

    @Override
    public final void run() {
        center.refreshRemoteConfig();
    }

}
