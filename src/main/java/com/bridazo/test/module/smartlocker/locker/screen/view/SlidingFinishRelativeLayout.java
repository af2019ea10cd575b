/*
 * Turns this RelativeLayout into a panel the user drags up or to the right to dismiss. The touch
 * listener, registered on the layout itself in init, tracks each gesture and picks a direction
 * once per gesture. It then scrolls the content with the finger. A fast fling, or a release far
 * enough out, starts a Scroller animation off screen; any other release animates back to the
 * origin. computeScroll plays every Scroller animation frame by frame and tells the
 * SlidingFinishListener when a finishing animation ends. The finishing flag is shared by these
 * paths and is never cleared in this class, so a layout dismisses at most once.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.apps.power.clean.security.master.AppContext;

public class SlidingFinishRelativeLayout
        extends RelativeLayout
        implements View.OnTouchListener
{
    /**
     * Fling threshold in pixels per second, compared with VelocityTracker values computed in units
     * of 1000. Being static, it is read once when the class loads and shared by every instance.
     */
    private static final int flingVelocity = AppContext.getContext().getResources()
            .getDimensionPixelSize(2131165329);
    /**
     * Set when a dismiss animation starts; from then on onTouch ignores events and computeScroll
     * reports the end of the animation to the listener.
     */
    private boolean finishing;
    private SlidingFinishListener listener;
    private Scroller scroller;
    // 0: direction not decided yet, 1: vertical (upward) slide, 2: horizontal (rightward) slide
    private int touchState;
    /**
     * Down point of the current gesture, used for the touch-slop test and to choose the direction.
     */
    private int downX;
    private int downY;
    /**
     * Previous event position; each move scrolls by the step from here, not from the down point.
     */
    private int lastX;
    private int lastY;
    private VelocityTracker velocityTracker;

    public SlidingFinishRelativeLayout(Context paramContext)
    {
        super(paramContext);
        init(paramContext);
    }

    public SlidingFinishRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public SlidingFinishRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    /**
     * Animates scrollX to 1 - width, pushing the content right until one pixel column is left, at
     * 0.18 ms per pixel still to travel. Example: width 1080 and scrollX -300 give i = 780, dx =
     * -779, target -1079, duration 140 ms.
     */
    private void finishHorizontally()
    {
        int i = getWidth() + getScrollX();
        this.scroller.startScroll(getScrollX(), 0, -i + 1, 0, (int) (0.18F * Math.abs(i)));
        postInvalidate();
    }

    private void init(Context paramContext)
    {
        this.scroller = new Scroller(paramContext, new AccelerateInterpolator(), true);
        setOnTouchListener(this);
    }

    /**
     * Animates scrollY to height - 1, lifting the content until one pixel row is left, at 0.18 ms
     * per pixel. Example: height 1920 and scrollY 700 give i = 1220, dy = 1219, duration 219 ms.
     */
    private void finishVertically()
    {
        int i = getHeight() - getScrollY();
        this.scroller.startScroll(0, getScrollY(), 0, i - 1, (int) (0.18F * Math.abs(i)));
        postInvalidate();
    }

    /**
     * Springs back to (0, 0), timing the move from the larger offset at 0.18 ms per pixel; scrollX
     * -300 and scrollY 0 give 54 ms.
     */
    private void resetPosition()
    {
        int i = getScrollX();
        int j = getScrollY();
        if (Math.abs(i) > Math.abs(j)) {
            this.scroller.startScroll(getScrollX(), getScrollY(), -i, -j, (int) (0.18F * Math.abs(i)));
        } else {
            this.scroller.startScroll(getScrollX(), getScrollY(), -i, -j, (int) (0.18F * Math.abs(j)));
        }
        postInvalidate();
    }

    /**
     * Nulling the field after recycle makes onTouch obtain a fresh tracker for the next gesture.
     */
    private void releaseVelocityTracker()
    {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * While the Scroller runs, each draw applies its position and invalidates to get the next
     * frame. On the frame where it completes, the listener is called, but only for a finish, not
     * for a spring-back.
     */
    @Override
    public void computeScroll()
    {
        if (this.scroller.computeScrollOffset())
        {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            invalidate();
            if (this.scroller.isFinished()) {
                if ((this.listener != null) && (this.finishing)) {
                    this.listener.onSlideFinished();
                }
            }
        }
    }

    /**
     * Returning true consumes the event so this layout sees the whole gesture. When the view is a
     * ScrollView or AbsListView, the event is also handed to that view and its result is returned.
     */
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        if (this.finishing) {
            releaseVelocityTracker();
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(paramMotionEvent);
        // Units of 1000 give pixels per second, matching flingVelocity.
        this.velocityTracker.computeCurrentVelocity(1000);
        switch (paramMotionEvent.getAction())
        {
            // ACTION_DOWN starts a gesture with no direction chosen.
            case 0:
                this.touchState = 0;
                this.downX = (this.lastX = (int) paramMotionEvent.getX());
                this.downY = (this.lastY = (int) paramMotionEvent.getY());
                break;
            // ACTION_MOVE; k and m are the step since the last event, positive when the finger
            // moves left or up.
            case 2:
                int i = (int) paramMotionEvent.getX();
                int j = (int) paramMotionEvent.getY();
                int k = this.lastX - i;
                int m = this.lastY - j;
                this.lastX = i;
                this.lastY = j;
                // Nothing scrolls until the finger leaves the slop box around the down point on
                // either axis. lastX and lastY are still updated above.
                if ((Math.abs(i - this.downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) && (Math.abs(j - this.downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    break;
                }
                int n;
                if ((paramView instanceof AbsListView))
                {
                    // cancel the list's own touch handling once the slide starts
                    MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent);
                    localMotionEvent.setAction(paramMotionEvent.getActionIndex() << 8 | 0x3);
                    paramView.onTouchEvent(localMotionEvent);
                }
                // Relative to the down point: left-or-level and down stays undecided;
                // left-or-level and up is vertical; right and down-or-level is horizontal. Right
                // and up divides the two distances by 0.2 and 0.333, the fractions the release
                // check uses. Example: 20 px right, 40 px up gives 100 against about 120, so
                // vertical.
                if (this.touchState == 0)
                {
                    n = this.downX;
                    int i1 = this.downY;
                    if ((i <= n) && (j >= i1)) {
                        this.touchState = 0;
                    } else if ((i > n) && (j < i1)) {
                        this.touchState = ((i - n) / 0.2F < (i1 - j) / 0.333F ? 1 : 2);
                    } else if (i <= n) {
                        this.touchState = 1;
                    } else {
                        this.touchState = 2;
                    }
                }
                switch (this.touchState)
                {
                    case 1:
                        // Upward velocity is negative. Otherwise the drag is applied only while
                        // scrollY stays at or above 0, so the content never goes below its rest
                        // position.
                        if (this.velocityTracker.getYVelocity() < -flingVelocity)
                        {
                            this.finishing = true;
                            finishVertically();
                        }
                        else if (getScrollY() + m >= 0)
                        {
                            scrollBy(0, m);
                        }
                        break;
                    case 2:
                        // Otherwise the drag is applied only while scrollX stays at or below 0:
                        // the content can move right of rest, never left.
                        if (this.velocityTracker.getXVelocity() > flingVelocity)
                        {
                            this.finishing = true;
                            finishHorizontally();
                        }
                        else if (getScrollX() + k <= 0)
                        {
                            scrollBy(k, 0);
                        }
                        break;
                }
                break;
            // Cancel and any other action end the gesture without a finish check and spring back,
            // unless a finish is already running.
            default:
                releaseVelocityTracker();
                if (!this.finishing) {
                    resetPosition();
                }
                break;
            // ACTION_UP: a slow release finishes only past a distance threshold. Example: height
            // 1920 needs scrollY over 639.36; width 1080 needs scrollX below -216.
            case 1:
                switch (this.touchState)
                {
                    case 1:
                        if (getScrollY() > getHeight() * 0.333F)
                        {
                            this.finishing = true;
                            finishVertically();
                        }
                        break;
                    case 2:
                        if (getScrollX() < -getWidth() * 0.2F)
                        {
                            this.finishing = true;
                            finishHorizontally();
                        }
                        break;
                }
                releaseVelocityTracker();
                if (!this.finishing) {
                    resetPosition();
                }
                break;
        }
        if (((paramView instanceof ScrollView)) || ((paramView instanceof AbsListView))) {
            return paramView.onTouchEvent(paramMotionEvent);
        }
        return true;
    }

    public void setSlidingFinishListener(SlidingFinishListener paramSlidingFinishListener)
    {
        this.listener = paramSlidingFinishListener;
    }

    /**
     * Called from computeScroll once the dismiss animation has ended.
     */
    public static abstract interface SlidingFinishListener
    {
        public abstract void onSlideFinished();
    }
}
