package com.apps.power.clean.security.master;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * Phone boost engine: scans the running apps that pass the filter (MemoryScanner) and stops the
 * listed ones (MemoryCleaner). One instance, reached through Holder.
 */
public class MemoryCleanManager {
    private static final MemoryCleanManager INSTANCE = new MemoryCleanManager();

    public static class Holder {
        public static MemoryCleanManager getInstance() {
            return INSTANCE;
        }
    }

    public interface CleanListener extends MemoryCallback {
    }

    /** A listener that also hears progress as a percentage and the app's name. */
    public interface MemoryCleanListener extends CleanListener {
        @Override
        default void onCleanProgress(int processed, int total, HSAppMemory memory) {
            onProgress(total == 0 ? 100 : processed * 100 / total, memory == null ? null : memory.getAppName());
        }

        default void onProgress(int progress, String appLabel) {}
    }

    private HSAppFilter filter;
    private MemoryScanner scanner;

    MemoryCleanManager() {
    }

    public synchronized void setFilter(HSAppFilter filter) {
        this.filter = filter;
    }

    public void startScan(MemoryCallback listener) {
        startScan(false, listener);
    }

    /**
     * Joins the scan under way, or starts one with the filter set last. Deep scans take a copy of
     * the filter.
     */
    public synchronized void startScan(boolean deep, MemoryCallback listener) {
        if (scanner != null && scanner.running.get()) {
            scanner.register(listener);
            return;
        }
        scanner = new MemoryScanner();
        scanner.handler = HandlerUtils.getHandler(null);
        scanner.register(listener);
        scanner.running.set(true);
        scanner.handler.post(new MemoryScannerStartBroadcast(scanner));
        TaskExecutors.getInstance().executor.execute(new MemoryScannerWorker(scanner, filter, deep));
    }

    /** The listener hears no more of the scan; the scan stops when no listener is left. */
    public synchronized void stopScan(MemoryCallback listener) {
        if (scanner == null || listener == null) {
            return;
        }
        scanner.callbacks.unregister(listener);
        if (scanner.running.get() && scanner.callbacks.getRegisteredCallbackCount() == 0) {
            scanner.running.set(false);
            scanner.release();
        }
    }

    /**
     * Stops the listed apps (all running apps that pass no filter when the list is empty) and
     * reports to the listener on the given handler, the main thread when none.
     */
    public void clean(List<HSAppMemory> list, MemoryCallback listener, Handler handler) {
        MemoryCleaner cleaner = new MemoryCleaner();
        cleaner.callback = listener;
        cleaner.handler = HandlerUtils.getHandler(handler);
        if (list != null) {
            cleaner.memories.addAll(list);
        }
        cleaner.running.set(true);
        cleaner.handler.post(new MemoryCleanerStartNotifier(cleaner));
        TaskExecutors.getInstance().executor.execute(new MemoryCleanerWorker(cleaner));
    }
}
