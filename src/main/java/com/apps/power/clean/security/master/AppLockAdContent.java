/*
 * Ad content card that builds its view around a callback.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface AppLockAdContent extends CardBase {
    void show();
    View createAdView(ContentCallback callback);

}
