package com.apps.power.super_.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Delivers one progress step; the listener is read when this runs, and exceptions it throws are
 * swallowed.
 */
final class CleanControllerProgressTask implements Runnable {
   final CleanTaskController controller;
   final int processed;
   final int total;
   final HSPathFileCache cache;

   CleanControllerProgressTask(CleanTaskController controller, int actualProcessCount, int totalProcessCount, HSPathFileCache Cache) {
      this.controller=controller;
      this.processed=actualProcessCount;
      this.total=totalProcessCount;
      this.cache=Cache;
   }

   @Override
   public final void run() {
      if (controller.listener != null) {
         try {
            controller.listener.onProgress(this.processed, this.total, this.cache);
         } catch (Exception e) {
            new StringBuilder("exception:").append(e.getMessage());
         }

      }
   }
}
