/*
 * Builds a result card from an inflated layout and exposes its child views through the DoneCard
 * contract. The constructor caches every child view, and the setters write straight into them.
 * Flashing is one-way: after stopButtonFlash, startButtonFlash is ignored for the rest of the
 * view's life. Extra content goes into an inner container, while getContentView hands out the
 * whole card.
 */
package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class DoneCardView extends RelativeLayout implements DoneCard {

    private AppCompatImageView primaryView;
    private AppCompatImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private ContentListener contentListener;
    /**
     * Only stopButtonFlash sets this, and nothing resets it, so the flash cannot be restarted on
     * this instance.
     */
    private boolean stopped = false;

    private FlashButton actionButton;
    private FrameLayout contentContainer;
    private View divider;

    public DoneCardView(final Context context) {
        super(context);
        // Inflates into this view itself, so the findViewById calls below look only among the
        // card's own children.
        inflate(context, 2131493331, this);

        primaryView = (AppCompatImageView) findViewById(2131363295);
        iconView = (AppCompatImageView) findViewById(2131363299);
        titleView = (TextView) findViewById(2131363301);
        bodyView = (TextView) findViewById(2131363296);
        actionButton = (FlashButton) findViewById(2131363297);
        contentContainer = (FrameLayout) findViewById(2131363182);
        divider = findViewById(2131363300);

        actionButton.setBackgroundResource(2131231493);
    }

    @Override
    public final void hideDivider() {
        divider.setVisibility(GONE);
    }

    @Override
    public final void addContentView(final View contentView) {
        // The child fills the container in both directions, and earlier children are kept, so
        // calling this again stacks views on top of each other.
        contentContainer.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void startButtonFlash() {
        if (!this.stopped) {
            // Each start flashes a fixed 10 repeats.
            actionButton.setRepeatCount(10);
            actionButton.startFlash();
        }
    }

    @Override
    public final void stopButtonFlash() {
        stopped = true;
        // Clears the button's own running flag as well as the local flag, so any flash in progress
        // and any later start are both stopped.
        actionButton.running = false;
    }

    @Override
    public final View getContentView() {
        // Returns the whole card rather than the inner content container, so callers attach the
        // complete card.
        return this;
    }

    @Override
    public final AppCompatImageView getIconView() {
        return iconView;
    }

    @Override
    public final AppCompatImageView getPrimaryView() {
        return primaryView;
    }

    @Override
    public final void setActiveClickListener(final View.OnClickListener clickListener) {
        actionButton.setOnClickListener(clickListener);
    }

    @Override
    public final void setContentAction(final CharSequence action) {
        actionButton.setText(action);
    }

    @Override
    public final void setContentBody(final CharSequence body) {
        bodyView.setText(body);
    }

    /**
     * Only stored here; no method of this class reads it.
     */
    public final void setContentListener(final ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public final void setContentTitle(final CharSequence title) {
        titleView.setText(title);
    }
}
