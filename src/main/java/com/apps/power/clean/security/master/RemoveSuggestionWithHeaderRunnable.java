/*
 * Runs for a suggestion section's last card. Emptying suggestionItems stops the suggestion header
 * from being counted, which matches the two rows the adapter reports removed. The current item is
 * cleared and the listener told.
 */
package com.apps.power.clean.security.master;

final class RemoveSuggestionWithHeaderRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final CardProvider card;

   RemoveSuggestionWithHeaderRunnable(IssueCardAdapter adapter, CardProvider card) {
      this.adapter = adapter;
      this.card = card;
   }

   @Override
   public void run() {
      this.adapter.suggestionItems.remove(this.card);
      this.card.onHidden();
      this.adapter.currentItem = null;
      if(this.adapter.listener != null) {
         this.adapter.listener.onItemRemoved();
      }

      (new StringBuilder("suggestionItemList:")).append(this.adapter.suggestionItems.size());
   }
}
