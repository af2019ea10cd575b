package com.apps.power.clean.security.master;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Keeps a reveal radius per child and clips the child's drawing to that circle. A child with no
 * radius set is drawn whole.
 */
public final class RevealManager {
    private final WeakHashMap<View, Float> radii = new WeakHashMap<>();
    private final Path path = new Path();

    public void setRadius(View child, float radius) {
        radii.put(child, radius);
    }

    public void clear(View child) {
        radii.remove(child);
    }

    /**
     * Clips to the circle around (x, y) in the parent's coordinates, or around the child's centre
     * when they are null.
     */
    public void applyReveal(Canvas canvas, View child, Float x, Float y) {
        Float radius = radii.get(child);
        if (radius == null) {
            return;
        }
        float cx = x != null ? x : child.getLeft() + child.getWidth() / 2f;
        float cy = y != null ? y : child.getTop() + child.getHeight() / 2f;
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
