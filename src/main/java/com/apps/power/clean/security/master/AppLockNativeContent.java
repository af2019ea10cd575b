/*
 * Native content card that is shown and builds an intruder selfie view.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface AppLockNativeContent {


    void show();

    View createIntruderSelfieView(CardListener listener);
}
