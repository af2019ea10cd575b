package com.apps.power.clean.security.master;

/**
 * Runs before the row is removed, so getItemCount already excludes this virus card.
 */
final class RemoveVirusItemRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final DangerCard card;

   RemoveVirusItemRunnable(IssueCardAdapter adapter, DangerCard card) {
      this.adapter = adapter;
      this.card = card;
   }

   @Override
   public void run() {
      this.adapter.virusItems.remove(this.card);
      this.card.reset();
      this.adapter.currentItem = null;
      if(this.adapter.listener != null) {
         this.adapter.listener.onItemRemoved();
      }

   }
}
