/*
 * Listener passed to CleanManager.FileCleaner.clean for one APK deletion. Each callback only
 * builds a text from the APK path and the numbers or message it receives. None of them changes the
 * card, the scan results or the list, so the outcome of the deletion does not alter what is shown.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class VirusApkDeleteCallback implements CleanManager.CleanListener
{
    /**
     * Held only for its path, which every message includes.
     */
    final HSSecurityInfo info;
    final VirusApkCard card;
    
    VirusApkDeleteCallback(final VirusApkCard card, final HSSecurityInfo info) {
        super();
        this.card = card;
        this.info = info;
    }
    
    @Override
    public final void onStarted() {
        final StringBuilder sb = new StringBuilder("onStarted(), Path = ");
        sb.append(this.info.getPath());
    }
    
    @Override
    public final void onProgressUpdated(final int i, final int i1) {
        final StringBuilder sb = new StringBuilder("onProgressUpdated(), i = ");
        sb.append(i);
        sb.append(" i1=");
        sb.append(i1);
        sb.append(this.info.getPath());
    }
    
    @Override
    public final void onFailed(final int i, final String s) {
        final StringBuilder sb = new StringBuilder("onFailed(), Path = ");
        sb.append(this.info.getPath());
        sb.append(" i=");
        sb.append(i);
        sb.append(" s=");
        sb.append(s);
    }
    
    @Override
    public final void onSucceeded() {
        final StringBuilder sb = new StringBuilder("onSucceeded(), Path = ");
        sb.append(this.info.getPath());
    }
}
