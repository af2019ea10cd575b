package com.bridazo.test.module.fastboost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * The check mark at the end of a boost: its stroke is drawn from the left end to the tip as the
 * progress goes from 0 to 1 (the boost card and the auto boost screen animate it).
 */
public class CheckMarkAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    private final Path drawnPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    private float progress;

    public CheckMarkAnimationView(Context context) {
        this(context, null);
    }

    public CheckMarkAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckMarkAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
    }

    /** How much of the check mark shows, 0 (none) to 1 (all). */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        paint.setStrokeWidth(size / 12f);
        checkPath.reset();
        checkPath.moveTo(left + size * 0.25f, top + size * 0.52f);
        checkPath.lineTo(left + size * 0.43f, top + size * 0.70f);
        checkPath.lineTo(left + size * 0.76f, top + size * 0.34f);
        pathMeasure.setPath(checkPath, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress <= 0f) {
            return;
        }
        drawnPath.reset();
        pathMeasure.getSegment(0, pathMeasure.getLength() * progress, drawnPath, true);
        canvas.drawPath(drawnPath, paint);
    }
}
