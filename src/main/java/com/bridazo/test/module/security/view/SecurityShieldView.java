/*
 * Draws a lock picture and, when drawEffects is set, layered effects masked to the lock's frame:
 * an overlay image, then, once progress passes 0.65, an arc and a check mark that fade in and
 * slide toward their resting spots. onSizeChanged builds every bitmap from vector drawables at
 * sizes tied to the view width and sets the destination rectangles. onDraw only reads these, so it
 * depends on onSizeChanged having run first. OrbitAnimatorUpdateListener writes progress from an
 * animator and forces a redraw.
 */
package com.bridazo.test.module.security.view;

import android.content.Context;
import com.bridazo.test.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.BitmapUtils;

public class SecurityShieldView extends View {
    private Paint paint;
    private RectF bounds;
    /**
     * Package access lets other code in the package move the overlay; as set in onSizeChanged it
     * starts at the bottom-right corner, wholly outside the view.
     */
    RectF overlayRect;
    private RectF arcRect;

    private RectF checkRect;
    /**
     * False draws only the base image; true adds the layered effects.
     */
    public boolean drawEffects;
    private Bitmap baseBitmap;
    private Bitmap checkBitmap;

    private Bitmap arcBitmap;
    private Bitmap frameBitmap;

    /**
     * Read by onDraw; values above 0.65 drive the arc and check phase, whose fade reaches full
     * opacity at 1.
     */
    float progress;
    private Bitmap overlayBitmap;

    /**
     * One shared mode object, set on the paint only around the masked draws.
     */
    private PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);


    public SecurityShieldView(Context context) {
        super(context);
        init();
    }

    public SecurityShieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecurityShieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        bounds = new RectF();
        overlayRect = new RectF();
        arcRect = new RectF();

        checkRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(baseBitmap, null, bounds, paint);
        if (!drawEffects) {
            return;
        }

        // In each layer the frame is drawn first and the next image with SRC_IN, so that image
        // shows only where the frame has pixels.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(frameBitmap, null, bounds, paint);
        paint.setXfermode(srcInMode);
        canvas.drawBitmap(overlayBitmap, null, overlayRect, paint);
        // The mode is cleared before the layer is restored, so later draws with the shared paint,
        // including next frame's base image, are not masked.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        if (progress > 0.65) { // last phase: arc and check fade in and slide into place
            // Maps progress 0.65..1 onto 0..1 for the alpha; at 0.825 this gives 0.5, so alpha is
            // 127.
            float progress1 = (progress - 0.65f) / 0.35f;
            float arcWidth = 0.5f * width;
            float arcHeight = 1.57f * arcWidth;
            // The offset shrinks linearly to zero at progress 1; for a width of 200, arcX is 7.2
            // at 0.65 and 3.6 at 0.825.
            float arcX = width * 0.036f * (1 - progress) / 0.35f;
            float arcY = height * 0.036f * (1 - progress) / 0.35f;
            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(frameBitmap, null, bounds, paint);
            paint.setXfermode(srcInMode);
            paint.setAlpha((int) (255 * progress1));
            arcRect.set(arcX, arcY, arcWidth + arcX, arcHeight + arcY);
            canvas.drawBitmap(arcBitmap, null, arcRect, paint);
            paint.setXfermode(null);
            // Alpha returns to 255 so the shared paint draws at full opacity in the next layer and
            // the next frame.
            paint.setAlpha(255);
            canvas.restoreToCount(saveCount);

            float checkX = width * 0.046f * (1 - progress) / 0.35f;
            float checkY = height * 0.046f * (1 - progress) / 0.35f;

            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(frameBitmap, null, bounds, paint);
            paint.setXfermode(srcInMode);
            paint.setAlpha((int) (255 * progress1));
            // The check rectangle is one width wide and 1.3375 widths tall and starts 35% of the
            // size up and left of the origin. Parts of it outside the frame's pixels are removed
            // by the SRC_IN mask.
            checkRect.set(-width * 0.35f + checkX, -height * 0.35f + checkY, width * 0.65f + checkX, -height * 0.35f + width * 1.3375f + checkY);
            canvas.drawBitmap(checkBitmap, null, checkRect, paint);
            paint.setXfermode(null);
            paint.setAlpha(255);
            canvas.restoreToCount(saveCount);
        }


    }

    /**
     * Copied in onSizeChanged for the offset and rectangle math in onDraw.
     */
    int width, height;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Bitmaps are built only while null, so later size changes reuse the first ones and
        // drawBitmap scales them into the new rectangles. If a drawable cannot be created, its
        // bitmap stays null.
        if (baseBitmap == null) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.antint_privacy_lock, null);
            if (drawable != null) {
                baseBitmap = BitmapUtils.drawableToBitmap(drawable, width, height, Bitmap.Config.ARGB_8888);
            }
        }

        if (frameBitmap == null) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.antint_privacy_lock_frame, null);
            if (drawable != null) {
                frameBitmap = BitmapUtils.drawableToBitmap(drawable, width, height, Bitmap.Config.ARGB_8888);
            }
        }

        if (overlayBitmap == null) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.antint_security_maln_icon, null);
            if (drawable != null) {
                // Sized 1.2 widths by 1.2 × 1.063 widths, the same size as overlayRect.
                overlayBitmap = BitmapUtils.drawableToBitmap(drawable, (int) (width * 1.2), (int) (width * 1.2 * 1.063), Bitmap.Config.ARGB_8888);
            }
        }
        if (arcBitmap == null) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.antint_security_list_arc, null);
            if (drawable != null) {
                arcBitmap = BitmapUtils.drawableToBitmap(drawable, (int) (width * 0.5), (int) (width * 0.5 * 1.57), Bitmap.Config.ARGB_8888);
            }
        }
        if (checkBitmap == null) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.antint_security_list_check, null);
            if (drawable != null) {
                checkBitmap = BitmapUtils.drawableToBitmap(drawable, width, (int) (width * 1.3375), Bitmap.Config.ARGB_8888);
            }
        }

        bounds.set(0, 0, width, height);
        overlayRect.set(width, height, width * 2.2f, height + width * 1.2f * 1.063f);
        arcRect.set(0, 0, width * 0.5f, width * 0.5f * 1.57f);

        checkRect.set(-width * 0.35f, -height * 0.35f, width * 0.65f, -height * 0.35f + width * 1.3375f);
    }

    /**
     * Drives the orbit effect: the animated fraction 0..1 becomes progress, and the view redraws.
     */
    public static final class OrbitAnimatorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
        final SecurityShieldView view;

        public OrbitAnimatorUpdateListener(SecurityShieldView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(android.animation.ValueAnimator animation) {
            // The cast needs an animator that yields Float values; any other value type throws
            // ClassCastException here.
            view.progress = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }
}
