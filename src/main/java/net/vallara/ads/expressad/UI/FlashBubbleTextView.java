package net.vallara.ads.expressad.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Call-to-action text of an express ad that can flash: a light band sweeps across it, and with
 * the bubble on the button also swells a little. a() plays one flash; the state listener hears
 * its end, so the ad can schedule the next one.
 */
public class FlashBubbleTextView extends TextView {
    private static final long FLASH_DURATION = 800;

    private final Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean needBubble;
    private float flashProgress = -1f;
    private ValueAnimator animator;
    private a stateListener;

    public FlashBubbleTextView(Context context) {
        super(context);
    }

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashBubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedBubble(boolean needBubble) {
        this.needBubble = needBubble;
    }

    public void setAnimationStateListener(a listener) {
        this.stateListener = listener;
    }

    public void startBubble() {
        a();
    }

    /**
     * Plays one flash (and bubble), then tells the state listener.
     */
    public void a() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLASH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flashProgress = (Float) animation.getAnimatedValue();
                if (needBubble) {
                    float scale = 1f + 0.06f * (float) Math.sin(Math.PI * flashProgress);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                flashProgress = -1f;
                setScaleX(1f);
                setScaleY(1f);
                invalidate();
                if (!cancelled && stateListener != null) {
                    stateListener.a();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashProgress < 0f || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        float right = flashProgress * (getWidth() + band);
        flashPaint.setShader(new LinearGradient(right - band, 0, right, 0,
                new int[]{Color.argb(0, 255, 255, 255), Color.argb(110, 255, 255, 255), Color.argb(0, 255, 255, 255)},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(right - band, 0, right, getHeight(), flashPaint);
    }

    /**
     * Told when one flash has ended.
     */
    public interface a {
        void a();
    }
}
