/*
 * Runs after a risk card's 150 ms removal animation. It deletes the card from the risk section
 * before the single-row notify, clears the current item and reports the removal.
 */
package com.apps.power.clean.security.master;

final class RemoveRiskItemRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final CardProvider card;

   RemoveRiskItemRunnable(IssueCardAdapter adapter, CardProvider card) {
      this.adapter = adapter;
      this.card = card;
   }

   @Override
   public void run() {
      this.adapter.riskItems.remove(this.card);
      this.card.onHidden();
      this.adapter.currentItem = null;
      if(this.adapter.listener != null) {
         this.adapter.listener.onItemRemoved();
      }

   }
}
