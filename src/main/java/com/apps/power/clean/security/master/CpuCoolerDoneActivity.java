package com.apps.power.clean.security.master;

import android.os.Bundle;

/**
 * After a cool-down (or when the CPU was cooled lately) this opens the shared done page for the
 * CPU cooler and closes.
 */
public class CpuCoolerDoneActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DonePageLauncher.startPromoteActivity(this, "CpuCooler", getString(R.string.home_cpu_cooler),
                getString(R.string.cooling_tips_cpu_optimized), getString(R.string.cooling_tips_cooler_enough));
        finish();
    }
}
