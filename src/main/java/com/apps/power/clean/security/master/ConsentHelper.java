package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks once for consent to the app's data use. Agreeing is stored, so later starts skip the
 * alert; declining leaves the alert open.
 */
public final class ConsentHelper {
    static final String PREF_FILE = "optimizer_consent";
    static final String PREF_KEY_AGREED = "PREF_KEY_CONSENT_AGREED";

    private ConsentHelper() {
    }

    public static boolean hasAgreed() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getBoolean(PREF_KEY_AGREED, false);
    }

    public static void showConsentAlert(final Activity activity, ConsentManager.Style style, String message,
                                        final ConsentManager.Callback callback) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.acb_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).putBoolean(PREF_KEY_AGREED, true);
                dialog.dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.acb_decline), null);
        AlertDialog dialog = builder.show();
        // Declining keeps the alert, and with it the consent screen, open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDecline();
                }
            }
        });
    }
}
