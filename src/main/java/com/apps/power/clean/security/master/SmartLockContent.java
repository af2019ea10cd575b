/*
 * Smart-lock content card: createView builds its view; onShown and show are further hooks.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface SmartLockContent extends CardBase {
    View createView(ContentCallback contentCallback);

    void onShown();

    void show();
}
