package com.apps.power.clean.security.master;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a list of cards: headSpacing above the first card, itemSpacing above every other card and
 * below the last. Owners animate the two values and then invalidate the decorations.
 */
public final class CardSpacingDecoration extends RecyclerView.ItemDecoration {
    public int headSpacing;
    public int itemSpacing;

    public CardSpacingDecoration(int headSpacing, int itemSpacing) {
        this.headSpacing = headSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position == 0 ? headSpacing : itemSpacing;
        if (position >= 0 && position == state.getItemCount() - 1) {
            outRect.bottom = itemSpacing;
        }
    }
}
