/*
 * RecyclerView adapter over a mutable list of cards that delegates holder creation and binding to
 * the cards themselves. getItemViewType records the first card seen for each view type, and
 * onCreateViewHolder asks that card to build the holder for the type. The items list is public and
 * is changed directly by CardListDoneActivity, which must send the matching notify calls itself.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class CardListAdapter extends RecyclerView.Adapter {

  /**
   * Maps each view type to the first card that reported it; filled lazily in getItemViewType,
   * which RecyclerView calls before creating a holder of that type.
   */
  private SparseArray<CardItem<? extends RecyclerView.ViewHolder>> typeToItem = new SparseArray<>();
  public List<CardItem<? extends RecyclerView.ViewHolder>> items = new ArrayList<>();
  Context context;

  public CardListAdapter(Context context, List<CardItem<CardViewHolder>> donePageListItemList) {
    this.context = context;
    this.items.addAll(donePageListItemList);
  }


  /**
   * Blank fallback holder used when no card is known for a view type; its bind does nothing.
   */
  final class EmptyViewHolder extends CardViewHolder {

    EmptyViewHolder() {
      super(new View(context));
    }

    @Override
    public void bind() {

    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    CardItem<?> item = items.get(position);
    // A null entry reports type 0; if no card has registered type 0, the empty holder is used for
    // it.
    if (item == null) {
      return 0;
    }
    if (typeToItem.indexOfKey(item.getViewType()) < 0) {
      typeToItem.put(item.getViewType(), item);
    }
    return item.getViewType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CardViewHolder cardViewHolder = (CardViewHolder) holder;
    CardItem cardItem = items.get(position);
    if (cardItem != null) {
      // The holder's own bind runs first, then the card fills it through bindViewHolder.
      cardViewHolder.bind();
      cardItem.bindViewHolder(context, this, cardViewHolder);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    CardItem item = typeToItem.get(viewType);
    // An unknown type gets the empty holder rather than failing.
    return item == null ? new EmptyViewHolder() : item.createViewHolder(context);
  }

  /**
   * The card is recycled even when it was not in the list; the index check guards against indexOf
   * returning -1.
   */
  public void removeCard(CardItem<? extends RecyclerView.ViewHolder> item) {
    int index = items.indexOf(item);
    if (index >= 0 && index < items.size()) {
      items.remove(index);
      notifyItemRemoved(index);
    }
    item.recycle();
  }
}
