/*
 * Handles a tap on the app card's row by building the details dialog. It inflates the dialog
 * layout, collects its views and passes them, with the dialog itself, to a
 * VirusAppDialogShowListener. That listener fills the views and wires the buttons only when the
 * dialog is shown; this class does no filling itself.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class VirusAppDetailsClickListener implements View.OnClickListener
{
    final HSSecurityInfo info;
    final CardProvider.CardActionListener actions;
    final ToolbarActivity activity;
    final VirusAppCard card;
    
    VirusAppDetailsClickListener(final VirusAppCard card, final CardProvider.CardActionListener actions, final ToolbarActivity activity, final HSSecurityInfo info) {
        super();
        this.card = card;
        this.actions = actions;
        this.activity = activity;
        this.info = info;
    }
    
    @Override
    public final void onClick(final View view) {
        // The action is reported as started, but onActionFinished is not called here; only the
        // dialog's uninstall button may call it.
        if (this.actions != null) {
            this.actions.onActionClicked();
        }
        final VirusAppCard card = this.card;
        final ToolbarActivity activity = this.activity;
        final HSSecurityInfo info = this.info;
        final CardProvider.CardActionListener actions = this.actions;
        final AlertDialogBase.AlertDialogBuilder alertDialogBuilder = new AlertDialogBase.AlertDialogBuilder(activity);
        final View inflate = LayoutInflater.from(activity).inflate(2131493362, null);
        final AppCompatImageView appCompatImageView = (AppCompatImageView)inflate.findViewById(2131363501);
        final TextView textView = (TextView)inflate.findViewById(2131363503);
        // Three detail-line containers, then their three text views. VirusAppDialogShowListener
        // pairs them by index, so both arrays must keep the same order and length.
        final View[] array = { inflate.findViewById(2131363511), inflate.findViewById(2131363512), inflate.findViewById(2131363513) };
        final TextView[] array2 = { (TextView)inflate.findViewById(2131363508), (TextView)inflate.findViewById(2131363509), (TextView)inflate.findViewById(2131363510) };
        final TextView textView2 = (TextView)inflate.findViewById(2131363514);
        final TextView textView3 = (TextView)inflate.findViewById(2131363499);
        final TextView textView4 = (TextView)inflate.findViewById(2131363506);
        final TextView textView5 = (TextView)inflate.findViewById(2131363502);
        final TextView textView6 = (TextView)inflate.findViewById(2131363515);
        alertDialogBuilder.setView(inflate);
        // The dialog is created before the show listener so that the listener can hold it and
        // dismiss it from its buttons.
        final AlertDialogBase create = alertDialogBuilder.create();
        create.setOnShowListener(new VirusAppDialogShowListener(card, activity, info, appCompatImageView, textView, array, array2, textView2, textView3, textView4, textView5, create, textView6, actions));
        activity.showDialog(create);
        // The analytics event is logged on every tap, after showDialog.
        Analytics.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "App Virus"});
    }
}
