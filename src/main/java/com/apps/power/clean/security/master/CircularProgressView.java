/*
 * Draws a circular gauge with a faint full-circle track, a translucent filled wedge and a stroked
 * arc. Both the wedge and the arc start at twelve o'clock and sweep clockwise by the current
 * percentage. onMeasure fixes the arc rectangle, setPercent turns a percentage into a sweep angle
 * and picks the arc color against the boost threshold, and onDraw paints the three layers from
 * that shared state. The color setters only store a value, which reaches the paints on the next
 * setPercent call.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class CircularProgressView extends View {
  private RectF arcRect;
  private Paint fillPaint;
  private Paint progressPaint;
  private Paint trackPaint;

  private float strokeWidth;
  private float sweepAngle;

  private int excellentColor;
  private int normalColor;
  private int terribleColor;

  private int inset;
  private int sizeWidth;
  private int sizeHeight;

  public CircularProgressView(Context context) {
    super(context, null);
    strokeWidth = getResources().getDimensionPixelSize(2131165599);
    // The inset is a tenth of the same dimension used as the default width, rounded to whole
    // pixels.
    inset = Math.round(getResources().getDimension(2131165603) * 0.1F);
    sizeWidth = context.getResources().getDimensionPixelSize(2131165603);
    sizeHeight = context.getResources().getDimensionPixelSize(2131165602);
    sweepAngle = 0;
    arcRect = new RectF();
    terribleColor = ColorCompat.getColor(AppContext.getContext(), 2131100044);
    normalColor = ColorCompat.getColor(AppContext.getContext(), 2131100045);
    excellentColor = ThemeHelper.getThemeColor();

    trackPaint = new Paint();
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(strokeWidth);
    trackPaint.setColor(-9932684);
    trackPaint.setAntiAlias(true);

    progressPaint = new Paint();
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setColor(-9225156);
    progressPaint.setAntiAlias(true);

    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(0);
    fillPaint.setColor(-9225156);
    fillPaint.setAlpha(51);

    fillPaint.setAntiAlias(true);
  }

  public final int getPositiveColor() {
    return progressPaint.getColor();
  }

  /**
   * The wedge is drawn first, then the track over it, then the progress arc last so it covers the
   * track. A start of -90 degrees puts zero at the top.
   */
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(arcRect, -90, sweepAngle, true, fillPaint);
    canvas.drawArc(arcRect, 0, 360, true, trackPaint);
    canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
  }

  /**
   * getDefaultSize takes the spec size unless the spec is unspecified, in which case it uses the
   * stored default. The rectangle shrinks by the inset plus half the stroke so the stroke stays
   * inside the view: with w 200, inset 10 and stroke 8, left is 14 and right is 186.
   */
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = getDefaultSize(sizeWidth, widthMeasureSpec);
    int h = getDefaultSize(sizeHeight, heightMeasureSpec);
    float widthInset = strokeWidth / 2.0F;
    arcRect.set(inset + widthInset, inset + widthInset, (float)w - inset - widthInset, (float)h - inset - widthInset);
    setMeasuredDimension(w, h);
  }

  public final void setExcellentColor(int color) {
    excellentColor = color;
  }

  public final void setNormalColor(int color) {
    normalColor = color;
  }

  public final void setPercent(int percent) {
    if (percent < 0) {
      percent = 0;
    } else if (percent > 100) {
      percent = 100;
    }

    // For example, 25 percent gives 0.25 * 360 = 90 degrees, a quarter circle.
    sweepAngle = (float)percent / 100.0F * 360.0F;
    // Only values strictly above the threshold use terribleColor; a value equal to it gets
    // excellentColor.
    if (percent > AlertConditionTracker.getBoostThreshold()) {
      progressPaint.setColor(terribleColor);
      fillPaint.setColor(terribleColor);
    } else {
      progressPaint.setColor(excellentColor);
      fillPaint.setColor(excellentColor);
    }

    trackPaint.setColor(-9932684);
    // setColor also replaces the alpha, so the alpha must be reapplied after every color change.
    fillPaint.setAlpha(51);
    trackPaint.setAlpha(51);
    invalidate();
  }

  public final void setTerribleColor(int color) {
    terribleColor = color;
  }
}
