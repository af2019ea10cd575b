/*
 * Shrinks oval B, the reverse of ScanExpandListener: its height goes from lengthB down to half the
 * stroke width and its centre color stop fades from white. Bounds and gradient are rebuilt each
 * frame on a chord 45 dp either side of centre.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.apps.power.clean.security.master.BitmapUtils;

final class RingWidthShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    RingWidthShrinkListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();

        if (value <= 1 - view.ratioB) {
            // Alpha is 255 at value 0 and reaches 102, the dim color's alpha, at 0.6 of the way to
            // 1 - ratioB. After that the dim color holds until the opaque white set at the very
            // end.
            int alpha = (int) ((1f - value / (1f - view.ratioB)) * 255);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorB = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorB = view.colorDotLight;
            }

        } else {
            view.colorB = view.colorFull;
        }
        view.sizeB = (1f - value) * (view.lengthB - view.strokeWidth / 2f) + view.strokeWidth / 2f;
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
