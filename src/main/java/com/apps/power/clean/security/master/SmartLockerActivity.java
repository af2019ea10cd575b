/*
 * Runs a full-screen locker page that shows over the keyguard with the clock, memory,
 * CPU-temperature and battery gauges, phone-signal, Wi-Fi and battery icons, a promoted content
 * card, pointer tips and an entry to important notifications. onCreate finds the views, starts the
 * wallpaper load and registers the receivers, observers and listeners. onStart starts the minute
 * tick, refreshes the gauges and icons, and may raise one tip. Broadcasts, battery callbacks and
 * content-observer changes then update the shared view fields in place. Each exit path sets
 * isNormalExit before finish(), and onDestroy reports that flag in a package-local broadcast and
 * undoes each registration made in onCreate.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.module.batterysaver.recommendrule.BatteryDynamicContent;
import com.bridazo.test.module.cpucooler.recommendrule.CpuUserPresentDynamicContent;
import com.bridazo.test.module.memoryboost.recommendrule.MemoryDynamicContent;
import com.bridazo.test.module.smartlocker.locker.screen.view.ChargingBubbleView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ChargingCloudView;
import com.bridazo.test.module.smartlocker.locker.screen.view.RedPointView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ScreenCpuView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ScreenWaveCircleView;
import com.bridazo.test.module.smartlocker.locker.screen.view.SlidingFinishRelativeLayout;
import com.bridazo.test.module.smartlocker.locker.screen.view.tips.ToolTipRelativeLayout;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationGuideView;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationListView;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationSettingView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SmartLockerActivity extends LanguageActivity {

    /**
     * Timestamp of the last accepted exit-menu click. It is static, so the 500 ms window also
     * holds across locker instances. It stays 0 until the first accepted click, and then sub is
     * large and the click passes.
     */
    static volatile long lastClickTime = 0;

    /**
     * Built when the class is first loaded, so MainApplication.getContext() must already return
     * the application context by then. finishObserver watches this URI and any URI below it.
     */
    public static final String AD_CLICK_URI = "content://" + MainApplication.getContext().getPackageName() + ".smart_locker_fast_boost_ad_click";

    Context context;
    Handler handler = new Handler();
    PreferenceStore prefs;
    private OverlayViewManager viewContainer;
    private TextView timeText;
    private TextView dateText;
    private TextView hintText;
    private ScreenWaveCircleView memoryWaveView;
    private ScreenCpuView cpuView;
    ScreenWaveCircleView batteryWaveView;
    private BroadcastReceiver timeTickReceiver;
    private BroadcastReceiver screenOnReceiver;
    PopupWindow settingsPopup;
    /**
     * Each exit path writes this flag before finish(). Back, slide, home key and the exit dialog
     * set it to true. Feature buttons, some content clicks, calls and a change on AD_CLICK_URI set
     * it to false. onDestroy sends it as EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL.
     */
    boolean isNormalExit = true;
    private SlidingFinishRelativeLayout slidingLayout;
    private SmartLockContent content;
    private ContentObserver autoWakeObserver;

    /**
     * Reacts to the four Wi-Fi actions that onCreate registers and refreshes the Wi-Fi icon. The
     * action check repeats the filter, so an intent with any other action is ignored.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if ("android.net.wifi.RSSI_CHANGED".equals(intent.getAction()) ||
                    "android.net.wifi.STATE_CHANGE".equals(intent.getAction()) ||
                    "android.net.wifi.supplicant.CONNECTION_CHANGE".equals(intent.getAction()) ||
                    "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                updateWifiIcon();
            }
        }
    };

    /**
     * It is created with a null Handler, so onChange is not posted to the main looper. Any change
     * notified on AD_CLICK_URI ends the locker as an abnormal exit, with no exit animation.
     */
    private ContentObserver finishObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            isNormalExit = false;
            finish();
            overridePendingTransition(0, 0);
        }
    };

    private BroadcastReceiver extraReceiver;
    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS. Only the "homekey" reason closes the locker as a
     * normal exit. Intents with any other reason, or with no reason extra, are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        isNormalExit = true;
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }
    };
    ImageView wallpaperView;
    private ImageView settingsButton;
    ToolTipRelativeLayout toolTipLayout;
    PointerBubbleView memoryTip;
    PointerBubbleView batteryTip;
    PointerBubbleView cpuTip;
    private RelativeLayout contentContainer;
    /**
     * Mirrors the charging state so that powerReceiver and onChargingStateChanged redraw only on a
     * real change. onCreate seeds it from BatteryInfo.isCharging().
     */
    private boolean isPowerConnected;
    private ChargingBubbleView chargingBubbleView;
    private ChargingCloudView chargingCloudView;
    /**
     * Handles ACTION_POWER_CONNECTED and ACTION_POWER_DISCONNECTED. It updates the charging bubble
     * and recolours the battery wave only when the state differs from isPowerConnected, so a
     * repeated broadcast does nothing.
     */
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case Intent.ACTION_POWER_CONNECTED:
                        if (isPowerConnected != true) {
                            isPowerConnected = true;
                            // After a connect, the bubble shows only when smart charging is also
                            // on. With smart charging off, the wave keeps the same colour id as
                            // when unplugged.
                            boolean showBubble = isPowerConnected && AutoBoosterUtils.isSmartChargingOpened(SmartLockerActivity.this);
                            chargingBubbleView.setPopupBubbleFlag(showBubble);
                            chargingBubbleView.setVisibility(showBubble ? View.VISIBLE : View.GONE);
                            final int batteryPercent = BatteryInfo.getInstance().batteryLevel;
                            int colorId = showBubble ? 2131100178 : 2131100177;
                            batteryWaveView.updateWave(batteryPercent + "%", (float) batteryPercent / 100f, getResources().getColor(colorId));
                        }
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        if (isPowerConnected != false) {
                            isPowerConnected = false;
                            // isPowerConnected was just set to false, so showBubble is always
                            // false here. The bubble is hidden and the wave falls back to the
                            // non-charging colour id.
                            boolean showBubble = isPowerConnected && AutoBoosterUtils.isSmartChargingOpened(SmartLockerActivity.this);
                            chargingBubbleView.setPopupBubbleFlag(showBubble);
                            chargingBubbleView.setVisibility(showBubble ? View.VISIBLE : View.GONE);
                            final int batteryPercent = BatteryInfo.getInstance().batteryLevel;
                            int colorId = showBubble ? 2131100178 : 2131100177;
                            batteryWaveView.updateWave(batteryPercent + "%", (float) batteryPercent / 100f, getResources().getColor(colorId));

                        }
                        break;
                }
            }
        }
    };
    /**
     * Receives updates from BatteryInfo between addListener in onCreate and removeListener in
     * onDestroy. It redraws the battery wave and icon, the CPU and memory readouts, and the
     * charging bubble.
     */
    private BatteryInfo.BatteryTempListener batteryListener = new BatteryInfo.BatteryTempListener() {

        @Override
        public final void onBatteryLevelChanged(final int preBatteryLevel, final int curBatteryLevel) {
            new StringBuilder("onBatteryLevelChanged() preBatteryLevel=").append(preBatteryLevel)
                    .append(" curBatteryLevel=").append(curBatteryLevel);
            // The charging colour id is used only while the device charges and smart charging is
            // on. Otherwise the wave keeps the normal colour id.
            int colorId = 2131100177;
            if (BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(SmartLockerActivity.this)) {
                colorId = 2131100178;
            }
            batteryWaveView.updateWave(curBatteryLevel + "%", (float) curBatteryLevel / 100f, getResources().getColor(colorId));
            updateBatteryIcon(curBatteryLevel);
        }

        @Override
        public final void onTemperatureChanged(final float cpuTemp, final float dateCount) {
            // The callback's own arguments are not used. It reads the current CPU temperature and
            // recomputes memory usage, then redraws all three gauges through updateBatteryDisplay.
            final int batteryLevel = (int) CpuTemperatureMonitor.getInstance().getCpuTemperature();
            int memoryLevel = 100 - (int) (MemoryUtils.getAvailableMemory() * 100.0f / MemoryUtils.getTotalMemory());
            updateBatteryDisplay(batteryLevel, memoryLevel);

        }

        @Override
        public final void onChargingStateChanged(final int status) {
            // In this callback, "connected" means charging with smart charging on. While smart
            // charging is off, a charging device is treated like an unplugged one, and the bubble
            // hides.
            if (BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(SmartLockerActivity.this)) {
                if (isPowerConnected != true) {
                    isPowerConnected = true;
                    boolean showBubble = isPowerConnected && AutoBoosterUtils.isSmartChargingOpened(SmartLockerActivity.this);
                    chargingBubbleView.setPopupBubbleFlag(showBubble);
                    chargingBubbleView.setVisibility(showBubble ? View.VISIBLE : View.GONE);
                    final int batteryPercent = BatteryInfo.getInstance().batteryLevel;
                    int colorId = showBubble ? 2131100178 : 2131100177;
                    batteryWaveView.updateWave(batteryPercent + "%", (float) batteryPercent / 100f, getResources().getColor(colorId));

                }
            } else {
                if (isPowerConnected != false) {
                    isPowerConnected = false;
                    boolean showBubble = isPowerConnected && AutoBoosterUtils.isSmartChargingOpened(SmartLockerActivity.this);
                    chargingBubbleView.setPopupBubbleFlag(showBubble);
                    chargingBubbleView.setVisibility(showBubble ? View.VISIBLE : View.GONE);
                    final int batteryPercent = BatteryInfo.getInstance().batteryLevel;
                    int colorId = showBubble ? 2131100178 : 2131100177;
                    batteryWaveView.updateWave(batteryPercent + "%", (float) batteryPercent / 100f, getResources().getColor(colorId));
                }
            }
        }
    };
    private TextView batteryText;
    private AppCompatImageView signalIcon;
    private AppCompatImageView wifiIcon;
    private int startType;
    RedPointView redPointView;
    private View contentPlaceholder;
    /**
     * Wall-clock time at which the last promoted card began its entry animation. onPause compares
     * it with the present time to decide whether to replace the card.
     */
    private long lastShowTime;
    private boolean showWallpaperAnimation;

    /**
     * Draws the notification badge from a count of unseen notifications. Until the badge has ever
     * been clicked it shows a bare dot, whatever the count. After that a count of 0 hides it, 1 to
     * 9 shows the digit and anything larger shows "9+". For example, 12 unseen notifications show
     * "9+", and 4 show "4".
     */
    private void updateRedPoint(int notCheckedCount) {
        if (!prefs.getBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", false)) {
            redPointView.setText(null);
            redPointView.setVisibility(View.VISIBLE);
            return;
        } else if (notCheckedCount == 0) {
            redPointView.setVisibility(View.GONE);
            return;
        } else if (notCheckedCount > 9) {
            redPointView.setText("9+");
            redPointView.setVisibility(View.VISIBLE);
            return;
        } else {
            redPointView.setText(String.valueOf(notCheckedCount));
            redPointView.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * The first argument is a Celsius temperature, despite its name. The method writes it to the
     * CPU view in the unit the user chose, fills the memory wave with memoryLevel percent, and
     * refills the battery wave with BatteryInfo's level.
     */
    private void updateBatteryDisplay(final int batteryLevel, int memoryLevel) {
        boolean mIsCelsius = AutoBoosterUtils.isTemperatureCelsiusUnit(this);
        // In Fahrenheit mode the value goes through CpuCoolerHelper.celsiusToFahrenheit, and
        // either way it is rounded to a whole number before the unit suffix is added.
        int temperature = Math.round(mIsCelsius ? batteryLevel : CpuCoolerHelper.celsiusToFahrenheit(batteryLevel));
        int normalColor = 2131100177;
        String tempDisplay = String.valueOf(temperature) + (mIsCelsius ? getString(R.string.cpu_cooler_celsius) : getString(R.string.cpu_cooler_fahrenheit));
        cpuView.setText(tempDisplay);
        memoryWaveView.updateWave(String.valueOf(memoryLevel) + "%", (float) memoryLevel / 100f, getResources().getColor(normalColor));
        int batteryPercent = BatteryInfo.getInstance().batteryLevel;
        // A level of 0 or less means BatteryInfo has no reading yet. The level then comes from the
        // launching intent's EXTRA_INT_BATTERY_LEVEL_PERCENT extra, or is 100 if that extra is
        // missing.
        if (batteryPercent <= 0) {
            Intent batteryStatus = getIntent();
            batteryPercent = batteryStatus.getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        int colorId = BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(this) ? 2131100178 : normalColor;
        batteryWaveView.updateWave(String.valueOf(batteryPercent) + "%", (float) batteryPercent / 100f, getResources().getColor(colorId));
    }

    /**
     * Picks the status-bar battery drawable and the percent text for a level. A non-positive level
     * falls back to the intent extra, or to 100, as in updateBatteryDisplay.
     */
    private void updateBatteryIcon(final int level) {
        int batteryPercent;
        if (level > 0) {
            batteryPercent = level;
        } else {
            Intent batteryStatus = getIntent();
            batteryPercent = batteryStatus.getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        int iconRes;
        // The bands are under 10, 10–49, 50–89 and 90 or more. For example, 45 falls in the second
        // band and gets ic_battery_6, and 90 gets ic_battery_3.
        if (batteryPercent < 10) {
            iconRes = R.drawable.ic_battery_4;
        } else if (batteryPercent < 50) {
            iconRes = R.drawable.ic_battery_6;
        } else if (batteryPercent < 90) {
            iconRes = R.drawable.ic_battery_5;
        } else {
            iconRes = R.drawable.ic_battery_3;
        }
        batteryIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), iconRes, null));
        batteryText.setText(String.valueOf(batteryPercent) + "%");
    }

    /**
     * One listener lives for the activity's lifetime. It is bound to this instance only after a
     * successful listen() call, and unbound in onDestroy.
     */
    private CallStateListener phoneStateListener = new CallStateListener();

    /**
     * Runs on the shared looper of ForegroundReceiverThread. It is used as the scheduler for
     * screenOnReceiver, so that receiver's onReceive runs off the main thread.
     */
    private Handler workerHandler = new Handler(ForegroundReceiverThread.getSharedLooper());
    private VitalNotificationListView notificationList;
    private AppCompatImageView batteryIcon;

    /**
     * Closes the locker when a call rings or is answered. The activity reference is held here and
     * cleared in onDestroy, so callbacks that arrive after teardown find null and do nothing.
     */
    static final class CallStateListener extends PhoneStateListener {

        private SmartLockerActivity activity;

        private CallStateListener() {
        }

        @Override
        public final void onCallStateChanged(final int state, final String incomingNumber) {
            new StringBuilder("onCallStateChanged(), state ").append(state)
                    .append(", incomingNumber = ").append(incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // activity is read under the same monitor as setActivity and clearActivity. A
                    // call in progress can therefore never see a half-set reference. The
                    // isFinishing check stops a second finish during a teardown already under way.
                    synchronized (this) {
                        SmartLockerActivity sl = activity;
                        if (sl != null) {
                            if (!sl.isFinishing()) {
                                sl.isNormalExit = false;
                                sl.finish();
                            }
                        }
                    }
                // RINGING and OFFHOOK fall through into this empty default, and IDLE lands here
                // directly. No state other than those two acts.
                default:
                    break;
            }
        }

        private synchronized void setActivity(final SmartLockerActivity smartLocker) {
            activity = smartLocker;
        }

        private synchronized void clearActivity() {
            activity = null;
        }
    }

    /**
     * Opens the important-notifications UI. With overlay permission it adds a list view, or an
     * access guide if notification-listener access is off, through viewContainer. Without the
     * permission it starts a full activity instead. hasOverlayPermission returns false on Android
     * N and later, so those versions always take the activity branch.
     */
    final void showVitalNotification() {
        if (hasOverlayPermission()) {
            if (NotificationListenerUtils.isNotificationListenerEnabled(this)) {
                notificationList = (VitalNotificationListView) LayoutInflater.from(context).inflate(R.layout.ss_vital_notification_list_view, null);
                // Close, finish and empty-area clicks all remove the list overlay. The settings
                // click adds a settings view above the list, which stays in place underneath.
                notificationList.setOnClickEventListener(new VitalNotificationClickListener() {
                    @Override
                    public void onCloseClicked() {
                        viewContainer.removeView(notificationList);
                    }

                    @Override
                    public void onSettingsClicked() {
                        // The settings overlay is removed by its own close or empty-area click.
                        // Its settings and finish callbacks do nothing.
                        VitalNotificationSettingView settingView = (VitalNotificationSettingView) LayoutInflater.from(context).inflate(R.layout.vital_notification_settings_view, null);
                        settingView.setOnClickEventListener(new VitalNotificationClickListener() {

                            @Override
                            public void onCloseClicked() {
                                viewContainer.removeView(settingView);
                            }

                            @Override
                            public void onSettingsClicked() {
                            }

                            @Override
                            public void onFinishClicked() {
                            }

                            @Override
                            public void onEmptyAreaClicked() {
                                viewContainer.removeView(settingView);
                            }
                        });
                        viewContainer.addView(settingView);
                    }

                    @Override
                    public void onFinishClicked() {
                        viewContainer.removeView(notificationList);
                    }

                    @Override
                    public void onEmptyAreaClicked() {
                        viewContainer.removeView(notificationList);
                    }
                });
                viewContainer.addView(notificationList);
            } else {
                // Shown when listener access is off. Only close and empty-area clicks remove it.
                final VitalNotificationGuideView guideView = (VitalNotificationGuideView) LayoutInflater.from(context).inflate(R.layout.ss_vital_notification_guide_view, null);
                guideView.setOnClickEventListener(new VitalNotificationClickListener() {
                    @Override
                    public void onCloseClicked() {
                        viewContainer.removeView(guideView);
                    }

                    @Override
                    public void onSettingsClicked() {
                    }

                    @Override
                    public void onFinishClicked() {
                    }

                    @Override
                    public void onEmptyAreaClicked() {
                        viewContainer.removeView(guideView);
                    }
                });
                viewContainer.addView(guideView);
            }
        } else {
            // Both activities are launched with SINGLE_TOP, NEW_TASK and CLEAR_TOP. Each slides up
            // from the bottom while this screen uses a no-op exit animation.
            if (NotificationListenerUtils.isNotificationListenerEnabled(this)) {
                startActivity(new Intent(context, VitalNotificationListActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.penetrating_activity_start_bottom_top_anim,R.anim.no_exit_anim);
            } else {
                startActivity(new Intent(context, NotificationAccessGuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.penetrating_activity_start_bottom_top_anim,R.anim.no_exit_anim);
            }
        }
    }

    /**
     * Formats the hour and minute separately for the charging_screen_time string, and formats the
     * date in the application's locale. onStart calls it, and timeTickReceiver calls it once a
     * minute.
     */
    private void updateTime() {
        String timeStyle = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        SimpleDateFormat sdf = new SimpleDateFormat();
        String hour;
        // Only the system value "24" selects 24-hour format. Any other value, including an unset
        // null, gives 12-hour "hh". For example, at 14:05 that is hour "02" and minute "05".
        if ("24".equals(timeStyle)) {
            sdf.applyPattern("HH");
            hour = sdf.format(new Date());
        } else {
            sdf.applyPattern("hh");
            hour = sdf.format(new Date());
        }
        sdf.applyPattern("mm");
        String min = sdf.format(new Date());
        // The pattern gives the full weekday, the full month name and a two-digit day in the app's
        // locale rather than the device default.
        DateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd", MainApplication.getInstance().locale);
        dateText.setText(dateFormat.format(new Date()));
        timeText.setText(getString(R.string.charging_screen_time, hour, min));
    }

    /**
     * Dismisses each pointer tip that is still showing and clears its field. Tip click handlers
     * and the 15-second timers call it, so it must tolerate fields that are already null.
     */
    final void clearTips() {
        if (memoryTip != null) {
            memoryTip.dismiss();
            memoryTip = null;
        }
        if (batteryTip != null) {
            batteryTip.dismiss();
            batteryTip = null;
        }
        if (cpuTip != null) {
            cpuTip.dismiss();
            cpuTip = null;
        }
    }

    /**
     * Only ever hides the Wi-Fi icon, whenever the Wi-Fi service is available. If getSystemService
     * returns null, the icon keeps its current visibility.
     */
    private void updateWifiIcon() {
        WifiManager wifiManager = (WifiManager) (getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        if (wifiManager != null) {
            wifiIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses a signal-strength drawable from the first usable cell reported by TelephonyManager.
     * It hides the icon when there can be no reading: an old platform, airplane mode, a missing or
     * unknown SIM, a SecurityException, or a null cell list.
     */
    private void updateSignalIcon() {
        int iconRes;
        // CellInfo and getAllCellInfo need API 17, so the icon is hidden on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            signalIcon.setVisibility(View.GONE);
        } else {
            if (Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                signalIcon.setVisibility(View.GONE);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                List<CellInfo> cells;
                try {
                    // The SIM state is read twice, and the null check on telephonyManager comes
                    // first so neither read can dereference null.
                    if (telephonyManager == null || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                            || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
                        signalIcon.setVisibility(View.GONE);
                        return;
                    }
                    cells = telephonyManager.getAllCellInfo();
                } catch (SecurityException e) {
                    signalIcon.setVisibility(View.GONE);
                    return;
                }
                if (cells != null) {
                    signalIcon.setVisibility(View.VISIBLE);
                    // -200 dBm stands for "no usable cell found"
                    int signalStrength = -200;
                    // Only the first cell of a known type is used, so list order decides which
                    // radio is measured. CellInfoWcdma is tested only on API 18 and later. A list
                    // with no matching cell keeps -200, which selects the weakest drawable.
                    for (CellInfo cell : cells) {
                        if (cell instanceof CellInfoGsm) {
                            CellInfoGsm gsmCell = (CellInfoGsm) cell;
                            signalStrength = gsmCell.getCellSignalStrength().getDbm();
                            break;
                        } else if (cell instanceof CellInfoCdma) {
                            CellInfoCdma cdmaCell = (CellInfoCdma) cell;
                            signalStrength = cdmaCell.getCellSignalStrength().getDbm();
                            break;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cell instanceof CellInfoWcdma) {
                            CellInfoWcdma wcdmaCell = (CellInfoWcdma) cell;
                            signalStrength = wcdmaCell.getCellSignalStrength().getDbm();
                            break;
                        } else if (cell instanceof CellInfoLte) {
                            CellInfoLte lteCell = (CellInfoLte) cell;
                            signalStrength = lteCell.getCellSignalStrength().getDbm();
                            break;
                        }
                    }
                    // The thresholds are strict. For example, -90 dBm gives ic_signal_3, -100
                    // gives ic_signal_1, -110 gives ic_signal_2, and -113 or the -200 default
                    // gives ic_signal_4.
                    if (signalStrength > -91) {
                        iconRes = R.drawable.ic_signal_3;
                    } else if (signalStrength > -103) {
                        iconRes = R.drawable.ic_signal_1;
                    } else if (signalStrength > -113) {
                        iconRes = R.drawable.ic_signal_2;
                    } else {
                        iconRes = R.drawable.ic_signal_4;
                    }
                    signalIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), iconRes, null));
                } else {
                    signalIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private boolean hasOverlayPermission() {
        // Android N and later always report no permission here, which makes showVitalNotification
        // launch activities on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsMgr = null;
            try {
                appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                Class cls = AppOpsManager.class;
                Method method = cls.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // 24 is the app-op code for drawing over other apps
                Integer mode = (Integer) method.invoke(appOpsMgr, 24, Binder.getCallingUid(), getPackageName());
                // checkOp is not public API on these releases, so it is called through reflection.
                // A mode of 0 is AppOpsManager.MODE_ALLOWED, and any other mode counts as denied.
                // Reflection failures also count as denied.
                return (mode == 0);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Below KitKat this check treats overlays as always allowed.
            return true;
        }
    }

    /**
     * Loads a promoted card into contentContainer when the remote topic enables promotion for this
     * startType. It keeps only creators that have a weight, sorts them with WeightComparator, and
     * lets selectContent walk them in order. When one yields content, contentCallback adds and
     * animates its view.
     */
    private void showPromotionContent() {
        boolean enableSmartlockPromote;
        // startType 2 reads "smartlock_ifpromote", which defaults to false. Any other type reads
        // "charging_ifpromote", which defaults to true. onCreate makes the same choice for whether
        // to show a card at all.
        switch (startType) {
            case 2: {
                enableSmartlockPromote = AutopilotTopics.getBoolean("LIBMAX_SMART_LOCK_TOPIC_ID",
                        "smartlock_ifpromote", false);
            }
            break;
            default: {
                enableSmartlockPromote = AutopilotTopics.getBoolean("LIBMAX_SMART_LOCK_TOPIC_ID",
                        "charging_ifpromote", true);
            }
            break;
        }
        if (!enableSmartlockPromote) {
            return;
        }
        SmartLockCreatorRegistry creatorHolder = SmartLockCreatorRegistry.getInstance();
        String clickUri = AD_CLICK_URI;
        SmartLockCreatorRegistry.ContentCreatorCallback contentCallback = new SmartLockCreatorRegistry.ContentCreatorCallback() {
            @Override
            public void onContentCreated(SmartLockContent creator) {
                if (creator != null) {
                    // Content that arrives during teardown is not stored in the content field, so
                    // onDestroy will not call show() on it a second time.
                    if (SmartLockerActivity.this.isFinishing()) {
                        creator.show();
                    } else {
                        content = creator;
                        View promoteView = creator.createView(new ContentCallback() {
                            @Override
                            public void onContentClicked(String contentName) {
                                new StringBuilder("onContentClick ").append(contentName).append(" removeAllViews");
                                // An empty name is ignored. The feature card names only remove the
                                // card. "ImportantNotification" first opens the notification UI
                                // and then removes the card. Any other name ends the locker as an
                                // abnormal exit.
                                if (!TextUtils.isEmpty(contentName)) {
                                    switch (contentName) {
                                        case "Battery":
                                        case "Cpu":
                                        case "Memory":
                                        case "BrowsingHistory":
                                        case "Clipboard":
                                        case "Junk":
                                        case "DataThieves": {
                                            contentContainer.removeAllViews();
                                        }
                                        break;
                                        case "ImportantNotification": {
                                            showVitalNotification();
                                            contentContainer.removeAllViews();
                                        }
                                        break;
                                        default:
                                            isNormalExit = false;
                                            finish();
                                            break;
                                    }
                                }
                            }
                        });
                        if (promoteView != null) {
                            promoteView.setAlpha(0);
                            contentPlaceholder.setVisibility(View.INVISIBLE);
                            contentContainer.removeAllViews();
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the
                            // card spans the container and sizes to its own content.
                            contentContainer.addView(promoteView, -1, -2);
                            // The card slides up from the dimension offset to 0 while fading from
                            // alpha 0 to 1, together over 280 ms. It starts at alpha 0 so it is
                            // not seen before the animation begins.
                            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(promoteView, "translationY", getResources().getDimensionPixelSize(R.dimen.smart_locker_ss_content_card_translates), 0);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(promoteView, "alpha", 0f, 1f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(translationAnimator, alphaAnimator);
                            animatorSet.setDuration(280);
                            animatorSet.setInterpolator(new SmoothInterpolator());
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // onShown is reported only if the locker is still open when
                                    // the entry animation ends. A card dismissed mid-animation is
                                    // never counted as shown.
                                    if (!isFinishing()) {
                                        creator.onShown();
                                    }
                                }
                            });
                            animatorSet.start();
                            // The time is stamped when the animation starts, not when it ends. The
                            // five-minute refresh in onPause counts from this moment.
                            lastShowTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        };
        // creators holds the candidate content creators and their weights. loadWeights decides
        // which names stay in the list below.
        WeightedConfigHolder<SmartLockContentCreator> asyncHolder = creatorHolder.creators;
        SmartLockCreatorRegistry.ValidCreatorCallback validCreatorCallback =
                new SmartLockCreatorRegistry.ValidCreatorCallback(creatorHolder, contentCallback, clickUri);
        Map contentWeightMap = asyncHolder.loadWeights();
        new StringBuilder("AsynchronousContentCreatorHolder getValidContentCreator(), contentWeightMap = ").append(contentWeightMap);
        List contentNames = new ArrayList<>(asyncHolder.contents.keySet());
        Iterator iterator = contentNames.iterator();
        // only contents that have a weight are candidates
        while (iterator.hasNext()) {
            String contentName = (String) iterator.next();
            if (!contentWeightMap.containsKey(contentName)) {
                new StringBuilder("AsynchronousContentCreatorHolder getValidContentCreator() For() content:").append(contentName)
                        .append(" isn't contained WeightMap, Continue! ");
                iterator.remove();
            }
        }
        // The weights of the names that remain set the order in which selectContent tries them.
        Collections.sort(contentNames, new WeightedConfigHolder.WeightComparator(asyncHolder, contentWeightMap));
        // validCreatorCallback carries the click URI and contentCallback. The first valid creator
        // is reported through contentCallback, possibly after this method has returned.
        asyncHolder.selectContent(contentNames.iterator(), validCreatorCallback);
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.SmartLockerActivityTheme;
    }

    @Override
    public void onBackPressed() {
        // Back counts as a normal exit and closes the screen with no transition animation.
        isNormalExit = true;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isLockScreen;
        // Keyguard security is checked only on API 16 and later. On older releases, or without a
        // KeyguardManager, the lock is treated as not secure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            isLockScreen = false;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager == null) {
                isLockScreen = false;
            } else {
                isLockScreen = keyguardManager.isKeyguardSecure();
                new StringBuilder("isKeyguardSecure: ").append(keyguardManager.isKeyguardSecure()).append(" isKeyguardLocked: ").append(keyguardManager.isKeyguardLocked());
            }
        }
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // With a secure lock, the window only shows over the keyguard, which stays in place.
        // Without one, the keyguard is also dismissed, so leaving the locker lands on the home
        // screen.
        if (!isLockScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        context = this;
        // The preference file "optimizer_smart_locker" stores the badge, tip and
        // notification-click state read throughout this class.
        prefs = PreferenceStore.getInstance(this, "optimizer_smart_locker");
        setContentView(R.layout.ss_smart_locker_screen_layout);

        viewContainer = new OverlayViewManager();
        timeText = (TextView) findViewById(R.id.charging_screen_time_text_view);
        dateText = (TextView) findViewById(R.id.charging_screen_date_text_view);
        hintText = (TextView) findViewById(R.id.charging_screen_hint_text_view);
        memoryWaveView = (ScreenWaveCircleView) findViewById(R.id.ss_memory_wave_layout);
        batteryWaveView = (ScreenWaveCircleView) findViewById(R.id.ss_battery_wave_layout);
        cpuView = (ScreenCpuView) findViewById(R.id.ss_cpu_layout);
        batteryIcon = (AppCompatImageView) findViewById(R.id.ss_battery_icon);
        batteryText = (TextView) findViewById(R.id.ss_battery_text);
        signalIcon = (AppCompatImageView) findViewById(R.id.ss_signal_icon);
        wifiIcon = (AppCompatImageView) findViewById(R.id.ss_wifi_icon);
        contentPlaceholder = findViewById(R.id.charging_screen_promote_container_placeholder);
        // Each of the three gauge tiles follows the same pattern. It queues a dynamic content item
        // through ContentManager, ends the locker as an abnormal exit, stamps the boost time and
        // logs which feature was tapped.
        findViewById(R.id.ss_memory_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentManager.registerDynamicContent(new MemoryDynamicContent());
                isNormalExit = false;
                finish();
                overridePendingTransition(0, 0);
                // The boost time goes into the separate "optimizer_smart_locker_utils" preference
                // file, not into prefs.
                PreferenceStore.getInstance(SmartLockerActivity.this, "optimizer_smart_locker_utils").putLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                EventTracker.logEvent("SmartLock_FeatureButton_Clicked", new String[]{"feature", "Memory"});
            }
        });
        findViewById(R.id.ss_battery_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentManager.registerDynamicContent(new BatteryDynamicContent((byte) 0));
                isNormalExit = false;
                finish();
                overridePendingTransition(0, 0);
                PreferenceStore.getInstance(SmartLockerActivity.this, "optimizer_smart_locker_utils").putLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                EventTracker.logEvent("SmartLock_FeatureButton_Clicked", new String[]{"feature", "Battery"});
            }
        });
        findViewById(R.id.ss_cpu_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentManager.registerDynamicContent(new CpuUserPresentDynamicContent());
                isNormalExit = false;
                finish();
                overridePendingTransition(0, 0);
                PreferenceStore.getInstance(SmartLockerActivity.this, "optimizer_smart_locker_utils")
                        .putLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                EventTracker.logEvent("SmartLock_FeatureButton_Clicked", new String[]{"feature", "CPU"});
            }
        });
        wallpaperView = (ImageView) findViewById(R.id.ss_wallpaper_view);

        // The new thread only posts a Runnable to handler, which belongs to the main thread. The
        // cache checks and wallpaper decoding below therefore run on the main thread, and only
        // ProcessTask runs on another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperUtils.Callback processCallback = new WallpaperUtils.Callback() {
                            @Override
                            public void onWallpaperLoaded(Bitmap bitmap) {
                                wallpaperView.setImageBitmap(bitmap);
                            }
                        };
                        PreferenceStore wallpaperStore = PreferenceStore.getInstance(SmartLockerActivity.this, "optimizer_wallpaper_utils");
                        Bitmap wallpaper = null;
                        try {
                            boolean useCachedWallpaper;
                            // Before API 24, a cached wallpaper is preferred if it was stored
                            // today. From API 24 the system wallpaper id must match the stored id,
                            // and a negative current id never matches.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                useCachedWallpaper = DateUtil.isToday(wallpaperStore.getLong("PREF_KEY_LAST_TIME_GET_WALLPAPER", 0L));
                            } else {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(SmartLockerActivity.this);
                                int currentWallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                                long lastWallpaperId = wallpaperStore.getLong("PREF_KEY_LAST_WALLPAPER_ID", -1L);
                                // For example, a stored id of 5 and a current id of 5 use the
                                // cache. After the user changes the wallpaper to id 6, the system
                                // wallpaper is loaded again.
                                useCachedWallpaper = currentWallpaperId >= 0 &&
                                        lastWallpaperId == currentWallpaperId;
                            }
                            // If the cache is preferred but empty, the system wallpaper is read
                            // instead.
                            if (useCachedWallpaper) {
                                wallpaper = WallpaperUtils.loadCachedWallpaper(SmartLockerActivity.this);
                                if (wallpaper != null) {
                                    processCallback.onWallpaperLoaded(wallpaper);
                                    return;
                                }
                                wallpaper = WallpaperUtils.loadSystemWallpaper(SmartLockerActivity.this);
                            } else {
                                // When the cache is stale, the system wallpaper is tried first,
                                // and a stale cached copy is used only if that read yields
                                // nothing.
                                wallpaper = WallpaperUtils.loadSystemWallpaper(SmartLockerActivity.this);
                                if (wallpaper == null) {
                                    wallpaper = WallpaperUtils.loadCachedWallpaper(SmartLockerActivity.this);
                                }
                            }
                        } catch (OutOfMemoryError | RuntimeException e) {
                            // fall back to the default wallpaper
                        }
                        if (wallpaper == null) {
                            EventTracker.logEvent("DefaultWallpaper_Viewed");
                        } else {
                            // ProcessTask gets a Handler created on the main thread and
                            // processCallback, so onWallpaperLoaded runs on the main thread. It
                            // also receives wallpaperStore, which holds the keys read above.
                            new Thread(new WallpaperUtils.ProcessTask(wallpaper, new Handler(), processCallback,
                                    SmartLockerActivity.this, wallpaperStore)).start();
                        }
                    }
                });
            }
        }).start();
        settingsButton = (ImageView) findViewById(R.id.ss_setting_button);
        slidingLayout = (SlidingFinishRelativeLayout) findViewById(R.id.layout_sliding);
        toolTipLayout = (ToolTipRelativeLayout) findViewById(R.id.ss_tool_tip_layout);
        redPointView = (RedPointView) findViewById(R.id.ss_red_point_image_view);
        contentContainer = (RelativeLayout) findViewById(R.id.charging_screen_promote_container);

        chargingBubbleView = (ChargingBubbleView) findViewById(R.id.screen_charging_bubble_view);
        chargingBubbleView.setPopupBubbleColor(ColorCompat.getColor(this, R.color.white_90_opacity));
        chargingCloudView = (ChargingCloudView) findViewById(R.id.ss_charging_cloud);

        // The badge and its button are hidden below API 18, the level at which
        // NotificationListenerService appeared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.ss_red_point_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ss_red_point_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first click records that the badge has been seen, and the click time
                    // becomes the cutoff for counting unseen notifications. The badge goes
                    // INVISIBLE, not GONE, so the layout does not move.
                    prefs.putBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", true);
                    prefs.putLong("PREF_KEY_LAST_TIME_VITAL_NOTIFICATION_CLICK", System.currentTimeMillis());
                    redPointView.setVisibility(View.INVISIBLE);
                    showVitalNotification();
                    EventTracker.logEvent("SmartLock_Notification_Button_Clicked");
                }
            });
        }

        // Any touch-down on the tip layout dismisses all tips. Returning false lets the touch
        // continue to the views underneath.
        toolTipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearTips();
                }
                return false;
            }
        });
        // A missing EXTRA_START_TYPE defaults to 1. Types 0 and 1 are logged as charging and 2 as
        // smartlock, and only type 1 loads promotion at once.
        startType = getIntent().getIntExtra("EXTRA_START_TYPE", 1);
        boolean enableSmartlock;
        switch (startType) {
            case 2: {
                enableSmartlock = AutopilotTopics.getBoolean("LIBMAX_SMART_LOCK_TOPIC_ID",
                        "smartlock_ifpromote", false);
            }
            break;
            default: {
                enableSmartlock = AutopilotTopics.getBoolean("LIBMAX_SMART_LOCK_TOPIC_ID",
                        "charging_ifpromote", true);
            }
            break;
        }
        if (enableSmartlock) {
            // Types other than 1 wait for the next screen-on before loading promotion, and then
            // wait 1 second more. The task checks isFinishing, so a locker that closed meanwhile
            // does nothing.
            if (startType == 1) {
                showPromotionContent();
            } else {
                screenOnReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    showPromotionContent();
                                }
                            }
                        }, 1000);
                    }
                };
                // Because workerHandler is the scheduler, onReceive runs on
                // ForegroundReceiverThread. handler.postDelayed moves the promotion work back to
                // the main thread.
                registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), null,
                        workerHandler);
            }
        }
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu popup is built once on the first tap and reused afterwards. Its
                // listeners capture settingsPopup, so they dismiss the same instance each time.
                if (settingsPopup == null) {
                    View menuView = LayoutInflater.from(context).inflate(R.layout.ss_main_menu_with_charging_popoup_layout, null);
                    final View feedbackLayout = menuView.findViewById(R.id.ss_menu_feedback_button);
                    String feedbackUrl = RemoteConfig.getInstance().getString(
                            new String[]{"Application", "Modules", "FeedBackURL"});
                    // The feedback row appears only when remote config supplies a FeedBackURL.
                    // That value is used as an email address.
                    if (TextUtils.isEmpty(feedbackUrl)) {
                        feedbackLayout.setVisibility(View.GONE);
                    } else {
                        feedbackLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (settingsPopup != null) {
                                    settingsPopup.dismiss();
                                }
                                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:" + feedbackUrl));
                                // First tries a mailto: SENDTO, and closes the locker only if some
                                // activity can handle it.
                                if (!getPackageManager().queryIntentActivities(emailIntent, 0).isEmpty()) {
                                    startActivity(emailIntent);
                                    SmartLockerActivity.this.finish();
                                } else {
                                    // The fallback puts the address in EXTRA_EMAIL with a
                                    // text/plain type. If nothing handles either intent, a toast
                                    // appears and the locker stays open.
                                    final Intent secondEmailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                                    secondEmailIntent.setType("text/plain");
                                    secondEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                            new String[]{feedbackUrl});
                                    if (!getPackageManager().queryIntentActivities(secondEmailIntent, 0).isEmpty()) {
                                        startActivity(secondEmailIntent);
                                        SmartLockerActivity.this.finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.feedback_no_email_tips), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                    menuView.findViewById(R.id.ss_menu_exit_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            {
                                // ignore clicks within 500 ms of the previous one
                                long ml = SystemClock.elapsedRealtime();
                                // sub <= 0 counts as a slow click. That covers the first click
                                // ever and any clock value not later than the stored one.
                                long sub = ml - lastClickTime;
                                boolean isFastClick = false;
                                if (0 < sub && sub < 500) {
                                    isFastClick = true;
                                } else {
                                    lastClickTime = ml;
                                }
                                if (!isFastClick) {
                                    if (settingsPopup != null) {
                                        settingsPopup.dismiss();
                                    }
                                    final BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(SmartLockerActivity.this);
                                    String exitString = getString(R.string.smart_locker_dialog_title);
                                    SpannableString exitSpannableString = new SpannableString(exitString);
                                    exitSpannableString.setSpan(new ForegroundColorSpan(0xDF000000), 0, exitString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setTitle(exitSpannableString);
                                    exitString = getString(R.string.smart_locker_dialog_message);
                                    exitSpannableString = new SpannableString(exitString);
                                    exitSpannableString.setSpan(new ForegroundColorSpan(0x8A000000), 0,
                                            exitString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setMessage(exitSpannableString);
                                    // The positive button only lets the dialog close, so the
                                    // locker stays on.
                                    builder.setPositiveButton(getString(R.string.smart_locker_dialog_positive_button_label), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.smart_locker_dialog_negative_button_label), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The negative button turns the smart locker off. If
                                            // the device is charging with smart charging on, smart
                                            // charging is turned off too. The close is logged with
                                            // its type, and the locker then ends as a normal exit.
                                            if (BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(context)) {
                                                AutoBoosterUtils.setSmartLocker(context, false);
                                                AutoBoosterUtils.setSmartCharging(context, false, 4);
                                                EventTracker.logEvent("SmartLock_close", new String[]{"Type", "Charging"});
                                            } else {
                                                AutoBoosterUtils.setSmartLocker(context, false);
                                                EventTracker.logEvent("SmartLock_close", new String[]{"Type", "Locker"});
                                            }
                                            isNormalExit = true;
                                            finish();
                                        }
                                    });
                                    final BaseDialog dialog = builder.create();
                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                                                    ColorCompat.getColor(context, R.color.charing_screen_setting_dialog_button_color));
                                            ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                                                    ColorHelper.getPrimaryColor());
                                        }
                                    });
                                    // The button colours are set in the OnShowListener because
                                    // getButton returns the buttons only once the dialog has been
                                    // shown.
                                    showDialog(dialog);
                                }
                            }
                        }
                    });
                    // A focusable, outside-touchable popup with a non-null background closes when
                    // the user touches outside it.
                    settingsPopup = new PopupWindow(menuView);
                    settingsPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                    settingsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    settingsPopup.setFocusable(true);
                    settingsPopup.setOutsideTouchable(true);
                    settingsPopup.setBackgroundDrawable(new BitmapDrawable());
                    settingsPopup.update();
                }
                if (!settingsPopup.isShowing()) {
                    // The shift applies to the negated sum. For example, a 10 px pointer and a 47
                    // px button give -57 >> 1, which is -29 because the arithmetic shift rounds
                    // toward negative infinity. The menu is also offset left by its own width.
                    settingsPopup.showAsDropDown(settingsButton,
                            -getResources().getDimensionPixelSize(R.dimen.charging_menu_width),
                            -(getResources().getDimensionPixelOffset(R.dimen.charging_overlay_pointer_height)
                                    + settingsButton.getHeight()) >> 1);
                }
                EventTracker.logEvent("Charge_Setting_Clicked");
            }
        });
        // A completed slide gesture is a normal exit, with no transition animation.
        slidingLayout.setSlidingFinishListener(new SlidingFinishRelativeLayout.SlidingFinishListener() {
            @Override
            public void onSlideFinished() {
                isNormalExit = true;
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // The true argument also matches URIs below AD_CLICK_URI, so a notification on any of them
        // closes the locker.
        getContentResolver().registerContentObserver(Uri.parse(AD_CLICK_URI), true, finishObserver);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered here and unregistered in onDestroy. It complements batteryListener's charging
        // callback, and both update state through the same isPowerConnected guard.
        registerReceiver(powerReceiver, intentFilter);

        IntentFilter wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction("android.net.wifi.RSSI_CHANGED");
        wifiIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiIntentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        wifiIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(wifiReceiver, wifiIntentFilter);

        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The activity is bound only after listen succeeds. If the method is missing,
                // NoSuchMethodError skips both steps and the locker does not close on calls.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                phoneStateListener.setActivity(this);
            }
        } catch (NoSuchMethodError error) {
            error.printStackTrace();
        }

        // BatteryInfo's monitoring starts here and stops in onDestroy. The null argument is passed
        // in the second position of addListener.
        BatteryInfo.getInstance().addListener(batteryListener, null);
        BatteryInfo.getInstance().startMonitoring();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Badge rules at start-up: until the badge is first clicked it always shows a dot.
            // Without listener access it is shown again only under the count and interval limits.
            // With access it shows the number of notifications posted since the last click.
            if (!prefs.getBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", false)) {
                redPointView.setVisibility(View.VISIBLE);
                redPointView.setText(null);
            } else if (!NotificationListenerUtils.isNotificationListenerEnabled(context)
                    && (prefs.getInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", 0) <= 3
                    && System.currentTimeMillis() - prefs.getLong("PREF_KEY_RED_POINT_SHOW_PRE_TIME_WITHOUT_AUTHORITY", 0L)
                    >= 259200000L)) {
                // without notification access the red point is shown at most every three days
                redPointView.setVisibility(View.VISIBLE);
                redPointView.setText(null);
                // The count is checked with <= 3 before it is raised, so this branch runs at most
                // four times in all: counts 0 through 3.
                prefs.putInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY",
                        prefs.getInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", 0) + 1);
                prefs.putLong("PREF_KEY_RED_POINT_SHOW_PRE_TIME_WITHOUT_AUTHORITY", System.currentTimeMillis());
            } else {
                // For example, with the last click at time T, three active notifications posted
                // after T and one before give a badge of "3". A notification posted exactly at T
                // is not counted.
                if (NotificationListenerUtils.isNotificationListenerEnabled(context)) {
                    List<StatusBarNotification> notificationList = NotificationStore.getActiveNotifications();
                    long lastClickTime = prefs.getLong("PREF_KEY_LAST_TIME_VITAL_NOTIFICATION_CLICK", 0L);
                    new StringBuilder("notificationList = ").append(notificationList.size());
                    int notCheckedCount = 0;
                    for (StatusBarNotification notification : notificationList) {
                        if (notification.getPostTime() > lastClickTime) {
                            notCheckedCount++;
                        }
                    }

                    updateRedPoint(notCheckedCount);
                }
            }
            // Runs on the main thread, because its Handler is created there, whenever LockerUris'
            // content changes. With listener access it may wake the screen inside the configured
            // time window, and it always recounts unseen notifications for the badge.
            autoWakeObserver = new ContentObserver(new Handler()) {
                @SuppressLint("NewApi")
                @Override
                public void onChange(final boolean selfChange) {
                    super.onChange(selfChange);
                    if (NotificationListenerUtils.isNotificationListenerEnabled(SmartLockerActivity.this)) {
                        if (SmartLockerPrefs.isEnabled()) {
                            SmartLockerPrefs.TimeRange wakeTimeRange = SmartLockerPrefs.getTimeRange();
                            long currentTime = System.currentTimeMillis();
                            Date currentDate = new Date(currentTime);
                            int currentHour = currentDate.getHours();
                            int currentMinute = currentDate.getMinutes();
                            boolean isTimeInRange = true;
                            // The window is inclusive at both ends. When startHour is greater than
                            // endHour, it wraps past midnight and the other branch handles it.
                            if (wakeTimeRange.startHour <= wakeTimeRange.endHour) {
                                // With equal hours, a start minute later than the end minute
                                // counts as the whole day. For example, 8:50–8:10 is always in
                                // range. Otherwise the current time must fall inside that single
                                // hour, such as 8:15 within 8:10–8:50.
                                if (wakeTimeRange.startHour == wakeTimeRange.endHour) {
                                    if (wakeTimeRange.startMinute > wakeTimeRange.endMinute ||
                                            (currentHour == wakeTimeRange.startHour && currentMinute >= wakeTimeRange.startMinute &&
                                                    currentMinute <= wakeTimeRange.endMinute)) {
                                        isTimeInRange = true;
                                    } else {
                                        isTimeInRange = false;
                                    }
                                } else if (currentHour >= wakeTimeRange.startHour &&
                                        currentHour <= wakeTimeRange.endHour) {
                                    // For example, with 9:30–17:15, 9:20 is out, 9:45 is in, 12:00
                                    // is in, 17:10 is in and 17:20 is out.
                                    if (currentHour == wakeTimeRange.startHour) {
                                        if (currentMinute < wakeTimeRange.startMinute) {
                                            isTimeInRange = false;
                                        } else {
                                            isTimeInRange = true;
                                        }
                                    } else if (currentHour == wakeTimeRange.endHour &&
                                            currentMinute > wakeTimeRange.endMinute) {
                                        isTimeInRange = false;
                                    } else {
                                        isTimeInRange = true;
                                    }
                                } else {
                                    isTimeInRange = false;
                                }
                            } else {
                                // For example, with 22:30–6:45, 23:00 is in, 22:10 is out, 6:30 is
                                // in, 6:50 is out and 3:00 is in.
                                isTimeInRange = currentHour > wakeTimeRange.startHour
                                        || (currentHour == wakeTimeRange.startHour && currentMinute >= wakeTimeRange.startMinute)
                                        || currentHour < wakeTimeRange.endHour
                                        || (currentHour == wakeTimeRange.endHour && currentMinute <= wakeTimeRange.endMinute);
                            }
                            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
                            // Releasing it at once leaves the normal screen timeout in charge. A
                            // SecurityException is caught and the lock is released in that path.
                            if (isTimeInRange) {
                                PowerManager powerManager = (PowerManager)
                                        getSystemService(Context.POWER_SERVICE);
                                PowerManager.WakeLock wakeLock =
                                        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AutoWakeScreen");
                                try {
                                    wakeLock.acquire();
                                    wakeLock.release();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    if (wakeLock != null) {
                                        wakeLock.release();
                                    }
                                }
                            }
                        }
                        // The badge is recomputed on every change even when the wake step is
                        // skipped, using the same post-time cutoff as onCreate.
                        List<StatusBarNotification> notificationList = NotificationStore.getActiveNotifications();
                        long lastClickTime = prefs.getLong("PREF_KEY_LAST_TIME_VITAL_NOTIFICATION_CLICK", 0L);
                        int notCheckedCount = 0;
                        for (StatusBarNotification notification : notificationList) {
                            notCheckedCount = notification.getPostTime() > lastClickTime ? notCheckedCount + 1 : notCheckedCount;
                        }
                        updateRedPoint(notCheckedCount);
                    }
                }
            };
            // Registered only on API 18 and later. That is why onDestroy checks autoWakeObserver
            // for null before unregistering.
            getContentResolver().registerContentObserver(LockerUris.getContentUri(), true, autoWakeObserver);
        }
        // Seeds the guard from the present charging state so the first power broadcast or callback
        // redraws only on a real change.
        isPowerConnected = BatteryInfo.getInstance().isCharging();
        // Announces within the package that the charging screen was created. onDestroy sends the
        // matching destroy broadcast.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_CREATE").setPackage(getPackageName()));

        // Types 0 and 1 log charging_show and type 2 logs smartlock_show. Any other start type
        // logs nothing here.
        switch (startType) {
            case 0:
            case 1:
                AutopilotEventLogger.logTopicEvent("topic-1532002936942-461", "charging_show");
                break;
            case 2:
                AutopilotEventLogger.logTopicEvent("topic-1532002936942-461", "smartlock_show");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL carries the isNormalExit value set by whichever
        // path closed the screen.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_DESTROY").putExtra(
                "EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL", isNormalExit).setPackage(getPackageName()));
        BatteryInfo.getInstance().removeListener(batteryListener);
        BatteryInfo.getInstance().stopMonitoring();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Stops call-state callbacks before the activity is unbound. Any callback still in
            // flight sees null and does nothing.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener.clearActivity();
        }
        if (extraReceiver != null) {
            unregisterReceiver(extraReceiver);
        }
        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
        }

        getContentResolver().unregisterContentObserver(finishObserver);

        unregisterReceiver(powerReceiver);
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(wifiReceiver);
        if (settingsPopup != null) {
            settingsPopup.dismiss();
        }

        // Tells SmartLockerHelper that this locker instance is gone.
        SmartLockerHelper.onLockerDestroyed(this);

        chargingBubbleView.setPopupBubbleFlag(false);

        if (autoWakeObserver != null) {
            getContentResolver().unregisterContentObserver(autoWakeObserver);
        }

        // Hands the stored content its show() call when the locker closes.
        if (content != null) {
            content.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        chargingBubbleView.setPopupBubbleFlag(false);
        // refresh the promoted content after five minutes
        if (System.currentTimeMillis() - lastShowTime > 300000L && contentContainer.getChildCount() > 0) {
            if (content != null) {
                content.show();
            }
            contentContainer.removeAllViews();
            showPromotionContent();
        }
        OverlayViewManager overlayViewManager = viewContainer;
        // Views are removed from the end of the list so each remove(i) leaves the lower indexes
        // unchanged. Exceptions are swallowed because removeViewImmediate throws for a view that
        // is no longer attached, and the loop must still go on.
        for (int i = overlayViewManager.views.size() - 1; i >= 0; i--) {
            try {
                View view = overlayViewManager.views.remove(i);
                overlayViewManager.windowManager.removeViewImmediate(view);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BatteryInfo.getInstance().isCharging() && AutoBoosterUtils.isSmartChargingOpened(this)) {
            chargingBubbleView.setVisibility(View.VISIBLE);
            chargingBubbleView.setPopupBubbleFlag(true);
        } else {
            chargingBubbleView.setVisibility(View.GONE);
            chargingBubbleView.setPopupBubbleFlag(false);
        }
        clearTips();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check prevents a second registration. onStop unregisters the receiver and
        // clears the field, so the next onStart registers it again.
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        updateTime();
                    }
                }
            };
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        updateTime();
        final int batteryLevel = (int) CpuTemperatureMonitor.getInstance().getCpuTemperature();
        // Percent of memory in use, truncated. For example, 1.2 of 4.0 units available gives 30.0,
        // and 100 - 30 = 70.
        int memoryLevel = 100 - (int) (MemoryUtils.getAvailableMemory() * 100.0f / MemoryUtils.getTotalMemory());
        updateBatteryDisplay(batteryLevel, memoryLevel);

        long currentTime = System.currentTimeMillis();
        tips:
        {
            // A gap since the last tip of any kind must pass first, 2 hours by default: 2 ×
            // 3,600,000 = 7,200,000 ms. Labelled break statements leave the whole block early.
            if (currentTime - prefs.getLong("PREF_KEY_PRE_TIP_TIME", 0L) >
                    RemoteConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock",
                            "DiffTextShowIntervalTime"}) * 60 * 60 * 1000) {
                // The memory tip needs memory use of at least MemoryPercent, default 75, and 6
                // hours by default since the last memory tip. Today's count must be at most
                // ShowTextTimes, default 2. A count left over from an earlier day reads as 0.
                if (memoryLevel >= RemoteConfigReader.getInt(75, new String[]{"Application", "Modules", "SmartLock",
                        "SmartLockMemory", "MemoryPercent"}) &&
                        currentTime - prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L) > RemoteConfigReader.getInt(6,
                                    new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory",
                                            "ShowTextIntervalTimeHour"}) * 60 * 60 * 1000 &&
                        (DateUtil.isToday(prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L)) ? prefs.getInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 0) : 0) <= RemoteConfigReader.getInt(2,
                                new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory",
                                        "ShowTextTimes"})) {
                    // Because the limit uses <=, up to three memory tips can show per day. For
                    // example, stored counts 0, 1 and 2 pass and become 1, 2 and 3, and then a
                    // count of 3 fails.
                    if (DateUtil.isToday(prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L))) {
                        prefs.putInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                    } else {
                        prefs.putInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 1);
                    }
                    prefs.putLong("PREF_KEY_PRE_TIP_TIME", currentTime);
                    prefs.putLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", currentTime);
                    Spanned memoryTitle = Html.fromHtml(getString(R.string.smart_locker_memory_tips));
                    TipInfo memoryTipInfo = new TipInfo();
                    memoryTipInfo.title = memoryTitle;
                    memoryTipInfo.type = getResources().getColor(R.color.constant_red);
                    memoryTipInfo.iconRes = -1;
                    memoryTipInfo.priority = 2;
                    // The tip points at the memory wave. Tapping it dismisses only this tip.
                    memoryTip = toolTipLayout.showToolTip(memoryTipInfo, memoryWaveView);
                    memoryTip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (memoryTip != null) {
                                memoryTip.dismiss();
                                memoryTip = null;
                            }
                        }
                    });
                    // Every tip disappears after 15 seconds through clearTips. That call also
                    // clears any other tip still showing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearTips();
                        }
                    }, 15000);
                    EventTracker.logEvent("SmartLock_status_text_viewed", new String[]{"status", "memory"});
                } else {
                    // Reached only when the memory tip does not show. A CPU temperature below
                    // TemperatureC, default 60, goes straight to the battery check.
                    if (batteryLevel >= RemoteConfigReader.getInt(60, new String[]{"Application", "Modules", "SmartLock",
                            "SmartLockCPU", "TemperatureC"})) {
                        boolean skipCpuTip;
                        // If the last clean was at least 5 minutes ago by default, the temperature
                        // monitor is restarted and the tip is skipped while the CPU counts as
                        // recently cooled. A more recent clean always skips it.
                        if (System.currentTimeMillis() - CpuTempTimer.getLastCleanedTime() >=
                                RemoteConfigReader.getInt(5, new String[]{"Application", "Modules", "SmartLock",
                                        "SmartLockCPU", "ChangeColorIntervalTimeMinute"}) * 60 * 1000) {
                            CpuTemperatureMonitor.start();
                            skipCpuTip = CpuTempTimer.isRecentlyCooled();
                        } else {
                            skipCpuTip = true;
                        }
                        // skipping the CPU tip also skips the battery tip
                        if (skipCpuTip) {
                            break tips;
                        }
                        // The CPU tip's own 6-hour interval and daily limit follow the same rules
                        // as the memory tip. If they fail, control falls through to the battery
                        // check below.
                        if (currentTime - prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L) > RemoteConfigReader.getInt(6,
                                new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU",
                                        "ShowTextIntervalTimeHour"}) * 60 * 60 * 1000 &&
                                (DateUtil.isToday(prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L)) ? prefs.getInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 0) : 0) <= RemoteConfigReader.getInt(2,
                                        new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU",
                                                "ShowTextTimes"})) {
                            prefs.putLong("PREF_KEY_PRE_TIP_TIME", System.currentTimeMillis());
                            if (DateUtil.isToday(prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L))) {
                                prefs.putInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                            } else {
                                prefs.putInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 1);
                            }
                            prefs.putLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", System.currentTimeMillis());
                            Spanned cpuTitle = Html.fromHtml(getString(R.string.smart_locker_cpu_tips));
                            TipInfo cpuTipInfo = new TipInfo();
                            cpuTipInfo.title = cpuTitle;
                            cpuTipInfo.type = getResources().getColor(R.color.constant_red);
                            cpuTipInfo.iconRes = -1;
                            cpuTipInfo.priority = 2;
                            cpuTip = toolTipLayout.showToolTip(cpuTipInfo, cpuView);
                            cpuTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cpuTip != null) {
                                        cpuTip.dismiss();
                                        cpuTip = null;
                                    }
                                }
                            });
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clearTips();
                                }
                            }, 15000);
                            EventTracker.logEvent("SmartLock_status_text_viewed", new String[]{"status", "CPU"});
                            break tips;
                        }
                    }
                    // The battery tip's daily limit and 6-hour interval are checked before
                    // scanning. The scan result then decides whether the tip actually appears.
                    if ((DateUtil.isToday(prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L)) ? prefs.getInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 0) : 0) <= RemoteConfigReader.getInt(2,
                            new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery",
                                    "ShowTextTimes"}) &&
                            currentTime - prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L) > RemoteConfigReader.getInt(6,
                                    new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery",
                                            "ShowTextIntervalTimeHour"}) * 60 * 60 * 1000) {
                        // The scan runs asynchronously with the safe filter. A failure shows
                        // nothing. The counters are updated only inside onSucceeded.
                        AppScanner.ScannerInstance.getInstance().setFilter(AppFilterConfig.createSafeFilter());
                        AppScanner.ScannerInstance.getInstance().scan(new AppScanner.ScanListener() {
                            @Override
                            public void onFailed(int errorCode, String errMsg) {
                            }

                            @Override
                            public void onSucceeded(final List<HSAppUsageInfo> appList) {
                                // The tip needs at least BatteryBackApps apps, default 10, in the
                                // scan result.
                                if (appList.size() >= RemoteConfigReader.getInt(10, new String[]{"Application", "Modules",
                                        "SmartLock", "SmartLockBattery", "BatteryBackApps"})) {
                                    if (DateUtil.isToday(prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L))) {
                                        prefs.putInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                                    } else {
                                        prefs.putInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 1);
                                    }
                                    prefs.putLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", System.currentTimeMillis());
                                    prefs.putLong("PREF_KEY_PRE_TIP_TIME", System.currentTimeMillis());
                                    TipInfo batteryTipInfo = new TipInfo();
                                    String resource = getString(R.string.smart_locker_battery_tips);
                                    String addValue = appList.size() + getString(R.string.smart_locker_battery_back_apps);
                                    // The red span covers the spot where %s is replaced. For
                                    // example, if %s sits at index 6 and addValue is "12 apps",
                                    // the span runs from 6 to 13. This holds only while no other
                                    // format text comes before %s.
                                    int startIndex = resource.indexOf("%s");
                                    int endIndex = addValue.length() + startIndex;
                                    SpannableString batteryTitle = new SpannableString(String.format(resource, addValue));
                                    batteryTitle.setSpan(new ForegroundColorSpan(0xFFFF0000), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    batteryTipInfo.title = batteryTitle;
                                    batteryTipInfo.type = getResources().getColor(R.color.constant_red);
                                    batteryTipInfo.iconRes = -1;
                                    batteryTipInfo.priority = 2;
                                    batteryTip = toolTipLayout.showToolTip(batteryTipInfo, batteryWaveView);
                                    batteryTip.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (batteryTip != null) {
                                                batteryTip.dismiss();
                                                batteryTip = null;
                                            }
                                        }
                                    });
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            clearTips();
                                        }
                                    }, 15000);
                                    EventTracker.logEvent("SmartLock_status_text_viewed", new String[]{"status", "battery"});
                                }
                            }
                        });
                    }
                }
            }
        }
        updateWifiIcon();
        updateSignalIcon();
        updateBatteryIcon(BatteryInfo.getInstance().batteryLevel);
        int hintRes;
        // nextInt(2) picks one of two hints with even odds. On the first, English with Fahrenheit
        // gets the English hint and every other case gets the general one.
        if (new Random().nextInt(2) == 0) {
            if (TextUtils.equals(LanguageUtils.getSavedLanguage(), "en") && !AutoBoosterUtils.isTemperatureCelsiusUnit(this)) {
                hintRes = R.string.smart_locker_hint_en;
            } else {
                hintRes = R.string.smart_locker_hint_others;
            }
        } else {
            hintRes = R.string.smart_locker_hint_others_second;
        }
        String hint = getString(hintRes);
        hintText.setText(hint);
        // Types 0 and 1 are logged as "charging". Every other type, 2 included, is logged as
        // "screenOff".
        if (startType == 1 || startType == 0) {
            EventTracker.logEvent("SmartLock_Page_Viewed", new String[]{
                    "Type", "charging",
                    "ShowWallpaperAnimation", showWallpaperAnimation ? "YES" : "NO",
                    "osversion", "" + Build.VERSION.SDK_INT});
        } else {
            EventTracker.logEvent("SmartLock_Page_Viewed", new String[]{
                    "Type", "screenOff",
                    "ShowWallpaperAnimation", showWallpaperAnimation ? "YES" : "NO",
                    "osversion", "" + Build.VERSION.SDK_INT});
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }
}
