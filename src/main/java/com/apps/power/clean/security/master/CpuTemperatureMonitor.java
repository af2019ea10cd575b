package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The CPU temperature in Celsius, read from the kernel's thermal zones (the CPU zone, else the
 * hottest one), or from the battery when no zone can be read. start() refreshes it in the
 * background once a minute; the getters give the last reading.
 */
public final class CpuTemperatureMonitor {
    private static final long REFRESH_INTERVAL = 60 * 1000L;
    private static final CpuTemperatureMonitor INSTANCE = new CpuTemperatureMonitor();
    private static volatile boolean started;

    private volatile float temperature = -1f;

    private CpuTemperatureMonitor() {
    }

    public static CpuTemperatureMonitor getInstance() {
        return INSTANCE;
    }

    public static void start() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    INSTANCE.refresh();
                    try {
                        Thread.sleep(REFRESH_INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "CpuTemperatureMonitor");
        thread.setDaemon(true);
        thread.start();
    }

    public float getTemperature() {
        if (temperature < 0) {
            refresh();
        }
        return temperature;
    }

    public float getCpuTemperature() {
        return getTemperature();
    }

    void refresh() {
        float value = readThermalZones();
        if (value <= 0) {
            value = readBatteryTemperature();
        }
        temperature = value;
    }

    private static float readThermalZones() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones == null) {
            return -1f;
        }
        float cpu = -1f;
        float hottest = -1f;
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            float value = readNumber(new File(zone, "temp"));
            // Most kernels give millidegrees.
            if (value > 1000) {
                value /= 1000f;
            }
            if (value <= 0 || value > 150) {
                continue;
            }
            String type = readLine(new File(zone, "type"));
            if (type != null && type.toLowerCase().contains("cpu") && value > cpu) {
                cpu = value;
            }
            hottest = Math.max(hottest, value);
        }
        return cpu > 0 ? cpu : hottest;
    }

    private static float readBatteryTemperature() {
        Intent battery = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0f;
        }
        // Tenths of a degree.
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    private static float readNumber(File file) {
        String line = readLine(file);
        try {
            return line == null ? -1f : Float.parseFloat(line.trim());
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
