/*
 * Paints a rotating arrangement of two bitmap layers around the view's center, and builds the
 * animators that move and fade it. onMeasure sizes each bitmap from the measured view size. onDraw
 * creates the bitmaps on first use and stamps copies of them by rotating the canvas between draws.
 * The rotate and shift value animators write angle1 and angle2 and invalidate, so each frame
 * repaints at the new angles. Three alpha animators are chained through end listeners so that one
 * start runs fade-in, hold and fade-out in order, and separate scale animators grow the view from
 * 5% to full size.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.power.clean.security.master.BitmapUtils;
import com.apps.power.clean.security.master.BezierInterpolators;

public class ChargingCloudView extends View {

    private Handler handler = new Handler();
    private Bitmap bitmapFront;
    private Bitmap bitmapBack;
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint paint;
    private int viewWidth, viewHeight;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ValueAnimator rotateAnimator;
    private ValueAnimator shiftAnimator;
    private boolean running = true;
    ObjectAnimator fadeOutAnimator;
    ObjectAnimator holdAnimator;

    public ChargingCloudView(Context context) {
        super(context);
        init();
    }

    public ChargingCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChargingCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        fadeInAnimator.setInterpolator(BezierInterpolators.create(0.17f, 0f, 0.2f, 1f));
        fadeInAnimator.setDuration(720);
        // Ending the fade-in starts holdAnimator, which in turn starts fadeOutAnimator, so the
        // alpha phases last 720 + 1240 + 1240 = 3200 ms in total, the same length as the rotate
        // and shift animators.
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so cancelling the fade-in
                // still starts the hold phase.
                holdAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Animating alpha from 1 to 1 changes nothing visible; it serves as a 1240 ms timer that
        // keeps the view opaque before the fade-out begins.
        holdAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        holdAnimator.setDuration(1240);
        holdAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.setDuration(1240);

        // Both scale animators use the same curve as the fade-in but a longer 2360 ms duration.
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.05f, 1f);
        scaleXAnimator.setInterpolator(BezierInterpolators.create(0.17f, 0f, 0.2f, 1f));
        scaleXAnimator.setDuration(2360);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.05f, 1f);
        scaleYAnimator.setInterpolator(BezierInterpolators.create(0.17f, 0f, 0.2f, 1f));
        scaleYAnimator.setDuration(2360);

        angle1 = 0f;
        rotateAnimator = ValueAnimator.ofFloat(0f, 200f);
        rotateAnimator.setDuration(3200);
        rotateAnimator.setInterpolator(BezierInterpolators.create(0.07f, 0f, 0.29f, 0.39f));
        // Each update stores the current angle, between 0 and 200 degrees, in angle1 and
        // invalidates, so onDraw repaints the back layer at the new rotation.
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle1 = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        angle2 = 0f;
        shiftAnimator = ValueAnimator.ofFloat(0f, 60f);
        shiftAnimator.setDuration(3200);
        shiftAnimator.setInterpolator(BezierInterpolators.create(0.07f, 0f, 0.32f, 0.54f));
        // Same pattern for angle2, between 0 and 60 degrees, which only offsets the front layer
        // because onDraw cancels angle1 before drawing it.
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle2 = (float) animation.getAnimatedValue();
                invalidate();
            }
        });


    }

    /**
     * Rotations in degrees read by onDraw: angle1 turns the back layer and angle2 turns the front
     * layer.
     */
    float angle1, angle2;

    boolean finished = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onMeasure has produced positive bitmap sizes; a view narrower
        // than 5 px gives bitmapWidth 0 and stays blank.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // The bitmaps are built once, at the size known on this first draw, and reused on
            // every later frame.
            if (bitmapFront == null) {
                bitmapFront = BitmapUtils.drawableToBitmap(getResources().getDrawable(2131230931), bitmapWidth, bitmapHeight);
            }

            if (bitmapBack == null) {
                bitmapBack = BitmapUtils.drawableToBitmap(getResources().getDrawable(2131230932), bitmapWidth, bitmapHeight);
            }
            // Rotations are not undone between draws, so each rotate adds to the ones before it;
            // the -60 start plus the steps below place back copies at angle1 - 60, angle1, angle1
            // + 60, angle1 + 160 and angle1 + 200 degrees.
            canvas.rotate(-60f, getWidth() / 2, getHeight() / 2);
        {
            canvas.rotate(angle1, getWidth() / 2, getHeight() / 2);
            {
                // Each copy sits against the right edge and is centered vertically, so rotating
                // the canvas about the center moves it along a circle.
                canvas.drawBitmap(bitmapBack, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(60f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapBack, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(60f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapBack, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(100f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapBack, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(40f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapBack, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);
            }
            // The net rotation at this point is angle1 + 200, so subtracting angle1 + 305 leaves
            // -105 degrees and makes the front layer independent of angle1.
            canvas.rotate(-(angle1 + 305), getWidth() / 2, getHeight() / 2);
            {
                // With angle2 added, the front copies land at angle2 plus -105, -75, -15, 45, 75,
                // 125 and 145 degrees.
                canvas.rotate(angle2, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(30f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(60f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(60f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(30f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(50f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);

                canvas.rotate(20f, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(bitmapFront, viewWidth - bitmapWidth, viewHeight / 2 - bitmapHeight / 2, paint);
            }
        }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Each bitmap is one fifth of the view wide and four fifths of it tall; in the height,
        // integer division happens first, so 303 gives 303 / 5 = 60 and then 240, not 242.
        bitmapWidth = viewWidth / 5;
        bitmapHeight = viewHeight / 5 * 4;
    }
}
