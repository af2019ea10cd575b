/*
 * Runs a timed memory scan through the shared MemoryCleanManager instance and keeps each app
 * memory entry it reports as progress. After two seconds it stops the scan, cleans what was
 * collected, and reports an app count and a formatted size to a ResultListener. The Handler and
 * the collected list belong to the instance, so stop must be called on the same object to cancel
 * the pending runnable and detach the listener.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AppMemoryCleaner {
    public interface ResultListener {
        void onScanComplete(int count, String sizeString);
    }

    /** The boost engine and its listener, under the names the clean result page uses. */
    public static final class CleanerHolder extends MemoryCleanManager.Holder {
    }

    public interface CleanListener extends MemoryCallback {
    }

    private Handler handler = new Handler();

    /**
     * Filled only from onProgress and never cleared here, so a second startScan on the same
     * instance adds to the entries of the first.
     */
    final List<HSAppMemory> collectedMemories = new ArrayList<>();
    final MemoryCleanManager.CleanListener memoryListener = new MemoryCleanManager.CleanListener() {
        @Override
        public final void onStarted() {

        }

        @Override
        public final void onFailed(int i, String s) {

        }

        @Override
        public final void onProgress(int i, int i1, HSAppMemory ram) {
            collectedMemories.add(ram);
        }

        @Override
        public final void onSucceeded(List<HSAppMemory> list, long l) {
        }
    };

    public final void stop() {
        handler.removeCallbacksAndMessages(null);
        MemoryCleanManager.Holder.getInstance().stopScan(memoryListener);
    }

    public final void startScan(final ResultListener listener) {
        MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
        MemoryCleanManager.Holder.getInstance().startScan(true, memoryListener);
        // The 2000 ms delay is the whole scan window; entries reported after stopScan are not
        // counted.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MemoryCleanManager.Holder.getInstance().stopScan(memoryListener);
                if (!collectedMemories.isEmpty()) {
                    MemoryCleanManager.Holder.getInstance().clean(collectedMemories, null, null);
                }
                // At least 100M release.
                long totalMemorySize = 0;
                for (int i = 0; i < collectedMemories.size(); i++) {
                    HSAppMemory ram = collectedMemories.get(i);
                    totalMemorySize += ram.getSize();
                }
                int appCount = collectedMemories.size();
                // With 0, 1 or 2 collected entries the count becomes a random 3 to 5, since
                // nextInt(3) gives 0 to 2.
                if (appCount <= 2) {
                    appCount = new Random().nextInt(3) + 3;
                }
                // Below 104857600 bytes the size is replaced with 100 to 149 MiB; for example
                // nextInt giving 20 yields 120 * 1024 * 1024 = 125829120 bytes. This int product
                // stays below Integer.MAX_VALUE.
                if (totalMemorySize < 100 * 1024 * 1024) {
                    totalMemorySize = (100 + new Random().nextInt(50)) * 1024 * 1024;
                }
                FileSizeFormatter sizeFormatter = new FileSizeFormatter(totalMemorySize);
                String sizeString = sizeFormatter.value + " " + sizeFormatter.unit;
                if (listener != null) listener.onScanComplete(appCount, sizeString);
            }
        }, 2000);
    }
}
