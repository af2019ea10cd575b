package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Meteors that streak down the boost result screen. The animator from createMeteorAnimator() runs
 * them all; when the last one is gone the listener hears onMeteorFinished().
 */
public class MeteorView extends View {
    private static final int METEOR_COUNT = 8;
    private static final long METEOR_DURATION = 700L;
    private static final long METEOR_STAGGER = 250L;

    public interface MeteorListener {
        void onMeteorFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Meteor> meteors = new ArrayList<>();
    private MeteorListener meteorListener;

    /** One streak: where it starts (as fractions of the view), its length and its progress. */
    static final class Meteor {
        float startX;
        float startY;
        float length;
        float progress;
    }

    public MeteorView(Context context) {
        this(context, null);
    }

    public MeteorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeteorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setMeteorListener(MeteorListener listener) {
        meteorListener = listener;
    }

    /** Builds (does not start) the animation of a new shower of meteors. */
    public AnimatorSet createMeteorAnimator() {
        meteors.clear();
        Random random = new Random();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < METEOR_COUNT; i++) {
            final Meteor meteor = new Meteor();
            meteor.startX = 0.3f + random.nextFloat() * 0.9f;
            meteor.startY = -0.1f + random.nextFloat() * 0.4f;
            meteor.length = 0.15f + random.nextFloat() * 0.15f;
            meteors.add(meteor);

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(METEOR_DURATION);
            animator.setStartDelay(i * METEOR_STAGGER);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    meteor.progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animators.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                meteors.clear();
                invalidate();
                if (meteorListener != null) {
                    meteorListener.onMeteorFinished();
                }
            }
        });
        return set;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        for (Meteor meteor : meteors) {
            if (meteor.progress <= 0f || meteor.progress >= 1f) {
                continue;
            }
            // Each meteor falls down and to the left across the view, its tail fading out.
            float distance = meteor.progress * (w + h) * 0.8f;
            float headX = meteor.startX * w - distance * 0.6f;
            float headY = meteor.startY * h + distance * 0.8f;
            float tail = meteor.length * Math.max(w, h);
            float tailX = headX + tail * 0.6f;
            float tailY = headY - tail * 0.8f;
            int alpha = (int) (255 * (1f - meteor.progress));
            paint.setShader(new LinearGradient(headX, headY, tailX, tailY,
                    Color.argb(alpha, 255, 255, 255), Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawLine(headX, headY, tailX, tailY, paint);
        }
        paint.setShader(null);
    }
}
