package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Bubbles that rise from the bottom of the charging screen while the phone charges. New bubbles
 * start only while the popup flag is set; those already rising finish their way up.
 */
public class ChargingBubbleView extends View {
    private static final int MAX_BUBBLES = 12;
    private static final long SPAWN_INTERVAL = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> bubbles = new ArrayList<>();
    private final Random random = new Random();
    private boolean popupBubble;
    private long lastSpawnTime;
    private long lastFrameTime;

    public ChargingBubbleView(Context context) {
        this(context, null);
    }

    public ChargingBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setPopupBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPopupBubbleFlag(boolean popupBubble) {
        this.popupBubble = popupBubble;
        lastFrameTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        float elapsed = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        float density = getResources().getDisplayMetrics().density;
        if (popupBubble && bubbles.size() < MAX_BUBBLES && now - lastSpawnTime > SPAWN_INTERVAL) {
            lastSpawnTime = now;
            // x, y, radius, speed (px per second)
            bubbles.add(new float[]{getWidth() * (0.3f + random.nextFloat() * 0.4f), getHeight(),
                    (2 + random.nextFloat() * 5) * density, (40 + random.nextFloat() * 60) * density});
        }
        int alpha = paint.getAlpha();
        Iterator<float[]> iterator = bubbles.iterator();
        while (iterator.hasNext()) {
            float[] bubble = iterator.next();
            bubble[1] -= bubble[3] * elapsed;
            if (bubble[1] + bubble[2] < 0) {
                iterator.remove();
                continue;
            }
            paint.setAlpha((int) (alpha * Math.min(1f, bubble[1] / getHeight() * 1.5f)));
            canvas.drawCircle(bubble[0], bubble[1], bubble[2], paint);
        }
        paint.setAlpha(alpha);
        if (popupBubble || !bubbles.isEmpty()) {
            postInvalidateOnAnimation();
        } else {
            lastFrameTime = 0;
        }
    }
}
