/*
 * Grows oval B during a scan, starting 80 ms after the fade-in. Its height rises from half the
 * stroke width to lengthB, and its centre color stop brightens from the dim dot color to white
 * once progress passes ratioB.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.apps.power.clean.security.master.BitmapUtils;

final class ScanExpandListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    ScanExpandListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        if (value < view.ratioB) {
            view.colorB = view.colorDotLight;
        } else {
            // For w = 600, ratioB = 23.76 / 110.88 ≈ 0.214. At value 0.6 alpha is (0.386 / 0.786)
            // * 255 ≈ 125, which is above the dim alpha of 102, so white at alpha 125 is used.
            int alpha = (int) ((value - view.ratioB) / (1f - view.ratioB) * 255f);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorB = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorB = view.colorDotLight;
            }
        }
        view.sizeB = value * (view.lengthB - view.strokeWidth / 2f) + view.strokeWidth / 2f;
        float offsetY = -view.outerRadius + view.strokeWidth / 2f;
        int offsetX = BitmapUtils.dpToPx(45);
        float offsetA = offsetY - (float) Math.sqrt(Math.pow(offsetY, 2) - Math.pow(offsetX, 2));
        view.rectB.set(-offsetX, offsetY - offsetA - view.sizeB / 2f,
                offsetX, offsetY - offsetA + view.sizeB / 2f);
        view.gradientB = new LinearGradient(-offsetX, 0, offsetX, 0, new int[]{
                view.colorDotLight, view.colorB, view.colorDotLight},
                new float[]{0, 0.5f, 1}, Shader.TileMode.MIRROR);
    }
}
