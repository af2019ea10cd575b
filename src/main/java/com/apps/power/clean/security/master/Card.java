package com.apps.power.clean.security.master;

import android.view.View;

/**
 * Content shown on the smart locker. createSmartLockView builds its view; onAttach and onDetach
 * bracket the time the view is on screen.
 */
public interface Card extends CardBase {
    View createSmartLockView(CardListener listener);

    void onAttach();

    void onDetach();
}
