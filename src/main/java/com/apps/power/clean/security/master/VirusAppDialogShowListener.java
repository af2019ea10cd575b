/*
 * Fills the app details dialog when it is shown and wires its two buttons. It holds every view
 * that VirusAppDetailsClickListener looked up, plus the dialog, the activity and the flagged app's
 * HSSecurityInfo. onShow sets the icon, the name, up to three detail lines, the virus name, the
 * virus type and the public source dir. It then attaches the ignore and uninstall handlers, both
 * of which dismiss the dialog.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.List;

final class VirusAppDialogShowListener implements DialogInterface.OnShowListener
{
    final AlertDialogBase dialog;
    /**
     * Parallel to lineLayouts: index i of each array belongs to the same detail line.
     */
    final TextView[] lineTexts;
    final TextView uninstallButton;
    final VirusAppCard card;
    final AppCompatImageView iconView;
    final CardProvider.CardActionListener actions;
    final TextView ignoreButton;
    final TextView pathView;
    final ToolbarActivity activity;
    final HSSecurityInfo info;
    final TextView appNameView;
    final View[] lineLayouts;
    final TextView infoView;
    final TextView virusNameView;
    
    VirusAppDialogShowListener(final VirusAppCard card, final ToolbarActivity activity, final HSSecurityInfo info, final AppCompatImageView iconView, final TextView appNameView, final View[] lineLayouts, final TextView[] lineTexts, final TextView virusNameView, final TextView infoView, final TextView pathView, final TextView ignoreButton, final AlertDialogBase dialog, final TextView uninstallButton, final CardProvider.CardActionListener actions) {
        super();
        this.card = card;
        this.activity = activity;
        this.info = info;
        this.iconView = iconView;
        this.appNameView = appNameView;
        this.lineLayouts = lineLayouts;
        this.lineTexts = lineTexts;
        this.virusNameView = virusNameView;
        this.infoView = infoView;
        this.pathView = pathView;
        this.ignoreButton = ignoreButton;
        this.dialog = dialog;
        this.uninstallButton = uninstallButton;
        this.actions = actions;
    }
    
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        final ToolbarActivity activity = this.activity;
        final HSSecurityInfo info = this.info;
        final AppCompatImageView appCompatImageView = this.iconView;
        final TextView textView = this.appNameView;
        final View[] array = this.lineLayouts;
        final TextView[] array2 = this.lineTexts;
        final TextView textView2 = this.virusNameView;
        final TextView textView3 = this.infoView;
        final TextView textView4 = this.pathView;
        final TextView textView5 = this.ignoreButton;
        final AlertDialogBase dialog = this.dialog;
        final TextView textView6 = this.uninstallButton;
        final CardProvider.CardActionListener actions = this.actions;
        // The icon comes from the info's path here, not from the package name as on the card.
        ImageLoader.with(activity).load(info.getPath()).into(appCompatImageView);
        textView.setText(info.getAppName());
        final List<String> f = info.description;
        for (int i = 0; i < array.length; ++i) {
            if (f != null && i < f.size() && !TextUtils.isEmpty(f.get(i))) {
                array[i].setVisibility(0);
                array2[i].setText(f.get(i));
            }
            else {
                array[i].setVisibility(8);
            }
        }
        textView2.setText(info.getVirusName());
        textView3.setText(info.getVirusType());
        textView4.setText(info.getPublicSourceDir());
        // Ignore adds the package to the ignore list and closes the dialog. Unlike the card's
        // remove button, it neither removes the issue from ScanResultHolder nor calls any action
        // listener method.
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                AppFilterFactory.addIgnoredApp(activity, info.getPackageName());
                dialog.dismiss();
            }
        });
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // On a failed launch the action is reported finished; on a successful launch it is
                // left open. The dialog is dismissed either way.
                if (!VirusAppCard.launchUninstall(activity, info) && actions != null) {
                    actions.onActionFinished();
                }
                dialog.dismiss();
            }
        });
    }
}
