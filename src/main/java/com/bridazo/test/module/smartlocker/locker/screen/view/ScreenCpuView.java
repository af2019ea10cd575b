/*
 * Draws a circular gauge: a stroked ring, a filled inner disc, an icon in the upper middle and a
 * centered line of text below it. init prepares the paints, reads the icon bitmap and picks the
 * disc color from a remote config flag. onSizeChanged lays out every rectangle and the text
 * baseline from the width alone. setText replaces the text and invalidates, so onDraw repaints.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.RemoteConfigReader;
import com.apps.power.clean.security.master.BitmapUtils;

public class ScreenCpuView extends View {

    private Paint arcPaint;
    private Paint circlePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private RectF arcRect;
    private RectF bitmapRect;
    private float strokeWidth;
    private float textBaseline;
    private String text = "";
    private Bitmap icon;

    public ScreenCpuView(Context context) {
        super(context);
        init();
    }

    public ScreenCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenCpuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = AppContext.getContext().getResources().getDimension(2131165544);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(AppContext.getContext().getResources().getColor(2131099775));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        // The disc color is chosen once, here, from the flag at this config path; a later change
        // of the flag does not recolor an existing view.
        if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "Modules", "SmartLock", "TransparentSmartLock", "EnableTransparentSmartLock"})) {
            circlePaint.setColor(AppContext.getContext().getResources().getColor(2131100217));
        } else {
            circlePaint.setColor(AppContext.getContext().getResources().getColor(2131100177));
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(AppContext.getContext().getResources().getDimension(2131165545));
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        icon = BitmapUtils.drawableToBitmap(getContext().getResources().getDrawable(2131231450));

        arcRect = new RectF();
        bitmapRect = new RectF();
    }

    public final void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, 0, 360, false, arcPaint);
        // The disc radius is half the width minus two thirds of the stroke: with width 200 and
        // stroke 6 it is 100 - 4 = 96. The ring's stroke is centered on the edge of arcRect, so
        // its inner edge sits at 97, leaving about a pixel between the two.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - strokeWidth / 3 * 2, circlePaint);
        canvas.drawBitmap(icon, null, bitmapRect, bitmapPaint);
        canvas.drawText(text, arcRect.centerX(), textBaseline, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcRect.set(0, 0, w, w);
        // The icon is scaled into a box from 38% to 64% of the width across and from 18% to 60%
        // down, and the text baseline sits at 83%; with width 200 that is 76..128 by 36..120, with
        // the baseline at 166.
        bitmapRect.set(w * 0.38f, w * 0.18f, w * 0.64f, w * 0.6f);
        textBaseline = w * 0.83f;
    }
}
