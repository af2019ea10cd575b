/*
 * First stage of a scan: oval A grows from half the stroke width to lengthA, on a chord 60 dp
 * either side of centre, while the ring's drawn stroke widens to 1.2 times strokeWidth.
 * StrokeShrinkListener later undoes both.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.apps.power.clean.security.master.BitmapUtils;

final class ScanFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    ScanFadeInListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // At value 1 the stroke is strokeWidth * 1.2; onDraw reads animatedStrokeWidth for the
        // ring on every frame.
        view.animatedStrokeWidth = view.strokeWidth * (0.2f * value + 1f);
        if (value < view.ratioA) {
            view.colorA = view.colorDotLight;
        } else {
            int alpha = (int) ((value - view.ratioA) / (1f - view.ratioA) * 255f);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorA = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorA = view.colorDotLight;
            }
        }
        // Height grows linearly; with w = 600, lengthA is 168 and the oval starts at 11.88 px
        // tall.
        view.sizeA = value * (view.lengthA - view.strokeWidth / 2f) + view.strokeWidth / 2f;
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
