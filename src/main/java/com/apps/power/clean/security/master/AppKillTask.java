package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

/**
 * Stops one app; the result is the app with the memory it held before.
 */
public final class AppKillTask extends AsyncTaskBase<HSAppMemory, Void, HSAppMemory> {
    public AppKillTask(TaskListener listener) {
        super(listener);
    }

    @Override
    protected HSAppMemory doInBackground(HSAppMemory... params) {
        HSAppMemory memory = params[0];
        if (memory.getSize() == 0) {
            AppMemoryQuery.measure(memory);
        }
        ProcessKiller.killApp(memory);
        return memory;
    }
}
