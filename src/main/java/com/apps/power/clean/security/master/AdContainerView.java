/*
 * Hosts one child view centered inside this group and forwards the ad listener, size and unit id
 * getters and setters to the adView field. onMeasure sizes the group from the first child when it
 * is visible, and otherwise from the ad size converted to pixels for the current context. onLayout
 * then centers that child within the bounds it was given.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.zzly;

@KeepAnnotation
public final class AdContainerView extends ViewGroup {
    /**
     * Every listener, size and unit id call below goes to this object.
     */
    private zzly adView;

    protected AdContainerView() {
        super(null);
    }

    public final AdListener getAdListener() {
        return adView.getAdListener();
    }

    public final AdSize getAdSize() {
        return adView.getAdSize();
    }

    public final String getAdUnitId() {
        return adView.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, and a GONE child is skipped.
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // With r - l = 320 and a measured width of 300, childLeft is 10; integer division
            // drops any odd leftover pixel.
            int childLeft = (r - l - width) / 2;
            int childTop = (b - t - height) / 2;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int adWidth = 0;
        int adHeight = 0;
        View child = getChildAt(0);
        // With no visible child, space is reserved from the ad size so the slot has its final size
        // before the ad view appears.
        if (child == null || child.getVisibility() == GONE) {
            AdSize adSize = null;
            // A NullPointerException raised by the getter leaves adSize null, so width and height
            // stay 0 and fall back to the suggested minimum below.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
            }
            if (adSize != null) {
                Context context = getContext();
                adWidth = adSize.getWidthInPixels(context);
                adHeight = adSize.getHeightInPixels(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            adWidth = child.getMeasuredWidth();
            adHeight = child.getMeasuredHeight();
        }
        // The size is raised to the minimums first, then resolveSize fits it to the parent's
        // measure spec.
        adWidth = Math.max(adWidth, getSuggestedMinimumWidth());
        adHeight = Math.max(adHeight, getSuggestedMinimumHeight());

        setMeasuredDimension(resolveSize(adWidth, widthMeasureSpec),
                resolveSize(adHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        adView.setAdSizes(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }
}
