package com.apps.power.clean.security.master;

import android.view.View;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Contract exposing a View, its parent ViewHolder, and whether it is visible.
 */
@ParametersAreNonnullByDefault
public interface ViewHolder {
    View getView();

    ViewHolder getParentView();

    boolean isVisible();
}
