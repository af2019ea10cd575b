package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots for the digits typed so far. When the fourth digit arrives the PIN is handed to the
 * listener. State 2 shows a right PIN, 3 a wrong one, anything else the plain dots.
 */
public class PINIndicatorView extends View {
    public interface OnPINFinishedListener {
        void onPINFinished(String pin);
    }

    public static final int PIN_LENGTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder digits = new StringBuilder();
    private OnPINFinishedListener pinFinishedListener;
    private int state;

    public PINIndicatorView(Context context) {
        this(context, null);
    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PINIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPINFinishedListener(OnPINFinishedListener listener) {
        pinFinishedListener = listener;
    }

    public void appendDigit(int digit) {
        if (digits.length() >= PIN_LENGTH || digit < 0 || digit > 9) {
            return;
        }
        state = 0;
        digits.append(digit);
        invalidate();
        if (digits.length() == PIN_LENGTH && pinFinishedListener != null) {
            pinFinishedListener.onPINFinished(digits.toString());
        }
    }

    public void addDigit(int digit) {
        appendDigit(digit);
    }

    public void deleteDigit() {
        if (digits.length() > 0) {
            digits.deleteCharAt(digits.length() - 1);
            state = 0;
            invalidate();
        }
    }

    public void clear() {
        digits.setLength(0);
        invalidate();
    }

    public void reset() {
        state = 0;
        clear();
    }

    public void setIndicatorState(int state) {
        this.state = state;
        invalidate();
    }

    public void setDisplayState(int state) {
        setIndicatorState(state);
    }

    public void showState(int state) {
        setIndicatorState(state);
    }

    public String getInput() {
        return digits.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) PIN_LENGTH;
        float radius = Math.min(slot, getHeight()) / 6f;
        if (radius <= 0) {
            return;
        }
        int color = Color.WHITE;
        if (state == 2) {
            color = Color.rgb(0x4c, 0xd9, 0x64);
        } else if (state == 3) {
            color = Color.rgb(0xff, 0x52, 0x52);
        }
        for (int i = 0; i < PIN_LENGTH; i++) {
            boolean filled = i < digits.length();
            paint.setColor(color);
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 3f);
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
