package com.apps.power.clean.security.master;

/**
 * The remote promote alert, offered on the way back from a done page to the main page.
 */
public final class ExternalAlertContent implements DoneBackMainContent {
    @Override
    public final String getContentName() {
        return "ExternalAlert";
    }

    @Override
    public final boolean isAvailableFor(String module) {
        return PromoteAlertManager.hasAlertToShow();
    }

    @Override
    public final void show2(ToolbarActivity activity) {
        activity.showDialog(PromoteAlertManager.createAlertDialog(activity));
    }
}
