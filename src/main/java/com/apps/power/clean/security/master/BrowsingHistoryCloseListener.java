/*
 * Closes the browsing-history in-app banner by dismissing whatever BannerManager is showing; it
 * logs nothing and starts no activity.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class BrowsingHistoryCloseListener implements View.OnClickListener {
    final ExternalBrowsingHistoryContent owner;

    BrowsingHistoryCloseListener(ExternalBrowsingHistoryContent owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BannerManager.getInstance().dismiss();
    }
}
