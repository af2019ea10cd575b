/*
 * Runs for a risk section's last card. Once riskItems is empty the risk header is no longer
 * counted, which matches the two rows the adapter reports removed. It also clears the current item
 * and notifies the listener.
 */
package com.apps.power.clean.security.master;

final class RemoveRiskItemWithHeaderRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final CardProvider card;

   RemoveRiskItemWithHeaderRunnable(IssueCardAdapter adapter, CardProvider card) {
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

      (new StringBuilder("riskItemList:")).append(this.adapter.riskItems.size());
   }
}
