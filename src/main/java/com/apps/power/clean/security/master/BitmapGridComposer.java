/*
 * Builds a square composite bitmap in three layers: a background, then up to four icon bitmaps
 * scaled into a two-by-two grid inset by a margin, then an overlay on top. The side length and
 * margin come from dimension resources. If either the background or the overlay cannot be loaded,
 * nothing is drawn and null is returned. When the caller's list holds more than four items, it is
 * trimmed in place to its first four.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class BitmapGridComposer {
    public static Bitmap composeGrid(Context context, List<Bitmap> list) {
        Bitmap bitmap = null;
        // Width and height are read from the same dimension, so the result is always square.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dp_67);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.dp_67);
        Bitmap background = ScreenUtils.getBitmap(context, 2131231733);
        Bitmap overlay = ScreenUtils.getBitmap(context, 2131231042);
        if (!(background == null || overlay == null)) {
            int dimensionPixelSize3 = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
            bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(background, 0.0f, 0.0f, null);
            Rect rect;
            // Only the first four items are kept, and the caller's own list is cleared and
            // refilled, so the caller sees the trimmed list afterwards.
            if (list.size() > 4) {
                List arrayList = new ArrayList();
                for (Bitmap bitmap2 : list) {
                    arrayList.add(bitmap2);
                    if (arrayList.size() == 4) {
                        break;
                    }
                }
                list.clear();
                list.addAll(arrayList);
            }
            // Cases fall through so that every icon up to the list size gets its own quadrant
            switch (list.size()) {
                case 4:
                    rect = new Rect();
                    // Bottom-right quadrant. For example, with a 134 px side and a 16 px margin,
                    // the half is 67, so the rect is (83, 83, 118, 118): 35 px square. The
                    // top-left quadrant is (16, 16, 51, 51).
                    rect.set((dimensionPixelSize / 2) + dimensionPixelSize3, (dimensionPixelSize2 / 2) + dimensionPixelSize3, dimensionPixelSize - dimensionPixelSize3, dimensionPixelSize2 - dimensionPixelSize3);
                    canvas.drawBitmap(list.get(3), null, rect, null);
                case 3:
                    rect = new Rect();
                    rect.set(dimensionPixelSize3, (dimensionPixelSize2 / 2) + dimensionPixelSize3, (dimensionPixelSize / 2) - dimensionPixelSize3, dimensionPixelSize2 - dimensionPixelSize3);
                    canvas.drawBitmap(list.get(2), null, rect, null);
                case 2:
                    rect = new Rect();
                    rect.set((dimensionPixelSize / 2) + dimensionPixelSize3, dimensionPixelSize3, dimensionPixelSize - dimensionPixelSize3, (dimensionPixelSize2 / 2) - dimensionPixelSize3);
                    canvas.drawBitmap(list.get(1), null, rect, null);
                case 1:
                    rect = new Rect();
                    rect.set(dimensionPixelSize3, dimensionPixelSize3, (dimensionPixelSize / 2) - dimensionPixelSize3, (dimensionPixelSize2 / 2) - dimensionPixelSize3);
                    canvas.drawBitmap(list.get(0), null, rect, null);
                    break;
                // An empty list draws no icons, leaving just the background and the overlay.
                default:
                    break;
            }
            // The overlay is drawn last so it sits above every icon.
            canvas.drawBitmap(overlay, 0.0f, 0.0f, null);
            canvas.save(31);
            canvas.restore();
        }
        // This is null when a layer bitmap was missing; otherwise it is a new ARGB_8888 bitmap.
        return bitmap;
    }
}
