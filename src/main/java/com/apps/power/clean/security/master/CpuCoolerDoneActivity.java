package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;

/**
 * After a cool-down (or when the CPU was cooled lately) this opens the shared done page for the
 * CPU cooler and closes.
 */
public class CpuCoolerDoneActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title tells the degrees the cool-down gained, in the unit the user picked; a page
        // opened without a cool-down (cooled lately) only says the CPU is cool enough.
        int degrees = getIntent().getIntExtra("EXTRA_KEY_COOLED_DEGREES", 0);
        String title = getString(R.string.cooling_tips_cooler_enough);
        if (degrees > 0) {
            title = optimizedText(this, degrees);
        }
        DonePageLauncher.startPromoteActivity(this, "CpuCooler", getString(R.string.home_cpu_cooler),
                title, getString(R.string.cooling_tips_cooler_enough));
        finish();
    }

    /** "CPU optimized" with the degrees gained, in the unit the user picked. */
    static String optimizedText(Context context, int degrees) {
        boolean celsius = AutoBoosterUtils.isTemperatureCelsiusUnit(context);
        return context.getString(R.string.cooling_tips_cpu_optimized, Math.round(celsius ? degrees : degrees * 1.8F),
                context.getString(celsius ? R.string.cpu_temp_metric : R.string.cpu_temp_empirical));
    }
}
