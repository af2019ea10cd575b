/*
 * Runs for a virus section's last card. Emptying virusItems removes the header at row 0 from the
 * count, which matches the two rows reported removed. It also clears the current item.
 */
package com.apps.power.clean.security.master;

final class RemoveVirusItemWithHeaderRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final CardProvider card;

   RemoveVirusItemWithHeaderRunnable(IssueCardAdapter adapter, CardProvider card) {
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
