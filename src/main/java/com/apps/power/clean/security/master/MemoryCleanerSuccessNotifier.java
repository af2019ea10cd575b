package com.apps.power.clean.security.master;

import java.util.List;

final class MemoryCleanerSuccessNotifier implements Runnable {
  final MemoryCleaner cleaner;
  final List results;
  final long totalSize;

  MemoryCleanerSuccessNotifier(MemoryCleaner paramMemoryCleaner, List paramList, long paramLong) {
    cleaner = paramMemoryCleaner;
    results = paramList;
    totalSize = paramLong;
  }

  /**
   * Delivers the final list and summed size, then drops callback and handler. Any runnable still
   * queued then finds no callback and does nothing.
   */
  public void run() {
    if (cleaner.callback != null) {
      try {
        cleaner.callback.onSucceeded(results, totalSize);
      		cleaner.callback = null;
      		cleaner.handler = null;
      } catch (Exception localException) {
        new StringBuilder("exception:").append(localException.getMessage());
      }
    }
  }
}
