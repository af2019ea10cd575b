package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

/**
 * Measures the memory one running app holds; the result is the app with its size filled in.
 */
public final class ScanTask extends AsyncTaskBase<HSAppMemory, Void, HSAppMemory> {
    public ScanTask(TaskListener listener) {
        super(listener);
    }

    @Override
    protected HSAppMemory doInBackground(HSAppMemory... params) {
        HSAppMemory memory = params[0];
        AppMemoryQuery.measure(memory);
        return memory;
    }
}
