/*
 * Contract for the animation that opens the page: set labels and listener, start the animation,
 * show the entrance once, run a stored step, and stop.
 */
package com.apps.power.super_.clean.security.master;

import android.view.View;

public interface EntranceView {
    void setEntranceListener(EntranceListener listener);
    void setLabelSubtitle(CharSequence contentSubtitle);
    void setLabelTitle(CharSequence contentTitle);
    void stop();
    void showEntrance();
    void runPendingAction();
    View getLabelTitleView();
    View getLabelSubtitleView();
    View getEntranceView();
    void startEntranceAnimation();
}
