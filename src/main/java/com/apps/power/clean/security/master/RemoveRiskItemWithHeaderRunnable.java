package com.apps.power.clean.security.master;

/**
 * Runs before the rows are removed, so the risk list already shrinks when its header and last card
 * disappear.
 */
final class RemoveRiskItemWithHeaderRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final DangerCard card;

   RemoveRiskItemWithHeaderRunnable(IssueCardAdapter adapter, DangerCard card) {
      this.adapter = adapter;
      this.card = card;
   }

   @Override
   public void run() {
      this.adapter.riskItems.remove(this.card);
      this.card.reset();
      this.adapter.currentItem = null;
      if(this.adapter.listener != null) {
         this.adapter.listener.onItemRemoved();
      }

      (new StringBuilder("riskItemList:")).append(this.adapter.riskItems.size());
   }
}
