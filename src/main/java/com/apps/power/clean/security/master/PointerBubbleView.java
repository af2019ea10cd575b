/*
 * Tooltip bubble with arrows above and below that points at anchorView. On its first pre-draw it
 * reads the bubble container's width, fixes its own width to that value and, when popupState is
 * set, positions itself with updatePosition. updatePosition picks a side of the anchor, keeps the
 * bubble within the visible frame horizontally and lines the arrows up with the anchor's center. A
 * click dismisses the bubble, but only popups with priority 2 are removed from their parent. Below
 * API 11, the X and Y accessors go through ViewHelper.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PointerBubbleView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Set true on the first pre-draw, once the bubble has been laid out.
     */
    public boolean shown;
    public TipInfo popupState;
    private ImageView upperArrow;
    public TextView messageView;
    private ImageView lowerArrow;
    private ViewGroup bubbleContainer;
    public View anchorView;
    /**
     * Width of the bubble container, read in onPreDraw. It stays zero until then.
     */
    private int bubbleWidth;

    public PointerBubbleView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(-2, -2));
        setOrientation(1);
        LayoutInflater.from(getContext()).inflate(2131493032, this, true);
        this.upperArrow = (ImageView) findViewById(2131363834);
        this.bubbleContainer = (ViewGroup) findViewById(2131363832);
        this.bubbleContainer.setBackgroundResource(2131231622);
        this.messageView = (TextView) findViewById(2131363835);
        this.lowerArrow = (ImageView) findViewById(2131363833);
        setOnClickListener(this);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Tints both arrows with MULTIPLY, so whichever arrow ends up in use has the color.
     */
    public final void setColor(int color) {
        this.upperArrow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        this.lowerArrow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Requires anchorView and popupState, and works in coordinates relative to the parent.
     * Example: anchor at screen x 300 with width 100, parent at x 0, bubble width 200, frame right
     * edge 360. centerX is 350, and bubbleX starts at max(0, 250) = 250. Since 250 + 200 > 360,
     * bubbleX becomes 160.
     */
    public final void updatePosition() {
        boolean showBelow = false;
        int[] anchorLocation = new int[2];
        this.anchorView.getLocationOnScreen(anchorLocation);
        Rect rect = new Rect();
        this.anchorView.getWindowVisibleDisplayFrame(rect);
        int[] parentLocation = new int[2];
        View view = (View) getParent();
        if (view != null) {
            view.getLocationOnScreen(parentLocation);
        }
        int width = this.anchorView.getWidth();
        int height = this.anchorView.getHeight();
        int left = anchorLocation[0] - parentLocation[0];
        int top = anchorLocation[1] - parentLocation[1];
        int centerX = (width / 2) + left;
        int aboveY = top - getHeight();
        int belowY = Math.max(0, height + top);
        int bubbleX = Math.max(0, centerX - (this.bubbleWidth / 2));
        if (this.bubbleWidth + bubbleX > rect.right) {
            bubbleX = rect.right - this.bubbleWidth;
        }
        // setX must run before setPointerCenterX, which subtracts the new getX() to place the
        // arrows inside the bubble.
        setX((float) bubbleX);
        setPointerCenterX(centerX);
        // No room above the anchor: the bubble goes below it
        if (aboveY < 0) {
            showBelow = true;
        }
        // Only one arrow is shown at a time: the upper arrow when the bubble sits below the
        // anchor, the lower arrow otherwise.
        if (Build.VERSION.SDK_INT < 11) {
            ViewHelper.setAlpha(this.upperArrow, showBelow ? 1.0f : 0.0f);
            ViewHelper.setAlpha(this.lowerArrow, showBelow ? 0.0f : 1.0f);
        } else {
            this.upperArrow.setVisibility(showBelow ? 0 : 8);
            this.lowerArrow.setVisibility(showBelow ? 8 : 0);
        }
        int bubbleY = showBelow ? belowY : aboveY;
        // Only priority 2 popups are also translated to the chosen position. Other priorities get
        // just the horizontal setX.
        if (this.popupState.priority == 2) {
            ViewHelper.setTranslationY(this, (float) bubbleY);
            ViewHelper.setTranslationX(this, (float) bubbleX);
        }
    }

    /**
     * Below API 11, copies the margins into X and Y and clears them. Only priority 2 bubbles that
     * have a parent are removed; others stay attached.
     */
    public final void dismiss() {
        if (Build.VERSION.SDK_INT < 11) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            setX((float) layoutParams.leftMargin);
            setY((float) layoutParams.topMargin);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            setLayoutParams(layoutParams);
        }
        if (this.popupState.priority == 2 && getParent() != null) {
            ((ViewManager) getParent()).removeView(this);
        }
    }

    /**
     * Below API 11 the position is read from ViewHelper, matching how setX and setY store it
     * there.
     */
    @Override
    @SuppressLint({"NewApi"})
    public final float getX() {
        return Build.VERSION.SDK_INT >= 11 ? super.getX() : ViewHelper.getX(this);
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void setX(float x) {
        if (Build.VERSION.SDK_INT >= 11) {
            super.setX(x);
        } else {
            ViewHelper.setX(this, x);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void setY(float y) {
        if (Build.VERSION.SDK_INT >= 11) {
            super.setY(y);
        } else {
            ViewHelper.setY(this, y);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public final float getY() {
        return Build.VERSION.SDK_INT >= 11 ? super.getY() : ViewHelper.getY(this);
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }

    /**
     * Runs once because the listener removes itself. The layout params are cast to
     * RelativeLayout.LayoutParams, so the parent must be a RelativeLayout. Positioning errors are
     * printed and ignored. Returning true lets this frame draw.
     */
    @Override
    public final boolean onPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        this.shown = true;
        this.bubbleWidth = this.bubbleContainer.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = this.bubbleWidth;
        setLayoutParams(layoutParams);
        if (this.popupState != null) {
            try {
                updatePosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Arrow x is local to the bubble. With centerX 350, arrow width 20 and bubble x 160, both
     * arrows go to 350 - 10 - 160 = 180.
     */
    public final void setPointerCenterX(int centerX) {
        int arrowWidth = Math.max(this.upperArrow.getMeasuredWidth(), this.lowerArrow.getMeasuredWidth());
        ViewHelper.setX((View) this.upperArrow, (float) ((centerX - (arrowWidth / 2)) - ((int) getX())));
        ViewHelper.setX((View) this.lowerArrow, (float) ((centerX - (arrowWidth / 2)) - ((int) getX())));
    }
}
