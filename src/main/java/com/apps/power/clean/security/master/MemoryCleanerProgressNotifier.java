package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

/**
 * Progress event. `processed` counts results so far, null ones included, out of `total`. `memory`
 * is the latest non-null result.
 */
final class MemoryCleanerProgressNotifier implements Runnable {
  final MemoryCleaner cleaner;
  final int processed;
  final int total;
  final HSAppMemory memory;

  MemoryCleanerProgressNotifier(MemoryCleaner paramMemoryCleaner, int paramInt1, int paramInt2, HSAppMemory paramHSAppMemory) {
    cleaner = paramMemoryCleaner;
    processed = paramInt1;
    total = paramInt2;
    memory = paramHSAppMemory;
  }

  public void run() {
    if (cleaner.callback != null) {
      try {
        cleaner.callback.onProgress(processed, total, memory);
      } catch (Exception localException) {
        new StringBuilder("exception:").append(localException.getMessage());
      }
    }
  }
}
