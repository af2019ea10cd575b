/*
 * Receives the cleaner's reports, stores the byte totals in the activity and turns each report
 * into a ProgressRunnable posted on the page's handler.
 */
package com.apps.power.clean.security.master;

final class CleanProgressCallback implements JunkCleanManager.JunkCleanCallback {
    final JunkCleanActivity activity;

    CleanProgressCallback (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onCleanFinished (JunkScanResult junkScanResult) {
        activity.totalBytes = junkScanResult.getSummary().getTotal();
        activity.cacheBytes = junkScanResult.getSummary().cacheBytes;
        activity.apkBytes = junkScanResult.getSummary().apkBytes;
        // The residual size shown on the page includes the extra residual bytes.
        activity.residualBytes = junkScanResult.getSummary().residualBytes + junkScanResult
                .getSummary
                ().residualExtraBytes;

        // A finished scan counts as full progress, so queued steps are dropped and the final step
        // runs at once.
        float percent = 1f;
        // Once the bar has reached 1, any later report is ignored.
        if (activity.animationProgress != 1f) {
            boolean isFinished = percent >= 1f;
            if (isFinished) {
                activity.handler.removeCallbacksAndMessages(null);
            }
            activity.handler.postDelayed(new ProgressRunnable(activity, percent), isFinished ? 0 : activity.staggerIndex++ * 200);
        }
    }

    @Override
    public final void onCleanProgress (JunkCleanManager.ScanProgress junkCleanError) {
        activity.totalBytes = junkCleanError.getBytes();

        // Percent arrives on a 0–100 scale, so 40 becomes 0.4.
        float percent = junkCleanError.getPercent() / 100f;
        if (activity.animationProgress != 1f) {
            boolean isFinished = percent >= 1f;
            if (isFinished) {
                activity.handler.removeCallbacksAndMessages(null);
            }
            // Successive non-final steps wait 0, 200, 400 ms and so on, so they play one after
            // another. Each runnable reads totalBytes when it runs, not when it was posted.
            activity.handler.postDelayed(new ProgressRunnable(activity, percent), isFinished ? 0 : activity.staggerIndex++ * 200);
        }
    }
}
