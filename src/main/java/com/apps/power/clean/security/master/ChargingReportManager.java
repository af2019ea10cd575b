/*
 * Tracks charging sessions from BatteryInfo events and decides when the charging report may
 * appear. Plug, charging and power-connected events, as well as level changes, open a session in
 * the shared ChargingSession when none is open, recording its start time and level; the first
 * level change while charging also stamps slowStartMillis. Unplugging builds a ChargingInfo, keeps
 * it in report when it is long enough, and resets the session and both states. shouldShowReport
 * gates a report on time since the last show and on charging length, and ReportLauncher records
 * the show time and starts ChargingReportActivity.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class ChargingReportManager {
    public static final String EXTRA_KEY_CHARGING_REPORT = "EXTRA_KEY_CHARGING_REPORT";


    /**
     * Bound to the main looper, whichever thread first creates the instance.
     */
    public Handler handler;
    public final ChargingSession session;
    /**
     * Replaced on each qualifying unplug and never cleared here.
     */
    public ChargingInfo report;
    public ChargingInfo lastReport;
    public ReportLauncher launcher;

    private static final int CHARGING_STATE_UNKNOWN = -1;
    private static final int CHARGING_STATE_NO_CHARGING = 0;
    private static final int CHARGING_STATE_CHARGING = 1;
    /**
     * Holds one of the three state constants; it starts as unknown until the first event arrives.
     */
    public int chargeState;
    /**
     * Becomes charging once per session, when the first level change stamps slowStartMillis, and
     * is reset on unplug.
     */
    private int pendingState;

    /**
     * The remote value is seconds per percent, default 180, returned in milliseconds: 180000.
     */
    public static long getSlowThresholdMillis() {
        return 1000L * RemoteConfigReader.getInt(180, "Application", "Modules", "BatteryMonitor", "Report", "StatusSlowThresholdSecondPerPercent");
    }

    public static boolean shouldShowReport(ChargingInfo report) {
        if (report != null) {
            // With no stored show time the default -1 makes the gap larger than the current time,
            // so the first report always passes the interval check.
            long timeSinceLastPrompt = System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_NAME_CHARGING_REPORT").getLong("PREF_KEY_LAST_SHOW_CHARGING_REPORT_TIME_MILLIS", -1);
            // The default interval of 1800 s means 30 minutes must pass since the last show, and
            // the session must have lasted at least chargingtime, 300000 ms by default.
            return (timeSinceLastPrompt >= 1000L * (long) AutopilotTopics.getDouble("topic-1532002936942-461", "timeinterval", 1800))
                    && report.getChargingDuration() >= getChargingTimeMillis();
        }
        return false;
    }

    public final class ReportLauncher implements Runnable {
        private ChargingInfo info;

        private ReportLauncher() {
        }

        static void setReport(ReportLauncher launcher, ChargingInfo info) {
            launcher.info = info;
        }

        @Override
        public void run() {
            if (info != null) {
                try {
                    // The time is stored before starting the activity, so the interval counts from
                    // this attempt even if the launch throws.
                    PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_NAME_CHARGING_REPORT").putLong("PREF_KEY_LAST_SHOW_CHARGING_REPORT_TIME_MILLIS", System.currentTimeMillis());

                    final Intent intent = new Intent(AppContext.getContext(), ChargingReportActivity.class);
                    // An application context can only start an activity with NEW_TASK; CLEAR_TASK
                    // drops whatever that task already held.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(EXTRA_KEY_CHARGING_REPORT, info);
                    AppContext.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ChargingReportManager() {
        this.session = new ChargingSession();
        this.handler = new Handler(Looper.getMainLooper());
        this.launcher = new ReportLauncher();
        this.chargeState = CHARGING_STATE_UNKNOWN;
        this.pendingState = CHARGING_STATE_UNKNOWN;

        BatteryInfo.BatteryTempListener listener = new BatteryInfo.BatteryTempListener() {
            @Override
            public void onTemperatureChanged(float temperature, float voltage) {

            }

            @Override
            public void onChargingStateChanged(int event) {
                onBatteryEvent(event);
            }

            @Override
            public void onBatteryLevelChanged(int level, int maxLevel) {

            }
        };
        BatteryInfo.getInstance().addListener(listener, null);

        // 初始化状态
        onBatteryEvent(BatteryInfo.getInstance().getCurrentEvent());
    }

    /**
     * 充电过充时间
     *
     * @return 过充时间
     */
    public static long getOverChargeThresholdMillis() {
        // Remote value in seconds, default 900, returned in milliseconds: 900000.
        return 1000 * (long) RemoteConfigReader.getInt(900, "Application", "Modules", "BatteryMonitor", "Report", "StatusOverChargeThresholdSecond");
    }

    private static long getChargingTimeMillis() {
        // Remote value in seconds, default 300, so sessions must exceed 300000 ms by default.
        return 1000 * (long) AutopilotTopics.getDouble("topic-1532002936942-461", "chargingtime", 300);
    }

    /**
     * Opens a session from unknown or not-charging; while charging it does nothing, so repeated
     * plug or level events keep the original start.
     */
    private void onChargingStarted() {
        switch (chargeState) {
            default:
                // 当前正在充电，不予处理
                break;

            case CHARGING_STATE_UNKNOWN:
            case CHARGING_STATE_NO_CHARGING:
                session.startMillis = System.currentTimeMillis();
                session.startLevel = BatteryInfo.getInstance().batteryLevel;
                chargeState = CHARGING_STATE_CHARGING;
                break;
        }
    }


    final void onBatteryEvent(int event) {
        switch (event) {
            case BatteryInfo.BatteryEvent.PLUGGED:
            case BatteryInfo.BatteryEvent.CHARGING:
            case BatteryInfo.BatteryEvent.POWER_CONNECTED:
                // 开始充电
                onChargingStarted();
                break;

            case BatteryInfo.BatteryEvent.UNPLUGGED:
                switch (chargeState) {
                    case CHARGING_STATE_CHARGING:
                        // 停止充电
                        long currentTimeMillis = System.currentTimeMillis();
                        // Ends the session at the current time and battery level.
                        ChargingInfo chargingInfo = session.buildReport(currentTimeMillis, BatteryInfo.getInstance().batteryLevel);
                        // A report is kept only when the session is strictly longer than
                        // chargingtime. It waits as the pending report until the trigger picks it.
                        if (chargingInfo.getChargingDuration() > getChargingTimeMillis()) {
                            report = chargingInfo;
                        }
                        // Clearing the session makes the next plug event start from fresh values.
                        session.startMillis = 0;
                        session.startLevel = 0;
                        session.slowStartMillis = 0;
                        chargeState = CHARGING_STATE_NO_CHARGING;
                        pendingState = CHARGING_STATE_NO_CHARGING;
                        break;

                    // An unplug before any charging only settles the state; there is no session to
                    // report.
                    case CHARGING_STATE_UNKNOWN:
                        chargeState = CHARGING_STATE_NO_CHARGING;
                        break;
                }
                break;

            case BatteryInfo.BatteryEvent.LEVEL_CHANGED:
                // A level change also opens a session when none is open, even without a plug
                // event.
                onChargingStarted();
                // Only the first level change of a session stamps slowStartMillis, because
                // pendingState then stays charging until unplug.
                if (chargeState == CHARGING_STATE_CHARGING && pendingState != CHARGING_STATE_CHARGING) {
                    pendingState = CHARGING_STATE_CHARGING;
                    session.slowStartMillis = System.currentTimeMillis();
                }
                break;
        }
    }


    /**
     * The instance is built when this holder class is first initialized, on the first getInstance
     * call, and class initialization guarantees a single construction.
     */
    public static final class SingletonHolder {
        private static final ChargingReportManager INSTANCE = new ChargingReportManager();

        public static ChargingReportManager getInstance() {
            return INSTANCE;
        }
    }
}
