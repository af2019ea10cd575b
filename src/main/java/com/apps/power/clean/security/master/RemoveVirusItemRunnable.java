/*
 * Runs after a virus card's removal animation. It deletes the card from the virus section before
 * the single-row notify, clears the current item and reports the removal.
 */
package com.apps.power.clean.security.master;

final class RemoveVirusItemRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final CardProvider card;

   RemoveVirusItemRunnable(IssueCardAdapter adapter, CardProvider card) {
      this.adapter = adapter;
      this.card = card;
   }

   @Override
   public void run() {
      this.adapter.virusItems.remove(this.card);
      this.card.onHidden();
      this.adapter.currentItem = null;
      if(this.adapter.listener != null) {
         this.adapter.listener.onItemRemoved();
      }

   }
}
