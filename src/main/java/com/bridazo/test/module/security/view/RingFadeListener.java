/*
 * Last stage of a scan's retraction: ovals C and D shrink from their full lengths back to half the
 * stroke width while their bright stop fades from white toward the dim dot color. Bounds and
 * gradients are recomputed every frame, just as ContractListener does when the ovals grow.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.apps.power.clean.security.master.BitmapUtils;

final class RingFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    RingFadeListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();

        if (value <= 1 - view.ratioC) {
            // Alpha falls from 255 at value 0 to 0 at value 1 - ratioC. For ratioC 0.164 and value
            // 0.5, (1 - 0.5 / 0.836) * 255 gives 102, exactly the dim color's alpha; below that,
            // colorDotLight is used.
            int alpha = (int) ((1f - value / (1f - view.ratioC)) * 255);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorC = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorC = view.colorDotLight;
            }

        } else {
            // Past 1 - ratioC, with the oval near its smallest, C's stop is set to opaque white.
            view.colorC = view.colorFull;
        }

        if (value <= 1 - view.ratioD) {
            int alpha = (int) ((1f - value / (1f - view.ratioD)) * 255);
            if (alpha >= Color.alpha(view.colorDotLight)) {
                view.colorD = Color.argb(alpha, 255, 255, 255);
            } else {
                view.colorD = view.colorDotLight;
            }
        } else {
            view.colorD = view.colorFull;
        }

        // sizeC is lengthC at value 0 and strokeWidth / 2 at value 1.
        view.sizeC = (1f - value) * (view.lengthC - view.strokeWidth / 2f) + view.strokeWidth / 2f;
        view.sizeD = (1f - value) * (view.lengthD - view.strokeWidth / 2f) + view.strokeWidth / 2f;

        //第三小扇形位置
        float offsetY = -view.outerRadius + view.strokeWidth / 2f;
        int offsetX = BitmapUtils.dpToPx(56);
        float offsetA = offsetY - (float) Math.sqrt(java.lang.Math.pow(offsetY, 2) - java.lang.Math.pow(offsetX, 2));

        view.rectC.set(-offsetX, offsetY - offsetA - view.sizeC / 2f,
                offsetX, offsetY - offsetA + view.sizeC / 2f);
        view.gradientC = new LinearGradient(-offsetX, 0, offsetX, 0, new int[]{
                view.colorC, view.colorC, view.colorDotLight}, new float[]{0f, 0.3f, 1f},
                Shader.TileMode.MIRROR);

        //第四小扇形位置
        int smallOffsetX = BitmapUtils.dpToPx(50);
        // offsetA is recomputed from the same inputs, so it keeps the value it had above.
        offsetA = offsetY - (float) Math.sqrt(Math.pow(offsetY, 2) - Math.pow(offsetX, 2));
        view.rectD.set(-smallOffsetX, offsetY - offsetA - view.sizeD / 2f,
                smallOffsetX, offsetY - offsetA + view.sizeD / 2f);

        view.gradientD = new LinearGradient(-smallOffsetX, 0, smallOffsetX, 0, new int[]{
                view.colorDotLight, view.colorD, view.colorD},
                new float[]{0f, 0.7f, 1f}, Shader.TileMode.MIRROR);
    }
}
