/*
 * Draws one stroked circle centred in the view that shrinks from half the view width to 0.3125 of
 * that, while its stroke thins and its opacity rises, all over 480 ms. onMeasure fixes the size
 * and radius range, and startAnimation builds three animators once and starts them together. Each
 * animator writes one field and invalidates, so onDraw paints the current radius, stroke and
 * alpha.
 */
package com.bridazo.test.ratealert.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.apps.power.clean.security.master.ColorCompat;

/**
 * @desc 由大到小收缩的聚焦圆圈，动画中同时改变半径、线宽和透明度
 */
public class FocusCircleView extends View {
    //圆圈最大半径值，即动画起始半径
    private float maxRadius;
    //圆圈最小半径值，即动画结束半径
    private float minRadius;
    //圆圈外环半径值
    float circleRadius;

    //圆圈的stroke线框粗细值
    float strokeWidth;
    /**
     * Stroke paint with round caps whose width and alpha are reset in every onDraw from the
     * animated fields.
     */
    private Paint paint;
    //圆圈透明度
    float alphaFactor;
    //半径变化，从大到小
    private ValueAnimator radiusAnimator;
    //线框变化
    private ValueAnimator strokeAnimator;
    //透明度变化
    private ValueAnimator alphaAnimator;

    private int viewWidth;
    private int viewHeight;

    public FocusCircleView(Context context) {
        this(context, null);
    }

    public FocusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ColorCompat.getColor(context, 2131100181));
    }

    /**
     * 开始动画
     */
    public final void startAnimation() {
        // Animators are built only on the first call and capture maxRadius and minRadius as they
        // are then. Call this after measuring: before onMeasure both radii are zero, and later
        // size changes do not reach existing animators.
        if (radiusAnimator == null) {

            radiusAnimator = ValueAnimator.ofFloat(maxRadius, minRadius);
            radiusAnimator.setDuration(480);
            radiusAnimator.setInterpolator(new DecelerateInterpolator());
            radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation != null) {
                        circleRadius = ((float) animation.getAnimatedValue());
                        invalidate();
                    }
                }
            });

            strokeAnimator = ValueAnimator.ofFloat(6.0f, 3.0f);
            strokeAnimator.setDuration(480);
            strokeAnimator.setInterpolator(new LinearInterpolator());
            strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation != null) {
                        strokeWidth = ((float) animation.getAnimatedValue());
                        invalidate();
                    }
                }
            });

            // Values run from 0 to 120 in the first half and from 120 to 480 in the second.
            // Divided by 255, the factor ends near 1.88, which onDraw caps, so the circle is fully
            // opaque from about 69 percent of the way on.
            alphaAnimator = ValueAnimator.ofFloat(0.0f, 120.0f, 480.0f);
            alphaAnimator.setDuration(480);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation != null) {
                        alphaFactor = ((float) animation.getAnimatedValue()) / 255;
                        invalidate();
                    }
                }
            });
        }

        // Calling again restarts all three animators from their start values.
        radiusAnimator.start();
        strokeAnimator.start();
        alphaAnimator.start();
    }

    /**
     * end() jumps each animator to its final value, leaving the circle at the smallest radius, the
     * thinnest stroke and full opacity.
     */
    public final void stopAnimation() {
        if (radiusAnimator != null) {
            radiusAnimator.end();
        }

        if (strokeAnimator != null) {
            strokeAnimator.end();
        }

        if (radiusAnimator != null) {
            alphaAnimator.end();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        // Multiplying back by 255 and capping keeps alpha within 0..255, e.g. a factor of 1.5
        // gives 382, which is clamped to 255.
        paint.setAlpha(Math.min(255, (int) (alphaFactor * (float) 255)));
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        maxRadius = (float) viewWidth / 2.0f;
        // Truncated to a whole pixel: a 320 px wide view gives maxRadius 160 and minRadius 50.
        minRadius = (int) (maxRadius * 0.3125f);

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
