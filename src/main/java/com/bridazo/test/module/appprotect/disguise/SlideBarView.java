package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Track with a thumb that the user drags to the right. Dragging past four fifths of the track
 * counts as a successful slide; letting go earlier springs the thumb back.
 */
public class SlideBarView extends View {
    public interface SlideSuccessfullyListener {
        void onSlideStart();

        void onSlideSuccess();

        void onSlideFailed();
    }

    public interface SlideListener {
        void onSlideStart();

        void onSlideSuccess();

        void onSlideEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SlideSuccessfullyListener slideSuccessfullyListener;
    private SlideListener slideListener;
    private float thumbOffset;
    private float downX;
    private boolean dragging;

    public SlideBarView(Context context) {
        this(context, null);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideSuccessfullyListener(SlideSuccessfullyListener listener) {
        slideSuccessfullyListener = listener;
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    private float thumbSize() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float travel = getWidth() - thumbSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > thumbOffset + thumbSize()) {
                    return false;
                }
                dragging = true;
                downX = event.getX() - thumbOffset;
                if (slideSuccessfullyListener != null) {
                    slideSuccessfullyListener.onSlideStart();
                }
                if (slideListener != null) {
                    slideListener.onSlideStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbOffset = Math.max(0, Math.min(travel, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                boolean success = travel > 0 && thumbOffset >= travel * 0.8f;
                thumbOffset = 0;
                invalidate();
                if (success) {
                    if (slideSuccessfullyListener != null) {
                        slideSuccessfullyListener.onSlideSuccess();
                    }
                    if (slideListener != null) {
                        slideListener.onSlideSuccess();
                    }
                } else if (slideSuccessfullyListener != null) {
                    slideSuccessfullyListener.onSlideFailed();
                }
                if (slideListener != null) {
                    slideListener.onSlideEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        paint.setColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        rect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbOffset + height / 2f, height / 2f, height * 0.42f, paint);
    }
}
