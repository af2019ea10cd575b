/*
 * Draws a filled, centered circle with a short text over it. The circle is a small dot when the
 * text is empty and spans the full width when text is set. Both onSizeChanged and setText pick the
 * radius from the current width, and onDraw paints the circle first, then the text.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.AppContext;

public class RedPointView extends View {

    private Paint fillPaint;
    private Paint textPaint;
    private String text = "";
    private float viewWidth;
    private float radius;
    private RectF rect;

    public RedPointView(Context context) {
        super(context);
        init();
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(AppContext.getContext().getResources().getColor(2131100052));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(AppContext.getContext().getResources().getDimension(2131165547));
        textPaint.setColor(Color.WHITE);

        rect = new RectF();
    }

    /**
     * Null or empty text becomes "" with a radius of a quarter of the width, so width 30 gives 30
     * / 4 = 7 after integer division; non-empty text uses viewWidth / 2 in floating point, so
     * width 31 gives 15.5.
     */
    public final void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.text = "";
            radius = getWidth() / 4;
        } else {
            this.text = text;
            radius = viewWidth / 2;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
        // The text starts at 27% of the width, with its baseline at 75% of the width; both come
        // from the width, so the text position ignores the height.
        canvas.drawText(text, getWidth() * 0.27f, getWidth() * 0.75f, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        viewWidth = w;
        // Both radii here use integer division, so width 31 gives 15 for non-empty text, while
        // setText would give 15.5.
        if (TextUtils.isEmpty(text)) {
            radius = w / 4;
        } else {
            radius = w / 2;
        }
    }
}
