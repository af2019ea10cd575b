/*
 * Holds the views of one app card, found once by id when the holder is built, so
 * VirusAppCard.bindCard can fill them on each bind.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VirusAppViewHolder extends RecyclerView.ViewHolder
{
    ImageView appIcon;
    TextView packageNameText;
    TextView appNameText;
    TextView virusText;
    /**
     * This card has two buttons, remove and uninstall, where the APK card has one action button;
     * bindCard gives each its own listener.
     */
    TextView removeButton;
    TextView uninstallButton;
    RelativeLayout bottomLayout;
    TextView line1Title;
    TextView line2Title;
    TextView line3Title;
    TextView line1Text;
    TextView line2Text;
    TextView line3Text;
    
    VirusAppViewHolder(final View view) {
        super(view);
        this.appIcon = (ImageView)view.findViewById(2131362802);
        this.packageNameText = (TextView)view.findViewById(2131363767);
        this.appNameText = (TextView)view.findViewById(2131363756);
        this.virusText = (TextView)view.findViewById(2131363765);
        this.removeButton = (TextView)view.findViewById(2131363757);
        this.uninstallButton = (TextView)view.findViewById(2131363758);
        // The bottom container is looked up by the same id as in VirusApkViewHolder; bindCard
        // hides it when all three description entries are empty.
        this.bottomLayout = (RelativeLayout)view.findViewById(2131363496);
        this.line1Title = (TextView)view.findViewById(2131363760);
        this.line2Title = (TextView)view.findViewById(2131363761);
        this.line3Title = (TextView)view.findViewById(2131363763);
        this.line1Text = (TextView)view.findViewById(2131363759);
        this.line2Text = (TextView)view.findViewById(2131363762);
        this.line3Text = (TextView)view.findViewById(2131363764);
    }
}
