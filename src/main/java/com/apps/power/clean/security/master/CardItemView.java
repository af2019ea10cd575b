/*
 * A card base that also exposes the Android View it renders on screen.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface CardItemView extends CardBase {

  View getView();

}
