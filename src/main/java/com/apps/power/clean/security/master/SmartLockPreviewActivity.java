/*
 * Shows a preview of the smart lock screen with clock, date, memory, battery, CPU, signal and
 * Wi-Fi readouts and a random tip. onCreate binds the views and registers the time, power, Wi-Fi
 * and close-system-dialog receivers plus a BatteryInfo listener. onDestroy removes all of these,
 * so registration and removal must stay paired. onStart reads the current values and draws every
 * indicator. Afterwards the receivers and the listener keep the clock and battery wave current,
 * using the shared charging flag to skip redraws when the charging state has not changed. The
 * preview finishes without animation on stop, back, the close button, the home key or after the
 * wallpaper button.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.smartlocker.locker.screen.view.ScreenCpuView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ScreenWaveCircleView;
import com.bridazo.test.module.smartlocker.locker.screen.view.SlidingFinishRelativeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SmartLockPreviewActivity extends ToolbarActivity {
    private ImageView backgroundImage;
    private TextView dateText, timeText, tipText;
    private ScreenWaveCircleView memoryWaveView, batteryWaveView;
    private ScreenCpuView cpuView;
    private AppCompatImageView wifiIcon, signalIcon, batteryIcon;
    private TextView batteryPercentText;
    private Handler mainHandler = new Handler();
    /**
     * Last charging state drawn. It is set in onCreate and compared by powerReceiver and
     * batteryListener, so repeated events reporting the same state do not redraw the wave.
     */
    private boolean charging;
    /**
     * Handles the four Wi-Fi actions registered in onCreate by refreshing the Wi-Fi icon.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction()) ||
                    WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) ||
                    WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction()) ||
                    WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                updateWifiIcon();
            }
        }
    };
    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS carries an optional reason extra; only the home-key reason
     * closes the preview, and others are ignored.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // The null check is needed because the broadcast need not include a reason.
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }
    };

    /**
     * ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in code, which
     * keeps the clock current.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                updateTime();
            }
        }
    };
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case Intent.ACTION_POWER_CONNECTED:
                        if (charging != true) {
                            charging = true;
                            // charging was just set true, so boosted depends only on whether smart
                            // charging is opened; a level of 75 draws "75%" with a fill of 0.75.
                            boolean boosted = charging && AutoBoosterUtils.isSmartChargingOpened(SmartLockPreviewActivity.this);
                            int percentage = BatteryInfo.getInstance().batteryLevel;
                            int color = boosted ? R.color.lockscreen_battery_boosted : R.color.lockscreen_battery_normal;
                            batteryWaveView.updateWave(percentage + "%", percentage / 100f, getResources().getColor(color));
                        }
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        if (charging != false) {
                            charging = false;
                            // With charging now false, boosted is always false, so the normal
                            // color is used.
                            boolean boosted = charging && AutoBoosterUtils.isSmartChargingOpened(SmartLockPreviewActivity.this);
                            int percentage = BatteryInfo.getInstance().batteryLevel;
                            int color = boosted ? R.color.lockscreen_battery_boosted : R.color.lockscreen_battery_normal;
                            batteryWaveView.updateWave(percentage + "%", percentage / 100f, getResources().getColor(color));
                        }
                        break;
                }
            }
        }
    };
    private BatteryInfo.BatteryTempListener batteryListener = new BatteryInfo.BatteryTempListener() {
        @Override
        public void onTemperatureChanged(float previous, float current) {
        }

        @Override
        public void onChargingStateChanged(int current) {
            // Here charging becomes true only when the device charges and smart charging is
            // opened. Otherwise it is set false, so with smart charging off the wave keeps the
            // normal color.
            if (BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(SmartLockPreviewActivity.this)) {
                if (charging != true) {
                    charging = true;
                    boolean boosted = charging && AutoBoosterUtils.isSmartChargingOpened(SmartLockPreviewActivity.this);
                    int percentage = BatteryInfo.getInstance().batteryLevel;
                    int color = boosted ? R.color.lockscreen_battery_boosted : R.color.lockscreen_battery_normal;
                    batteryWaveView.updateWave(percentage + "%", percentage / 100f, getResources().getColor(color));
                }
            } else {
                if (charging != false) {
                    charging = false;
                    boolean boosted = charging && AutoBoosterUtils.isSmartChargingOpened(SmartLockPreviewActivity.this);
                    int percentage = BatteryInfo.getInstance().batteryLevel;
                    int color = boosted ? R.color.lockscreen_battery_boosted : R.color.lockscreen_battery_normal;
                    batteryWaveView.updateWave(percentage + "%", percentage / 100f, getResources().getColor(color));
                }
            }
        }

        @Override
        public void onBatteryLevelChanged(int preBatteryLevel, int curBatteryLevel) {
            new StringBuilder("onBatteryLevelChanged() preBatteryLevel=").append(preBatteryLevel).append(" curBatteryLevel=").append(curBatteryLevel);
            int percentage = curBatteryLevel;
            // The color is rechecked on every level change, since the level may change while the
            // charging state does not.
            int color = BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(SmartLockPreviewActivity.this) ?
                    R.color.lockscreen_battery_boosted : R.color.lockscreen_battery_normal;
            batteryWaveView.updateWave(percentage + "%", percentage / 100f, getResources().getColor(color));

            // Also refreshes the status-row battery icon and percentage, not only the wave.
            updateBatteryLevel(curBatteryLevel);
        }
    };

    /**
     * A level of 0 or below falls back to the launching intent's extra (default 100). Icons are
     * picked by range: under 10, 10 to 49, 50 to 89, and 90 or more. For example, 0 with no extra
     * becomes 100 and shows the full icon.
     */
    private void updateBatteryLevel(int percentage) {
        if (percentage <= 0) {
            percentage = getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        int resId;
        if (percentage < 10) {
            resId = R.drawable.ic_smartlocker_battery_10;
        } else if (percentage < 50) {
            resId = R.drawable.ic_smartlocker_battery_20_50;
        } else if (percentage < 90) {
            resId = R.drawable.ic_smartlocker_battery_50;
        } else {
            resId = R.drawable.ic_smartlocker_battery_full;
        }
        batteryIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), resId, null));
        batteryPercentText.setText(percentage + "%");
    }


    @SuppressLint("SetTextI18n")
    private void updateTime() {
        // The setting may be null or "12"; only "24" selects the 24-hour pattern, so 13:05 shows
        // as 13 and 05 in 24-hour mode but 01 and 05 otherwise.
        String format = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        SimpleDateFormat df = new SimpleDateFormat();
        String timeHour, timeMin;
        if ("24".equals(format)) {
            df.applyPattern("HH");
            timeHour = df.format(new Date());
        } else {
            df.applyPattern("hh");
            timeHour = df.format(new Date());
        }
        df.applyPattern("mm");
        timeMin = df.format(new Date());
        // Abbreviated weekday, stand-alone month and day of month, formatted in the app's chosen
        // locale rather than the system default.
        DateFormat dateFormat = new SimpleDateFormat("EE LLL dd", MainApplication.getInstance().locale);
        dateText.setText(dateFormat.format(new Date()));
        timeText.setText(getString(R.string.time_hour_minute, timeHour, timeMin));
    }

    private void updateWifiIcon() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiIcon.setVisibility(View.GONE);
        }
    }

    private void updateSignalIcon() {
        // Settings.Global and getAllCellInfo need API 17, so older devices simply hide the signal
        // icon.
        if (android.os.Build.VERSION.SDK_INT < 17) {
            signalIcon.setVisibility(View.GONE);
            return;
        }
        int flightMode = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        if (flightMode == 1) {
            signalIcon.setVisibility(View.GONE);
            return;
        }
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cellInfos;
        try {
            // No telephony service or no line number hides the icon. A SecurityException from
            // missing phone permission is caught below and also hides it.
            if (telephonyManager == null || TextUtils.isEmpty(telephonyManager.getLine1Number())) {
                signalIcon.setVisibility(View.GONE);
                return;
            }
            cellInfos = telephonyManager.getAllCellInfo();
        } catch (SecurityException e) {
            signalIcon.setVisibility(View.GONE);
            return;
        }
        if (cellInfos == null) {
            signalIcon.setVisibility(View.GONE);
            return;
        }
        // -200 stays when no listed cell type is found and maps to the weakest icon; otherwise
        // only the first matching cell's dBm is used.
        int dbm = -200;
        signalIcon.setVisibility(View.VISIBLE);
        for (final CellInfo info : cellInfos) {
            if (info instanceof CellInfoGsm) {
                dbm = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                break;
            } else if (info instanceof CellInfoCdma) {
                dbm = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
                break;
            } else if (android.os.Build.VERSION.SDK_INT >= 18 && info instanceof CellInfoWcdma) {
                dbm = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                break;
            } else if (info instanceof CellInfoLte) {
                dbm = ((CellInfoLte) info).getCellSignalStrength().getDbm();
                break;
            }
        }

        int resId;
        // Thresholds: above -91 gives 4 bars, -102 to -91 gives 3, -112 to -103 gives 2, and -113
        // or lower gives 1; for example, -100 dBm shows 3 bars.
        if (dbm > -91) {
            resId = R.drawable.ic_smartlocker_signal_4;
        } else if (dbm > -103) {
            resId = R.drawable.ic_smartlocker_signal_3;
        } else if (dbm > -113) {
            resId = R.drawable.ic_smartlocker_signal_2;
        } else {
            resId = R.drawable.ic_smartlocker_signal_1;
        }

        signalIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), resId, null));
    }

    @Override
    public final int getThemeResId() {
        return R.style.TransparentActivity;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_locker_preview);

        timeText = (TextView) findViewById(R.id.time);
        dateText = (TextView) findViewById(R.id.date);
        tipText = (TextView) findViewById(R.id.tip_text);
        memoryWaveView = (ScreenWaveCircleView) findViewById(R.id.memory_wave_view);
        batteryWaveView = (ScreenWaveCircleView) findViewById(R.id.battery_wave_view);
        cpuView = (ScreenCpuView) findViewById(R.id.cpu_view);
        batteryIcon = (AppCompatImageView) findViewById(R.id.battery_icon);
        batteryPercentText = (TextView) findViewById(R.id.battery_level);
        signalIcon = (AppCompatImageView) findViewById(R.id.signal_icon);
        wifiIcon = (AppCompatImageView) findViewById(R.id.wifi_icon);
        backgroundImage = (ImageView) findViewById(R.id.smartlocker_preview_bg_image);
        ((ViewStub) findViewById(R.id.locker_menu_viewstub)).inflate();
        View close = findViewById(R.id.close_preview);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        View set = findViewById(R.id.set_wallpaper);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress indicator shows at once; the worker thread only posts back to the
                // main looper, where finishing, the toast and the event logging must run.
                findViewById(R.id.setting_wallpaper_progress).setVisibility(View.VISIBLE);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                overridePendingTransition(0, 0);
                                ToastHelper.show(getString(R.string.set_wallpaper_success));
                                EventTracker.logEvent("SmartLock_WallpaperSet_Succeed");
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        SlidingFinishRelativeLayout preview = (SlidingFinishRelativeLayout) findViewById(R.id.smart_locker_preview_layout);
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the layout's own handling still
                // runs.
                return false;
            }
        });

        // The CPU readout block is hidden below API 18.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            findViewById(R.id.cpu_wave_view_layout).setVisibility(View.GONE);
        }

        View lockerGuide = findViewById(R.id.smartlocker_guide_mask);
        lockerGuide.setVisibility(View.VISIBLE);
        lockerGuide.setBackgroundResource(R.drawable.smartlocker_guide_bg);

        // updateTime runs right away so the clock is filled before the first minute tick arrives.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, filter);

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, wifiFilter);
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The listener is added before BatteryInfo starts; onDestroy removes it before stopping,
        // in mirror order.
        BatteryInfo.getInstance().addListener(batteryListener, null);
        BatteryInfo.getInstance().start();
        // charging is seeded from BatteryInfo after start, so the first receiver or listener event
        // compares against the real state.
        charging = BatteryInfo.getInstance().isCharging();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BatteryInfo.getInstance().removeListener(batteryListener);
        BatteryInfo.getInstance().stop();
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(closeDialogReceiver);
        unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        int cpuTemp = (int) CpuTemperatureMonitor.getInstance().getTemperature();
        // Used memory as a percentage: 1.5 GB available of 4 GB gives 100f*1.5/4 = 37.5, truncated
        // to 37, so 63% is shown.
        int memoryPercentage = 100 - (int) (100f * MemoryUtils.getAvailableMemory() / MemoryUtils.getTotalMemory());
        // The Celsius reading is converted only when the user's unit is not Celsius; the suffix
        // string follows the same setting.
        int displayCpuTemp = Math.round(AutoBoosterUtils.isTemperatureCelsiusUnit(this) ? cpuTemp : CpuCoolerHelper.celsiusToFahrenheit(cpuTemp));
        String cpuText = displayCpuTemp + (AutoBoosterUtils.isTemperatureCelsiusUnit(this) ? getString(R.string.cpu_temp_metric) : getString(R.string.cpu_temp_empirical));
        cpuView.setText(cpuText);

        memoryWaveView.updateWave(memoryPercentage + "%", memoryPercentage / 100f,
                getResources().getColor(R.color.lockscreen_battery_normal));
        int percentage = BatteryInfo.getInstance().batteryLevel;
        // As in updateBatteryLevel, a non-positive level falls back to the intent extra, default
        // 100.
        percentage = percentage > 0 ? percentage : getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        int color = BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(this) ?
                R.color.lockscreen_battery_boosted : R.color.lockscreen_battery_normal;

        batteryWaveView.updateWave(percentage + "%", percentage / 100f, getResources().getColor(color));
        updateWifiIcon();
        updateSignalIcon();
        updateBatteryLevel(BatteryInfo.getInstance().batteryLevel);
        int tipResId;

        // It is an even chance between the GPU tip and the CPU tip. The Fahrenheit GPU wording is
        // used only when the saved language is "en" and the unit is not Celsius.
        if (new Random().nextInt(2) == 0) {
            if (TextUtils.equals(LanguageUtils.getSavedLanguage(), "en") && !AutoBoosterUtils.isTemperatureCelsiusUnit(this)) {
                tipResId = R.string.smart_locker_item_tips_gpu_fahrenheit;
            } else {
                tipResId = R.string.smart_locker_item_tips_gpu;
            }

        } else {
            tipResId = R.string.smart_locker_item_tips_cpu;
        }
        tipText.setText(getString(tipResId));
        EventTracker.logEvent("SmartLockPreview_Viewed");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the preview never survives leaving the foreground, and onDestroy
        // then releases the receivers.
        finish();
        overridePendingTransition(0, 0);
    }
}
