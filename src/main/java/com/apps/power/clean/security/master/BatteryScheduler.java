package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the charger work of BatteryMonitor on the main thread: on connect the charging screen
 * (SmartLockerActivity, start type 1: charger connected with the screen on) opens when the user
 * has it switched on; a disconnect drops a connect task that has not run yet.
 */
public final class BatteryScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final class PowerConnectedTask implements Runnable {
        @Override
        public void run() {
            Context context = AppContext.getContext();
            if (AutoBoosterUtils.isSmartChargingOpened(context)) {
                // Named rather than linked, so the charger bookkeeping does not wait on the locker.
                Intent intent = new Intent().setClassName(context, "com.apps.power.clean.security.master.SmartLockerActivity");
                intent.putExtra("EXTRA_START_TYPE", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public final class PowerDisconnectedTask implements Runnable {
        @Override
        public void run() {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
