/*
 * Retracts oval A after the contract stage: its height returns from lengthA to half the stroke
 * width, and the ring's stroke narrows from 1.2 times back to strokeWidth. The bright stop fades
 * from white, and the bounds and gradient are rebuilt each frame.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.apps.power.clean.security.master.BitmapUtils;

final class StrokeShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    StrokeShrinkListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // At value 0 this is 1.2 * strokeWidth, matching where ScanFadeInListener left it, so the
        // stroke does not jump.
        view.animatedStrokeWidth = view.strokeWidth * (0.2f * (1f - value) + 1f);
        if (value <= 1 - view.ratioA) {
            int alpha = (int) ((1f - value / (1f - view.ratioA)) * 255f);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorA = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorA = view.colorDotLight;
            }
        } else {
            // Beyond 1 - ratioA, A's stop is set to opaque white.
            view.colorA = view.colorFull;
        }
        view.sizeA = (1f - value) * (view.lengthA - view.strokeWidth / 2f) + view.strokeWidth / 2f;
        int offsetX = BitmapUtils.dpToPx(60);
        float offsetY = -view.outerRadius + view.strokeWidth / 2f;
        float offsetA = offsetY - (float) Math.sqrt(Math.pow(offsetY, 2) - Math.pow(offsetX, 2));
        view.rectA.set(-offsetX, offsetY - offsetA - view.sizeA / 2f,
                offsetX, offsetY - offsetA + view.sizeA / 2f);
        view.gradientA = new LinearGradient(-offsetX, 0, offsetX, 0, new int[]{
                view.colorDotLight, view.colorA, view.colorDotLight},
                new float[]{0, 0.5f, 1}, Shader.TileMode.MIRROR);
    }
}
