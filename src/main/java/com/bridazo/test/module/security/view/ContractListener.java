/*
 * Second stage of a scan: as progress goes from 0 to 1, ovals C and D grow from half the stroke
 * width to their full lengths. Their bright color stop ramps from the dim dot color to white, and
 * their bounds and gradients are rebuilt each frame for onDraw to use.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.apps.power.clean.security.master.BitmapUtils;

final class ContractListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    ContractListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        if (value < view.ratioC) {
            view.colorC = view.colorDotLight;
        } else {
            // Alpha ramps over the part of the run after ratioC. It is used only once it reaches
            // the alpha of colorDotLight (0x66 = 102), so the stop never dims below that color.
            int alpha = (int) ((value - view.ratioC) / (1f - view.ratioC) * 255f);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorC = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorC = view.colorDotLight;
            }
        }
        if (value < view.ratioD) {
            view.colorD = view.colorDotLight;
        } else {
            int alpha = (int) ((value - view.ratioD) / (1f - view.ratioD) * 255f);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorD = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorD = view.colorDotLight;
            }
        }
        // Each size is strokeWidth / 2 at value 0 and the full length at value 1.
        view.sizeC = (view.lengthC - view.strokeWidth / 2f) * value + view.strokeWidth / 2f;
        view.sizeD = value * (view.lengthD - view.strokeWidth / 2f) + view.strokeWidth / 2f;

        //第三小扇形位置
        float offsetY = -view.outerRadius + view.strokeWidth / 2f;
        int offsetX = BitmapUtils.dpToPx(56);
        // offsetY - offsetA equals sqrt(offsetY² - offsetX²), so the oval's ends at x = ±offsetX
        // sit on the circle of radius |offsetY|, the ring's inner edge. |offsetY| must be at least
        // offsetX, or the root is NaN.
        float offsetA = offsetY - (float) Math.sqrt(Math.pow(offsetY, 2) - Math.pow(offsetX, 2));
        view.rectC.set(-offsetX, offsetY - offsetA - view.sizeC / 2f,
                offsetX, offsetY - offsetA + view.sizeC / 2f);
        // The bright stop covers the left 30% of C and fades to dim at the right; D's gradient
        // below is the mirror image.
        view.gradientC = new LinearGradient(-offsetX, 0, offsetX, 0, new int[]{
                view.colorC, view.colorC, view.colorDotLight}, new float[]{0f, 0.3f, 1f},
                Shader.TileMode.MIRROR);

        //第四小扇形位置
        int smallOffsetX = BitmapUtils.dpToPx(50);
        float offsetB = offsetY - (float) Math.sqrt(Math.pow(offsetY, 2) - Math.pow(offsetX, 2));
        view.rectD.set(-smallOffsetX, offsetY - offsetB - view.sizeD / 2f,
                smallOffsetX, offsetY - offsetB + view.sizeD / 2f);
        view.gradientD = new LinearGradient(-smallOffsetX, 0, smallOffsetX, 0, new int[]{
                view.colorDotLight, view.colorD, view.colorD},
                new float[]{0f, 0.7f, 1f}, Shader.TileMode.MIRROR);
    }
}
