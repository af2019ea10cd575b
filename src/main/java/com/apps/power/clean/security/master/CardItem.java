package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Contract for one card: CardListAdapter keys holder creation by getViewType, the provider and the
 * activity drop cards whose isValid is false, and recycle runs when a card leaves the list.
 */
public interface CardItem<VH extends CardViewHolder> {

  void bindViewHolder(Context context, CardListAdapter adapter, CardViewHolder items);

  VH createViewHolder(Context context);

  void recycle();

  String getName();

  boolean isValid();

  int getViewType();
}
