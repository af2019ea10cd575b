/*
 * Releases each MediaPlayer it is attached to as soon as playback completes, freeing the player's
 * resources.
 */
package com.apps.power.clean.security.master;

import android.media.MediaPlayer;

final class BatteryMonitorCompletionListener implements MediaPlayer.OnCompletionListener {
   final BatteryMonitor monitor;

   BatteryMonitorCompletionListener(BatteryMonitor monitor) {
      this.monitor = monitor;
   }

   public final void onCompletion(MediaPlayer player) {
      player.release();
   }
}
