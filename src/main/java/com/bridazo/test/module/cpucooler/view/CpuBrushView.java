/*
 * Draws a CPU-cooler card: a brush-shaped hole is cut out of a rounded background, and a light
 * band sweeps down the card as progress goes from 0 to 1. onSizeChanged records the size and
 * builds the two vertical gradients, and it must run before onDraw. onDraw rasterizes two vector
 * icons on first draw, at sizes taken from that size, and reuses them afterwards. progress is
 * package-private and nothing in the class changes it, so callers set it and trigger redraws.
 */
package com.bridazo.test.module.cpucooler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bridazo.test.R;

public class CpuBrushView extends View {
    private Paint backgroundPaint;
    private Paint clearPaint;
    private RectF bounds;

    private Bitmap leftIconBitmap;
    private Paint overlayBitmapPaint;
    private Bitmap rightIconBitmap;

    private Paint overlayGradientPaint;
    private Paint gradientPaint;
    private int viewWidth;
    private int viewHeight;

    float progress;

    public CpuBrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public CpuBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CpuBrushView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Opaque drawables get RGB_565 to halve memory; others get ARGB_8888 to keep alpha. Width and
     * height must be positive, or Bitmap.createBitmap throws.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.util_gradient_color_2_end));
        clearPaint = new Paint();
        // CLEAR erases destination pixels wherever the source bitmap has coverage, which is how
        // the brush shape becomes a hole in the background.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        overlayBitmapPaint = new Paint();
        overlayGradientPaint = new Paint();
        // SRC_ATOP draws only where the destination already has pixels, so the gradient band is
        // clipped to the food icon's shape.
        overlayGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        gradientPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bitmaps are built on first draw from the size at that time; a later resize keeps
        // the old bitmaps. Example: a 200x100 view gives a 46x50 brush and a 22x33 food icon.
        if (leftIconBitmap == null) {
            leftIconBitmap = drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.card_cpu_cooler_brush_mask, null), (int) (0.23f * ((float) this.viewWidth)), (int) (0.5f * ((float) this.viewHeight)));
        }
        if (rightIconBitmap == null) {
            rightIconBitmap = drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.card_cpu_cooler_food, null), (int) (0.11f * ((float) this.viewWidth)), (int) (0.33f * ((float) this.viewHeight)));
        }
        // The background and the cutout sit in their own layer, so CLEAR erases only that layer
        // and not what the parent has already drawn.
        int maskLayer = canvas.saveLayer(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, 5.0f, 5.0f, backgroundPaint);
        // The position (0.77w/2, 0.5h/2) centers the 0.23w by 0.5h mask: 0.385w + 0.23w leaves
        // 0.385w on the right.
        canvas.drawBitmap(leftIconBitmap, (0.77f * ((float) this.viewWidth)) / 2.0f, (0.5f * ((float) this.viewHeight)) / 2.0f, clearPaint);
        canvas.restoreToCount(maskLayer);
        // Maps progress 0..1 to a top edge from -0.2h to h, so the 0.2h band starts just above the
        // view and ends just below it. Example: h=100 and progress=0.5 give 60-20=40.
        float gradientOffset = (1.2f * ((float) this.viewHeight) * this.progress) - (0.2f * ((float) this.viewHeight));
        canvas.translate(0.0f, gradientOffset);
        canvas.drawRect(0.0f, 0.0f, (float) this.viewWidth, (float) (0.2f * this.viewHeight), gradientPaint);
        // The translation is undone by hand because no save wraps this draw, and the next layer
        // needs an untranslated canvas.
        canvas.translate(0.0f, -gradientOffset);
        maskLayer = canvas.saveLayer(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight, null, Canvas.ALL_SAVE_FLAG);
        // The x of 0.89w/2 centers the 0.11w-wide icon horizontally, and its top sits at 0.36h.
        canvas.drawBitmap(rightIconBitmap, (0.89f * ((float) this.viewWidth)) / 2.0f, 0.36f * ((float) this.viewHeight), overlayBitmapPaint);
        // This translation needs no manual undo: restoreToCount restores the matrix that saveLayer
        // saved.
        canvas.translate(0.0f, gradientOffset);
        canvas.drawRect(0.0f, 0.0f, (float) this.viewWidth, (float) (0.2f * this.viewHeight), overlayGradientPaint);
        canvas.restoreToCount(maskLayer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.bounds = new RectF(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight);
        // Shader coordinates follow the canvas translation in onDraw, so each gradient moves with
        // the band. The band is 0.2h tall and the gradients span h/4, so the band shows the first
        // 80% of each.
        LinearGradient gradientShader = new LinearGradient((float) (this.viewWidth / 2), 0.0f, (float) (this.viewWidth / 2), (float) (this.viewHeight / 4), getResources().getColor(R.color.white), getResources().getColor(R.color.white_70opacity), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradientShader);
        gradientShader = new LinearGradient((float) (this.viewWidth / 2), 0.0f, (float) (this.viewWidth / 2), (float) (this.viewHeight / 4), getResources().getColor(R.color.util_gradient_color_1_end), getResources().getColor(R.color.util_gradient_color_1_start), Shader.TileMode.CLAMP);
        overlayGradientPaint.setShader(gradientShader);
    }
}
