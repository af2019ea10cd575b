package com.apps.power.clean.security.master;

import android.view.View;

/**
 * Content shown on the smart locker. createSmartLockView builds its view; onAttach and onDetach
 * bracket the time the view is on screen.
 */
public interface Card extends SmartLockContent {
    View createSmartLockView(CardListener listener);

    void onAttach();

    void onDetach();

    /** The smart locker builds the view through createView; the click reaches the listener. */
    default View createView(ContentCallback contentCallback) {
        return createSmartLockView(contentCallback);
    }

    default void onShown() {
        onAttach();
    }

    /** A card of this kind has no view outside the smart locker. */
    default void show() {
    }
}
