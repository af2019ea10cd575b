package com.apps.power.super_.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.power.clean.security.master.*;

/**
 * App lock settings: lock delay, intruder selfie, disguise, relock and password, security
 * question and email.
 */
public class LockSettingsActivity extends AppLockBaseActivity {
    final int[] delayOptions = {1, 2, 3, 4, 5};
    int selectedDelay;
    private TextView delayValueView;
    private SwitchCompat delaySwitch;
    private SwitchCompat intruderSwitch;
    private SwitchCompat disguiseSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_lock_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.applock_settings_less));
        }
        delayValueView = (TextView) findViewById(R.id.lock_delay_value);
        delaySwitch = (SwitchCompat) findViewById(R.id.lock_delay_switch);
        delaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLockSettings.setLockDelayEnabled(delaySwitch.isChecked());
            }
        });
        findViewById(R.id.lock_delay_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelayDialog();
            }
        });
        intruderSwitch = (SwitchCompat) findViewById(R.id.intruder_selfie_switch);
        intruderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLockSettings.setIntruderSelfieEnabled(intruderSwitch.isChecked());
            }
        });
        disguiseSwitch = (SwitchCompat) findViewById(R.id.disguise_switch);
        disguiseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disguiseSwitch.isChecked()) {
                    // Turning disguise on goes through its guide, which switches it on at the end.
                    disguiseSwitch.setChecked(false);
                    startActivity(new Intent(LockSettingsActivity.this, DisguiseGuideActivity.class)
                            .putExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE", "AppLockHome"));
                } else {
                    AppLockSettings.setDisguiseState(0);
                }
            }
        });
        findViewById(R.id.relock_settings_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockSettingsActivity.this, SecurityLockSettingsActivity.class));
            }
        });
        findViewById(R.id.security_question_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockSettingsActivity.this, SecurityQuestionActivity.class));
            }
        });
        findViewById(R.id.email_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockSettingsActivity.this, ChangeEmailActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    private void showDelayDialog() {
        selectedDelay = AppLockSettings.getLockDelay();
        View dialogView = View.inflate(this, R.layout.dialog_list_layout, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.options_list);
        DelayAdapter adapter = new DelayAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LockDelayItemClickListener(this, adapter));
        BaseDialog dialog = new BaseDialog.AlertDialogBuilder(this).setView(dialogView).create();
        dialogView.findViewById(R.id.ok_id).setOnClickListener(new LockDelayConfirmListener(this, dialog));
        dialogView.findViewById(R.id.cancel_id).setOnClickListener(new LockDelayCancelListener(this, dialog));
        showDialog(dialog);
    }

    final void updateDelayView() {
        int value = AppLockSettings.getLockDelay();
        delayValueView.setText(getString(value == 1 ? R.string.second_format_singular : R.string.second_format, value));
    }

    final void refreshViews() {
        delaySwitch.setChecked(AppLockSettings.isLockDelayEnabled());
        intruderSwitch.setChecked(AppLockSettings.isIntruderSelfieEnabled());
        disguiseSwitch.setChecked(AppLockSettings.isLockScreenEnabled());
        updateDelayView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final class DelayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return delayOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return delayOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(LockSettingsActivity.this, R.layout.lock_delay_item, null);
            }
            ((CheckBox) convertView.findViewById(com.facebook.R.id.checkbox)).setChecked(delayOptions[position] == selectedDelay);
            int value = delayOptions[position];
            ((TextView) convertView.findViewById(R.id.textView)).setText(
                    getString(value == 1 ? R.string.second_format_singular : R.string.second_format, value));
            return convertView;
        }
    }
}
