/*
 * Empties the adapter's extra-card section, then tells the adapter's listener, if one is set, that
 * the extras are gone.
 */
package com.apps.power.clean.security.master;

final class CardExitRunnable implements Runnable {
   final IssueCardAdapter adapter;

   CardExitRunnable(IssueCardAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void run() {
      this.adapter.extraItems.clear();
      if(this.adapter.listener != null) {
         this.adapter.listener.onExtraCleared();
      }

   }
}
