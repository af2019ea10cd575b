package com.apps.power.clean.security.master;

public final class MemoryCleanerStartNotifier implements Runnable {
  final MemoryCleaner cleaner;

  public MemoryCleanerStartNotifier(MemoryCleaner paramMemoryCleaner) {
    this.cleaner = paramMemoryCleaner;
  }

  /**
   * A throwing callback is swallowed here, so it does not propagate into the handler's looper.
   */
  public void run() {
    if (cleaner.callback != null) {
      try {
        cleaner.callback.onStart();
      } catch (Exception localException) {
        new StringBuilder("exception:").append(localException.getMessage());
      }
    }
  }
}
