/*
 * Button that repeatedly sweeps a shine image across its face. onSizeChanged scales the shine to
 * the button height and builds a full-size alpha mask. startFlash runs an animator that moves the
 * shine's x offset, and onDraw composites the shine and mask in an offscreen layer over the normal
 * button drawing. Touch state is tracked so that cycles starting while the button is pressed hide
 * the shine.
 */
package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.apps.power.clean.security.master.ScreenUtils;

public class FlashButton extends AppCompatButton {

    private Bitmap maskBitmap;
    private Bitmap flashBitmap;
    /**
     * Read only when startFlash builds its animator, so changes apply to the next start.
     */
    private int repeatCount = ValueAnimator.INFINITE;
    /**
     * Left edge of the shine in view pixels. Starting at minus its width puts the shine just off
     * the left side.
     */
    private float flashOffset;
    /**
     * Distance covered in one sweep: the shine's width on each side plus the button width, so the
     * shine enters fully hidden and leaves fully past the right edge.
     */
    private float travelDistance;
    private PorterDuffXfermode xfermode;
    private Paint paint;
    /**
     * Keeps startFlash from creating a second animator. Setting it false from outside makes the
     * next repeat cancel the animation.
     */
    public boolean running;
    private boolean pressed;

    public FlashButton(Context context) {
        super(context);
        initFlash(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlash(context);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFlash(context);
    }

    private void initFlash(Context context) {
        Drawable drawable = context.getResources().getDrawable(2131230893);
        flashBitmap = ScreenUtils.drawableToBitmap(drawable);
        flashOffset = -flashBitmap.getWidth();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public final void startFlash() {
        if(running){
            return ;
        }
        running = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The two constants multiply to about 1. The shine therefore crosses during the
                // first 31 percent of each 1450 ms cycle, about 450 ms, and the offset then stays
                // where it stopped until the next repeat.
                if (animation.getAnimatedFraction() < 0.31034482F) {
                    // For example, a 40 px shine on a 200 px button travels 280 px, from -40 at
                    // fraction 0 to nearly 240 at the end of the sweep.
                    flashOffset = -flashBitmap.getWidth() + travelDistance * animation.getAnimatedFraction() * 3.2222223F;
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!running) {
                    // The cancel is posted to the current thread's looper. Cancelling then ends
                    // the animation, so onAnimationEnd runs and leaves running false.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            animation.cancel();
                        }
                    });
                } else {
                    // 选中时不显示闪电
                    xfermode = new PorterDuffXfermode(pressed ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_IN);
                }
            }
        });
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(ValueAnimator.RESTART);
        ValueAnimator timedAnimator = animator.setDuration(1450L);
        timedAnimator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null && running) {
            // Drawing into a separate layer keeps the xfermode away from the button's own pixels.
            // The shine lands on a clear layer, and the mask is then combined with it.
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(flashBitmap, flashOffset, 0, paint);
            // SRC_IN keeps the white mask only where the shine was drawn, scaled by the shine's
            // alpha. CLEAR empties the layer, so nothing shows.
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only sizes up to the screen width and 100 dp high get a shine. Otherwise maskBitmap
        // stays null and onDraw skips the effect.
        if(w > 0 && h > 0 && w <= ScreenUtils.getScreenWidth(getContext()) && h <= ScreenUtils.dpToPx(getContext(), 100)){
            float widthScale = (float) h / flashBitmap.getHeight();
            // Leaves the shine unscaled when it would have to grow more than five times.
            if(!(widthScale > 5)){
                // Scales the shine to the button height, keeping its aspect ratio. Each qualifying
                // size change rescales the already scaled bitmap.
                flashBitmap = ScreenUtils.scaleBitmap(flashBitmap, (int) (widthScale*flashBitmap.getWidth()), h);
                travelDistance = 2*flashBitmap.getWidth() + w;
                // ALPHA_8 keeps only alpha, so filling it with the opaque paint yields a fully
                // opaque mask covering the whole button.
                maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
                Canvas canvas = new Canvas(maskBitmap);
                canvas.drawRect(new RectF(0, 0, w, h), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pressed state is only read at the next repeat. The event is still passed to the
        // button for normal click handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
