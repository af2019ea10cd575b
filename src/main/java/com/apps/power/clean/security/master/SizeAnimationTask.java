/*
 * Runs one animation step for JunkCleanCard: cancels the card's running animators, then animates
 * the shown size and progress together from the card's current values to this task's targets.
 * Progress updates take 500 ms and the final result 200 ms. The size listener reformats the size,
 * unit and description on every frame. For the final result, an end listener shows the cleaned
 * state when the size reached zero. Otherwise it turns the progress bar into a click target that
 * records the clean in JunkCleanTimer and JunkCleanStats, registers a user-present content item
 * and logs the click.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.module.junkclean.recommendrule.TotalJunkCleanUserPresentContent;

import java.util.List;

final class SizeAnimationTask implements Runnable {

    final JunkCleanCard card;

    final long targetSize;

    /**
     * Scan label substituted into the description string on each size frame.
     */
    final String subtitle;

    /**
     * True only for the scan-success run; it adds the end listener and shortens the animation.
     */
    final boolean showResult;

    final int targetProgress;



    SizeAnimationTask(JunkCleanCard card, long targetSize, String subtitle, boolean showResult, int
            targetProgress) {
        this.card = card;
        this.targetSize = targetSize;
        this.subtitle = subtitle;
        this.showResult = showResult;
        this.targetProgress = targetProgress;
    }

    @Override
    public void run() {
        // Size animation.
        if (card.sizeAnimator != null) {
            // Cancelling leaves card.displayedSize wherever the last frame put it, and removing
            // update listeners stops the old animator writing card fields, so the new animation
            // continues smoothly from that value.
            card.sizeAnimator.cancel();
            card.sizeAnimator.removeAllUpdateListeners();
        }

        // Progress animation.
        if (card.progressAnimator != null) {
            card.progressAnimator.cancel();
            card.progressAnimator.removeAllUpdateListeners();
        }

        // ValueAnimator has no ofLong, so longs go through ofObject with LongEvaluator, e.g. from
        // 0 up to 52,428,800.
        card.sizeAnimator = ValueAnimator.ofObject(new LongEvaluator(), card.displayedSize,
                targetSize);
        card.sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                card.displayedSize = (Long) animation.getAnimatedValue();
                // The formatter splits the size into a number and a unit, shown in separate text
                // views.
                FileSizeFormatter formatter = new FileSizeFormatter(card.displayedSize);
                card.sizeText.setText(formatter.value);
                card.unitText.setText(formatter.unit);
                card.descriptionText.setText(AppContext.getContext().getString(R.string.smart_locker_junk_clean_su_description, SizeAnimationTask.this.subtitle));
            }
        });

        if (showResult) {
            card.sizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end displayedSize equals the scan total, so zero or less means
                    // nothing was found and the cleaned state is shown instead of a click target.
                    if (card.displayedSize <= 0) {
                        card.rootView.findViewById(R.id.cleanStat).setVisibility(View.INVISIBLE);

                        card.rootView.findViewById(R.id.cleanStatClean).setVisibility(View.VISIBLE);

                        card.rootView.findViewById(R.id.cleanStatCheckMark).setVisibility(View.VISIBLE);

                    } else {
                        ImageView junkCleanImage = (ImageView) card.rootView .findViewById(R.id .junkCleanImage);
                        junkCleanImage.setVisibility(View.GONE);

                        card.descriptionText.setText(AppContext.getContext()
                                .getString(R.string.screen_saver_junk_desc_no_su));

                        // Only a non-empty result makes the card clickable, and the progress bar
                        // is the click target.
                        card.progressBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (card.contentCallback != null) {
                                    String buttonId = "Junk";
                                    card.contentCallback.onContentClicked(buttonId);
                                }
                                String junkClickUri = "content://" + AppContext.getContext().getPackageName() + ".smart_locker_fast_boost_ad_click";
                                // Anyone observing this content URI is notified of the click.
                                AppContext.getContext().getContentResolver().notifyChange(Uri.parse(junkClickUri), null);

                                FileSizeFormatter formatter = new FileSizeFormatter(card.displayedSize);
                                String junkCleanDes = AppContext.getContext().getString(R.string.smart_locker_user_present_su_content_junk_desc, formatter.text);
                                TotalJunkCleanUserPresentContent content = new TotalJunkCleanUserPresentContent(junkCleanDes);
                                ContentManager.registerDynamicContent(content);


                                // Records the shown size as both the cleaned and total amount,
                                // then updates the clean flags before the stats copy the manager's
                                // last scan result.
                                JunkCleanTimer.setCleanedSize(card.displayedSize);
                                JunkCleanTimer.setCleanedTotal(card.displayedSize);
                                JunkCleanTimer.setCleanInProgress(true);
                                JunkCleanTimer.setCleanFinished(true);
                                JunkCleanTimer.resetCleanState();
                                JunkCleanTimer.markCleaned();
                                JunkCleanStats.setTotalSize(JunkCleanManager.getInstance().result.totalSize);
                                JunkCleanStats.setFileCount(JunkCleanManager.getInstance().result.fileCount);
                                JunkCleanStats.setAppCount(JunkCleanManager.getInstance().result.appCount);

                                List<HSAppMemory> list = JunkCleanManager.getInstance().result.appList;

                                // The app list is saved only when the flag is set and the list is
                                // non-empty, and the flag is cleared so this happens once.
                                if (JunkCleanTimer.shouldShowResult() && list.size() > 0) {
                                    JunkCleanTimer.clearShowResult();
                                    JunkCleanStats.setAppList(list);
                                }

                                EventTracker.logEvent("Content_Clicked", new String[] {
                                        "Placement_Content", "SmartLock_Clean"});
                            }
                        });
                    }
                }
            });
        }

        // Starts from the progress already shown, for the same continuity as the size animation.
        card.progressAnimator = ValueAnimator.ofInt(card.progressValue, targetProgress);
        card.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                card.progressValue = (int) animation.getAnimatedValue();
                card.progressBar.setProgress(card.progressValue);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(card.sizeAnimator, card.progressAnimator);
        // The set's duration applies to both animators, so size and progress finish together.
        animatorSet.setDuration(showResult ? 200 : 500).start();
    }
}
