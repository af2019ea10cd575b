package com.apps.power.super_.clean.security.master;

import java.util.List;

/**
 * Delivers the final result; handler and listener are cleared only if onFinished returns normally.
 */
final class CleanControllerFinishTask implements Runnable {
   final CleanTaskController controller;
   final List paths;
   final long totalSize;

    CleanControllerFinishTask(CleanTaskController controller, List pathsRemoved, long totalSize) {
       this.controller=controller;
       this.paths=pathsRemoved;
       this.totalSize=totalSize;
    }

   @Override
   public final void run() {
      if (controller.listener != null) {
         try {
            controller.listener.onFinished(this.paths, this.totalSize);
            controller.handler = null;
           controller.listener = null;
         } catch (Exception e) {
            new StringBuilder("exception:").append(e.getMessage());
         }

      }
   }
}
