package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Animators for rows of FlexibleAdapter lists.
 */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    /**
     * Slides the row in from below by a quarter of the list height.
     */
    public static void addItemAnimators(List<Animator> animators, View itemView, RecyclerView recyclerView) {
        float distance = recyclerView == null ? itemView.getHeight() : recyclerView.getHeight() / 4f;
        animators.add(ObjectAnimator.ofFloat(itemView, "translationY", distance, 0f));
    }
}
