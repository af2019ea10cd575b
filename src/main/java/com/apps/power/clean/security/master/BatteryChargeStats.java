/*
 * Reads and writes charging statistics in two PreferenceStore files. The placement-control store
 * holds the last connect time, today's valid charging count and a flag marking a connect time as
 * unused. The click-rate store holds the push counters. recordPushSent keeps a running total plus
 * a per-day count that restarts whenever the previous send was not today.
 */
package com.apps.power.clean.security.master;

public final class BatteryChargeStats {
   public static long getLastConnectTime() {
      // Returns 0 when no connection has ever been recorded.
      return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").get("PREF_KEY_LAST_BATTERY_CONNECT_TIME", 0L);
   }

   public static void setValidChargingCount(int count) {
      PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").put("PREF_KEY_BATTERY_CHARGING_VALID_COUNT_TODAY", count);
   }

   public static void setValidConnectTimeUnused(boolean unused) {
      PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control").put("PREF_KEY_VALID_CONNECT_TIME_UNUSED", unused);
   }

   public static void recordPushSent() {
      PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_remind_click_rate");
      store.put("PREF_KEY_PUSH_SEND_TOTAL_COUNT", store.get("PREF_KEY_PUSH_SEND_TOTAL_COUNT", 3) + 1);
      long now = System.currentTimeMillis();
      // read the previous send time before it is replaced by the current one
      boolean sentToday = DateUtil.isToday(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_remind_click_rate").get("PREF_KEY_PUSH_LAST_SEND_TIME", 0L));
      PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_remind_click_rate").put("PREF_KEY_PUSH_LAST_SEND_TIME", now);
      int todayCount;
      // If the previous send was on an earlier day, today's count is reset and ends at 1. If it
      // was earlier today and the stored count is 2, the count becomes 3.
      if(sentToday) {
         todayCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_remind_click_rate").get("PREF_KEY_PUSH_TODAY_SEND_COUNT", 0);
      } else {
         PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_remind_click_rate").put("PREF_KEY_PUSH_TODAY_SEND_COUNT", 0);
         todayCount = 0;
      }

      PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_remind_click_rate").put("PREF_KEY_PUSH_TODAY_SEND_COUNT", todayCount + 1);
   }
}
