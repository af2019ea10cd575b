package com.apps.power.clean.security.master;

/**
 * Runs before notifyItemRemoved, so getItemCount already excludes this suggestion card when
 * RecyclerView asks.
 */
final class RemoveSuggestionRunnable implements Runnable {
   final IssueCardAdapter adapter;
   final DangerCard card;

   RemoveSuggestionRunnable(IssueCardAdapter adapter, DangerCard card) {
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

   }
}
