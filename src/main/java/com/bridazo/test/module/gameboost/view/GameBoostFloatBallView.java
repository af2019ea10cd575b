package com.bridazo.test.module.gameboost.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Small balls that rise and fade around the boost ball while a boost runs.
 */
public class GameBoostFloatBallView extends View {
    private static final int BALL_COUNT = 12;

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] ballX = new float[BALL_COUNT];
    private final float[] ballDelay = new float[BALL_COUNT];
    private final float[] ballSize = new float[BALL_COUNT];
    private float progress = 1f;

    public GameBoostFloatBallView(Context context) {
        this(context, null);
    }

    public GameBoostFloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBoostFloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ballPaint.setColor(Color.WHITE);
    }

    /** One pass of the rising balls (1500 ms), with new random positions at each start. */
    public Animator getFloatBallAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Random random = new Random();
                for (int i = 0; i < BALL_COUNT; i++) {
                    ballX[i] = 0.2f + random.nextFloat() * 0.6f;
                    ballDelay[i] = random.nextFloat() * 0.5f;
                    ballSize[i] = 2f + random.nextFloat() * 4f;
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 1f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < BALL_COUNT; i++) {
            float t = (progress - ballDelay[i]) / (1f - ballDelay[i]);
            if (t <= 0f || t >= 1f) {
                continue;
            }
            ballPaint.setAlpha((int) (255 * (1f - t)));
            canvas.drawCircle(ballX[i] * getWidth(), getHeight() * (1f - t), ballSize[i] * density, ballPaint);
        }
    }
}
