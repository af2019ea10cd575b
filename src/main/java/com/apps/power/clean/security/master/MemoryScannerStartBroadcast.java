package com.apps.power.clean.security.master;

import android.os.Handler;

public final class MemoryScannerStartBroadcast implements Runnable {
  final MemoryScanner scanner;

  public MemoryScannerStartBroadcast(MemoryScanner paramMemoryScanner) {
    scanner = paramMemoryScanner;
  }

  /**
   * Start is broadcast only if the scan has not already ended. Each listener runs on its own
   * handler, and a throwing listener does not stop the others.
   */
  public void run() {
    if (scanner.running.get()) {
      int i = scanner.callbacks.beginBroadcast();
      for (int j = 0; j < i; ++j) {
        final Handler localHandler = (Handler) scanner.callbacks.getBroadcastCookie(j);
        if (localHandler != null) {
          final MemoryCallback scanListener = (MemoryCallback) scanner.callbacks.getBroadcastItem(j);
          localHandler.post(new Runnable() {
            public void run() {
              if (scanListener != null) {
                try {
                  scanListener.onStart();
                } catch (Exception local1Exception) {
                  new StringBuilder("exception:").append(local1Exception.getMessage());
                }
              }
            }
          });
        }
      }
      scanner.callbacks.finishBroadcast();
    }
  }
}
