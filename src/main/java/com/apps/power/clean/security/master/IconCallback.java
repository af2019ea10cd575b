/*
 * Callback pair for showing or hiding a drawable icon.
 */
package com.apps.power.clean.security.master;

import android.graphics.drawable.Drawable;

interface IconCallback {
    void showIcon(Drawable icon);

    void hideIcon(Drawable icon);
}
