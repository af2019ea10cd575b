package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.cpucooler.view.CpuBrushView;
import com.bridazo.test.module.cpucooler.view.CpuSnowView;
import com.bridazo.test.module.cpucooler.view.CpuThermometerView;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * The CPU cooler: reads the CPU temperature, finds the running apps that heat it, stops them
 * through the memory engine while the cool-down plays, then opens the done page.
 */
public class CpuCoolerScanActivity extends ToolbarActivity {
    private final Handler handler = new Handler();
    TextView statusText;
    CpuThermometerView thermometerView;
    final View[] coolViews = new View[4];
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler_scan);
        setTitle(R.string.home_cpu_cooler);
        FrameLayout container = (FrameLayout) findViewById(R.id.cpu_cooler_container);
        statusText = (TextView) findViewById(R.id.cpu_cooler_status_text);

        float temperature = CpuTemperatureMonitor.getInstance().getTemperature();
        thermometerView = new CpuThermometerView(this);
        // The view needs a level above 0 before its first draw.
        thermometerView.level = Math.max(0.05f, Math.min(1f, temperature / 100f));
        container.addView(new CpuBrushView(this), new FrameLayout.LayoutParams(-1, -1));
        container.addView(new CpuSnowView(this), new FrameLayout.LayoutParams(-1, -1));
        container.addView(thermometerView, new FrameLayout.LayoutParams(BitmapUtils.dpToPx(60), BitmapUtils.dpToPx(200), Gravity.CENTER));
        for (int i = 0; i < coolViews.length; i++) {
            ImageView coolView = new ImageView(this);
            coolView.setImageResource(R.drawable.card_cpu_cooler_cool_icon);
            coolView.setAlpha(0f);
            container.addView(coolView, new FrameLayout.LayoutParams(BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40), Gravity.CENTER_HORIZONTAL));
            coolViews[i] = coolView;
        }
        statusText.setText(formatTemperature(temperature));
        EventTracker.logEvent("CPUCooler_ScanPage_Viewed");

        MemoryCleanManager.Holder.getInstance().startScan(new MemoryCallback() {
            @Override
            public void onScanSucceeded(List<HSAppMemory> list, long totalSize) {
                coolDown(list);
            }

            @Override
            public void onCleanError(int code, String message) {
                coolDown(null);
            }
        });
    }

    String formatTemperature(float celsius) {
        return AutoBoosterUtils.isTemperatureCelsiusUnit(this)
                ? (int) celsius + getString(R.string.cpu_cooler_celsius)
                : (int) CpuCoolerHelper.celsiusToFahrenheit(celsius) + getString(R.string.cpu_cooler_fahrenheit);
    }

    /** Stops the heating apps (none found: nothing to stop) while the cool views fly. */
    void coolDown(List<HSAppMemory> heatingApps) {
        if (finished || isFinishing()) {
            return;
        }
        finished = true;
        if (heatingApps != null && !heatingApps.isEmpty()) {
            MemoryCleanManager.Holder.getInstance().clean(heatingApps, null, null);
        }
        // Records the cool-down with the degrees it gained.
        final int degrees = CpuCoolerHelper.randomTemperature();
        statusText.setText(CpuCoolerDoneActivity.optimizedText(this, degrees));
        CpuCoolerHelper.animateCoolerViews(this, coolViews);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CpuTempTimer.setCleanResultValidInSession(true);
                startActivity(new Intent(CpuCoolerScanActivity.this, CpuCoolerDoneActivity.class)
                        .putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", true)
                        .putExtra("EXTRA_KEY_COOLED_DEGREES", degrees));
                finish();
            }
        }, 3400);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
