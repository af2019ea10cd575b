/*
 * Shows detected security issues as a sectioned RecyclerView list and drives their automatic
 * fixing. Cards are sorted by span size into virus, risk and suggestion lists, followed by extra
 * cards. Every non-empty section adds a header row plus its items, and all row math is recomputed
 * from the current list sizes on each call. startScan splits the cards into a dismissible queue
 * and a manual queue, which are fixed one card at a time through each card's fix callback, and
 * fixed rows are animated out before the next step. Once the manual queue is done, the pending
 * file issues go to the file cleaner. A removal runs its callback, which shrinks a section list,
 * before the RecyclerView is notified.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IssueCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both arrays are indexed by section number 0 to 3 (virus, risk, suggestion, extra), the same
     * order getSectionStartPositions uses. onBindViewHolder picks a header's icon and title by the
     * index of the matching start position.
     */
    private static final int[] ICON_RES_IDS = new int[]{R.drawable.ic_process_safe, R.drawable.ic_fileproblem, R.drawable.ic_virus_congration, R.drawable.ic_extra};
    private static final int[] TITLE_RES_IDS = new int[]{R.string.security_issue_virus, R.string.security_issue_pirate, R.string.security_issue_privacy, R.string.security_issue_extra};
    /**
     * Both resolve loops do nothing while this is false, and nothing in this class sets it. The
     * owner must set it to true before startScan for any card to be fixed.
     */
    boolean isActive;
    ToolbarActivity context;
    /**
     * Bound to the looper of the thread that builds the adapter; every delayed removal, notify
     * call and queue step runs there.
     */
    Handler handler = new Handler();
    /**
     * The sizes of these lists alone define the row layout. A size change shifts every later row,
     * so the removal callbacks change them just before the matching notify call.
     */
    List<CardProvider> virusItems = new ArrayList<>();
    List<CardProvider> riskItems = new ArrayList<>();
    List<CardProvider> suggestionItems = new ArrayList<>();
    List<SafeCard> extraItems = new ArrayList<>();
    Listener listener;
    /**
     * Maps a layout id, which is also the view type, to one card with that layout, only so
     * onCreateViewHolder can ask a card to build a holder. When several cards share a layout,
     * SparseArray keeps the later one.
     */
    private SparseArray<CardProvider> itemsByViewType = new SparseArray<>();
    private SparseArray<SafeCard> extraByViewType = new SparseArray<>();
    RecyclerView recyclerView;
    /**
     * The two fix queues built by startScan: dismissible cards go here, the others to manualItems.
     * Every removal path drops the card from its queue as well as from its section list.
     */
    List<CardProvider> autoRemovableItems = new ArrayList<>();
    List<CardProvider> manualItems = new ArrayList<>();
    /**
     * Set by startScan and cleared when a card's action is clicked. DelayedScanRunnable restarts
     * the dismissible queue only while this is true.
     */
    boolean isResolving;
    /**
     * The card whose fix or action is in progress. It is cleared when a fix completes and by the
     * removal callbacks, and DelayedScanRunnable reads it.
     */
    CardProvider currentItem;
    /**
     * Restarts the dismissible queue from index 0. Fixed cards have already left the queue, so
     * this reaches the cards still queued, including ones whose fix failed before.
     */
    Runnable processQueueRunnable = new Runnable() {

        @Override
        public void run() {
            resolveDirectItems(autoRemovableItems, 0);
        }
    };

    /**
     * onItemResolving receives the index within the queue being processed, not an adapter row.
     */
    public interface Listener {
        void onAllResolved();

        void onExtraCleared();

        void onItemRemoved();

        void onItemResolving(int i);
    }

    public IssueCardAdapter(ToolbarActivity context, List<CardProvider> cards, List<SafeCard> extras, Listener listener) {
        // Null or empty input gives empty sections. A card whose span size is not 1, 2 or 3 joins
        // no section, but it is still registered below by layout for holder creation.
        if (!(cards == null || cards.isEmpty())) {
            for (CardProvider card : cards) {
                switch (card.getSpanSize()) {
                    case 1:
                        this.virusItems.add(card);
                        break;
                    case 2:
                        this.riskItems.add(card);
                        break;
                    case 3:
                        this.suggestionItems.add(card);
                        break;
                    default:
                        break;
                }
            }
            for (CardProvider card : cards) {
                this.itemsByViewType.append(card.getLayoutRes(), card);
            }
        }
        if (!(extras == null || extras.isEmpty())) {
            this.extraItems.addAll(extras);
            // Every extra is registered under the same extra layout id, so only the last extra is
            // kept for building holders.
            for (SafeCard extra : extras) {
                this.extraByViewType.append(R.layout.item_extra_card_exit, extra);
            }
        }
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns a positive number when the card is in any of the three section lists and -1
     * otherwise. The callers shown only test for a negative result, to skip queued cards that are
     * no longer listed. A virus card gets its exact row: index + 1, after the header at row 0.
     */
    private int getPositionOf(CardProvider card) {
        int i = 0;
        if (!this.virusItems.isEmpty()) {
            int index = this.virusItems.indexOf(card);
            if (index >= 0) {
                return index + 1;
            }
            i = 0 + (this.virusItems.size() + 1);
        }
        if (!this.riskItems.isEmpty()) {
            int index = this.riskItems.indexOf(card);
            if (index >= 0) {
                return i + (index + 1);
            }
            i += this.virusItems.size() + 1;
        }
        if (!this.suggestionItems.isEmpty()) {
            int index2 = this.suggestionItems.indexOf(card);
            if (index2 >= 0) {
                return i + (index2 + 1);
            }
        }
        return -1;
    }

    /**
     * Returns null for header rows and for rows past the card sections. getItemViewType and
     * onBindViewHolder rely on that null to fall through to extras and headers.
     */
    private CardProvider getItemAt(int position) {
        boolean isHeader = false;
        int[] sections = getSectionStartPositions();
        int i = 0;
        while (i < 4) {
            if (sections[i] == position) {
                isHeader = true;
                break;
            }
            i++;
        }
        if (isHeader) {
            return null;
        }
        // Each entry is one section's row count including its header, or 0 when empty. Example: 2
        // virus, 3 risk and 1 suggestion card give {3, 4, 2}, that is rows 0-2, 3-6 and 7-8. Row 5
        // then maps to riskItems index 5 - (2 + 2) = 1.
        int[] groupCounts2 = new int[]{this.virusItems.isEmpty() ? 0 : this.virusItems.size() + 1, this.riskItems.isEmpty() ? 0 : this.riskItems.size() + 1, this.suggestionItems.isEmpty() ? 0 : this.suggestionItems.size() + 1};
        if (position < groupCounts2[0]) {
            return this.virusItems.get(position - 1);
        }
        if (position < groupCounts2[0] + groupCounts2[1]) {
            return this.riskItems.get(position - (this.virusItems.isEmpty() ? 1 : this.virusItems.size() + 2));
        }
        if (position < (groupCounts2[0] + groupCounts2[1]) + groupCounts2[2]) {
            // i2 is where suggestions would start with no risk section: row 1 after a lone header,
            // or virus count + 2 past the virus block.
            int i2 = 1;
            if (!this.virusItems.isEmpty()) {
                i2 = (this.virusItems.size() + 1) + 1;
            }
            // With 2 virus and 3 risk cards the offset is 4 + 4 = 8, so row 8 is suggestion index
            // 0 and row 7 is its header.
            return this.suggestionItems.get(position - (this.riskItems.isEmpty() ? i2 : i2 + (this.riskItems.size() + 1)));
        }
        return null;
    }

    /**
     * Used when the removed card is the only one in its section, so callers pass the card's row
     * and its header's row, which sit next to each other. A row that is off screen has no holder
     * and is not animated, but the data update below still happens.
     */
    final void removeItemAndHeaderWithAnimation(final int itemPosition, final int headerPosition, boolean isRightSide, final Runnable callback) {
        StringBuilder stringBuilder = new StringBuilder("removeItemAndHeaderWithAnimation: itemPosition");
        stringBuilder.append(itemPosition).append(" headerPosition:").append(headerPosition).append(" viewHolder:").append(this.recyclerView.findViewHolderForAdapterPosition(itemPosition));
        RecyclerView.ViewHolder itemHolder = this.recyclerView.findViewHolderForAdapterPosition(itemPosition);
        RecyclerView.ViewHolder headerHolder = this.recyclerView.findViewHolderForAdapterPosition(headerPosition);
        View header = null;
        View item = null;
        if (itemHolder != null) {
            item = itemHolder.itemView;
        }
        if (headerHolder != null) {
            header = headerHolder.itemView;
        }
        // true slides both rows left by the full root view width; false fades them out. Either way
        // the animation takes 150 ms, the same as the delay below.
        if (isRightSide) {
            if (item != null) {
                ViewAnimations.animate(item).translationX((float) (-item.getRootView().getWidth())).setDuration(150).start();
            }
            if (header != null) {
                ViewAnimations.animate(header).translationX((float) (-header.getRootView().getWidth())).setDuration(150).start();
            }
        } else {
            if (item != null) {
                ViewAnimations.animate(item).alpha(0.0f).setDuration(150).start();
            }
            if (header != null) {
                ViewAnimations.animate(header).alpha(0.0f).setDuration(150).start();
            }
        }
        final int i = headerPosition;
        final int i2 = itemPosition;
        // The callback shrinks the section list before the notify, so getItemCount already
        // excludes both rows when the RecyclerView asks. Example: header 3 and item 4 remove 4 - 3
        // + 1 = 2 rows starting at row 3.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                notifyItemRangeRemoved(i, (i2 - i) + 1);
            }
        }, 150);
    }

    /**
     * Single-row version for a card whose section still has other cards, so the header stays.
     */
    final void removeItemWithAnimation(final int itemPosition, boolean isRightSide, final Runnable callback) {
        StringBuilder stringBuilder = new StringBuilder("removeItemWithAnimation: itemPosition");
        stringBuilder.append(itemPosition).append(" viewHolder:").append(this.recyclerView.findViewHolderForAdapterPosition(itemPosition));
        RecyclerView.ViewHolder itemHolder = this.recyclerView.findViewHolderForAdapterPosition(itemPosition);
        if (itemHolder != null) {
            View item = itemHolder.itemView;
            if (isRightSide) {
                ViewAnimations.animate(item).translationX((float) (-item.getRootView().getWidth())).setDuration(150).start();
            } else {
                ViewAnimations.animate(item).alpha(0.0f).setDuration(150).start();
            }
        }
        // Same order as above: the callback removes the card from its section list, then exactly
        // one row is reported removed.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                notifyItemRemoved(itemPosition);
            }
        }, 150);
    }

    /**
     * Starts the automatic fix pass. Each card is told it is shown and then queued by
     * isDismissible. The queues are cleared first, so a second call does not queue a card twice.
     */
    public final void startScan() {
        this.isResolving = true;
        this.autoRemovableItems.clear();
        this.manualItems.clear();
        List<CardProvider> dangerCards = new ArrayList<>();
        // Queue order is virus, suggestion, risk, which is the order fixes are tried; the screen
        // shows virus, risk, suggestion.
        dangerCards.addAll(this.virusItems);
        dangerCards.addAll(this.suggestionItems);
        dangerCards.addAll(this.riskItems);
        for (CardProvider dangerCard : dangerCards) {
            dangerCard.onShown();
            if (dangerCard.isDismissible()) {
                this.autoRemovableItems.add(dangerCard);
            } else {
                this.manualItems.add(dangerCard);
            }
        }
        resolveDirectItems(this.autoRemovableItems, 0);
    }

    /**
     * Fixes one card at a time, recursing through the fix callback instead of looping, so each
     * fix's outcome decides the next step. Nothing happens while isActive is false. Once index
     * passes the end, the manual queue starts at index 0.
     */
    private void resolveDirectItems(final List<CardProvider> items, final int index) {
        if (this.isActive) {
            if (!items.isEmpty() && index < items.size()) {
                CardProvider dangerCard = items.get(index);
                // A queued card that is in no section any more was already removed, for example by
                // a user action, so it is skipped without calling fix.
                if (getPositionOf(dangerCard) < 0) {
                    resolveDirectItems(items, index + 1);
                    return;
                }
                if (this.listener != null) {
                    this.listener.onItemResolving(index);
                }
                StringBuilder stringBuilder = new StringBuilder("adapter resolveDirectDangerItems: ");
                stringBuilder.append(dangerCard.getName());
                // Set before fix so code outside this loop, such as DelayedScanRunnable, can see
                // which card is in progress.
                this.currentItem = dangerCard;
                final CardProvider cardRef = dangerCard;
                dangerCard.fix(this.context, new CardProvider.CardAddCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        currentItem = null;
                        if (success) {
                            // On success the card is removed after 150 ms and the same index is
                            // retried after 400 ms. The removal deletes the card from items, which
                            // shifts the next card into this index. Example: with queue [A, B, C],
                            // A is dropped at 150 ms and index 0 holds B when the retry runs.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CardProvider card;
                                    StringBuilder stringBuilder = new StringBuilder("remove item:");
                                    stringBuilder.append(cardRef.getName());
                                    if (cardRef != null) {
                                        card = cardRef;
                                        // From startScan and processQueueRunnable, items is
                                        // autoRemovableItems, so a dismissible card leaves the
                                        // very list this loop walks.
                                        if (card.isDismissible()) {
                                            autoRemovableItems.remove(cardRef);
                                            card.onHidden();
                                        } else {
                                            manualItems.remove(cardRef);
                                            card.onHidden();
                                        }
                                        int itemPosition;
                                        // The row math matches DelayedScanRunnable. Automatic
                                        // fixes slide rows out (true); user actions in
                                        // onBindViewHolder fade them (false).
                                        switch (card.getSpanSize()) {
                                            case 1:
                                                int virusItemPos = virusItems.indexOf(card);
                                                if (virusItemPos >= 0) {
                                                    // Virus index 0 is row 1 because the virus header
                                                    // always takes row 0.
                                                    int itemPositionNew = (virusItemPos + 1) + 0;
                                                    if (virusItems.size() == 1) {
                                                        removeItemAndHeaderWithAnimation(itemPositionNew, getSectionStartPositions()[0], true, new RemoveVirusItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    } else {
                                                        removeItemWithAnimation(itemPositionNew, true, new RemoveVirusItemRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    }
                                                }
                                                return;
                                            case 2:
                                                int riskItemPos = riskItems.indexOf(card);
                                                if (riskItemPos >= 0) {
                                                    if (virusItems.isEmpty()) {
                                                        riskItemPos++;
                                                    } else {
                                                        // Example: 3 virus cards fill rows 0 to 3, so risk
                                                        // index 1 becomes 1 + 3 + 2 = 6, after the risk
                                                        // header at row 4.
                                                        riskItemPos = (riskItemPos + virusItems.size()) + 2;
                                                    }
                                                    itemPosition = riskItemPos + 0;
                                                    if (riskItems.size() == 1) {
                                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[1], true, new RemoveRiskItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    } else {
                                                        removeItemWithAnimation(itemPosition, true, new RemoveRiskItemRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    }
                                                }
                                                return;
                                            case 3:
                                                int suggestionItemPos = suggestionItems.indexOf(card);
                                                if (suggestionItemPos >= 0) {
                                                    // With no virus and no risk cards this is 1, right
                                                    // after the suggestion header at row 0.
                                                    int headerStartPosition = !virusItems.isEmpty() ? (virusItems.size() + 1) + 1 : 1;
                                                    if (!riskItems.isEmpty()) {
                                                        headerStartPosition += riskItems.size() + 1;
                                                    }
                                                    itemPosition = (headerStartPosition + suggestionItemPos) + 0;
                                                    if (suggestionItems.size() == 1) {
                                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[2], true, new RemoveSuggestionWithHeaderRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    } else {
                                                        removeItemWithAnimation(itemPosition, true, new RemoveSuggestionRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    }
                                                }
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                }
                            }, 150);
                            // The 400 ms retry runs after the 150 ms removal has already shrunk
                            // the queue.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resolveDirectItems(items, index);
                                }
                            }, 400);
                            return;
                        }
                        // A failed fix leaves the card listed and moves on to the next index.
                        resolveDirectItems(items, index + 1);
                    }
                });
            } else {
                // The dismissible queue is exhausted or was empty, so the non-dismissible queue is
                // processed the same way.
                resolveIndirectItems(this.manualItems, 0);
            }
        }
    }

    /**
     * Subtracts every card-section row plus the extra header. Example: 2 virus and 3 risk cards
     * fill 7 rows and the extra header is row 7, so row 8 is extra index 0. Rows outside the extra
     * list return null.
     */
    private SafeCard getExtraItemAt(int position) {
        int i = 0;
        if (!this.virusItems.isEmpty()) {
            i = 0 + (this.virusItems.size() + 1);
        }
        if (!this.riskItems.isEmpty()) {
            i += this.riskItems.size() + 1;
        }
        if (!this.suggestionItems.isEmpty()) {
            i += this.suggestionItems.size() + 1;
        }
        position = (position - i) - 1;
        if (position < 0 || position >= this.extraItems.size()) {
            return null;
        }
        return this.extraItems.get(position);
    }

    /**
     * Returns the header rows for virus, risk, suggestion and extra, in that order, with -1 for an
     * empty section. An empty section takes no rows, so later headers move up. Example: no virus,
     * 2 risk, 1 suggestion and 1 extra give {-1, 0, 3, 5}.
     */
    final int[] getSectionStartPositions() {
        int[] headerPositions = new int[]{-1, -1, -1, -1};
        int i = 0;
        if (!this.virusItems.isEmpty()) {
            headerPositions[0] = 0;
            i = 0 + (this.virusItems.size() + 1);
        }
        if (!this.riskItems.isEmpty()) {
            headerPositions[1] = i;
            i += this.riskItems.size() + 1;
        }
        if (!this.suggestionItems.isEmpty()) {
            headerPositions[2] = i;
            i += this.suggestionItems.size() + 1;
        }
        if (!this.extraItems.isEmpty()) {
            headerPositions[3] = i;
        }
        return headerPositions;
    }

    /**
     * Same step-by-step fix loop as resolveDirectItems, over the non-dismissible queue. When it
     * runs out, it finishes the whole pass.
     */
    private void resolveIndirectItems(final List<CardProvider> items, final int index) {
        if (this.isActive) {
            if (!items.isEmpty() && index < items.size()) {
                CardProvider dangerCard = items.get(index);
                // Cards already removed from their sections are skipped here too, without a fix
                // attempt.
                if (getPositionOf(dangerCard) < 0) {
                    resolveIndirectItems(items, index + 1);
                    return;
                }
                if (this.listener != null) {
                    this.listener.onItemResolving(index);
                }
                StringBuilder stringBuilder = new StringBuilder("adapter resolveInDirectDangerItems: ");
                stringBuilder.append(dangerCard.getName());
                this.currentItem = dangerCard;
                final CardProvider cardRef = dangerCard;
                dangerCard.fix(this.context, new CardProvider.CardAddCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        currentItem = null;
                        if (success) {
                            // Same 150 ms removal and 400 ms retry. A non-dismissible card leaves
                            // manualItems, the list walked here, so the retry at this index
                            // reaches the next card.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CardProvider card;
                                    StringBuilder stringBuilder = new StringBuilder("remove item:");
                                    stringBuilder.append(cardRef.getName());
                                    if (cardRef != null) {
                                        card = cardRef;
                                        // The isDismissible check picks the queue the card was put
                                        // in by startScan.
                                        if (card.isDismissible()) {
                                            autoRemovableItems.remove(cardRef);
                                            card.onHidden();
                                        } else {
                                            manualItems.remove(cardRef);
                                            card.onHidden();
                                        }
                                        int itemPosition;
                                        switch (card.getSpanSize()) {
                                            case 1:
                                                int virusItemPos = virusItems.indexOf(card);
                                                if (virusItemPos >= 0) {
                                                    int itemPositionNew = (virusItemPos + 1) + 0;
                                                    if (virusItems.size() == 1) {
                                                        removeItemAndHeaderWithAnimation(itemPositionNew, getSectionStartPositions()[0], true, new RemoveVirusItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    } else {
                                                        removeItemWithAnimation(itemPositionNew, true, new RemoveVirusItemRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    }
                                                }
                                                return;
                                            case 2:
                                                int riskItemPos = riskItems.indexOf(card);
                                                if (riskItemPos >= 0) {
                                                    if (virusItems.isEmpty()) {
                                                        riskItemPos++;
                                                    } else {
                                                        // Example: 1 virus card uses rows 0-1, so risk index
                                                        // 0 becomes 0 + 1 + 2 = 3, right after the risk
                                                        // header at row 2.
                                                        riskItemPos = (riskItemPos + virusItems.size()) + 2;
                                                    }
                                                    itemPosition = riskItemPos + 0;
                                                    if (riskItems.size() == 1) {
                                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[1], true, new RemoveRiskItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    } else {
                                                        removeItemWithAnimation(itemPosition, true, new RemoveRiskItemRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    }
                                                }
                                                return;
                                            case 3:
                                                int suggestionItemPos = suggestionItems.indexOf(card);
                                                if (suggestionItemPos >= 0) {
                                                    // Example: 1 virus and 2 risk cards give 1 + 2 = 3,
                                                    // plus 3 = 6. Suggestion index 0 is row 6 and its
                                                    // header is row 5.
                                                    int headerStartPosition = !virusItems.isEmpty() ? (virusItems.size() + 1) + 1 : 1;
                                                    if (!riskItems.isEmpty()) {
                                                        headerStartPosition += riskItems.size() + 1;
                                                    }
                                                    itemPosition = (headerStartPosition + suggestionItemPos) + 0;
                                                    if (suggestionItems.size() == 1) {
                                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[2], true, new RemoveSuggestionWithHeaderRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    } else {
                                                        removeItemWithAnimation(itemPosition, true, new RemoveSuggestionRunnable(IssueCardAdapter.this, card));
                                                        return;
                                                    }
                                                }
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                }
                            }, 150);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resolveIndirectItems(items, index);
                                }
                            }, 400);
                            return;
                        }
                        // A failed fix keeps the card and goes on with the next one.
                        resolveIndirectItems(items, index + 1);
                    }
                });
            } else {
                // Manual queue finished. The pending issues are copied out of the shared holder,
                // and if there are any, the holder is emptied and each issue with a path is passed
                // to the file cleaner.
                StringBuilder stringBuilder2 = new StringBuilder("size of：virusItemList=");
                stringBuilder2.append(this.virusItems.size()).append(" riskItemList=").append(this.riskItems.size()).append(" suggestionItemList=").append(this.suggestionItems.size());
                // 收集所有待清理的路径
                List<HSSecurityInfo> pendingInfos = new ArrayList<>();
                ScanResultHolder holder = ScanResultHolder.getInstance();
                List<HSSecurityInfo> securityInfos = new ArrayList<>();
                securityInfos.addAll(holder.pendingIssues);
                pendingInfos.addAll(securityInfos);

                if (!pendingInfos.isEmpty()) {
                    // Emptying the holder before cleaning means a later pass copies none of these
                    // issues again.
                    ScanResultHolder.getInstance().pendingIssues.clear();
                    ScanResultHolder.getInstance().clearFileIssues();
                    List<HSCommonFileCache> caches = new ArrayList<>();
                    for (HSSecurityInfo info : pendingInfos) {
                        // Issues without a path have no file to wrap and are left out.
                        if (!TextUtils.isEmpty(info.getPath())) {
                            caches.add(new HSCommonFileCache(new File(info.getPath())));
                        }
                    }
                    FileCleaner.instance.getCleaner().clean(caches, null);
                }
                // onAllResolved fires only when at least one of the three card sections still
                // holds cards.
                if (!(this.virusItems.isEmpty() && this.riskItems.isEmpty() && this.suggestionItems.isEmpty())) {
                    this.listener.onAllResolved();
                }
            }
        }
    }

    /**
     * Card counts per section, without header rows and without extras.
     */
    public final int[] getSectionCounts() {
        return new int[]{this.virusItems.size(), this.riskItems.size(), this.suggestionItems.size()};
    }

    /**
     * Each non-empty section adds its size plus one header. Example: 2 virus, 0 risk, 1 suggestion
     * and 3 extras give 3 + 0 + 2 + 4 = 9.
     */
    @Override
    public final int getItemCount() {
        int count = 0;
        if (!this.virusItems.isEmpty()) {
            count = 0 + (this.virusItems.size() + 1);
        }
        if (!this.riskItems.isEmpty()) {
            count += this.riskItems.size() + 1;
        }
        if (!this.suggestionItems.isEmpty()) {
            count += this.suggestionItems.size() + 1;
        }
        if (!this.extraItems.isEmpty()) {
            count += this.extraItems.size() + 1;
        }
        return count;
    }

    /**
     * View types are layout ids: the card's own layout, the extra layout, or the header layout for
     * any other row. onCreateViewHolder switches on these.
     */
    @Override
    public final int getItemViewType(int position) {
        CardProvider danger = getItemAt(position);
        if (danger != null) {
            return danger.getLayoutRes();
        }
        if (getExtraItemAt(position) != null) {
            return R.layout.item_extra_card_exit;
        }
        return R.layout.layout_risk_section_header;
    }

    /**
     * The removal methods look up holders through this RecyclerView, so it must be set before any
     * removal runs.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that was slid out is recycled with its translation still set, so the
        // translation is reset before every bind.
        holder.itemView.setTranslationX(0.0f);
        int[] sectionPositions = getSectionStartPositions();
        int j = 0;
        // j tells which section this header row belongs to. Only the header at row 0 hides its
        // divider.
        while (j < 4) {
            if (position == sectionPositions[j]) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                if (position == 0) {
                    headerHolder.dividerView.setVisibility(View.GONE);
                } else {
                    headerHolder.dividerView.setVisibility(View.VISIBLE);
                }
                headerHolder.iconView.setImageResource(ICON_RES_IDS[j]);
                headerHolder.titleView.setText(TITLE_RES_IDS[j]);
                return;
            }
            j++;
        }
        // Card rows get a listener whose finishing callbacks all remove the card with a fade
        // (false), unlike the slide used by the automatic fix loops.
        final CardProvider cardRef = getItemAt(position);
        if (cardRef != null) {
            cardRef.bindCard(this.context, holder, new CardProvider.CardActionListener() {
                @Override
                public void onConfirmed() {
                    CardProvider card;
                    if (cardRef != null) {
                        card = cardRef;
                        if (card.isDismissible()) {
                            autoRemovableItems.remove(cardRef);
                            card.onHidden();
                        } else {
                            manualItems.remove(cardRef);
                            card.onHidden();
                        }
                        int itemPosition;
                        switch (card.getSpanSize()) {
                            case 1:
                                int virusItemPos = virusItems.indexOf(card);
                                if (virusItemPos >= 0) {
                                    // Example: virus index 2 becomes row 3.
                                    int itemPositionNew = (virusItemPos + 1) + 0;
                                    if (virusItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPositionNew, getSectionStartPositions()[0], false, new RemoveVirusItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPositionNew, false, new RemoveVirusItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 2:
                                int riskItemPos = riskItems.indexOf(card);
                                if (riskItemPos >= 0) {
                                    if (virusItems.isEmpty()) {
                                        riskItemPos++;
                                    } else {
                                        // Example: with 2 virus cards, risk index 0 is row 4.
                                        riskItemPos = (riskItemPos + virusItems.size()) + 2;
                                    }
                                    itemPosition = riskItemPos + 0;
                                    if (riskItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[1], false, new RemoveRiskItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveRiskItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 3:
                                int suggestionItemPos = suggestionItems.indexOf(card);
                                if (suggestionItemPos >= 0) {
                                    // Example: no virus and 2 risk cards give 1 + 3 = 4, so
                                    // suggestion index 1 is row 5.
                                    int headerStartPosition = !virusItems.isEmpty() ? (virusItems.size() + 1) + 1 : 1;
                                    if (!riskItems.isEmpty()) {
                                        headerStartPosition += riskItems.size() + 1;
                                    }
                                    itemPosition = (headerStartPosition + suggestionItemPos) + 0;
                                    if (suggestionItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[2], false, new RemoveSuggestionWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveSuggestionRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    CardProvider card;
                    if (cardRef != null) {
                        card = cardRef;
                        if (card.isDismissible()) {
                            autoRemovableItems.remove(cardRef);
                            card.onHidden();
                        } else {
                            manualItems.remove(cardRef);
                            card.onHidden();
                        }
                        int itemPosition;
                        switch (card.getSpanSize()) {
                            case 1:
                                // With 4 virus cards, index 3 is row 4 and the risk header follows
                                // at row 5.
                                int virusItemPos = virusItems.indexOf(card);
                                if (virusItemPos >= 0) {
                                    int itemPositionNew = (virusItemPos + 1) + 0;
                                    if (virusItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPositionNew, getSectionStartPositions()[0], false, new RemoveVirusItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPositionNew, false, new RemoveVirusItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 2:
                                int riskItemPos = riskItems.indexOf(card);
                                if (riskItemPos >= 0) {
                                    if (virusItems.isEmpty()) {
                                        riskItemPos++;
                                    } else {
                                        // Example: 4 virus cards put risk index 2 at 2 + 4 + 2 =
                                        // 8.
                                        riskItemPos = (riskItemPos + virusItems.size()) + 2;
                                    }
                                    itemPosition = riskItemPos + 0;
                                    if (riskItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[1], false, new RemoveRiskItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveRiskItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 3:
                                int suggestionItemPos = suggestionItems.indexOf(card);
                                if (suggestionItemPos >= 0) {
                                    int headerStartPosition = !virusItems.isEmpty() ? (virusItems.size() + 1) + 1 : 1;
                                    if (!riskItems.isEmpty()) {
                                        headerStartPosition += riskItems.size() + 1;
                                    }
                                    itemPosition = (headerStartPosition + suggestionItemPos) + 0;
                                    if (suggestionItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[2], false, new RemoveSuggestionWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveSuggestionRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }

                @Override
                public void onActionClicked() {
                    isResolving = false;
                    currentItem = cardRef;
                }

                @Override
                public void onActionFinished() {
                    CardProvider card;
                    if (cardRef != null) {
                        card = cardRef;
                        if (card.isDismissible()) {
                            autoRemovableItems.remove(cardRef);
                            card.onHidden();
                        } else {
                            manualItems.remove(cardRef);
                            card.onHidden();
                        }
                        int itemPosition;
                        switch (card.getSpanSize()) {
                            case 1:
                                int virusItemPos = virusItems.indexOf(card);
                                if (virusItemPos >= 0) {
                                    int itemPositionNew = (virusItemPos + 1) + 0;
                                    if (virusItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPositionNew, getSectionStartPositions()[0], false, new RemoveVirusItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPositionNew, false, new RemoveVirusItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 2:
                                int riskItemPos = riskItems.indexOf(card);
                                if (riskItemPos >= 0) {
                                    if (virusItems.isEmpty()) {
                                        riskItemPos++;
                                    } else {
                                        riskItemPos = (riskItemPos + virusItems.size()) + 2;
                                    }
                                    itemPosition = riskItemPos + 0;
                                    if (riskItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[1], false, new RemoveRiskItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveRiskItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 3:
                                int suggestionItemPos = suggestionItems.indexOf(card);
                                if (suggestionItemPos >= 0) {
                                    int headerStartPosition = !virusItems.isEmpty() ? (virusItems.size() + 1) + 1 : 1;
                                    if (!riskItems.isEmpty()) {
                                        headerStartPosition += riskItems.size() + 1;
                                    }
                                    itemPosition = (headerStartPosition + suggestionItemPos) + 0;
                                    if (suggestionItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[2], false, new RemoveSuggestionWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveSuggestionRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }

                @Override
                public void onDismissed() {
                    CardProvider card;
                    if (cardRef != null) {
                        card = cardRef;
                        if (card.isDismissible()) {
                            autoRemovableItems.remove(cardRef);
                            card.onHidden();
                        } else {
                            manualItems.remove(cardRef);
                            card.onHidden();
                        }
                        int itemPosition;
                        switch (card.getSpanSize()) {
                            case 1:
                                int virusItemPos = virusItems.indexOf(card);
                                if (virusItemPos >= 0) {
                                    int itemPositionNew = (virusItemPos + 1) + 0;
                                    if (virusItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPositionNew, getSectionStartPositions()[0], false, new RemoveVirusItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPositionNew, false, new RemoveVirusItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 2:
                                int riskItemPos = riskItems.indexOf(card);
                                if (riskItemPos >= 0) {
                                    if (virusItems.isEmpty()) {
                                        riskItemPos++;
                                    } else {
                                        riskItemPos = (riskItemPos + virusItems.size()) + 2;
                                    }
                                    itemPosition = riskItemPos + 0;
                                    if (riskItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[1], false, new RemoveRiskItemWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveRiskItemRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            case 3:
                                int suggestionItemPos = suggestionItems.indexOf(card);
                                if (suggestionItemPos >= 0) {
                                    int headerStartPosition = !virusItems.isEmpty() ? (virusItems.size() + 1) + 1 : 1;
                                    if (!riskItems.isEmpty()) {
                                        headerStartPosition += riskItems.size() + 1;
                                    }
                                    itemPosition = (headerStartPosition + suggestionItemPos) + 0;
                                    if (suggestionItems.size() == 1) {
                                        removeItemAndHeaderWithAnimation(itemPosition, getSectionStartPositions()[2], false, new RemoveSuggestionWithHeaderRunnable(IssueCardAdapter.this, card));
                                        return;
                                    } else {
                                        removeItemWithAnimation(itemPosition, false, new RemoveSuggestionRunnable(IssueCardAdapter.this, card));
                                        return;
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            });
            return;
        }
        // Rows past the card sections bind as extras. Header rows never get here, and an
        // out-of-range row leaves the holder unbound.
        final SafeCard extra = getExtraItemAt(position);
        if (extra != null) {
            extra.bindViewHolder(this.context, holder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Headers are inflated without a parent, so the root layout params in the header layout
        // are not applied against the RecyclerView.
        if (i == R.layout.layout_risk_section_header) {
            return new HeaderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_risk_section_header, null));
        }
        // Card layouts are looked up first. Any other id is taken as the extra layout, which the
        // constructor registered only when extras were given.
        CardProvider card = this.itemsByViewType.get(i);
        if (card != null) {
            return card.createViewHolder(this.context);
        }
        return this.extraByViewType.get(i).createViewHolder(this.context);
    }
}
