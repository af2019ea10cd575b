package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * The device's Google account, used to confirm identity when the app lock password is reset.
 */
public final class GoogleAccountHelper {
    private GoogleAccountHelper() {
    }

    /**
     * The first Google account visible to the app, or null.
     */
    public static Account getGoogleAccount() {
        try {
            Account[] accounts = AccountManager.get(AppContext.getContext()).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0] : null;
        } catch (Exception e) {
            return null;
        }
    }
}
