/*
 * Contract for a result card with a primary image, an icon, title and body text, a flashing action
 * button, a hideable divider and a slot for extra content; DoneCardView implements it.
 */
package com.apps.power.super_.clean.security.master;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public interface DoneCard {
    void hideDivider();
    void addContentView(View contentView);

    void startButtonFlash();
    void stopButtonFlash();

    View getContentView();
    AppCompatImageView getIconView();
    AppCompatImageView getPrimaryView();
    void setActiveClickListener(View.OnClickListener listener);
    void setContentAction(CharSequence content);
    void setContentBody(CharSequence body);
    void setContentTitle(CharSequence title);
}
