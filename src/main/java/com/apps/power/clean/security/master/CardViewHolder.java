/*
 * Base RecyclerView holder for cards; the adapter calls bind on it before passing it to the card's
 * bindViewHolder.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {

  public abstract void bind();

  public CardViewHolder(View view) {
    super(view);
  }
}
