/*
 * Shows a lock-screen card that fades in over 300 ms, then starts a junk scan with a 3000 ms
 * timeout and animates the running junk size and scan progress. Every scan callback goes through
 * postSizeAnimation, which schedules a SizeAnimationTask on the card's handler. The task reads and
 * writes the card's package-private fields, so each animation starts from the value the previous
 * one reached. Progress updates are spread out in time, while the final result cancels pending
 * ones and runs at once. That final run also wires the card's click handling.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Junk Clean content card shown on the smart lock screen.
 */
public final class JunkCleanCard extends JunkCardBase {

    View rootView;
    ProgressBar progressBar;
    TextView sizeText;
    TextView unitText;
    TextView descriptionText;

    /**
     * Size currently on screen; the next SizeAnimationTask animates from here, so it must only be
     * written by the animators.
     */
    long displayedSize;
    /**
     * Progress currently on screen, used the same way as displayedSize.
     */
    int progressValue;
    /**
     * Kept on the card so a later task can cancel the running animators before starting new ones.
     */
    ValueAnimator sizeAnimator;
    ValueAnimator progressAnimator;

    /**
     * Saved for the click handler that SizeAnimationTask attaches after a non-empty result.
     */
    ContentCallback contentCallback;

    /**
     * Never reset, so the nth progress update waits (n-1)*300 ms after it is posted: the first
     * runs at 0 ms, the third after 600 ms.
     */
    int delayCounter;
    /**
     * Created with the constructing thread's looper; tasks posted here touch views, so the card
     * must be built on the main thread.
     */
    Handler handler = new Handler();

    // Progress updates are queued 300 ms apart; the final result drops pending updates and runs at once.
    private void postSizeAnimation(boolean finished, long size, int progress, String label) {
        long delay = finished ? 0 : delayCounter++ * 300;
        if (finished) {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new SizeAnimationTask(this, size, label, finished, progress), delay);
    }

    @Override
    public final View createView(final ContentCallback callback) {
        contentCallback = callback;

        // Inflated without a parent; the caller attaches the returned view.
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_junk_clean_content_card, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        sizeText = (TextView) rootView.findViewById(R.id.junk_clean_size_text);
        unitText = (TextView) rootView.findViewById(R.id.junk_clean_unit_text);
        descriptionText = (TextView) rootView.findViewById(R.id.junk_clean_description_text);

        rootView.setAlpha(0);
        rootView.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final JunkCleanCard card = JunkCleanCard.this;
                int timeoutMs = 3000;
                // Passed to startScan as true only below API level 23.
                final boolean isLowVersion = Build.VERSION.SDK_INT < 23;
                JunkCleanManager.getInstance().startScan(new JunkCleanManager.CleanCallback() {
                    @Override
                    public void onScanSuccess(JunkScanResult result) {
                        card.postSizeAnimation(true, result.getScanProgress().getTotalSize(),
                                result.getScanProgress().getProgress(), result.getScanProgress().label);
                    }

                    @Override
                    public void onScanProgress(final JunkCleanManager.ScanProgress progress) {
                        card.postSizeAnimation(false, progress.getTotalSize(), progress.getProgress(), progress.label);
                    }
                }, timeoutMs, isLowVersion);

            }
        });
        // Logged as soon as the view is built, not after the fade finishes.
        EventTracker.logEvent("Content_Viewed", new String[] {
                "Placement_Content", "SmartLock_Clean"});
        return rootView;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }
}
