/*
 * Removes the adapter's current card from its fix queue and from the on-screen list, then restarts
 * the dismissible fix queue if the adapter is still resolving. The card's index in its section
 * list is turned into an adapter row. The adapter slides that row out, together with the section
 * header when the card is the section's last. The callbacks given to the adapter then delete the
 * card from its section list and clear the adapter's current item.
 */
package com.apps.power.clean.security.master;

final class DelayedScanRunnable implements Runnable {
    final IssueCardAdapter adapter;

    DelayedScanRunnable(IssueCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // currentItem is null when no card is in progress; then only the restart check at the end
        // runs.
        CardProvider card = adapter.currentItem;

        if (card != null) {
            if (card.isDismissible()) {
                adapter.autoRemovableItems.remove(card);
                card.onHidden();
            } else {
                adapter.manualItems.remove(card);
                card.onHidden();
            }

            // Each non-empty section takes one header row and then its items, in virus, risk,
            // suggestion order. A card's row is therefore its list index plus every earlier header
            // and item row.
            int itemPosition;
            switch (card.getSpanSize()) {
                case 1:
                    itemPosition = adapter.virusItems.indexOf(card);
                    if (itemPosition >= 0) {
                        itemPosition = itemPosition + 1 + 0;
                        // For the last virus card the header row goes too. The callback empties
                        // virusItems, so the header is no longer counted.
                        if (adapter.virusItems.size() == 1) {
                            adapter.removeItemAndHeaderWithAnimation(itemPosition, adapter.getSectionStartPositions()[0], true, new RemoveVirusItemWithHeaderRunnable(adapter, card));
                            break;
                        }

                        adapter.removeItemWithAnimation(itemPosition, true, new RemoveVirusItemRunnable(adapter, card));
                    }
                    break;
                case 2:
                    itemPosition = adapter.riskItems.indexOf(card);
                    if (itemPosition >= 0) {
                        if (adapter.virusItems.isEmpty()) {
                            ++itemPosition;
                        } else {
                            // Example: two virus cards use rows 0 to 2, so the risk header is row
                            // 3 and risk index 0 becomes row 0 + 2 + 2 = 4.
                            itemPosition = itemPosition + adapter.virusItems.size() + 2;
                        }

                        itemPosition = itemPosition + 0;
                        if (adapter.riskItems.size() == 1) {
                            adapter.removeItemAndHeaderWithAnimation(itemPosition, adapter.getSectionStartPositions()[1], true, new RemoveRiskItemWithHeaderRunnable(adapter, card));
                            break;
                        }

                        adapter.removeItemWithAnimation(itemPosition, true, new RemoveRiskItemRunnable(adapter, card));
                    }
                    break;
                case 3:
                    itemPosition = adapter.suggestionItems.indexOf(card);
                    if (itemPosition >= 0) {
                        int headerStartPosition;
                        if (!adapter.virusItems.isEmpty()) {
                            // headerStartPosition becomes the row of the first suggestion card,
                            // not of its header. With 2 virus and 3 risk cards it is 4, then 8,
                            // and the suggestion header sits at row 7.
                            headerStartPosition = adapter.virusItems.size() + 1 + 1;
                        } else {
                            headerStartPosition = 1;
                        }

                        if (!adapter.riskItems.isEmpty()) {
                            headerStartPosition += adapter.riskItems.size() + 1;
                        }

                        itemPosition = headerStartPosition + itemPosition + 0;
                        if (adapter.suggestionItems.size() == 1) {
                            adapter.removeItemAndHeaderWithAnimation(itemPosition, adapter.getSectionStartPositions()[2], true, new RemoveSuggestionWithHeaderRunnable(adapter, card));
                            break;
                        }

                        adapter.removeItemWithAnimation(itemPosition, true, new RemoveSuggestionRunnable(adapter, card));
                    }
            }
        }

        // The 400 ms delay outlasts the 150 ms removal and its callback, so the queue is rescanned
        // after the list has changed.
        if (adapter.isResolving) {
            adapter.handler.postDelayed(adapter.processQueueRunnable, 400L);
        }

    }
}
