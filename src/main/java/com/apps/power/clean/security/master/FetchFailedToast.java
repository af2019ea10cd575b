/*
 * Runnable that shows a short toast, using the center's context, saying the config fetch failed.
 */
package com.apps.power.clean.security.master;

import android.widget.Toast;

final class FetchFailedToast implements Runnable {

    final ConfigCenter center;

    FetchFailedToast(ConfigCenter center) {
        this.center = center;
    }

    @Override
    public final void run() {
        Toast.makeText(center.context, "Autopilot config fetch failed, please check network!", Toast.LENGTH_SHORT).show();
    }

}
