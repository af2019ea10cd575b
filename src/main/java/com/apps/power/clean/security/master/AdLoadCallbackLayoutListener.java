package com.apps.power.clean.security.master;

import android.os.Build;
import android.view.ViewTreeObserver;

final class AdLoadCallbackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdLoadCallback adLoadCallback;
    final AnimationStyle animationStyle;
    final AdLoadCallback.ViewState viewState;
    final Runnable onComplete;

    AdLoadCallbackLayoutListener(final AdLoadCallback adLoadCallback, final AnimationStyle animationStyle, final AdLoadCallback.ViewState viewState, final Runnable onComplete) {
        this.adLoadCallback = adLoadCallback;
        this.animationStyle = animationStyle;
        this.viewState = viewState;
        this.onComplete = onComplete;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16; older releases only have the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            this.adLoadCallback.holder.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.adLoadCallback.holder.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Without a view state, fallbackView is passed as the first view to animate.
        this.animationStyle.play(this.adLoadCallback, this.viewState == null ? this.adLoadCallback.fallbackView : this.viewState.view, this.adLoadCallback.holder.view, this.onComplete);
    }
}
