package com.bridazo.test.module.gameboost.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.apps.power.clean.security.master.AppIconUtils;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost ball. While a boost runs, the icons of the apps being stopped are drawn around the
 * ball and drawn into it as a ring fills; the listener hears when that pass ends.
 */
public class GameBoostCleanView extends View {
    private static final int MAX_ICONS = 8;

    public interface CleanAnimationListener {
        void onCleanAnimationEnd();
    }

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final List<Drawable> icons = new ArrayList<>();
    private CleanAnimationListener cleanAnimationListener;
    private float progress = 1f;

    public GameBoostCleanView(Context context) {
        this(context, null);
    }

    public GameBoostCleanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBoostCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ballPaint.setColor(Color.argb(60, 255, 255, 255));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    /** The apps that the boost stops; their icons are drawn into the ball by the next pass. */
    public void setHsAppMemories(List<HSAppMemory> appMemories) {
        icons.clear();
        if (appMemories == null) {
            return;
        }
        for (HSAppMemory appMemory : appMemories) {
            Drawable icon = AppIconUtils.getAppIcon(appMemory.getPackageName());
            if (icon != null) {
                icons.add(icon.mutate());
            }
            if (icons.size() == MAX_ICONS) {
                break;
            }
        }
        invalidate();
    }

    public void setCleanAnimationListener(CleanAnimationListener listener) {
        cleanAnimationListener = listener;
    }

    /** One clean pass (1500 ms); the listener is told when it ends. */
    public Animator getCleanAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = 1f;
                icons.clear();
                invalidate();
                if (cleanAnimationListener != null) {
                    cleanAnimationListener.onCleanAnimationEnd();
                }
            }
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        if (radius <= 0f) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, ballPaint);
        if (progress >= 1f) {
            return;
        }
        float stroke = radius * 0.06f;
        ringPaint.setStrokeWidth(stroke);
        ringRect.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);
        canvas.drawArc(ringRect, -90f, 360f * progress, false, ringPaint);

        int iconSize = (int) (radius * 0.35f);
        int count = icons.size();
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count + progress * Math.PI;
            float distance = radius * 1.3f * (1f - progress);
            int x = (int) (cx + distance * Math.cos(angle));
            int y = (int) (cy + distance * Math.sin(angle));
            int size = (int) (iconSize * (1f - progress * 0.7f));
            Drawable icon = icons.get(i);
            icon.setBounds(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
            icon.setAlpha((int) (255 * (1f - progress)));
            icon.draw(canvas);
        }
    }
}
