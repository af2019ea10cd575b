/*
 * Draws one of two animated circles picked by state. In ring mode it paints a translucent ring
 * into an offscreen layer, trims it to an annulus, adds a gradient band that turns ten times as
 * fast as the image, and then lets a vector image show only where the ring has pixels; in spin
 * mode it rotates a square bitmap about the centre. RotateUpdateListener and SpinUpdateListener
 * write rotation and spinAngle and invalidate. onSizeChanged has to run before drawing, as it sets
 * the radius, band rect, gradient and scaled bitmap.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.BitmapUtils;
import com.apps.power.clean.security.master.ColorHelper;

public class CenterCircleView extends View {

  public static final int MODE_STATE_RING_ROTATE = 0x1;
  public static final int MODE_STATE_ROTATE_SPIN = 0x2;

  private int viewWidth;
  private int viewHeight;
  /**
   * Band height and right edge in pixels; the band's left edge sits at x = -100 px.
   */
  private int rectWidth = BitmapUtils.dpToPx(45);
  private float radius;
  /**
   * Ring stroke width; the ring covers radius ± ringWidth / 2.
   */
  private float ringWidth = BitmapUtils.dpToPx(60);

  private Paint ringPaint;
  private Paint maskPaint;
  private Paint gradientPaint;
  private Paint clearPaint;
  private Paint clearRingPaint;
  private Paint bitmapPaint;

  public int state;

  private RectF sweepRect;
  public ValueAnimator rotateAnimator;
  public ValueAnimator fastRotateAnimator;

  /**
   * cachedBitmap is built lazily on the first ring frame, staticBitmap is sourceBitmap scaled to a
   * width × width square, and sourceBitmap stays unscaled so every resize scales from it.
   */
  private Bitmap cachedBitmap;
  private Bitmap staticBitmap;
  private Bitmap sourceBitmap;

  private LinearGradient gradient;

  /**
   * Degrees the image turns in ring mode, written negated by RotateUpdateListener.
   */
  float rotation;

  /**
   * Spin mode angle in degrees, written by SpinUpdateListener.
   */
  float spinAngle;

  public CenterCircleView(Context context) {
    super(context);
    init(context);
  }

  public CenterCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CenterCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    ringPaint = new Paint();
    ringPaint.setAntiAlias(true);
    ringPaint.setStyle(Style.STROKE);
    ringPaint.setColor(Color.parseColor("#66ffffff"));

    maskPaint = new Paint();
    maskPaint.setAntiAlias(true);
    // SRC_IN keeps the bitmap only where the layer already has pixels, weighted by their alpha.
    maskPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

    gradientPaint = new Paint();
    gradientPaint.setAntiAlias(true);

    clearPaint = new Paint();
    // CLEAR erases to transparent wherever it draws.
    clearPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

    sweepRect = new RectF(0, 0, 0, 0);

    clearRingPaint = new Paint();
    clearRingPaint.setStrokeWidth(ringWidth);
    clearRingPaint.setStyle(Style.STROKE);
    clearRingPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

    sourceBitmap = BitmapUtils
        .drawableToBitmap(getResources().getDrawable(ColorHelper.getDrawableResId(context)));
    staticBitmap = sourceBitmap;
    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Other state values, including the initial 0, draw nothing.
    switch (state) {
      case MODE_STATE_RING_ROTATE:
        // The offscreen layer keeps the CLEAR and SRC_IN modes to this view's own pixels instead
        // of what lies behind it.
        int saveCount =
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.translate(getWidth() / 2, getHeight() / 2);
        ringPaint.setStrokeWidth(ringWidth);

        canvas.drawCircle(0, 0, radius, ringPaint);

        // Java's remainder keeps the sign: rotation -40 gives -400 % 360 = -40, so the band turns
        // by +40 degrees while the image turns by -40.
        float scrollGradientOffset = (10 * rotation) % 360;

        canvas.rotate(-scrollGradientOffset);
        // Clearing first replaces the ring pixels under the band instead of blending the gradient
        // over them.
        canvas.drawRect(sweepRect, clearPaint);
        gradientPaint.setShader(gradient);
        canvas.drawRect(sweepRect, gradientPaint);

        // The inner clear removes the disc inside the ring; the CLEAR stroke, ringWidth wide and
        // centred at radius + ringWidth / 2, erases from the ring's outer edge outwards.
        canvas.drawCircle(0, 0, radius - ringWidth / 2, clearPaint);
        canvas.drawCircle(0, 0, radius + ringWidth / 2, clearRingPaint);

        // Built once, at the size current on the first ring frame; RGB_565 is used only when the
        // drawable reports itself opaque.
        if (cachedBitmap == null) {
          Drawable d = VectorDrawableCompat
              .create(getResources(), 2131231335, null);
          cachedBitmap = BitmapUtils
              .drawableToBitmap(d, viewWidth, viewHeight, d.getOpacity() != PixelFormat.OPAQUE ?
                  Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        // Undoing the band rotation first leaves the image turned by rotation alone.
        canvas.rotate(scrollGradientOffset);
        canvas.rotate(rotation);
        canvas.drawBitmap(cachedBitmap, -0.5F * viewWidth, -0.5F * viewHeight, maskPaint);

        canvas.restoreToCount(saveCount);
        break;

      case MODE_STATE_ROTATE_SPIN:
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(spinAngle);
        // Both offsets use viewWidth because staticBitmap is scaled to a width × width square.
        canvas.drawBitmap(staticBitmap, -0.5F * viewWidth, -0.5F * viewWidth, bitmapPaint);
        break;
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (h > 0 && w > 0) {
      // With the radius at half the width, the ring extends ringWidth / 2 past the left and right
      // edges.
      radius = 0.5F * w;
      viewWidth = w;
      viewHeight = h;
      // In the centred coordinates the band sits at the ring's top, from y = -width / 2 down by
      // rectWidth.
      sweepRect.set(-100, -0.5F * viewWidth,
          rectWidth, -0.5F * viewWidth + rectWidth);
      // Both end points share a y, so the gradient is horizontal, giving alpha 102, 255, 102 from
      // left to right (255 * 2 / 5 is 102 in integer maths).
      gradient = new LinearGradient(sweepRect.left, sweepRect.height() * 0.5F,
          sweepRect.right, sweepRect.height() * 0.5F,
          new int[]{Color.argb(255 * 2 / 5, 255, 255, 255),
              Color.argb(255, 255, 255, 255), Color.argb(255 * 2 / 5, 255, 255, 255)},
          new float[]{0F, 0.5F, 1F}, TileMode.MIRROR);
      Bitmap oldBitmap = staticBitmap;
      staticBitmap = BitmapUtils.scaleBitmap(sourceBitmap, viewWidth, viewWidth);
      // sourceBitmap must survive for later rescales and the new bitmap may be the same object, so
      // only an old scaled copy is recycled.
      if (oldBitmap != sourceBitmap && oldBitmap != staticBitmap) {
        oldBitmap.recycle();
      }
    }
  }
}
