/*
 * Stores the data monitor's two settings in the "optimizer_data_monitor" preference store. The
 * monthly plan is kept in bytes, and its default of 0 means no plan is set. The settle day of the
 * month defaults to 1. Each accessor looks the store up again through AppContext.
 */
package com.apps.power.clean.security.master;

public final class DataMonitorPrefs
{
    public static long getMonthlyPlan()
    {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_monitor").getLong("PREF_KEY_MONTHLY_PLAN", 0L);
    }

    public static void setSettleDate(int date)
    {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_monitor").putInt("PREF_KEY_SETTLE_DATE", date);
    }

    public static void setMonthlyPlan(long plan)
    {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_monitor").putLong("PREF_KEY_MONTHLY_PLAN", plan);
    }

    public static int getSettleDate()
    {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_monitor").getInt("PREF_KEY_SETTLE_DATE", 1);
    }
}
