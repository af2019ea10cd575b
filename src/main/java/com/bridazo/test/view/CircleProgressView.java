/*
 * Draws a filled grey disc with a coloured arc over it that starts at the top and grows
 * counter-clockwise as progress rises from 0 to 1. setProgress converts progress to a sweep angle,
 * and onSizeChanged sizes the bounds that both draws share.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.ColorCompat;

/**
 * @desc 圆形进度条
 */
public class CircleProgressView extends View {

    private Paint fillPaint;
    private Paint progressPaint;
    private RectF arcBounds;

    private float sweepAngle; // 进度角度数，满圆是360
    private int ringPadding;  // 进度环与边界的距离
    private float strokeWidth;

    public CircleProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Sizes scale with screen density, e.g. density 2 gives a 2.4 px stroke and 8 px padding.
        strokeWidth = 1.2f * density;
        ringPadding = (int) (4f * density);
        sweepAngle = 0;

        arcBounds = new RectF();

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(0xffd0d0d0);
        fillPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3f * density);
        progressPaint.setColor(ColorCompat.getColor(context, 2131099672));
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0, 360, true, fillPaint);
        // Angle -90 is the top of the circle. A negative sweep draws counter-clockwise from there,
        // with no lines to the centre because useCenter is false.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float offset = strokeWidth / 2f;
        // Insets each side by the padding plus half the stroke, which is 9.2 px at density 2.
        // Bounds are set only here, so any draw before the first size change uses an empty rect.
        arcBounds.set(ringPadding + offset, ringPadding + offset, w - ringPadding - offset, h - ringPadding - offset);
    }

    /**
     * Progress 0.25 gives a sweep of -90 degrees, a quarter ring. The value is not clamped.
     */
    public void setProgress(float progress) {
        // 进度逆时针走，所以用负值
        sweepAngle = -progress * 360;
        invalidate();
    }
}
