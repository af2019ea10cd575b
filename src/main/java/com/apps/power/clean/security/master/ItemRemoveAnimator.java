package com.apps.power.clean.security.master;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Item animator whose removals run one after another, staggerDelay apart, in sortComparator order.
 * Subclasses animate each removed row in animateRemove and end it with a RemoveListener. Adds,
 * moves and changes run as in DefaultItemAnimator.
 */
public class ItemRemoveAnimator extends DefaultItemAnimator {
    public long addDuration = 120L;
    public long removeDuration = 120L;
    public long moveDuration = 250L;
    public long staggerDelay;
    public Comparator sortComparator;
    protected Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private List<RecyclerView.ViewHolder> runningRemovals = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void runPendingAnimations() {
        setAddDuration(addDuration);
        setRemoveDuration(removeDuration);
        setMoveDuration(moveDuration);
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        pendingRemovals.clear();
        if (sortComparator != null) {
            Collections.sort(removals, sortComparator);
        }
        for (int index = 0; index < removals.size(); index++) {
            runningRemovals.add(removals.get(index));
            animateRemove(removals.get(index), index);
        }
        super.runPendingAnimations();
    }

    /**
     * Fades the row out. The index-th removal starts index * staggerDelay late.
     */
    protected void animateRemove(RecyclerView.ViewHolder holder, int index) {
        ViewCompat.animate(holder.itemView)
                .alpha(0f)
                .setDuration(removeDuration)
                .setStartDelay(index * staggerDelay)
                .setInterpolator(interpolator)
                .setListener(new RemoveListener(holder))
                .start();
    }

    /**
     * Calls the listener once every running animation has ended, or now when none runs.
     */
    public void runPending(RecyclerView.ItemAnimator.ItemAnimatorFinishedListener listener) {
        isRunning(listener);
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !runningRemovals.isEmpty() || super.isRunning();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningRemovals)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
    }

    /**
     * Ends the removal of one row: puts its view back for reuse and reports the removal.
     */
    protected class RemoveListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;
        private boolean done;

        public RemoveListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            finish(view);
        }

        @Override
        public void onAnimationCancel(View view) {
            finish(view);
        }

        private void finish(View view) {
            if (done) {
                return;
            }
            done = true;
            ViewCompat.animate(view).setListener(null);
            view.setAlpha(1f);
            view.setTranslationX(0f);
            runningRemovals.remove(holder);
            dispatchRemoveFinished(holder);
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }
    }
}
