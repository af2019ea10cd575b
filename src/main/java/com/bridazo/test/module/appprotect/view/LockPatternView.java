package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 pattern grid. A drawn pattern is reported as the string of the touched cells (0 to 8 in
 * reading order) together with its length. Display mode 2 shows a right input, 3 and 6 a wrong
 * one (cleared after a short pause), anything else the plain grid.
 */
public class LockPatternView extends View {
    public interface OnGestureFinishListener {
        void onGestureFinish(int count, String pattern);
    }

    private static final int MODE_NORMAL = 1;
    private static final int MODE_RIGHT = 2;
    private static final int MODE_WRONG = 3;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };
    private OnGestureFinishListener gestureFinishListener;
    private int lineColor = Color.WHITE;
    private boolean pathHide;
    private boolean inputEnabled = true;
    private int displayMode = MODE_NORMAL;
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setGestureFinishListener(OnGestureFinishListener listener) {
        gestureFinishListener = listener;
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setPathHide(boolean hide) {
        pathHide = hide;
        invalidate();
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        removeCallbacks(clearRunnable);
        if (mode == MODE_WRONG || mode == 6) {
            postDelayed(clearRunnable, 600);
        }
        invalidate();
    }

    public void setDisplayState(int state) {
        setDisplayMode(state);
    }

    public void showState(int state) {
        setDisplayMode(state);
    }

    public void setDrawCode(int code) {
        setDisplayMode(code);
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        selected.clear();
        displayMode = MODE_NORMAL;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int cell) {
        float size = cellSize();
        float left = (getWidth() - size * 3) / 2f;
        return left + size * (cell % 3) + size / 2f;
    }

    private float centerY(int cell) {
        float size = cellSize();
        float top = (getHeight() - size * 3) / 2f;
        return top + size * (cell / 3) + size / 2f;
    }

    private int hitCell(float x, float y) {
        float radius = cellSize() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void addCell(int cell) {
        if (cell < 0 || selected.contains(cell)) {
            return;
        }
        // A cell lying straight between the last one and the new one is taken on the way.
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            int rowSum = cell / 3 + last / 3;
            int colSum = cell % 3 + last % 3;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * 3 + colSum / 2;
                if (!selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCell(hitCell(event.getX(), event.getY()));
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(hitCell(event.getX(), event.getY()));
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                touchY = -1;
                StringBuilder pattern = new StringBuilder();
                for (int cell : selected) {
                    pattern.append(cell);
                }
                int count = selected.size();
                invalidate();
                if (gestureFinishListener != null && count > 0) {
                    gestureFinishListener.onGestureFinish(count, pattern.toString());
                }
                // Right input stays visible until the owner moves on; anything else is cleared.
                if (displayMode == MODE_NORMAL) {
                    postDelayed(clearRunnable, 300);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        if (size <= 0) {
            return;
        }
        int color = lineColor;
        if (displayMode == MODE_RIGHT) {
            color = Color.rgb(0x4c, 0xd9, 0x64);
        } else if (displayMode == MODE_WRONG || displayMode == 6) {
            color = Color.rgb(0xff, 0x52, 0x52);
        }
        boolean showPath = !pathHide || displayMode == MODE_WRONG;
        if (showPath && !selected.isEmpty()) {
            linePaint.setColor(color);
            linePaint.setStrokeWidth(size / 14f);
            Path path = new Path();
            for (int i = 0; i < selected.size(); i++) {
                int cell = selected.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell), centerY(cell));
                } else {
                    path.lineTo(centerX(cell), centerY(cell));
                }
            }
            if (touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = showPath && selected.contains(i);
            dotPaint.setColor(on ? color : lineColor);
            canvas.drawCircle(centerX(i), centerY(i), on ? size / 9f : size / 14f, dotPaint);
        }
    }
}
