package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities. A subclass names its theme through getActivityTheme (or
 * getThemeResId, which otherwise gives the manifest theme); it is applied before the window is
 * built.
 */
@SuppressLint("Registered") public class BaseActivity extends AppCompatActivity {

    protected int getActivityTheme() {
        return getThemeResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getActivityTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }

    private Dialog shownDialog;

    /**
     * Shows the dialog unless the activity is finishing, dismissing the one shown before; false
     * when it could not be shown. The dialog is dismissed with the activity.
     */
    public boolean showDialog(Dialog dialog) {
        try {
            if (!isFinishing()) {
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                shownDialog = dialog;
                dialog.show();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** Dismisses the dialog shown through showDialog, if any. */
    public void dismissDialog() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        shownDialog = null;
    }

    @Override
    protected void onDestroy() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        shownDialog = null;
        super.onDestroy();
    }
}
