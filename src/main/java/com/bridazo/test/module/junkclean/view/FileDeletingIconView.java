package com.bridazo.test.module.junkclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.apps.power.clean.security.master.BitmapUtils;

/**
 * A file icon that is wiped away as the file is deleted. The owner animates progress from 0 to 1
 * and calls invalidate(); at 0 the page is whole, and the part above progress * height is gone.
 * The owner tells the listener when its animation ends.
 */
public class FileDeletingIconView extends View {

    public interface Listener {
        void onFinished();
    }

    public float progress;
    public Listener listener;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pageRect = new RectF();
    private final Path corner = new Path();

    public FileDeletingIconView(Context context) {
        this(context, null);
    }

    public FileDeletingIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileDeletingIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pagePaint.setColor(Color.WHITE);
        linePaint.setColor(0x33000000);
        linePaint.setStrokeWidth(BitmapUtils.dpToPx(2));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The page is two thirds as wide as it is tall, centred in the view.
        float pageHeight = h * 0.8f;
        float pageWidth = pageHeight * 2 / 3;
        float left = (w - pageWidth) / 2;
        float top = (h - pageHeight) / 2;
        float cut = Math.max(0f, Math.min(1f, progress)) * pageHeight;
        canvas.save();
        canvas.clipRect(left, top + cut, left + pageWidth, top + pageHeight);
        float radius = pageWidth / 12;
        pageRect.set(left, top, left + pageWidth, top + pageHeight);
        canvas.drawRoundRect(pageRect, radius, radius, pagePaint);
        // Folded top-right corner.
        float fold = pageWidth / 4;
        corner.reset();
        corner.moveTo(left + pageWidth - fold, top);
        corner.lineTo(left + pageWidth, top + fold);
        corner.lineTo(left + pageWidth - fold, top + fold);
        corner.close();
        canvas.drawPath(corner, linePaint);
        // Text lines on the page.
        for (int i = 1; i <= 4; i++) {
            float y = top + fold + i * (pageHeight - fold) / 6;
            canvas.drawLine(left + pageWidth / 6, y, left + pageWidth * 5 / 6, y, linePaint);
        }
        canvas.restore();
    }
}
