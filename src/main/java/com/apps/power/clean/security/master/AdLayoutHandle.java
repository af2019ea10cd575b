/*
 * Abstracts a laid-out element that reports aspect ratio and visibility and takes an overlay
 * drawable and bounds.
 */
package com.apps.power.clean.security.master;

import android.graphics.drawable.Drawable;

public interface AdLayoutHandle
{
    float getAspectRatio();

    boolean isVisible();

    void setOverlayDrawable(Drawable victim);

    void setBounds(int left, int top, int right, int bottom);
}
