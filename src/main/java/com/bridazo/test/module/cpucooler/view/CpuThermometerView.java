/*
 * Draws a thermometer from three vector layers: a fill tinted with the theme accent, an untinted
 * frame and a base tinted white. Each is rasterized into a square bitmap whose side is the view
 * width. onSizeChanged stores that width in level. onDraw builds the bitmaps from level on first
 * draw, then draws fill and frame at the origin and the base shifted down by offsetY. level and
 * offsetY are non-private, and the bitmaps are not rebuilt once created.
 */
package com.bridazo.test.module.cpucooler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.ThemeHelper;

public class CpuThermometerView extends View {
    public float level;
    private Bitmap fillBitmap;
    private Bitmap frameBitmap;
    private Bitmap baseBitmap;
    private Paint bitmapPaint;
    private Paint fillPaint;
    float offsetY;

    public CpuThermometerView(Context context) {
        super(context);
        initPaints();
    }

    public CpuThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CpuThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Scales the drawable so its height equals level and centers it horizontally. Example: level
     * 100 with a 24x48 intrinsic size gives scale about 2.083 and bounds (25,0)-(75,100). level
     * must be at least 1, or createBitmap throws.
     */
    private Bitmap createBitmap(int color, int drawableId) {
        VectorDrawableCompat tempDrawable = VectorDrawableCompat.create(getResources(), drawableId, null);
        float tempScale = level / ((float) tempDrawable.getIntrinsicHeight());
        Bitmap tempBitmap = Bitmap.createBitmap((int) level, (int) level, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempDrawable.setBounds((int) ((level - (((float) tempDrawable.getIntrinsicWidth()) * tempScale)) / 2.0f), 0,
                (int) ((level + (((float) tempDrawable.getIntrinsicWidth()) * tempScale)) / 2.0f), (int) level);
        // A color of 0 means no tint, so the frame keeps its own drawable colors.
        if (color != 0) {
            tempDrawable.setTint(color);
        }
        tempDrawable.draw(tempCanvas);
        return tempBitmap;
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmaps are built on first draw from the level at that time; a later size change
        // updates level but not these bitmaps.
        if (fillBitmap == null) {
            fillBitmap = createBitmap(ThemeHelper.resolveColor(getContext(), com.bridazo.test.R.attr.colorAccent),
                    com.bridazo.test.R.drawable.card_cpu_cooler_thermometer_fill);
        }
        if (baseBitmap == null) {
            baseBitmap = createBitmap(Color.WHITE, com.bridazo.test.R.drawable.card_cpu_cooler_thermometer_base);
        }
        if (frameBitmap == null) {
            frameBitmap = createBitmap(0, com.bridazo.test.R.drawable.card_cpu_cooler_thermometer_frame);
        }
        canvas.drawBitmap(fillBitmap, 0, 0, bitmapPaint);
        canvas.drawBitmap(frameBitmap, 0, 0, bitmapPaint);
        // The base is drawn last so it covers fill and frame where they overlap, shifted
        // vertically by offsetY.
        canvas.drawBitmap(baseBitmap, 0, offsetY, bitmapPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used; the bitmaps are squares of side w, so a view shorter than its
        // width crops them.
        level = (float) w;
    }
}
