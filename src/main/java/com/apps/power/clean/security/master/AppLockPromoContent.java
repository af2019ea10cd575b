/*
 * Promo content card that builds its own view without a callback.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface AppLockPromoContent extends CardBase {
    View createView();

}
