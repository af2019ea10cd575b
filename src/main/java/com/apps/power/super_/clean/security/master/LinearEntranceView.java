/*
 * Provides an entrance with no animation, for pages launched with the flag that turns off the
 * opening animation. startEntranceAnimation at once stores a show step in pendingAction and fires
 * onEntranceReady; showEntrance then runs at most once, from the listener or through
 * runPendingAction, and fires onEntranceShown within the same call. After stop, both do nothing.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.BitmapUtils;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearEntranceView extends LinearLayout implements EntranceView {

    private TextView titleView;
    private TextView subtitleView;

    /**
     * Set when the entrance becomes ready and cleared by showEntrance or runPendingAction.
     */
    private Runnable pendingAction;
    private EntranceListener listener;

    /**
     * Set by stop and never cleared; it blocks both the ready step and the show step.
     */
    private boolean destroyed;
    /**
     * Makes showEntrance take effect once, whichever of the listener or runPendingAction calls it
     * first.
     */
    private boolean entranceStarted;
    private boolean shouldOffsetTitle = false;

    public LinearEntranceView(final Context context) {
        super(context);
        // Inflates into this LinearLayout itself, so the lookups below find its children.
        inflate(context, 2131493317, this);

        titleView = (TextView) findViewById(2131363216);
        subtitleView = (TextView) findViewById(2131363215);
        shouldOffsetTitle = false;
    }

    @Override
    public final void setEntranceListener(EntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setLabelSubtitle(final CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public final void setLabelTitle(final CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public final void stop() {
        destroyed = true;
    }

    @Override
    public final void showEntrance() {
        if (!this.destroyed && !this.entranceStarted) {
            // Clearing the stored step means a later runPendingAction does not call showEntrance a
            // second time.
            pendingAction = null;
            entranceStarted = true;
            if (shouldOffsetTitle) {
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
                int measuredHeight = (BitmapUtils.getScreenHeight() - (BitmapUtils.getScreenWidth() * 640) / 360) / 3;
                titleParams.topMargin = (titleParams.topMargin + measuredHeight);
                this.titleView.requestLayout();
            }
            // onEntranceShown runs within this call, so whatever calls showEntrance also starts
            // the ad before it returns.
            if (listener != null) {
                this.listener.onEntranceShown();
            }
        }
    }

    @Override
    public final void runPendingAction() {
        // The stored step is cleared after it runs, so it runs only once.
        if (pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    @Override
    public final void startEntranceAnimation() {
        if (!this.destroyed) {
            // The show step is stored before the ready callback, so a listener that waits, for
            // example for an interstitial, can still show the entrance later through
            // runPendingAction.
            pendingAction = new Runnable() {
                public final void run() {
                    showEntrance();
                }
            };
            if (listener != null) {
                listener.onEntranceReady();
            }
        }
    }

    @Override
    public final View getEntranceView() {
        return this;
    }

    /**
     * Returns the layout itself, since titles sit directly in it with no separate container.
     */
    public final View getLabelContainerView() {
        return this;
    }

    @Override
    public final View getLabelSubtitleView() {
        return this.subtitleView;
    }

    @Override
    public final View getLabelTitleView() {
        return this.titleView;
    }
}
