/*
 * Header row of an expandable list that groups CleanOptionItem rows under a title key.
 * bindViewHolder turns the key into a localized title and chooses between an arrow icon and a
 * badge. The expanded flag picks which arrow is drawn and is changed through setExpanded. After
 * the adapter expands or collapses the row, the view holder asks the adapter to redraw it, so the
 * arrow matches the new state.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class CategorySection extends AbstractListItem implements ExpandableItem, SectionItem {
    /**
     * Child rows returned by getItems and added through addItem.
     */
    public List<CleanOptionItem> items = new ArrayList<>();

    /**
     * Sections start expanded, so the down arrow is drawn first.
     */
    private boolean expanded = true;

    private String title;

    public CategorySection(String title) {
        this.title = title;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.listitem_categories;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new CategoryViewHolder(inflater.inflate(R.layout.listitem_categories, parent, false), adapter);
    }

    public final void addItem(CleanOptionItem item) {
        items.add(item);
    }

    @Override
    public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
        CategoryViewHolder h = (CategoryViewHolder) holder;
        h.iconView.setImageResource(expanded ? R.drawable.ic_down_black_24dp : R.drawable.ic_right_black_24dp);
        // The title is a key, not display text, and must not be null, because a switch on a null
        // String throws NullPointerException. Any other key leaves the text, icon and badge as the
        // holder last had them.
        switch (title) {
            case "CATEGORY_DATE":
                h.titleView.setText(AppContext.getContext().getString(R.string.date));
                h.iconView.setVisibility(View.VISIBLE);
                h.badgeView.setVisibility(View.GONE);
                break;
            case "CATEGORY_BLACKLIST":
                h.titleView.setText(AppContext.getContext().getString(R.string.black_list));
                h.iconView.setVisibility(View.GONE);
                h.badgeView.setVisibility(View.VISIBLE);
                // Returning true marks every touch on the divider as handled, so the blacklist
                // header's divider swallows its touches.
                h.dividerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent event) {
                        return true; // consume every touch on this view
                    }
                });
                break;
        }
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public final List<CleanOptionItem> getItems() {
        return items;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o;
    }

    /**
     * Hashes by title while equals uses identity; two sections with the same title share a hash
     * but are not equal, which the equals/hashCode contract allows.
     */
    @Override
    public final int hashCode() {
        return title.hashCode();
    }

    final class CategoryViewHolder extends ExpandableViewHolder {
        View dividerView;
        AppCompatImageView iconView;
        TextView titleView;
        View badgeView;

        public CategoryViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            dividerView = view.findViewById(R.id.divider);
            iconView = view.findViewById(R.id.iv_expand);
            titleView = view.findViewById(R.id.category_title);
            badgeView = view.findViewById(R.id.iv_add);
        }

        @Override
        public final void addAnimators(List<Animator> animators) {
        }

        @Override
        protected final void onItemExpanded(int position) {
            super.onItemExpanded(position);
            // Asks for a rebind only when the adapter reports the row as expanded, so the arrow is
            // redrawn for that state; the payload true goes to the adapter.
            if (adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, true);
            }
        }

        @Override
        protected final void onItemCollapsed(int position) {
            super.onItemCollapsed(position);
            // Same as for expanding, but only when the adapter now reports the row as collapsed.
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, true);
            }
        }
    }
}
