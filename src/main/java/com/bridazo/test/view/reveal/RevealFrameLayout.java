/*
 * A frame layout that clips each child through a RevealManager before drawing it, and paints its
 * own background as one filled circle. Callers set that circle through setCenter, setRadius and
 * setColor. None of these setters invalidates the view, so the caller must trigger a redraw to see
 * a change. Each child is drawn between a canvas save and a restore, so one child's clip can't
 * reach the next.
 */
package com.bridazo.test.view.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.apps.power.clean.security.master.RevealManager;
import com.apps.power.clean.security.master.RevealView;

public class RevealFrameLayout extends FrameLayout implements RevealView {

    private RevealManager revealManager;
    private PointF center;
    private float radius;
    private Paint paint;
    private Path path;
    private PaintFlagsDrawFilter drawFilter;
    private Float revealX;
    private Float revealY;

    public RevealFrameLayout(final Context context) {
        this(context, null);
    }

    public RevealFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        revealManager = new RevealManager();
        center = new PointF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Any background, even a transparent one, makes the ViewGroup run onDraw, which it skips
        // by default, so the circle gets painted.
        setBackgroundColor(Color.TRANSPARENT);
        // Below API 18 the view uses a software layer, because clipping the canvas to a path is
        // not hardware accelerated there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public final void setRadius(final float radius) {
        this.radius = radius;
    }

    @Override
    public final void setCenter(final float x, final float y) {
        center.set(x, y);
    }

    @Override
    protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
        try {
            canvas.save();
            if (revealX != null && revealY != null) {
                revealManager.applyReveal(canvas, child, revealX, revealY);
            } else {
                revealManager.applyReveal(canvas, child, null, null);
            }
            // The finally block still restores the canvas when this returns normally.
            return super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            canvas.restore();
        }
        // Reached only after an exception: the child is left undrawn and true is returned.
        return true;
    }


    @Override
    public RevealManager getViewRevealManager() {
        return revealManager;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to everything drawn on this canvas from here on.
        canvas.setDrawFilter(drawFilter);
        canvas.clipRect(0, 0, getWidth() + 1, getHeight() + 1);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setColor(final int c) {
        paint.setColor(c);
    }
}
