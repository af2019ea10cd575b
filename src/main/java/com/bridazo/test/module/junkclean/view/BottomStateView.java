/*
 * Draws a strip whose content is chosen by the public state field: a shimmer sweep that follows
 * progress, a title under a white overlay, the same with a fading countdown digit, or a tinted
 * icon inside a round outline centred 1.5 view heights above the view's centre. onMeasure stores
 * the size and the label baseline, then onSizeChanged derives the outline rect, scaled icon and
 * icon matrix from those stored fields, and onDraw reads them. startCountAnimation drives the
 * countdown through CountUpdateListener and CountRepeatListener, which write countPaint,
 * countBaseline, repeatsLeft, arcRect, iconPaint and state directly. The later pulse and wobble
 * loops also change this view's ring paint and icon matrix.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.BitmapUtils;
import com.apps.power.clean.security.master.ColorHelper;
import com.apps.power.clean.security.master.EaseInterpolator;

public class BottomStateView extends View {

  public static final int STATE_IN_DETAIL_ICON = 101;
  public static final int STATE_IN_REPEAT_COUNT = 102;
  public static final int STATE_ICON_FLY_TO_BOTTOM = 103;
  public static final int STATE_IN_RING_SWEEP = 100;

  /**
   * Stroke width in pixels; onSizeChanged takes half of it off the radius so the stroke, centred
   * on the outline's edge, stays within 2 × radius plus one stroke width.
   */
  private static final int strokeWidth = BitmapUtils.dpToPx(2);

  private static final String titleText = BitmapUtils.getString(2131820805);
  private static final String shimmerText = BitmapUtils.getString(2131821594);

  public Paint ringPaint;
  Paint iconPaint;
  public Paint countPaint;
  /** The countdown digit fades in from alpha 0 to this before it starts (EntranceRunnable). */
  public final int maxAlpha = 64;

  // state
  public int state = 0;
  /**
   * Checked by CountRepeatListener at each countdown repeat; when true the countdown stops there
   * and jumps straight to the icon slide.
   */
  public boolean cancelRequested;
  /**
   * Digit drawn in STATE_IN_REPEAT_COUNT; startCountAnimation sets it to 4 and each uncancelled
   * repeat decrements it, so the digits shown run 4, 3, 2, 1.
   */
  int repeatsLeft;

  /**
   * Multiplied by viewWidth to place the sweep's leading edge in STATE_IN_RING_SWEEP.
   */
  public float progress;
  private Paint titlePaint;
  private Paint overlayPaint;
  private Paint shimmerPaint;
  private Paint labelPaint;
  public ValueAnimator pulseAnimator;
  public ValueAnimator wobbleAnimator;
  Bitmap icon;
  private Bitmap sourceIcon;
  private RectF shimmerRect;
  RectF arcRect;
  Point center;

  Matrix iconMatrix;

  public Listener listener;
  int radius;

  int viewWidth;
  int viewHeight;
  private int titleBaseline;
  int countBaseline;
  private float labelBaseline;
  /**
   * Resting alpha of the outline; StartAnimatorsListener later pulses ringPaint from this value
   * down to 0x33 and back.
   */
  public int strokeAlpha;

  public BottomStateView(Context context) {
    super(context);
    init(context);
  }

  public BottomStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BottomStateView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    int color = ColorHelper.resolveAttribute(context, 2130968846);
    strokeAlpha = ColorHelper.resolveAttribute(context, 2130968843);
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setStyle(Style.STROKE);
    ringPaint.setStrokeWidth(strokeWidth);
    ringPaint.setColor(color);
    ringPaint.setAlpha(strokeAlpha);

    iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    titlePaint.setTextSize(BitmapUtils.dpToPx(16));
    titlePaint.setTextAlign(Align.CENTER);
    titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    titlePaint.setColor(color);

    countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    countPaint.setTextAlign(Align.CENTER);
    countPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    countPaint.setColor(Color.BLACK);
    countPaint.setAlpha(0);

    iconMatrix = new Matrix();
    icon = BitmapUtils.drawableToBitmap(VectorDrawableCompat
        .create(getResources(), 2131231092, null));
    icon = BitmapUtils.tint(icon, color);
    // sourceIcon keeps the tinted bitmap at its drawable size so each onSizeChanged rescales from
    // it rather than from an already scaled copy.
    sourceIcon = icon;

    overlayPaint = new Paint();
    overlayPaint.setAntiAlias(true);
    overlayPaint.setStyle(Style.FILL);
    // White at alpha 0x33, used both for the full overlay and for the growing sweep fill.
    overlayPaint.setColor(Color.parseColor("#33ffffff"));

    shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    shimmerPaint.setStyle(Style.FILL);
    shimmerRect = new RectF(0, 0, 0, 0);

    arcRect = new RectF(0, 0, 0, 0);
    center = new Point();

    labelPaint = new Paint();
    labelPaint.setColor(Color.WHITE);
    labelPaint.setTextSize(BitmapUtils.dpToPx(16));
    labelPaint.setTextAlign(Align.CENTER);
    labelPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
  }

  // Fading, growing countdown; the listener handles each repeat and the end.
  public void startCountAnimation() {
    // Each countdown run grows the digit from 50dp to 80dp, as CountUpdateListener adds sizeDelta
    // times the animated fraction to startSize.
    int startSize = BitmapUtils.dpToPx(50);
    int sizeDelta = BitmapUtils.dpToPx(30);
    // Four runs in all, the first pass plus setRepeatCount(3), matching the digits 4 down to 1.
    repeatsLeft = 4;
    countPaint.setTextSize(startSize);
    // Centres the glyphs vertically because top is negative: height 100 px, top -40 and bottom 10
    // give (100 - 10 + 40) / 2 = 65, then lifted by 2.8dp; it reads getHeight, so the view must
    // already be laid out.
    countBaseline = (int) ((getHeight() - countPaint.getFontMetrics().bottom
        - countPaint.getFontMetrics().top) / 2F - BitmapUtils.dpToPxFloat(2.8F));
    countPaint.setAlpha(64);
    invalidate();
    // Alpha fades from 64 to 0 over each 1000 ms run; the digit only appears while state is
    // STATE_IN_REPEAT_COUNT.
    ValueAnimator countAnimator = ValueAnimator.ofInt(64, 0);
    countAnimator.setDuration(1000).setInterpolator(new EaseInterpolator());
    countAnimator.setRepeatMode(ValueAnimator.RESTART);
    countAnimator.setRepeatCount(3);
    countAnimator.addListener(new CountRepeatListener(this));
    countAnimator.addUpdateListener(new CountUpdateListener(this, startSize, sizeDelta));
    countAnimator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    switch (state) {
      case STATE_IN_RING_SWEEP:
        // The shimmer band is 1.5 view heights wide and trails the sweep edge: progress 0.5, width
        // 400 and height 60 give an overlay over x 0 to 200 and a band over x 110 to 200.
        shimmerRect.set(progress * viewWidth - 1.5F * viewHeight, 0, progress * viewWidth, viewHeight);
        // Rebuilt each frame because the band moves; it goes from transparent white on the left to
        // alpha 77 at the leading edge.
        LinearGradient shimmerShader = new LinearGradient(shimmerRect.left, shimmerRect.height() * 0.5F,
            shimmerRect.right, shimmerRect.height() * 0.5F,
            new int[]{Color.argb(0, 255, 255, 255), Color.argb(77, 255, 255, 255)},
            new float[]{0F, 1F}, TileMode.MIRROR);
        shimmerPaint.setShader(shimmerShader);
        canvas.drawRect(0, 0, progress * viewWidth, viewHeight, overlayPaint);
        canvas.drawRect(shimmerRect, shimmerPaint);
        canvas.drawText(shimmerText, center.x, labelBaseline, labelPaint);
        break;

      case STATE_IN_DETAIL_ICON:
        canvas.drawText(titleText, center.x, titleBaseline, titlePaint);
        canvas.drawRect(0, 0, viewWidth, viewHeight, overlayPaint);
        break;

      case STATE_IN_REPEAT_COUNT:
        canvas.drawText(titleText, center.x, titleBaseline, titlePaint);
        canvas.drawRect(0, 0, viewWidth, viewHeight, overlayPaint);
        canvas.drawText(String.valueOf(repeatsLeft), center.x, countBaseline, countPaint);
        break;

      // Icon and outline share the centre (viewWidth / 2, -viewHeight) set in onSizeChanged, and a
      // corner radius of half the square rect's side turns the round rect into a circle.
      case STATE_ICON_FLY_TO_BOTTOM:
        canvas.drawBitmap(icon, iconMatrix, iconPaint);
        canvas.drawRoundRect(arcRect, radius, radius, ringPaint);
        break;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Sizes come straight from the specs whatever their mode, and onSizeChanged reads these fields
    // rather than its own arguments.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    FontMetricsInt fontMetrics = labelPaint.getFontMetricsInt();
    float fontHeight = fontMetrics.bottom - fontMetrics.top;
    // Centres the label vertically: height 60, top -20 and bottom 5 give a font height of 25 and a
    // baseline of 60 - 17.5 - 5 = 37.5.
    labelBaseline = viewHeight - (viewHeight - fontHeight) / 2F - fontMetrics.bottom;
    setMeasuredDimension(viewWidth, viewHeight);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (h > 0 && w > 0) {
      // Integer division happens before the float conversion, so a 5 px stroke gives a half stroke
      // of 2, not 2.5.
      float halfStroke = strokeWidth / 2;
      radius = (int) (viewHeight / 2 - halfStroke);
      int centerX = viewWidth / 2;

      // Square of side 2 × radius centred at (centerX, -viewHeight), one full view height above
      // the top edge, the same point the icon matrix centres the icon on.
      arcRect.set(centerX - radius,
          halfStroke - 1.5F * viewHeight,
          centerX + radius,
          -0.5F * viewHeight - halfStroke);
      center = new Point(viewWidth / 2, viewHeight / 2);

      float v = viewHeight * 0.6F;
      // Replaces icon with a square of side 0.6 × viewHeight, scaled from the unscaled tinted
      // icon.
      icon = BitmapUtils.scaleBitmap(sourceIcon, (int) v, (int) v);

      titleBaseline = (int) ((viewHeight - titlePaint.getFontMetrics().bottom
          - titlePaint.getFontMetrics().top) / 2);
      // Places the icon's centre at (viewWidth / 2, -viewHeight); the wobble loop rebuilds this
      // same translation every frame before rotating.
      iconMatrix.setTranslate(0.5F * (viewWidth - icon.getWidth()),
          0.5F * (viewHeight - icon.getHeight()) - 1.5F * viewHeight);
    }
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public interface Listener {
    void onFinished();
  }
}
