package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The battery's state from the system battery broadcasts: percent (batteryLevel), temperature in
 * Celsius (level, -1 until known) and whether a charger is plugged in. Listeners hear of percent
 * and temperature changes and of charging events (BatteryEvent), each on its handler, or at once
 * on the main thread when it has none.
 */
public final class BatteryInfo {

    /** Charging events given to BatteryTempListener.onChargingStateChanged. */
    public static final class BatteryEvent {
        public static final int UNPLUGGED = 0;
        public static final int PLUGGED = 1;
        public static final int CHARGING = 2;
        public static final int POWER_CONNECTED = 3;
        /** The percent moved while plugged in. */
        public static final int LEVEL_CHANGED = 4;
    }

    public interface BatteryTempListener {
        void onTemperatureChanged(float previous, float current);

        void onChargingStateChanged(int event);

        void onBatteryLevelChanged(int previous, int current);
    }

    private static final BatteryInfo INSTANCE = new BatteryInfo();

    public int batteryLevel = -1;
    public float level = -1f;
    private boolean plugged;
    private boolean charging;
    private boolean registered;
    private final Map<BatteryTempListener, Handler> listeners = new ConcurrentHashMap<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                plugged = true;
                dispatchEvent(BatteryEvent.POWER_CONNECTED);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                if (plugged) {
                    plugged = false;
                    charging = false;
                    dispatchEvent(BatteryEvent.UNPLUGGED);
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                update(intent, true);
            }
        }
    };

    private BatteryInfo() {
    }

    public static BatteryInfo getInstance() {
        return INSTANCE;
    }

    public boolean isCharging() {
        return plugged;
    }

    /** The event that describes the charger now: UNPLUGGED, PLUGGED or CHARGING. */
    public int getCurrentEvent() {
        return !plugged ? BatteryEvent.UNPLUGGED : charging ? BatteryEvent.CHARGING : BatteryEvent.PLUGGED;
    }

    public void addListener(BatteryTempListener listener, Handler handler) {
        register();
        listeners.put(listener, handler == null ? new Handler(android.os.Looper.getMainLooper()) : handler);
    }

    public void removeListener(BatteryTempListener listener) {
        listeners.remove(listener);
    }

    /** Starts listening to the battery broadcasts; later calls do nothing. */
    public synchronized void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        Intent sticky = AppContext.getContext().registerReceiver(receiver, filter);
        registered = true;
        if (sticky != null) {
            update(sticky, false);
        }
    }

    public void start() {
        register();
    }

    public void startMonitoring() {
        register();
    }

    /** Stops listening once no listener is left. */
    public synchronized void stop() {
        if (registered && listeners.isEmpty()) {
            AppContext.getContext().unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void stopMonitoring() {
        stop();
    }

    /** Reads the current state from the last battery broadcast. */
    public void refresh() {
        Intent sticky = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            update(sticky, registered);
        }
    }

    private void update(Intent intent, boolean notify) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int percent = rawLevel < 0 || scale <= 0 ? batteryLevel : rawLevel * 100 / scale;
        int rawTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
        // Tenths of a degree.
        float temperature = rawTemperature == Integer.MIN_VALUE ? level : rawTemperature / 10f;
        boolean nowPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean nowCharging = nowPlugged && status == BatteryManager.BATTERY_STATUS_CHARGING;

        int previousPercent = batteryLevel;
        float previousTemperature = level;
        boolean wasPlugged = plugged;
        boolean wasCharging = charging;
        batteryLevel = percent;
        level = temperature;
        plugged = nowPlugged;
        charging = nowCharging;
        if (!notify) {
            return;
        }
        if (wasPlugged != nowPlugged) {
            dispatchEvent(nowPlugged ? BatteryEvent.PLUGGED : BatteryEvent.UNPLUGGED);
        }
        if (nowCharging && !wasCharging) {
            dispatchEvent(BatteryEvent.CHARGING);
        }
        if (previousPercent != percent && previousPercent >= 0) {
            dispatchLevel(previousPercent, percent);
            if (nowPlugged) {
                dispatchEvent(BatteryEvent.LEVEL_CHANGED);
            }
        }
        if (previousTemperature != temperature) {
            dispatchTemperature(previousTemperature, temperature);
        }
    }

    private void dispatchEvent(final int event) {
        for (final Map.Entry<BatteryTempListener, Handler> entry : listeners.entrySet()) {
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onChargingStateChanged(event);
                }
            });
        }
    }

    private void dispatchLevel(final int previous, final int current) {
        for (final Map.Entry<BatteryTempListener, Handler> entry : listeners.entrySet()) {
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onBatteryLevelChanged(previous, current);
                }
            });
        }
    }

    private void dispatchTemperature(final float previous, final float current) {
        for (final Map.Entry<BatteryTempListener, Handler> entry : listeners.entrySet()) {
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onTemperatureChanged(previous, current);
                }
            });
        }
    }
}
