/*
 * Forwards fragment lookups and state queries to the host's `fragmentManager`, and drives the
 * host's root manager from lifecycle events. `dispatchResume` starts the root manager, fetching it
 * once through `getManager("(root)")` if none exists yet. `setHiddenState` records visibility and
 * stops or retains a started manager. The host flags `rootManagerStarted` and `rootManagerChecked`
 * are shared by both methods, so repeated calls do nothing until the state flips.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.Fragment;

public final class FragmentDelegate {
    final FragmentHost2<?> host;

    FragmentDelegate(FragmentHost2<?> host) {
        this.host = host;
    }

    public final Fragment findFragmentByTag(String tag) {
        return this.host.fragmentManager.findFragmentByTag(tag);
    }

    public final void executePendingTransactions() {
        this.host.fragmentManager.executePendingTransactions();
    }

    public final boolean isStateSaved() {
        return this.host.fragmentManager.isStateSaved();
    }

    public final void setHiddenState(boolean hidden) {
        FragmentHost2 host = this.host;
        host.hidden = hidden;
        // This only acts on a started manager and clears the flag, so the next `dispatchResume`
        // starts it again. Hiding retains the manager and showing stops it.
        if(host.rootManager != null && host.rootManagerStarted) {
            host.rootManagerStarted = false;
            if(hidden) {
                host.rootManager.retain();
            } else {
                host.rootManager.stop();
            }
        }

    }

    public final void dispatchResume() {
        FragmentHost2 host = this.host;
        if(!host.rootManagerStarted) {
            host.rootManagerStarted = true;
            if(host.rootManager != null) {
                host.rootManager.start();
            } else if(!host.rootManagerChecked) {
                // `rootManagerStarted` is already `true` at this point, so the manager is
                // requested in the started state.
                host.rootManager = host.getManager("(root)", host.rootManagerStarted, false);
                if(host.rootManager != null && !host.rootManager.started) {
                    host.rootManager.start();
                }
            }

            // This is set even when `getManager` returned null, so the lookup runs at most once
            // and later resumes with no manager skip it.
            host.rootManagerChecked = true;
        }
    }
}
