package com.bridazo.test.module.gameboost.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The soft shadow behind the boost ball. It shows while a boost runs; the blur needs the software
 * layer that the pages set on this view.
 */
public class GameBoostCleanBackgroundView extends View {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shadowAlpha;

    public GameBoostCleanBackgroundView(Context context) {
        this(context, null);
    }

    public GameBoostCleanBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBoostCleanBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint.setColor(Color.WHITE);
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = alpha;
        invalidate();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    /** Fades the shadow in (300 ms) as the boost begins. */
    public Animator getShadowVisibleAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "shadowAlpha", 0f, 1f);
        animator.setDuration(300);
        return animator;
    }

    /** Fades the shadow out (500 ms) as the result shows. */
    public Animator getShadowInvisibleAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "shadowAlpha", 1f, 0f);
        animator.setDuration(500);
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        if (shadowAlpha <= 0f || radius <= 0f) {
            return;
        }
        shadowPaint.setMaskFilter(new BlurMaskFilter(radius * 0.25f, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setAlpha((int) (shadowAlpha * 120));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, shadowPaint);
    }
}
