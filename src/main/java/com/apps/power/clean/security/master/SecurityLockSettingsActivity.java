/*
 * Settings screen for the app lock: it chooses when apps relock and, for pattern locks, whether
 * the drawn path is shown. onCreate hides rows this screen does not use and wires the password and
 * relock rows. When launched with the outside flag, it also hides the password and path sections.
 * onStart runs on every return to the screen and reads the stored relock mode and lock type back
 * into the radios and the switch, so the displayed state follows storage rather than what was last
 * tapped.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

public class SecurityLockSettingsActivity extends PasswordGuardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_lock_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getDelegate().getSupportActionBar();
        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.applock_settings_less));
        assert toolbar != null;
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_cancel_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.row_hide_app_layout).setVisibility(View.GONE);
        findViewById(R.id.locked_apps).setVisibility(View.GONE);

        final View securityRelockSection  = findViewById(R.id.app_lock_security_relock_section);
        View passwordSection = findViewById(R.id.password_section);
        assert passwordSection != null;
        // Changing the password goes through requestPassword; the Runnable only shows a hint
        // toast.
        passwordSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPassword(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getString(R.string.applock_password_change_tip));
                    }
                }, false);
            }
        });
        lockToggleRow = findViewById(R.id.lock_toggle_row);
        lockSwitch = (SwitchCompat) findViewById(R.id.lock_switch);

        // The extra defaults to false. When true, the screen is reduced to the relock choice and
        // relock changes are logged as analytics events.
        this.launchedFromOutside = getIntent().getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", false);
        if (launchedFromOutside) {
            securityRelockSection.setVisibility(View.GONE);
            passwordSection.setVisibility(View.GONE);
            findViewById(R.id.app_lock_security_pwd_setting_section).setVisibility(View.GONE);
            lockToggleRow.setVisibility(View.GONE);
        }

        findViewById(R.id.app_lock_pwd_audible_checkbox).setVisibility(View.GONE);
        findViewById(R.id.app_lock_relock_agent_dot).setVisibility(View.GONE);
        relockScreenOffRadio = (RadioButton) findViewById(R.id.radio_button_relock_screen_off);
        View relockScreenOff = findViewById(R.id.relock_mode_screen_off_row);

        assert relockScreenOff != null;
        relockScreenOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two radios are checked by hand here, so both are cleared first to keep
                // exactly one selected.
                clearRadioSelection();
                relockScreenOffRadio.setChecked(true);

                // 1: relock after screen off
                AppLockSettings.setRelockMode(1);

                if (launchedFromOutside) {
                    Analytics.logEvent("AppLock_PageUnlock_OnOthers_PageRelockSettings_Changed",
                            new String[]{"ChangedType", "ScreenOff"});
                }
            }
        });
        relockAppClosedRadio = (RadioButton) findViewById(R.id.radio_button_relock_app_closed);
        View relockAppClosed = findViewById(R.id.relock_mode_app_closed_row);

        assert relockAppClosed != null;
        relockAppClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRadioSelection();
                relockAppClosedRadio.setChecked(true);

                // 2: relock after the app is closed
                AppLockSettings.setRelockMode(2);

                if (launchedFromOutside) {
                    Analytics.logEvent("AppLock_PageUnlock_OnOthers_PageRelockSettings_Changed",
                            new String[]{"ChangedType", "AppClosed"});
                }
            }
        });
    }

    /**
     * Unchecks both relock radios; callers then check the one that matches the stored or chosen
     * mode.
     */
    private void clearRadioSelection() {
        relockScreenOffRadio.setChecked(false);
        relockAppClosedRadio.setChecked(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any stored mode other than 1 or 2 leaves both radios as they were.
        switch (AppLockSettings.getRelockMode()) {
            case 1:
                clearRadioSelection();
                relockScreenOffRadio.setChecked(true);
                break;
            case 2:
                clearRadioSelection();
                relockAppClosedRadio.setChecked(true);
                break;
        }

        // Skipped when launched from outside, so the toggle row stays hidden from onCreate.
        if (!launchedFromOutside) {
            int mode = AppLockSettings.getLockType();
            switch (mode) {
                case 101: // pattern lock
                    // The switch is on when the path is shown, the inverse of the stored hidden
                    // flag.
                    if (AppLockSettings.isPatternPathHidden()) {
                        lockSwitch.setChecked(false);
                    } else {
                        lockSwitch.setChecked(true);
                    }
                    lockToggleRow.setVisibility(View.VISIBLE);
                    // Set on each onStart, replacing the previous listener. A tap reads the stored
                    // flag, writes its inverse and moves the switch to match.
                    lockToggleRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppLockSettings.isPatternPathHidden()) {
                                AppLockSettings.setPatternPathHidden(false);
                                lockSwitch.setChecked(true);
                            } else {
                                AppLockSettings.setPatternPathHidden(true);
                                lockSwitch.setChecked(false);
                            }
                        }
                    });
                    break;
                case 102: // PIN lock
                    // PIN locks have no path to show, so the row is hidden; other lock types leave
                    // it as it was.
                    lockToggleRow.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private RadioButton relockScreenOffRadio;
    private RadioButton relockAppClosedRadio;
    private View lockToggleRow;
    private SwitchCompat lockSwitch;

    /**
     * Set once in onCreate from the intent and read by the relock listeners and by onStart.
     */
    private boolean launchedFromOutside;
}
