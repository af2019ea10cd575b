/*
 * Contract for a promotion card: it supplies its view and reports whether it may be shown now.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface PromoContentCard extends CardBase {
    View getView();

    boolean isValid();
}
