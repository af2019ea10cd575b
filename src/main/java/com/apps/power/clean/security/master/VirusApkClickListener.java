/*
 * Click handler for the APK card's row and action button. It drops the file issue from
 * ScanResultHolder, then hands the file to CleanManager.FileCleaner for deletion with a
 * VirusApkDeleteCallback. The card listener's onActionClicked and onActionFinished calls come
 * before and after this work.
 */
package com.apps.power.clean.security.master;

import android.view.View;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class VirusApkClickListener implements View.OnClickListener
{
    final CardProvider.CardActionListener actions;
    final HSSecurityInfo info;
    final VirusApkCard card;
    
    VirusApkClickListener(final VirusApkCard card, final CardProvider.CardActionListener actions, final HSSecurityInfo info) {
        super();
        this.card = card;
        this.actions = actions;
        this.info = info;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.actions != null) {
            this.actions.onActionClicked();
        }
        final VirusApkCard card = this.card;
        final HSSecurityInfo info = this.info;
        final StringBuilder sb = new StringBuilder("Delete APK: Path=");
        sb.append(info.getPath());
        // The issue is removed before deletion starts, so it is gone from the scan results
        // whatever the cleaner later reports.
        ScanResultHolder.getInstance().removeFileIssue(info);
        final List<HSCommonFileCache> list = new ArrayList<HSCommonFileCache>();
        list.add(new HSCommonFileCache(new File(info.getPath())));
        CleanManager.FileCleaner.getInstance().clean(list, new VirusApkDeleteCallback(card, info));
        // onActionFinished runs as soon as clean returns, not from the delete callback.
        if (this.actions != null) {
            this.actions.onActionFinished();
        }
        Analytics.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "Apk Virus"});
    }
}
