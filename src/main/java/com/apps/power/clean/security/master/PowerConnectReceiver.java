/*
 * Handles the power connected and disconnected broadcasts that BatteryMonitor registers for. Each
 * branch first posts a task to the monitor's scheduler. It then updates counters and timestamps in
 * the placement-control store and logs charging events. Finally, if the user is present, it runs a
 * placement chain. Connect and disconnect share state: the connect time stored here and in
 * monitor.lastConnectTime, and the unused flag that connect sets and disconnect clears.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PowerConnectReceiver extends BroadcastReceiver {
   public PowerConnectReceiver() {
   }

   public void onReceive(Context context, Intent intent) {
      // A null intent or an empty action does nothing.
      if(intent != null) {
         if(!TextUtils.isEmpty(intent.getAction())) {
            new StringBuilder("onReceive() intent.getAction() = ").append(intent.getAction());
            switch(intent.getAction()) {
            case "android.intent.action.ACTION_POWER_CONNECTED": {
               BatteryMonitor monitor = BatteryMonitor.InstanceHolder.getInstance();
               BatteryScheduler scheduler = monitor.scheduler;
               // The scheduler task is posted to its handler, so it runs after this broadcast call
               // returns, not inline.
               scheduler.handler.post(scheduler.new PowerConnectedTask());
               long connectTime = System.currentTimeMillis();
               // This timestamp is what BatteryChargeStats.getLastConnectTime returns at
               // disconnect and in the priority-pass check.
               PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").put("PREF_KEY_LAST_BATTERY_CONNECT_TIME", connectTime);
               int chargeCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").get("PREF_KEY_PHONE_CHARGE_COUNT", 0);
               String chargeCountText;
               // The lifetime count stops growing at 10 and is then reported as "10+". For
               // example, a stored 3 is saved as 4 and reported as "4".
               if(chargeCount >= 10) {
                  chargeCountText = "10+";
               } else {
                  PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").put("PREF_KEY_PHONE_CHARGE_COUNT", chargeCount + 1);
                  chargeCountText = String.valueOf(chargeCount + 1);
               }
               EventTracker.logEvent("Phone_Charging", new String[]{"ChargingCount", chargeCountText});
               PreferenceStore controlStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control");
               long now = System.currentTimeMillis();
               int todayCount;
               // The daily connect count has its own timestamp key, separate from the battery
               // connect time. The first connect on a new day restarts the count at 1.
               if(DateUtil.isToday(controlStore.get("PREF_KEY_LAST_CONNECT_TIME", 0L))) {
                  todayCount = controlStore.get("PREF_KEY_CONNECT_COUNT_TODAY", 0) + 1;
               } else {
                  todayCount = 1;
               }
               controlStore.put("PREF_KEY_CONNECT_COUNT_TODAY", todayCount);
               controlStore.put("PREF_KEY_LAST_CONNECT_TIME", now);
               EventTracker.logEvent("Phone_Charging_Count", new String[]{"ChargingCount", String.valueOf(todayCount)});
               // The flag is still true if the previous connect was never followed by the
               // disconnect branch, which clears it. That case is logged as abnormal.
               if(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").get("PREF_KEY_VALID_CONNECT_TIME_UNUSED", false)) {
                  EventTracker.logEvent("Phone_Charging_Duration_Abnormal");
               }

               // Marks this connect as pending until the disconnect branch clears the flag.
               BatteryChargeStats.setValidConnectTimeUnused(true);
               // The in-memory copy is lost if the process restarts, and it is then read as 0 at
               // disconnect.
               monitor.lastConnectTime = connectTime;
               // Battery-status placements are ordered by the remote unconditional conditions and
               // run only while the user is present.
               if(ContentManager.isUserPresented()) {
                  BatteryStatusPlacementManager placementManager = BatteryStatusPlacementManager.getInstance();
                  placementManager.checkContentValidPlacements(placementManager.placements.orderBy(BatteryStatusPlacementManager.getUnconditionalConditions()).items.iterator(), new BatteryStatusPlacementCallback(placementManager));
               }
               break;
            }
            case "android.intent.action.ACTION_POWER_DISCONNECTED": {
               BatteryMonitor monitor = BatteryMonitor.InstanceHolder.getInstance();
               BatteryScheduler scheduler = monitor.scheduler;
               scheduler.handler.post(scheduler.new PowerDisconnectedTask());
               long disconnectTime = System.currentTimeMillis();
               // The connect time is read before the disconnect time is stored; the connect time
               // itself is not changed here.
               long lastConnectTime = BatteryChargeStats.getLastConnectTime();
               PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").put("PREF_KEY_LAST_BATTERY_DISCONNECT_TIME", disconnectTime);
               // A charge is valid after at least 300000 ms, which is 5 minutes. If the connect
               // was today, a valid charge adds one to today's count, so 6 minutes with a stored 2
               // gives 3, and a shorter charge leaves the count alone. If the connect was on an
               // earlier day, the count becomes 1 for a valid charge or 0 otherwise.
               if(DateUtil.isToday(lastConnectTime)) {
                  new StringBuilder("SameDay charging valid ").append(disconnectTime - lastConnectTime >= 300000L);
                  if(disconnectTime - lastConnectTime >= 300000L) {
                     int validCount;
                     if(DateUtil.isToday(BatteryChargeStats.getLastConnectTime())) {
                        validCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").get("PREF_KEY_BATTERY_CHARGING_VALID_COUNT_TODAY", 0);
                     } else {
                        validCount = 0;
                     }
                     BatteryChargeStats.setValidChargingCount(validCount + 1);
                  }
               } else if(disconnectTime - lastConnectTime >= 300000L) {
                  BatteryChargeStats.setValidChargingCount(1);
               } else {
                  BatteryChargeStats.setValidChargingCount(0);
               }

               // A value of 0 means no connect was seen since the process started, so no duration
               // can be measured and the event is logged as abnormal.
               if(monitor.lastConnectTime == 0L) {
                  EventTracker.logEvent("Phone_Charging_Duration_Abnormal");
               } else {
                  long duration = System.currentTimeMillis() - monitor.lastConnectTime;
                  // A zero or negative duration, for example after the system clock moves back, is
                  // logged as abnormal.
                  if(duration <= 0L) {
                     EventTracker.logEvent("Phone_Charging_Duration_Abnormal");
                  } else if(duration <= 900000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "0-15min"});
                  } else if(duration <= 1800000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "15-30min"});
                  } else if(duration <= 3600000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "30-60min"});
                  } else if(duration <= 7200000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "1-2h"});
                  } else if(duration <= 14400000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "2-4h"});
                  } else if(duration <= 21600000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "4-6h"});
                  } else if(duration <= 28800000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "6-8h"});
                  } else if(duration <= 36000000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "8-10h"});
                  } else if(duration <= 43200000L) {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "10-12h"});
                  } else {
                     EventTracker.logEvent("Phone_Charging_Duration", new String[]{"LastingTime", "12h+"});
                  }
               }

               // Clearing the flag tells the next connect that this session ended normally.
               BatteryChargeStats.setValidConnectTimeUnused(false);
               if(ContentManager.isUserPresented()) {
                  DisconnectedPlacement placement = DisconnectedPlacement.getInstance();
                  // Disconnected contents are ordered by the unconditional rules.
                  // DisconnectedPlacementCallback may then run a second, priority-ordered pass.
                  placement.findFirstValid(placement.contents.orderBy(DisconnectedPlacement.getUnconditionalRules()).items.iterator(), new DisconnectedPlacementCallback(placement));
               }
               break;
            }
            default:
               break;
            }
         }
      }
   }
}
