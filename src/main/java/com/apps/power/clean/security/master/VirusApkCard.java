/*
 * Card shown for an APK file that the security scan flagged, built around one HSSecurityInfo.
 * bindCard fills a VirusApkViewHolder from that info and attaches one VirusApkClickListener, which
 * deletes the file. fix only queues the info into ScanResultHolder.pendingIssues. shouldShow drops
 * the issue from ScanResultHolder once the path is empty or the file no longer exists.
 * getLayoutRes and createViewHolder use the same layout id, so the holder's lookups match the
 * layout.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class VirusApkCard implements CardProvider
{
    private HSSecurityInfo securityInfo;
    
    public VirusApkCard(final HSSecurityInfo securityInfo) {
        super();
        this.securityInfo = securityInfo;
    }
    
    @Override
    public final int getSpanSize() {
        return 1;
    }
    
    @Override
    public final void bindCard(final ToolbarActivity baseActivity2, final RecyclerView.ViewHolder v, final CardActionListener issueActions) {
        // Any other holder type is skipped without error, so this card has effect only on holders
        // from its own createViewHolder.
        if (v instanceof VirusApkViewHolder) {
            final VirusApkViewHolder virusApkViewHolder = (VirusApkViewHolder)v;
            final HSSecurityInfo securityInfo = this.securityInfo;
            // The three detail strings start as null, so a short or null description list leaves
            // the later lines empty.
            String s = null;
            String s2 = null;
            String s3 = null;
            // The icon source is the file path, whereas VirusAppCard loads its icon by package
            // name.
            ImageLoader.with(baseActivity2).load(securityInfo.getPath()).into(virusApkViewHolder.appIcon);
            virusApkViewHolder.packageNameText.setText(securityInfo.getPackageName());
            virusApkViewHolder.appNameText.setText(securityInfo.getAppName());
            // Only the first three entries of description are used, one per detail line. Missing entries
            // leave that line empty, and extra entries are ignored.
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
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. When all three lines are empty the
            // whole bottom block is removed. Otherwise each title and text pair is shown or hidden
            // together, and a hidden line keeps whatever text a recycled holder last had.
            if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s2) && TextUtils.isEmpty(s3)) {
                virusApkViewHolder.bottomLayout.setVisibility(8);
            }
            else {
                virusApkViewHolder.bottomLayout.setVisibility(0);
                if (!TextUtils.isEmpty(s)) {
                    virusApkViewHolder.line1Text.setText(s);
                    virusApkViewHolder.line1Text.setVisibility(0);
                    virusApkViewHolder.line1Title.setVisibility(0);
                }
                else {
                    virusApkViewHolder.line1Text.setVisibility(8);
                    virusApkViewHolder.line1Title.setVisibility(8);
                }
                if (!TextUtils.isEmpty(s2)) {
                    virusApkViewHolder.line2Text.setText(s2);
                    virusApkViewHolder.line2Text.setVisibility(0);
                    virusApkViewHolder.line2Title.setVisibility(0);
                }
                else {
                    virusApkViewHolder.line2Text.setVisibility(8);
                    virusApkViewHolder.line2Title.setVisibility(8);
                }
                if (!TextUtils.isEmpty(s3)) {
                    virusApkViewHolder.line3Text.setText(s3);
                    virusApkViewHolder.line3Text.setVisibility(0);
                    virusApkViewHolder.line3Title.setVisibility(0);
                }
                else {
                    virusApkViewHolder.line3Text.setVisibility(8);
                    virusApkViewHolder.line3Title.setVisibility(8);
                }
            }
            // fileScanTime is passed to Date as milliseconds since the epoch. With "yyyy-M-d", month and day
            // are not zero-padded.
            virusApkViewHolder.virusText.setText(baseActivity2.getString(2131821697, securityInfo.getVirusName(), new SimpleDateFormat("yyyy-M-d").format(new Date(securityInfo.fileScanTime))));
            // One listener serves both the whole row and the action button, so a tap on either
            // starts the same deletion.
            final VirusApkClickListener onClickListener = new VirusApkClickListener(this, issueActions, securityInfo);
            virusApkViewHolder.itemView.setOnClickListener(onClickListener);
            virusApkViewHolder.actionButton.setOnClickListener(onClickListener);
        }
    }
    
    @Override
    public final void fix(final ToolbarActivity baseActivity2, final CardAddCallback fixCallback) {
        // No file is deleted here. The info is only queued, and the callback reports success at
        // once.
        ScanResultHolder.getInstance().pendingIssues.add(this.securityInfo);
        fixCallback.onComplete(true);
    }
    
    @Override
    public final boolean shouldShow(final ToolbarActivity baseActivity2) {
        // Returns true only after removing the issue, when the path is empty or no file exists
        // there. While the file exists it returns false and the issue stays. For example, a path
        // whose file VirusApkClickListener already deleted gives removeFileIssue and then true.
        final String path = this.securityInfo.getPath();
        if (TextUtils.isEmpty(path)) {
            ScanResultHolder.getInstance().removeFileIssue(this.securityInfo);
            return true;
        }
        if (!new File(path).exists()) {
            ScanResultHolder.getInstance().removeFileIssue(this.securityInfo);
            return true;
        }
        return false;
    }
    
    @Override
    public final void onShown() {
    }
    
    @Override
    public final void onHidden() {
    }
    
    @Override
    public final int getLayoutRes() {
        return 2131493358;
    }
    
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity baseActivity2) {
        // Inflated without a parent, so the layout's root layout parameters are not applied here.
        return new VirusApkViewHolder(LayoutInflater.from(baseActivity2).inflate(2131493358, null));
    }
    
    @Override
    public final String getName() {
        return "VirusApk";
    }
    
    @Override
    public final boolean isDismissible() {
        return true;
    }
}
