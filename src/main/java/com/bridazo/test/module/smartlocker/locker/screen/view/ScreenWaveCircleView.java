/*
 * Draws a circle partly filled with a wavy water level, a ring around it and a centered text.
 * onSizeChanged builds, once, a bitmap of two overlapping sine waves and wraps it in a
 * horizontally repeating BitmapShader. onDraw clips that shader to a disc inside an offscreen
 * layer and moves it with a matrix by the water level and horizontal shift ratios. updateWave
 * picks the disc and wave colors, sets the level and the text, and invalidates.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.RemoteConfigReader;

public class ScreenWaveCircleView extends View {

    private float strokeWidth;

    private Paint textPaint;

    private RectF textRect;

    private Paint.FontMetricsInt fontMetrics;
    private float textBaseline;

    /**
     * Draw the wave use shader and canvas, and use matrix to move the wave
     * horizontally and vertically.
     */
    private Paint shaderPaint;
    private BitmapShader waveShader;

    private Paint wavePaint;
    private float waveScaleY = 0.04f;
    private float waveScaleX = 1;
    private Paint outerPaint;

    /**
     * The water level ratio of circle height
     */
    private float waterLevelRatio = 0.5f;
    /**
     * Horizontal wave offset ratio
     */
    private float waveShiftRatio = 0.5f;

    /**
     * The resource and rect to draw
     */
    private Paint ringPaint;
    private RectF ringRect;
    /**
     * Starts as the resource color that updateWave treats specially; onSizeChanged paints the wave
     * bitmap in whatever value this field holds at that moment.
     */
    private int waveColor = AppContext.getContext().getResources().getColor(2131100177);

    private Matrix shaderMatrix;
    private String text = "";
    private float pivotY;

    public ScreenWaveCircleView(Context context) {
        super(context);
        init();
    }

    public ScreenWaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenWaveCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        shaderMatrix = new Matrix();
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AppContext.getContext().getResources().getDimensionPixelSize(2131165544));
        ringPaint.setColor(AppContext.getContext().getResources().getColor(2131099775));
        ringRect = new RectF();

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.FILL);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        // Both colors are picked once from the config flag; updateWave later overwrites the wave
        // paint color without checking the flag, while the outer disc keeps this color.
        if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "Modules", "SmartLock", "TransparentSmartLock", "EnableTransparentSmartLock"})) {
            outerPaint.setColor(AppContext.getContext().getResources().getColor(2131100217));
            wavePaint.setColor(getResources().getColor(2131100219));
        } else {
            outerPaint.setColor(0xff689df6);
            wavePaint.setColor(getResources().getColor(2131100214));
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(2131165543));
        fontMetrics = textPaint.getFontMetricsInt();
        textRect = new RectF();

        strokeWidth = AppContext.getContext().getResources().getDimensionPixelSize(2131165544);
    }

    public final void updateWave(String text, float waterLevelRatio, int waveColor) {
        // A wave color equal to the field's default resource color is swapped for a second
        // resource color, and the disc gets a third one; any other wave color is kept, and the
        // disc takes that second color.
        if (waveColor == getResources().getColor(2131100177)) {
            waveColor = getResources().getColor(2131100214);
            wavePaint.setColor(getResources().getColor(2131100219));
        } else {
            wavePaint.setColor(getResources().getColor(2131100214));
        }
        setWaveColor(waveColor);
        setWaterLevelRatio(waterLevelRatio);
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - strokeWidth / 3 * 2, outerPaint);
        // The offscreen layer holds only the disc drawn next, so the SRC_IN shader paint keeps
        // wave pixels only where that disc is; without the layer, SRC_IN would combine with the
        // outer disc and whatever lies under the view.
        final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - strokeWidth / 3 * 2, wavePaint);

        if (shaderPaint.getShader() == null) {
            shaderPaint.setShader(waveShader);
        }
        // The vertical scale pivots on the wave's center line at half height, and waveScaleY is
        // divided by the same 0.04 used to build the bitmap, so with the current field values both
        // factors are 1.
        shaderMatrix.setScale(waveScaleX / 1f, waveScaleY / 0.04f, 0, pivotY);
        // With height 200 and ratio 0.75, the shader moves up by (0.5 - 0.75) * 200 = 50 px,
        // putting the water line at y = 50; ratio 0.5 leaves it at mid-height. Vertical CLAMP
        // repeats the filled bottom row when the bitmap moves up and the empty top row when it
        // moves down.
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shaderPaint);
        canvas.restoreToCount(saveCount);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        canvas.drawText(text, getWidth() * 0.5f, getWidth() * 0.6f, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (waveShader == null) {
            // One full sine period spans the view width and the amplitude is 4% of the height, so
            // a 200 by 200 view gives a 200 px period with crests 8 px above and below y = 100.
            double waveFrequency = Math.PI * 2.0 / (double) getWidth();
            float waveAmplitude = getHeight() * waveScaleY;
            float waveLength = getWidth();
            pivotY = getHeight() * 0.5f;

            int width = getWidth();
            int height = getHeight();
            // Bitmap.createBitmap rejects zero or negative sizes, so both are raised to at least
            // 1.
            if (width <= 0) {
                width = 1;
            }
            if (height <= 0) {
                height = 1;
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // Draw wave.
            Paint wavePaint = new Paint();
            wavePaint.setStrokeWidth(2);
            wavePaint.setAntiAlias(true);

            // endX of width + 1 gives waveY one sample per column plus x = width, which the
            // quarter-shift lookup below can reach; endY runs the lines past the last row so the
            // bottom is filled.
            int endX = getWidth() + 1;
            int endY = getHeight() + 1;

            float[] waveY = new float[endX];
            wavePaint.setColor(waveColor);
            // setColor also sets the alpha, so setAlpha must come after it to make each wave half
            // transparent; where the two waves overlap, the water looks darker.
            wavePaint.setAlpha(127);
            for (int beginX = 0; beginX < endX; beginX++) {
                double wx = beginX * waveFrequency;
                float beginY = (float) (pivotY + waveAmplitude * Math.sin(wx));
                canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
                waveY[beginX] = beginY;
            }

            wavePaint.setColor(waveColor);
            wavePaint.setAlpha(127);
            // The second wave reuses the first wave's heights shifted by a quarter of the width:
            // with width 200, column 0 reads waveY[50] and column 160 reads waveY[210 % 201] =
            // waveY[9].
            int wave2Shift = (int) (waveLength / 4);
            for (int beginX = 0; beginX < endX; beginX++) {
                canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX, endY, wavePaint);
            }

            waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shaderPaint.setShader(waveShader);
        }

        ringRect.set(0, 0, w, h);
        textRect.set(w * 0.2f, w * 0.38f, w * 0.8f, w * 0.62f);
        textBaseline = getHeight() / 2 + fontMetrics.top / 2;
    }

    /**
     * Values are not clamped: a ratio of 1 moves the wave center line to the top edge, and 0 moves
     * it to the bottom edge.
     */
    public void setWaterLevelRatio(float ratio) {
        if (this.waterLevelRatio != ratio) {
            this.waterLevelRatio = ratio;
            invalidate();
        }
    }

    /**
     * Set the color to change wave color dynamically
     *
     * @param color Color to set for wave shader.
     */
    public void setWaveColor(int color) {
        if (this.waveColor != color) {
            this.waveColor = color;

            // Before layout the color is only stored; if the bitmap has not been built yet,
            // onSizeChanged paints it in this color. After layout, the SRC_IN filter recolors the
            // shader's pixels but keeps their alpha, so the two half-transparent waves stay
            // distinct.
            if (getWidth() > 0 && getHeight() > 0) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(waveColor,
                        PorterDuff.Mode.SRC_IN);
                shaderPaint.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * The shift is a fraction of the width, and one tile is exactly one wave period wide, so
     * ratios 0 and 1 give the same picture.
     */
    public void setWaveShiftRatio(float ratio) {
        if (this.waveShiftRatio != ratio) {
            this.waveShiftRatio = ratio;
            invalidate();
        }
    }
}
