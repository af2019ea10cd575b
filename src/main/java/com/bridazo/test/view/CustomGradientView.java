/*
 * Paints a full-view vertical gradient and animates it through three colour pairs, forward from
 * index 0 or backward from the last index depending on defaultGradient. animateColors schedules
 * one animator per step between adjacent pairs. Each blends both colours with ArgbEvaluator and
 * pushes a new shader through updateGradient. onSizeChanged records the size and paints the
 * starting pair. Set defaultGradient before sizing and animating, since both read it.
 */
package com.bridazo.test.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.ColorCompat;

/**
 * 允许多层渐变背景的自定义渐变
 *
 */
public class CustomGradientView extends View {

    /**
     * Parallel arrays: index i of each array forms one top/bottom pair.
     */
    int[] primaryColors;
    int[] secondaryColors;

    private Paint paint;

    private boolean sizeFixed;
    private int viewWidth;
    private int viewHeight;
    private boolean defaultGradient;

    public CustomGradientView(Context context) {
        super(context);
        initColors(context);
    }

    public CustomGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public CustomGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    /**
     * The top colour fills the first 40 percent and blends to the bottom colour. With no positive
     * size recorded, the call does nothing, so frames before onSizeChanged leave the paint
     * unchanged.
     */
    final void updateGradient(int primaryColor, int secondaryColor) {
        if (viewWidth > 0 && viewHeight > 0) {
            LinearGradient gradient = new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight, new int[]{primaryColor, primaryColor, secondaryColor}, new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
    }

    private void initColors(Context context) {
        primaryColors = new int[]{ColorCompat.getColor(context, 2131099751), ColorCompat.getColor(context, 2131099750), ColorCompat.getColor(context, 2131099749)};
        secondaryColors = new int[]{ColorCompat.getColor(context, 2131099746), ColorCompat.getColor(context, 2131099745), ColorCompat.getColor(context, 2131099744)};

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public final void animateColors(long duration) {
        // With three colours this makes steps i = 0 and 1, each lasting duration / 3 and starting
        // after i steps. For example, a duration of 900 gives 300 ms steps starting at 0 ms and
        // 300 ms.
        for (int i = 0; i < primaryColors.length - 1; i++) {
            long startDuration = (duration / primaryColors.length) * i; // 颜色循环开始时间。 (duration / primaryColors.length) * i ：每一个颜色的循环时间 * 颜色的index
            long colorDuration = (duration / primaryColors.length); // 每段颜色过渡的时长
            if (i >= 0 && i < primaryColors.length - 1) {
                int startColorIndex = i;
                // In reversed order, step 0 blends index 2 to 1 and step 1 blends 1 to 0. In
                // forward order, step 0 blends 0 to 1 and step 1 blends 1 to 2.
                if (!defaultGradient) {
                    startColorIndex = primaryColors.length - 1 - i;
                }

                int endColorIndex = i + 1;
                if (!defaultGradient) {
                    endColorIndex = primaryColors.length - 2 - i;
                }

                ArgbEvaluator evaluator = new ArgbEvaluator();
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(colorDuration);
                // Effectively final copies, so the anonymous listener can capture them.
                int finalEndColorIndex = endColorIndex;
                int finalStartColorIndex = startColorIndex;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        int primaryColor = (int) evaluator.evaluate(fraction, primaryColors[finalStartColorIndex], primaryColors[finalEndColorIndex]);
                        int secondaryColor = (int) evaluator.evaluate(fraction, secondaryColors[finalStartColorIndex], secondaryColors[finalEndColorIndex]);

                        updateGradient(primaryColor, secondaryColor);
                        invalidate();
                    }
                });
                // Every animator starts now. Steps are chained only by this start delay, not by
                // end callbacks.
                animator.setStartDelay(startDuration);
                animator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The size is recorded whenever sizeFixed is false or no positive size has been stored
        // yet.
        if (!sizeFixed || viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = w;
            viewHeight = h;
            // The starting pair matches the first step's start colour in each direction: index 0
            // going forward and the last index going backward.
            if (defaultGradient) {
                updateGradient(primaryColors[0], secondaryColors[0]);
            } else {
                int lastColorIndex = primaryColors.length - 1;
                updateGradient(primaryColors[lastColorIndex], secondaryColors[lastColorIndex]);
            }
        }
    }

    /**
     * Read by onSizeChanged and animateColors. It is not applied to the current shader.
     */
    public void setDefaultGradient(boolean defaultGradient) {
        this.defaultGradient = defaultGradient;
    }
}
