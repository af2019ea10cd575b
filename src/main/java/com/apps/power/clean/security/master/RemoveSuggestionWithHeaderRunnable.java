package com.apps.power.clean.security.master;

/**
 * Runs before the rows are removed, so the suggestion list already shrinks when its header and
 * last card go.
 */
final class RemoveSuggestionWithHeaderRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final DangerCard card;

   RemoveSuggestionWithHeaderRunnable(IssueCardAdapter adapter, DangerCard card) {
      this.adapter = adapter;
      this.card = card;
   }

   @Override
   public void run() {
      this.adapter.suggestionItems.remove(this.card);
      this.card.reset();
      this.adapter.currentItem = null;
      if(this.adapter.listener != null) {
         this.adapter.listener.onItemRemoved();
      }

      (new StringBuilder("suggestionItemList:")).append(this.adapter.suggestionItems.size());
   }
}
