/*
 * Card content that renders its view for a placement and is shown on dismissal.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface BoostModule extends CardBase {
    View createView(PlacementCallback callback);

    void show();
}
