package com.bridazo.test.module.donepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * White circle in the middle of the done page entrance. Its radius (in dp) is driven by the
 * entrance animator through FlashCircleRadiusListener; FlashCircleEndListener reports the end.
 */
public class FlashCircleView extends View {
    public long animDelay;
    float radius = 60f;
    AnimationListener animationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlashCircleView(Context context) {
        this(context, null);
    }

    public FlashCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setAnimDelay(long animDelay) {
        this.animDelay = animDelay;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float px = radius * getResources().getDisplayMetrics().density;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, px, paint);
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
