/*
 * Fills the view with a vertical gradient that holds a start colour over the top 40 percent and
 * blends to an end colour at the bottom. It animates between three fixed colour pairs selected by
 * state 1, 2 or 3. animateToState interpolates the red, green and blue channels from the colours
 * currently shown to the target pair over 375 ms, rebuilding the shader each frame. onDraw builds
 * the shader lazily whenever none is set, as after setColors.
 */
package com.bridazo.test.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CommonBackgroundView extends View {
    /**
     * Updated as soon as animateToState accepts a state, before its animation finishes. It starts
     * at 1 to match the initial colours.
     */
    private int currentState = 1;
    private Paint paint = new Paint();

    /**
     * Colours currently shown. The animator overwrites them each frame, so a new animation starts
     * from whatever mid-transition colour is current.
     */
    private int startColor = getResources().getColor(2131099749);
    private int endColor = getResources().getColor(2131099744);
    private LinearGradient gradient;

    public CommonBackgroundView(Context context) {
        super(context);
    }

    public CommonBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void animateToState(int state) {
        int toStartColor, toEndColor;
        switch (state) {
            case 1:
                toStartColor = getResources().getColor(2131099749);
                toEndColor = getResources().getColor(2131099744);
                currentState = 1;
                break;
            case 2:
                toStartColor = getResources().getColor(2131099750);
                toEndColor = getResources().getColor(2131099745);
                currentState = 2;
                break;
            case 3:
                toStartColor = getResources().getColor(2131099751);
                toEndColor = getResources().getColor(2131099746);
                currentState = 3;
                break;
            // Any other state returns without changing the colours or currentState.
            default:
                return;
        }

        // Channels are captured once, here. Alpha is not read, and every frame writes alpha 255.
        final int startColorFrom = Color.red(startColor);
        final int startColorFromGreen = Color.green(startColor);
        final int startColorFromBlue = Color.blue(startColor);
        final int endColorFrom = Color.red(endColor);
        final int endColorFromGreen = Color.green(endColor);
        final int endColorFromBlue = Color.blue(endColor);
        final int startColorTo = Color.red(toStartColor);
        final int startColorToGreen = Color.green(toStartColor);
        final int startColorToBlue = Color.blue(toStartColor);
        final int endColorTo = Color.red(toEndColor);
        final int endColorToGreen = Color.green(toEndColor);
        final int endColorToBlue = Color.blue(toEndColor);
        // A previous animator is not stopped, so overlapping calls run together, and each writes
        // the shared colour fields on every frame.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Linear per channel, truncated toward zero, e.g. red going from 100 to 200 at
                // fraction 0.5 gives 150.
                int startRed = startColorFrom + (int) ((float) (startColorTo - startColorFrom) * fraction);
                int startGreen = startColorFromGreen + (int) ((float) (startColorToGreen - startColorFromGreen) * fraction);
                int startBlue = startColorFromBlue + (int) ((float) (startColorToBlue - startColorFromBlue) * fraction);
                startColor = Color.argb(255, startRed, startGreen, startBlue);
                int endRed = endColorFrom + (int) ((float) (endColorTo - endColorFrom) * fraction);
                int endGreen = endColorFromGreen + (int) ((float) (endColorToGreen - endColorFromGreen) * fraction);
                int endBlue = endColorFromBlue + (int) ((float) (endColorToBlue - endColorFromBlue) * fraction);
                endColor = Color.argb(255, endRed, endGreen, endBlue);
                gradient = new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(), new int[]{startColor, startColor, endColor},
                        new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.MIRROR);
                paint.setShader(gradient);
                invalidate();
            }
        });
        animator.setDuration(375);
        animator.start();
    }

    /**
     * Replaces the colours without animation and clears the shader so the next onDraw rebuilds it.
     * It neither invalidates nor changes currentState.
     */
    public final void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.gradient = null;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built here on a draw with no shader, using the current width and height, e.g. the first
        // draw or the one after setColors.
        if (gradient == null) {
            gradient = new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(), new int[]{startColor, startColor, endColor},
                    new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
