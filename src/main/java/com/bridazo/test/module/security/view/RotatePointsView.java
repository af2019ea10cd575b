/*
 * Draws a translucent ring with two small dots on its left and right edges, and paints a rotating
 * icon only inside those shapes. onSizeChanged stores the size and builds the dot rectangles in
 * center-origin coordinates, which onDraw relies on after translating the canvas to the center, so
 * it must run before the first onDraw. startAnimation drives rotationAngle, and each update
 * redraws the view.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.content.Context;
import com.bridazo.test.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.power.clean.security.master.BitmapUtils;

/**
 * 点在圆里面转
 */
public class RotatePointsView extends View {
    /**
     * Draws the icon with SRC_IN, which keeps icon pixels only where the layer already holds ring
     * or dot pixels.
     */
    private Paint maskPaint;
    private Paint fillPaint,strokePaint;
    private ValueAnimator rotationAnimator;

    private float viewHeight,viewWidth;
    private float rotationAngle;
    private RectF leftArcRect,rightArcRect;
    private Bitmap iconBitmap;
    private Paint dotPaint;
    /**
     * CLEAR mode erases whatever the layer holds under the shape drawn with it.
     */
    private Paint clearPaint;

    public RotatePointsView(Context context) {
        super(context);
        initPaints();
    }

    public RotatePointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RotatePointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#B3FFFFFF"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#66ffffff"));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#66ffffff"));
    }

    public final void startAnimation() {
        rotationAnimator = ValueAnimator.ofFloat(0, 1f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Over the one-hour duration the fraction runs from 0 to 1, so this value runs
                // from 0 to 600 and its fractional part completes one turn every 6 seconds. For
                // example, after 3 s the value is 0.5 and the angle is 180 degrees.
                final float animatedFraction = 600 * valueAnimator.getAnimatedFraction();
                RotatePointsView.this.rotationAngle = (animatedFraction % 1) * 360;
                invalidate();
            }
        });
        // Linear timing keeps the rotation speed constant.
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(3600 * 1000).start();
    }

    public final void stopAnimation() {
        // The animator is null before startAnimation, so stopping first does nothing.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (iconBitmap == null) {
            // Built once on the first draw at the current view size, then reused for every later
            // frame.
            iconBitmap = BitmapUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.antint_icon_security_scanning, null), (int) viewWidth, (int) viewHeight);
        }
        // The offscreen layer confines the CLEAR and SRC_IN drawing to this view's own pixels,
        // instead of erasing or masking what lies beneath the view.
        int save = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

        canvas.translate(viewWidth / 2f, viewHeight / 2f);
        // For a width of 200, half is 100: the ring radius is 80 and the stroke is 25 wide, so the
        // ring covers 67.5 to 92.5 from the center.
        strokePaint.setStrokeWidth(viewWidth / 2f * 0.25f);
        canvas.drawCircle(0f, 0f, viewWidth / 2f * 0.8f, strokePaint);
        // Each dot area is cleared first, so the translucent dot color replaces the ring pixels
        // under it instead of blending with them.
        canvas.drawOval(leftArcRect, clearPaint);
        canvas.drawOval(leftArcRect, dotPaint);
        canvas.drawOval(rightArcRect, clearPaint);
        canvas.drawOval(rightArcRect, dotPaint);

        canvas.rotate(rotationAngle);
        // the rotating icon is only drawn where the ring and dots already are (SRC_IN)
        canvas.drawBitmap(iconBitmap, -viewWidth / 2f, -viewHeight / 2f, maskPaint);
        canvas.restoreToCount(save);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = (float) getMeasuredWidth();
        viewHeight = (float) getMeasuredHeight();
        // In center-origin coordinates, for a width of 200 the left dot spans x from -99 to -80,
        // reaching past the ring's outer edge at 92.5. Both dots span 20% of the height, centered
        // vertically.
        leftArcRect = new RectF(-viewWidth / 2f * 0.99f, -viewHeight * 0.1f,
                (-viewWidth) / 2f * 0.8f, viewHeight * 0.1f);
        rightArcRect = new RectF((viewWidth / 2f) * 0.8f, (-viewHeight) * 0.1f,
                (viewWidth / 2f) * 0.99f, viewHeight * 0.1f);
    }
}
