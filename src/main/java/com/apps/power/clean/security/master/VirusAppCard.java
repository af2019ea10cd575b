/*
 * Card shown for an installed app that the security scan flagged, built around one HSSecurityInfo.
 * bindCard fills a VirusAppViewHolder and wires three listeners: the row opens a details dialog,
 * the remove button ignores the app, and the uninstall button calls launchUninstall. fix launches
 * the system uninstall screen, guarded by uninstallPending until onShown clears it. shouldShow
 * checks whether the package is still installed. Once it is gone, shouldShow clears the app from
 * the ignore list and from ScanResultHolder.
 */
package com.apps.power.clean.security.master;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class VirusAppCard implements CardProvider
{
    /**
     * Set by fix and cleared only by onShown. It keeps a second fix from launching
     * the uninstall screen again.
     */
    private boolean uninstallPending;
    private HSSecurityInfo securityInfo;
    
    public VirusAppCard(final HSSecurityInfo securityInfo) {
        super();
        this.securityInfo = securityInfo;
    }
    
    // Opens the system uninstall screen; false if no activity handles it
    static boolean launchUninstall(final ToolbarActivity baseActivity2, final HSSecurityInfo hsSecurityInfo) {
        // True only means the uninstall screen was started, not that the user confirmed or that
        // the app is gone. Only ActivityNotFoundException is turned into false.
        try {
            final Intent intent = new Intent("android.intent.action.DELETE");
            // The data URI has the form package:<name>, for example package:com.example.app.
            intent.setData(Uri.parse("package:" + hsSecurityInfo.getPackageName()));
            baseActivity2.startActivity(intent);
            return true;
        }
        catch (ActivityNotFoundException ex) {
            return false;
        }
    }
    
    @Override
    public final int getSpanSize() {
        return 1;
    }
    
    @Override
    public final void bindCard(final ToolbarActivity baseActivity2, final RecyclerView.ViewHolder v, final CardActionListener issueActions) {
        // Other holder types are skipped without error.
        if (v instanceof VirusAppViewHolder) {
            final VirusAppViewHolder virusAppViewHolder = (VirusAppViewHolder)v;
            final HSSecurityInfo securityInfo = this.securityInfo;
            final StringBuilder sb = new StringBuilder("pkg:");
            sb.append(securityInfo.getPackageName());
            sb.append("  path:");
            sb.append(securityInfo.getPath());
            // Here the icon is loaded by package name, while VirusApkCard and the details dialog
            // load it by file path.
            ImageLoader.with(baseActivity2).load(securityInfo.getPackageName()).into(virusAppViewHolder.appIcon);
            virusAppViewHolder.packageNameText.setText(securityInfo.getPackageName());
            virusAppViewHolder.appNameText.setText(securityInfo.getAppName());
            // appScanTime is passed to Date as milliseconds since the epoch. Month and day are not
            // zero-padded.
            virusAppViewHolder.virusText.setText(baseActivity2.getString(2131821701, securityInfo.getVirusName(), new SimpleDateFormat("yyyy-M-d").format(new Date(securityInfo.appScanTime))));
            String s = null;
            String s2 = null;
            String s3 = null;
            // Same rule as the APK card: only the first three entries of description fill the three detail
            // lines.
            if (securityInfo.description != null) {
                if (securityInfo.description.size() > 0) {
                    s = securityInfo.description.get(0);
                }
                if (securityInfo.description.size() >= 2) {
                    s2 = securityInfo.description.get(1);
                }
                if (securityInfo.description.size() >= 3) {
                    s3 = securityInfo.description.get(2);
                }
            }
            if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s2) && TextUtils.isEmpty(s3)) {
                virusAppViewHolder.bottomLayout.setVisibility(8);
            }
            else {
                virusAppViewHolder.bottomLayout.setVisibility(0);
                if (!TextUtils.isEmpty(s)) {
                    virusAppViewHolder.line1Text.setText(s);
                    virusAppViewHolder.line1Text.setVisibility(0);
                    virusAppViewHolder.line1Title.setVisibility(0);
                }
                else {
                    virusAppViewHolder.line1Text.setVisibility(8);
                    virusAppViewHolder.line1Title.setVisibility(8);
                }
                if (!TextUtils.isEmpty(s2)) {
                    virusAppViewHolder.line2Text.setText(s2);
                    virusAppViewHolder.line2Text.setVisibility(0);
                    virusAppViewHolder.line2Title.setVisibility(0);
                }
                else {
                    virusAppViewHolder.line2Text.setVisibility(8);
                    virusAppViewHolder.line2Title.setVisibility(8);
                }
                if (!TextUtils.isEmpty(s3)) {
                    virusAppViewHolder.line3Text.setText(s3);
                    virusAppViewHolder.line3Text.setVisibility(0);
                    virusAppViewHolder.line3Title.setVisibility(0);
                }
                else {
                    virusAppViewHolder.line3Text.setVisibility(8);
                    virusAppViewHolder.line3Title.setVisibility(8);
                }
            }
            // New listeners are created on every bind. Each holds this card, the action listener,
            // the activity and the info, so a recycled holder always acts on the card bound last.
            virusAppViewHolder.itemView.setOnClickListener(new VirusAppDetailsClickListener(this, issueActions, baseActivity2, securityInfo));
            virusAppViewHolder.removeButton.setOnClickListener(new VirusAppRemoveClickListener(this, issueActions, baseActivity2, securityInfo));
            virusAppViewHolder.uninstallButton.setOnClickListener(new VirusAppUninstallClickListener(this, issueActions, baseActivity2, securityInfo));
        }
    }
    
    @Override
    public final void fix(final ToolbarActivity baseActivity2, final CardAddCallback fixCallback) {
        // A repeat call before onShown reports false and does not launch again.
        if (this.uninstallPending) {
            fixCallback.onComplete(false);
            return;
        }
        this.uninstallPending = true;
        // On the first call the flag is set and the screen is launched. If the screen opened, fix
        // returns without calling fixCallback. If no activity handles the intent, it reports true.
        // The flag stays set on both paths until onShown, so a second call reports false.
        if (!launchUninstall(baseActivity2, this.securityInfo)) {
            fixCallback.onComplete(true);
        }
    }
    
    @Override
    public final boolean shouldShow(final ToolbarActivity baseActivity2) {
        // While the package is installed this returns false and changes nothing. Otherwise the
        // package leaves the ignore list and its issue is removed before true is returned. The
        // ignore list is updated through the application context, not the activity.
        if (PackageUtils.isPackageInstalled(this.securityInfo.getPackageName())) {
            return false;
        }
        AppFilterFactory.removeIgnoredApp(AppContext.getContext(), this.securityInfo.getPackageName());
        ScanResultHolder.getInstance().removeAppIssue(this.securityInfo);
        return true;
    }
    
    @Override
    public final void onShown() {
        // Clearing the flag here is what lets fix launch the uninstall screen again.
        this.uninstallPending = false;
    }
    
    @Override
    public final void onHidden() {
    }
    
    @Override
    public final int getLayoutRes() {
        return 2131493357;
    }
    
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity baseActivity2) {
        // Uses the same layout id as getLayoutRes, so a change to one must go with the other.
        return new VirusAppViewHolder(LayoutInflater.from(baseActivity2).inflate(2131493357, null));
    }
    
    @Override
    public final String getName() {
        return "VirusApp";
    }
    
    @Override
    public final boolean isDismissible() {
        return true;
    }
}
