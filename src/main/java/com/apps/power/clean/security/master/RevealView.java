package com.apps.power.clean.security.master;

/**
 * A view that draws a growing circle and clips its children through a RevealManager.
 */
public interface RevealView {
    void setRadius(float radius);

    void setCenter(float x, float y);

    void setColor(int color);

    RevealManager getViewRevealManager();
}
