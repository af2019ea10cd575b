/*
 * A process-wide singleton that listens to BatteryInfo updates and owns the BatteryScheduler that
 * PowerConnectReceiver posts tasks to. On API 26 and above it also registers that receiver for
 * power broadcasts. A rise to the configured temperature threshold brings a throttled toast, a
 * wake-lock acquire and release, and an alert sound. Battery level changes while unplugged run the
 * battery-level placements. lastConnectTime is written and read by PowerConnectReceiver to time
 * each charging session.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

public final class BatteryMonitor {
   /**
    * Assigned last in the constructor; PowerConnectReceiver posts its tasks to this scheduler's
    * handler.
    */
   BatteryScheduler scheduler;
   /**
    * Stays 0 until the first connect broadcast after the process starts. PowerConnectReceiver
    * treats 0 as an unknown session start.
    */
   long lastConnectTime;

   private BatteryMonitor() {
      BatteryInfo.getInstance().addListener(new BatteryInfo.BatteryTempListener() {
         public final void onChargingStateChanged(int level) {
         }

         public final void onTemperatureChanged(float previousTemperature, float temperature) {
            new StringBuilder("onBatteryTemperatureChanged() preBatteryTemperature = ").append(previousTemperature).append("  batteryTemperature = ").append(temperature);
            // The alert path runs when the temperature is at or above HighTemperatureNum, which
            // defaults to 43. With the default, 43.0 passes and 42.9 does not.
            if(!(temperature < RemoteConfigReader.getIntValue(43, new String[]{"Application", "Modules", "BatteryMonitor", "Charge", "HighTemperatureNum"}))) {
               if(AutoBoosterUtils.isBatteryHighTemperatureReminderOpened(AppContext.getContext())) {
                  PreferenceStore monitorStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_monitor");
                  // At least HighTempIntervalTime hours (default 2, so 7200000 ms) must pass since
                  // the last alert. The stored time defaults to 0, so the first alert is not held
                  // back.
                  if(System.currentTimeMillis() - monitorStore.get("PREF_KEY_LAST_NOTIFY_HIGH_TEMPERATURE_TIME", 0L) >= RemoteConfigReader.getIntValue(2, new String[]{"Application", "Modules", "BatteryMonitor", "Charge", "HighTempIntervalTime"}) * 3600000L) {
                     // The time is stamped before the alert runs, so the interval counts from this
                     // attempt even if a later step throws.
                     monitorStore.put("PREF_KEY_LAST_NOTIFY_HIGH_TEMPERATURE_TIME", System.currentTimeMillis());
                     BatteryMonitor monitor = BatteryMonitor.this;
                     Context context = AppContext.getContext();
                     // The temperature is cut to an int for the message, so 44.7 is shown as 44.
                     ToastHelper.show(context.getString(R.string.charge_high_temp_dialog_message, new Object[]{Integer.valueOf((int)temperature)}));
                     PowerManager.WakeLock wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(268435462, context.getPackageName());

                     try {
                        wakeLock.acquire();
                        wakeLock.release();
                     } catch (SecurityException e) {
                        e.printStackTrace();
                        if(wakeLock != null) {
                           wakeLock.release();
                        }
                     }

                     MediaPlayer player = MediaPlayer.create(context, R.raw.high_temperature);
                     // The completion listener releases the player once the sound ends.
                     player.setOnCompletionListener(new BatteryMonitorCompletionListener(monitor));
                     player.start();
                  }
               }
            }
         }

         public final void onBatteryLevelChanged(int previousPercent, int percent) {
            // Placements run only when the device is not charging, the user is present and no
            // session has started. They are ordered by the remote unconditional conditions and
            // checked against both the old and new percent.
            if(!BatteryInfo.getInstance().isCharging() && ContentManager.isUserPresented() && !SessionManager.getInstance().isSessionStarted()) {
               BatteryLevelPlacementManager placement = BatteryLevelPlacementManager.getInstance();
               placement.checkValidPlacements(previousPercent, percent, placement.placements.orderBy(BatteryLevelPlacementManager.getUnconditionalConditions()).items.iterator(), new BatteryLevelPlacementCallback(placement, previousPercent, percent));
            }
         }
      }, null);
      // Registration comes after the listener is added, so updates that follow registration reach
      // it.
      BatteryInfo.getInstance().register();
      if(Build.VERSION.SDK_INT >= 26) {
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
         filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
         // The receiver is registered at runtime on the application context and is never
         // unregistered here.
         AppContext.getContext().registerReceiver(new PowerConnectReceiver(), filter);
      }

      this.scheduler = new BatteryScheduler();
   }

   BatteryMonitor(byte unused) {
      this();
   }

   /**
    * Holder idiom: the JVM builds the instance once, thread-safely, when getInstance is first
    * called, and that build runs the constructor's registrations.
    */
   public static final class InstanceHolder {
      private static final BatteryMonitor instance = new BatteryMonitor((byte)0);

      public static BatteryMonitor getInstance() {
         return instance;
      }
   }
}
