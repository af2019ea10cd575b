/*
 * Holds the views of one APK card, found once by id when the holder is built, so
 * VirusApkCard.bindCard can set them on every bind without further lookups.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VirusApkViewHolder extends RecyclerView.ViewHolder
{
    ImageView appIcon;
    TextView packageNameText;
    TextView appNameText;
    TextView virusText;
    TextView actionButton;
    /**
     * Container for the three detail lines; bindCard hides it when all three description entries
     * are empty.
     */
    RelativeLayout bottomLayout;
    /**
     * Each line title and line text with the same number are shown or hidden together.
     */
    TextView line1Title;
    TextView line2Title;
    TextView line3Title;
    TextView line1Text;
    TextView line2Text;
    TextView line3Text;
    
    VirusApkViewHolder(final View view) {
        super(view);
        // Each cast assumes the inflated layout has a view of that type under the id; a mismatch
        // throws ClassCastException here.
        this.appIcon = (ImageView)view.findViewById(2131362801);
        this.packageNameText = (TextView)view.findViewById(2131363755);
        this.appNameText = (TextView)view.findViewById(2131363754);
        this.virusText = (TextView)view.findViewById(2131363753);
        this.actionButton = (TextView)view.findViewById(2131363746);
        this.bottomLayout = (RelativeLayout)view.findViewById(2131363496);
        this.line1Title = (TextView)view.findViewById(2131363748);
        this.line2Title = (TextView)view.findViewById(2131363750);
        this.line3Title = (TextView)view.findViewById(2131363752);
        this.line1Text = (TextView)view.findViewById(2131363747);
        this.line2Text = (TextView)view.findViewById(2131363749);
        this.line3Text = (TextView)view.findViewById(2131363751);
    }
}
