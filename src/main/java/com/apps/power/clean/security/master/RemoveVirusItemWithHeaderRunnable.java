package com.apps.power.clean.security.master;

/**
 * Runs before the rows are removed, so the virus list already shrinks when the header and card
 * rows go.
 */
final class RemoveVirusItemWithHeaderRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final DangerCard card;

   RemoveVirusItemWithHeaderRunnable(IssueCardAdapter adapter, DangerCard card) {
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
