/*
 * Sends METHOD_FETCH_REMOTE to the provider for the manager's config file. forceRequest is always
 * false because the only constructor sets it that way.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

final class RemoteFetchTask
        implements Runnable {
    final boolean forceRequest;

    final AdConfigManager manager;

    RemoteFetchTask(AdConfigManager manager) {
        this.manager = manager;
        this.forceRequest = false;
    }

    @Override
    public final void run() {
        Context context = manager.context;
        String configFileName = manager.configFileName;
        boolean forceRequest = this.forceRequest;
        // The base bundle for the file name comes from ConfigBundles, and the force flag is added
        // to it.
        Bundle args = ConfigBundles.bundleFor(configFileName);
        args.putBoolean("EXTRA_FORCE_REQUEST", forceRequest);
        ProviderCalls.call(context, AcbAdConfigProvider.a(context), "METHOD_FETCH_REMOTE", args);
    }
}
