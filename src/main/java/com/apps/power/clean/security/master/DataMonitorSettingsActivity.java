/*
 * Settings screen for the data monitor's settle day and monthly plan. Each row opens a dialog, and
 * the dialog reports the chosen value through its listener. The activity then saves the value via
 * DataMonitorPrefs, updates the row text and asks the usage manager to recompute with the stored
 * settle day and plan. A value equal to the stored one skips all three steps. The plan dialog
 * converts a typed amount and a spinner unit to bytes through ByteUnits, and the settle dialog
 * offers days 1 to 31.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;
import java.lang.reflect.Field;

public class DataMonitorSettingsActivity extends ToolbarActivity {

    private Toolbar toolbar;
    private RelativeLayout settleDateRow;
    private TextView settleDateText;
    private RelativeLayout monthlyPlanRow;
    private TextView monthlyPlanText;

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            findViewById(R.id.container).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.AppTheme_Main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_monitor_settings);

        getWindow().setBackgroundDrawable(null);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.data_monitor_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        settleDateRow = (RelativeLayout) findViewById(R.id.data_monitor_settings_settle_date);
        settleDateText = (TextView) findViewById(R.id.data_monitor_settings_settle_date_text);
        // The stored settle day, 1 when none is saved, is inserted as text into the message
        // template.
        settleDateText.setText(getString(R.string.data_monitor_settings_settle_date_msg, String.valueOf(DataMonitorPrefs.getSettleDate())));
        monthlyPlanRow = (RelativeLayout) findViewById(R.id.data_monitor_settings_monthly_plan);
        monthlyPlanText = (TextView) findViewById(R.id.data_monitor_settings_monthly_plan_text);
        // The plan is shown as a human-readable size, so 0 bytes appears when no plan is stored.
        monthlyPlanText.setText(Formatter.formatFileSize(this, DataMonitorPrefs.getMonthlyPlan()));

        settleDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(new SettleDateDialog(DataMonitorSettingsActivity.this, new SettleDateDialog.OnDaySelectedListener() {
                    @Override
                    public void onDaySelected(int day) {
                        // Only a different day is saved, shown and pushed to the usage manager, so
                        // confirming the current day does nothing.
                        if (DataMonitorPrefs.getSettleDate() != day) {
                            DataMonitorPrefs.setSettleDate(day);
                            settleDateText.setText(getString(R.string.data_monitor_settings_settle_date_msg, String.valueOf(day)));
                            // refreshUsage is given the new day together with the plan currently
                            // stored.
                            HSAppMobileUsageManager.getInstance().refreshUsage(day, DataMonitorPrefs.getMonthlyPlan());
                        }
                    }
                }));
            }
        });

        monthlyPlanRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(new MonthlyPlanDialog(DataMonitorSettingsActivity.this, new MonthlyPlanDialog.OnPlanSelectedListener() {
                    @Override
                    public void onPlanSelected(long plan) {
                        // A plan equal to the stored one is ignored. The dialog reports only
                        // positive typed amounts, yet a tiny one can still truncate to 0 bytes,
                        // e.g. 0.0001 KB becomes 0.1024 and then 0.
                        if (plan != DataMonitorPrefs.getMonthlyPlan()) {
                            DataMonitorPrefs.setMonthlyPlan(plan);
                            monthlyPlanText.setText(Formatter.formatFileSize(DataMonitorSettingsActivity.this, plan));
                            // Both values are read back from the store after saving, so the
                            // manager receives exactly what was persisted.
                            HSAppMobileUsageManager.getInstance().refreshUsage(DataMonitorPrefs.getSettleDate(), DataMonitorPrefs.getMonthlyPlan());
                        }
                    }
                }));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            b = true;
        } else
            b = super.onKeyDown(keyCode, event);

        return b;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen like Back; other items go to the superclass.
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    /**
     * Dialog that collects a positive amount and a unit, then reports the total in bytes. The
     * confirm button stays dimmed and disabled until the text parses to a number above zero.
     */
    public static final class MonthlyPlanDialog extends BaseDialog {

        private OnPlanSelectedListener listener;
        private Handler handler;
        private EditText amountInput;
        private AppCompatSpinner unitSpinner;
        private Button confirmButton;

        protected MonthlyPlanDialog(Context context, OnPlanSelectedListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.data_monitor_monthly_plan_dialog);

            // Created on the thread that runs onCreate; onStart uses it to delay showing the
            // keyboard.
            handler = new Handler();
            amountInput = (EditText) findViewById(R.id.monthly_plan_amount);
            amountInput.clearFocus();
            confirmButton = (Button) findViewById(R.id.data_monitor_monthly_plan_dialog_confirm);
            confirmButton.setEnabled(false);
            // An alpha of 0.26 marks the disabled state, and the watcher below switches between it
            // and full opacity.
            confirmButton.setAlpha(0.26f);
            unitSpinner = (AppCompatSpinner) findViewById(R.id.monthly_plan_unit);
            amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Empty or non-numeric text throws NumberFormatException, which lands in
                        // the catch and disables the button. For example, "2.5" enables it, while
                        // "0" and "-1" keep it disabled.
                        double amount = Double.parseDouble(s.toString());
                        confirmButton.setEnabled(amount > 0);
                        confirmButton.setAlpha(amount > 0 ? 1f : .26f);
                    } catch (Exception ex) {
                        confirmButton.setEnabled(false);
                        confirmButton.setAlpha(.26f);
                        ex.printStackTrace();
                    }
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The text is parsed again at click time; a zero, negative or unparsable
                        // amount leaves the dialog open.
                        double amount = Double.parseDouble(amountInput.getText().toString());
                        if (amount > 0) {
                            // The spinner's selected item is used as the unit string, and
                            // ByteUnits treats any entry it does not know as plain bytes. For
                            // example, 2 with "GB" yields 2147483648.
                            long plan = ByteUnits.toBytes(amount, (String) unitSpinner.getSelectedItem());
                            if (listener != null)
                                listener.onPlanSelected(plan);
                            // The dialog is dismissed only after a positive amount, whether or not
                            // a listener is set.
                            dismiss();
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStart() {
            super.onStart();

            // The soft keyboard is requested 100 ms after start, once the dialog is showing. Any
            // failure is swallowed, so the dialog still opens without a keyboard.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(amountInput, 0);
                    } catch (Exception ex) {
                    }
                }
            }, 100);
        }

        public interface OnPlanSelectedListener {
            void onPlanSelected(long plan);
        }
    }

    /**
     * Dialog with a number picker for the settle day; confirm reports the picked value, if a
     * listener is set, and then dismisses.
     */
    public static final class SettleDateDialog extends BaseDialog {

        private OnDaySelectedListener listener;
        private NumberPicker dayPicker;

        protected SettleDateDialog(Context context, final OnDaySelectedListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.data_monitor_settle_date_dialog);
            dayPicker = (NumberPicker) findViewById(R.id.data_monitor_settle_date_daypicker);

            // The divider is tinted before the limits and value are set; if the private field is
            // absent, the picker keeps its default divider.
            tintDivider(dayPicker, ColorCompat.getColor(getContext(), R.color.divider_line_dark_theme));

            // Days 29 to 31 are offered for every month, and PeriodUtils clamps them to the last
            // day of shorter months.
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(31);
            // The picker opens on the stored day, which is 1 by default.
            dayPicker.setValue(DataMonitorPrefs.getSettleDate());
            findViewById(R.id.data_monitor_settle_date_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDaySelected(dayPicker.getValue());
                    dismiss();
                }
            });
        }

        // Recolors the picker's private selection divider through reflection
        private void tintDivider(NumberPicker picker, int color) {
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                // The lookup goes by the private field name; when no field matches, the loop ends
                // and nothing changes.
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // If setting the field throws, the error is printed and the divider stays
                        // as it was.
                        pf.set(picker, new ColorDrawable(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        public interface OnDaySelectedListener {
            void onDaySelected(int day);
        }
    }
}
