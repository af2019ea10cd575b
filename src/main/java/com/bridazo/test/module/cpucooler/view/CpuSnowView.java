/*
 * Draws a snowflake icon rotated and scaled about the view center, with up to five short white
 * arcs that sweep around it at staggered points of progress. onSizeChanged sets the arc stroke and
 * pre-renders the tinted icon into a bitmap the size of the view. onDraw draws that bitmap through
 * a matrix each frame, so sizing must come first. scale starts at 1; progress and rotation start
 * at 0.
 */
package com.bridazo.test.module.cpucooler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.ThemeHelper;

public class CpuSnowView extends View {
    private static final float[] keyframeValues = new float[]{0.0f, 1.0f, 0.66f};
    private static final float[] keyframeTimes = new float[]{0.0f, 0.3f, 0.5f};
    /**
     * Arc i is active while progress is in (arcStartTimes[i], arcStartTimes[i]+0.13]. Starts are
     * only 0.03 apart, so the windows overlap and several arcs show at once, from 0.30 up to 0.55.
     */
    private static final float[] arcStartTimes = new float[]{0.3f, 0.33f, 0.36f, 0.39f, 0.42f};
    /**
     * Start angles are 60 degrees apart, and each arc turns a further 120 degrees across its
     * window.
     */
    private static final float[] arcStartAngles = new float[]{-180.0f, -120.0f, -60.0f, 0.0f, 60.0f};
    private static final int[] arcAlphas = new int[]{60, 120, 180, 120, 60};
    private float viewWidth;
    private float viewHeight;
    private float viewSize;

    private float progress;
    private float rotation;
    private float scale;

    private Bitmap snowBitmap;
    private Matrix matrix = new Matrix();
    private Paint bitmapPaint;

    private Paint arcPaint;
    private RectF arcBounds = new RectF();
    private int strokeWidth;

    public CpuSnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public CpuSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CpuSnowView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(ThemeHelper.resolveColor(getContext(), com.bridazo.test.R.attr.white));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        scale = 1.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float curUniformTimePosition;
        float drawPosTime;
        float drawStartAngle;
        float drawArcSweep;

        // draw arcs
        for (curUniformTimePosition = 0.0f; curUniformTimePosition < 5; ++curUniformTimePosition) {
            if (progress > arcStartTimes[(int) curUniformTimePosition] && progress <= arcStartTimes[(int) curUniformTimePosition] + .13f) {
                // Normalizes progress within the arc's window to 0..1. Example: arc 0 at progress
                // 0.365 gives 0.5, a start of -180+60=-120 and a sweep of 30 degrees.
                drawPosTime = (progress - arcStartTimes[(int) curUniformTimePosition]) / 0.13f;
                drawStartAngle = arcStartAngles[(int) curUniformTimePosition] + (120.0f * drawPosTime);
                // The sweep rises linearly from 0 to 30 degrees at mid-window, then falls back to
                // 0.
                drawArcSweep = (0.5f - Math.abs(drawPosTime - 0.5f)) * 60.0f;
                arcPaint.setAlpha(arcAlphas[(int) curUniformTimePosition]);
                // The bounds are inset by the stroke width so the stroke stays inside the view,
                // and they form a square of side viewSize from the top-left corner.
                arcBounds.set((float) strokeWidth, (float) strokeWidth, viewSize - strokeWidth, viewSize - strokeWidth);
                canvas.drawArc(arcBounds, drawStartAngle, drawArcSweep, false, arcPaint);
            }
        }

        matrix.reset();
        // setRotate overwrites the matrix, then postScale applies scale after rotation, both about
        // the view center.
        matrix.setRotate(rotation, viewWidth / 2, viewHeight / 2);
        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);

        canvas.drawBitmap(snowBitmap, matrix, bitmapPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        viewSize = Math.min(viewWidth, viewHeight);
        // The stroke is 2% of the shorter side; for example 300x200 gives round(4)=4 px.
        strokeWidth = Math.round(viewSize * 0.02f);
        arcPaint.setStrokeWidth(strokeWidth);

        VectorDrawableCompat snowIcon = VectorDrawableCompat.create(getResources(),
                com.bridazo.test.R.drawable.card_cpu_cooler_cool_icon, null);
        snowIcon.setTint(ThemeHelper.resolveColor(getContext(), com.bridazo.test.R.attr.white));
        // The bitmap is recreated at full view size on each size change, so it lines up with the
        // view when the matrix is identity.
        snowBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snowBitmap);
        // The icon fills a centered square 0.8 of the shorter side; for example 300x200 gives
        // viewSize 200 and bounds (70,20)-(230,180).
        snowIcon.setBounds((int) ((viewWidth - viewSize * 0.8f) / 2),
                (int) ((viewHeight - viewSize * 0.8f) / 2),
                (int) ((viewWidth + viewSize * 0.8f) / 2),
                (int) ((viewHeight + viewSize * 0.8f) / 2));
        snowIcon.draw(canvas);
    }
}
