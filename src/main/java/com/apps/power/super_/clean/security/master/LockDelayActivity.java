/*
 * Lets the user turn a lock delay on or off and choose its length from a fixed set of second
 * values, both saved through AppLockSettings. The switch writes to settings on each change.
 * Tapping the delay row opens a dialog listing the options; taps there only change the in-memory
 * selectedValue and redraw the list so its check mark moves. The value is saved and the summary
 * text refreshed only when OK is pressed, and Cancel discards the pending choice.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import com.apps.power.clean.security.master.BaseDialog;
import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LockDelayActivity extends AppLockBaseActivity {
    private SwitchCompat switchView;
    private TextView valueView;
    /**
     * Delay choices in seconds, listed in this order; a list position maps to the value at the
     * same index.
     */
    private final int[] options = {1, 2, 3, 4, 5};
    /**
     * Pending choice while the dialog is open; compared against each row in getView to decide its
     * check state.
     */
    private int selectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_lock_delay);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        final ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.sc_lock_delay_title));
        toolbar.setNavigationIcon(R.drawable.vector_back_arrow);
        switchView = (SwitchCompat) findViewById(R.id.switch_view);
        final boolean enable = AppLockSettings.isLockDelayEnabled();
        if (enable) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        // Attached after the initial setChecked, so restoring the stored state does not write it
        // back.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLockSettings.setLockDelayEnabled(isChecked);
            }
        });
        final RelativeLayout delayContainer = (RelativeLayout) findViewById(R.id.lock_delay_container);
        delayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogView = View.inflate(LockDelayActivity.this, R.layout.dialog_list_layout, null);
                // Reset from settings on each opening, so a choice left by a cancelled dialog is
                // not carried over; a stored value not in options leaves every row unchecked.
                selectedValue = AppLockSettings.getLockDelay();
                final ListView optionsListView = (ListView) dialogView.findViewById(R.id.options_list);
                final OptionsAdapter optionsAdapter = new OptionsAdapter();
                optionsListView.setAdapter(optionsAdapter);
                optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: tapping the third row sets the pending value to 3.
                        selectedValue = options[position];
                        // Redraws the rows so getView moves the check mark to the newly picked
                        // value.
                        optionsAdapter.notifyDataSetChanged();

                    }
                });
                final BaseDialog baseDialog = new BaseDialog.AlertDialogBuilder(LockDelayActivity.this).setView(dialogView).create();

                dialogView.findViewById(R.id.ok_id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this path saves the pending value; updateValueView then rereads it
                        // from settings for the summary.
                        AppLockSettings.setLockDelay(selectedValue);
                        baseDialog.dismiss();
                        updateValueView();
                    }
                });
                dialogView.findViewById(R.id.cancel_id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismiss();
                    }
                });
                showDialog(baseDialog);

            }
        });
        valueView = (TextView) findViewById(R.id.lock_delay_value);
        updateValueView();
    }


    private void updateValueView() {
        int value = AppLockSettings.getLockDelay();
        // Exactly 1 uses the singular format and any other value the plural one, with the number
        // as the argument: 1 gives the singular text, 3 the plural text with 3.
        valueView.setText(getString(value == 1 ? R.string.second_format_singular : R.string.second_format, value));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the outer options and selectedValue directly, so any change to them appears on the
     * next redraw.
     */
    final class OptionsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their child views cached in a holder on the tag; recycled
            // rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                convertView = View.inflate(LockDelayActivity.this, R.layout.lock_delay_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(com.facebook.R.id.checkbox);
                holder.label = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, because a recycled row still carries the check state of the value
            // it showed before.
            if (options[position] == selectedValue) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.label.setText(getString(options[position] == 1 ? R.string.second_format_singular : R.string.second_format, options[position]));
            return convertView;
        }

        final class ViewHolder {
            CheckBox checkBox;
            TextView label;
        }
    }

}
