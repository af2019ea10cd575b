/*
 * Acts as a section header in a flexible list that groups notifications by app, built from one
 * NotificationInfo. It shows the app's name and icon, its count in parentheses and the date text
 * of its first RecentAppItem child, and it swaps arrow icons and the description with its expanded
 * state. CardViewHolder forwards selection changes as package names to the CardActionListener
 * stored in the public listener field.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class OrganizerCardItem extends AbstractFlexibleItem {
    public CardActionListener listener;
    private NotificationInfo card;
    private String title;
    public String packageName;

    public OrganizerCardItem(NotificationInfo card) {
        this.card = card;
        // The title comes from an app-name lookup by package, and equals and hashCode use only
        // this title, so two cards whose apps share a name compare equal.
        title = AppInfoLookup.AppInfoSource.getInstance().getAppName(card.packageName);
        packageName = card.packageName;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_organizer_card;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new CardViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        holder.titleView.setText(title);
        // The value of getCount() is wrapped in parentheses, e.g. 3 becomes "(3)".
        holder.countView.setText("(" + getCount() + ")");
        ImageLoader.with(AppContext.getContext()).load(card.packageName).into(holder.iconView);
        // The collapsed description reuses the date text of the first child, which must be a
        // RecentAppItem for this cast to hold.
        holder.descriptionView.setText(((RecentAppItem) getFirstChild()).dateText);
        // Collapsed shows the expand arrow, the description and no right icon; expanded shows the
        // collapse arrow and the right icon and hides the description.
        holder.leftIconView.setImageResource(!isExpanded() ? R.drawable.ic_mar_arrow_grey600_18dp : R.drawable.ic_mar_collapse_arrow_grey600_18dp);
        holder.descriptionView.setVisibility(isExpanded() ? View.GONE : View.VISIBLE);
        // The container is hidden only when this header sits at section index 1.
        holder.containerView.setVisibility(adapter.getSectionIndex(this) == 1 ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(!isExpanded() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if ((obj == null) || (getClass() != obj.getClass())) return false;
        final OrganizerCardItem other = (OrganizerCardItem) obj;
        return title.equals(other.title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    final class CardViewHolder extends FlexibleViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView countView;
        private TextView descriptionView;
        private View containerView;
        private AppCompatImageView leftIconView;
        private AppCompatImageView rightIconView;

        private CardViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            iconView = view.findViewById(R.id.item_icon);
            titleView = view.findViewById(R.id.item_title);
            countView = view.findViewById(R.id.count);
            descriptionView = view.findViewById(R.id.item_description);
            containerView = view.findViewById(R.id.container);
            leftIconView = view.findViewById(R.id.left_button);
            rightIconView = view.findViewById(R.id.right_button);
        }

        @Override
        protected void onItemSelected(int position) {
            super.onItemSelected(position);
            // The row is refreshed with a payload only when the position really ended up selected
            // after the base handling. The listener is then called without a null check, so it
            // must be assigned before any selection happens.
            if (adapter.isSelected(position))
                adapter.notifyItemChanged(position, true);
            listener.onCardSelected(((OrganizerCardItem) adapter.getItem(position)).packageName);
        }

        @Override
        protected void onItemDeselected(int position) {
            super.onItemDeselected(position);
            // Mirrors onItemSelected: the row is refreshed only if the position is no longer
            // selected, and the listener always hears the package name.
            if (!adapter.isSelected(position))
                adapter.notifyItemChanged(position, true);
            listener.onCardDeselected(((OrganizerCardItem) adapter.getItem(position)).packageName);
        }
    }

    public interface CardActionListener {
        public void onCardSelected(String packageName);

        public void onCardDeselected(String packageName);
    }
}
