/*
 * Shows the virus alert as a full activity; AppSecurityInspector starts it when overlays cannot be
 * drawn. onCreate reads the HSSecurityInfo extra into virusInfo and binds the VirusFoundView
 * listener. onSaveInstanceState and onRestoreInstanceState carry virusInfo across recreation and
 * bind the listener again. The buttons act like the overlay's: ignore adds the package to the
 * ignored list, uninstall opens AppPickerDialog, and each action is logged.
 */
package com.apps.power.clean.security.master;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.view.VirusFoundView;

import java.util.ArrayList;
import java.util.List;

public class VirusAlertActivity extends BaseActivity2 {
    /**
     * Set from the intent in onCreate or from the saved bundle on restore; the listener callbacks
     * read it when buttons are pressed.
     */
    private HSSecurityInfo virusInfo;

    @Override
    protected final int getActivityTheme() {
        return R.style.Theme_NoAnimation;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_SYSTEM_BACK", "Type", "APP"});
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The same animation is used for both enter and exit, and it is set before super.onCreate.
        overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
        super.onCreate(bundle);
        setContentView(R.layout.virus_found_view);
        // The extra is read and the view bound only while virusInfo is still null.
        if (virusInfo == null) {
            virusInfo = getIntent().getParcelableExtra("EXTRA_KEY_VIRUS_INFO");
            VirusFoundView virusFoundView = (VirusFoundView) findViewById(R.id.virus_found_view);
            virusFoundView.setSecurityInfo(virusInfo);
            virusFoundView.setActionText(getString(R.string.app_lock_lock), ThemeHelper.getPrimaryColor());
            bindAlertListener(virusFoundView);
        }
        // Logged on every onCreate, including recreation after a configuration change.
        Analytics.logEvent("SystemEvent_SecurityVirusAlert_Viewed", new String[]{"osversion", "" + Build.VERSION.SDK_INT});
        Analytics.logEvent("Security_InstallAppSuccessfully", new String[]{"Type", "VirusAlert"});
    }

    private void bindAlertListener(VirusFoundView virusFoundView) {
        virusFoundView.setViewListener(new VirusFoundView.VirusFoundListener() {
            @Override
            public final void onDismiss() {
                // Dismiss closes the activity with the same animation it opened with.
                finish();
                overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
            }

            @Override
            public final void onCloseClick() {
                Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_ALERT_CLOSE", "Type", "APP"});
            }

            @Override
            public final void onSecondaryClick() {
                if (!TextUtils.isEmpty(virusInfo.getPackageName())) {
                    AppFilterFactory.addIgnoredApp(VirusAlertActivity.this, virusInfo.getPackageName());
                }
                AppSecurityInspector.recordIgnoredApp(virusInfo.getPackageName());
                Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_IGNORE", "Type", "APP"});
            }

            @Override
            public final void onPrimaryClick() {
                if (!TextUtils.isEmpty(virusInfo.getPackageName())) {
                    List<HSAppInfo> arrayList = new ArrayList<>();
                    arrayList.add(new HSAppInfo(virusInfo.getPackageName()));
                    new AppPickerDialog(VirusAlertActivity.this, arrayList, null).show();
                }
                Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_UNINSTALL", "Type", "APP"});
            }

            @Override
            public final void onBackKey() {
                Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_SYSTEM_BACK", "Type", "APP"});
            }

            @Override
            public final void onHomeKey() {
                Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_SYSTEM_HOME", "Type", "APP"});
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved only when both the bundle and virusInfo exist.
        if (!(bundle == null || virusInfo == null)) {
            bundle.putParcelable("EXTRA_KEY_VIRUS_INFO", virusInfo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Restoring reads the saved info and binds it again to the view that onCreate created.
        if (bundle != null) {
            virusInfo = bundle.getParcelable("EXTRA_KEY_VIRUS_INFO");
            VirusFoundView virusFoundView = (VirusFoundView) findViewById(R.id.virus_found_view);
            virusFoundView.setSecurityInfo(virusInfo);
            virusFoundView.setActionText(getString(R.string.app_lock_lock), ThemeHelper.getPrimaryColor());
            bindAlertListener(virusFoundView);
        }
    }
}
