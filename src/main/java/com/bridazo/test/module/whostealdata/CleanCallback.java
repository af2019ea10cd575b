/*
 * Listener passed to the memory clean manager when the detail view's clean button is pressed. It
 * holds that view, but its start, progress, success and failure handlers run no code.
 */
package com.bridazo.test.module.whostealdata;

import com.apps.power.clean.security.master.MemoryCleanManager;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class CleanCallback implements MemoryCleanManager.CleanListener {

    final WhoStealDataDetailView detailView;

    CleanCallback(WhoStealDataDetailView view) {
        detailView = view;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onProgressUpdated(int processedCount, int totalCount, HSAppMemory appMemory) {
    }

    @Override
    public final void onSucceeded(List<HSAppMemory> list, long totalSize) {
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
    }
}
