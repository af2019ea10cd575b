/*
 * Renders one row of a settings-style list shown through a FlexibleAdapter-backed RecyclerView.
 * The int kind passed to the constructor picks the layout, which views the holder looks up and how
 * they are bound. createViewHolder inflates that layout and builds the inner ViewHolder, whose
 * constructor reads the same kind. bindViewHolder then copies title, subtitle, icon and checked
 * state into the holder's views and routes clicks to the public Listener. The fields are public
 * and read only at bind time, so later changes appear when the adapter rebinds the row.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** All-in-one setting item */
public final class CleanOptionItem extends AbstractListItem {

    public static final int KIND_TOGGLE = 1;
    public static final int KIND_CATEGORY = 0;
    public static final int KIND_REGULAR = 2;
    public static final int KIND_WITH_DESCRIPTION = 3;
    public static final int KIND_ACTION = 4;
    /**
     * Set only by the constructor; a value outside the KIND_ constants gets the option layout but
     * bindViewHolder binds nothing for it.
     */
    int kind;

    public interface Listener {

        void onActionClick();

        void onItemClick(CleanOptionItem item);

        void onToggle(boolean result);
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    public Listener listener;
    public CategorySection section;
    public String title;
    public String subtitle;
    public String iconPath;
    public boolean checked;

    public CleanOptionItem(int kind) {
        this.kind = kind;
    }

    @Override
    public int getLayoutRes() {
        // Only KIND_CATEGORY gets the category layout; every other value, unknown ones included,
        // uses the option layout.
        return kind == KIND_CATEGORY ? R.layout.settings_category_item : R.layout.settings_option_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater,
                                                         ViewGroup parent) {
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
        // The cast holds because createViewHolder always builds this ViewHolder type.
        ViewHolder h = (ViewHolder) holder;
        switch (kind) {
            case KIND_CATEGORY:
                // Category rows report a click anywhere on the row, passing this item so the
                // receiver knows which row was tapped.
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemClick(CleanOptionItem.this);
                    }
                });
                h.badge.setVisibility(View.GONE);
                h.title.setText(title);
                h.subtitle.setText(subtitle);
                CallAssistantUtils.loadContactPhoto(h.icon, iconPath);
                break;
            // These three kinds are bound the same way, each showing the switch with the stored
            // checked value.
            case KIND_TOGGLE:
            case KIND_REGULAR:
            case KIND_WITH_DESCRIPTION:
                h.title.setText(title);
                h.subtitle.setText(subtitle);
                h.toggle.setChecked(checked);
                h.toggle.setVisibility(View.VISIBLE);
                h.toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the switch state after the click; the checked field is not
                        // updated here, so a rebind restores the old value unless the listener
                        // stores the new one.
                        if (listener != null) listener.onToggle(((SwitchCompat) v).isChecked());
                    }
                });
                break;
            case KIND_ACTION:
                h.title.setText(title);
                h.subtitle.setText(subtitle);
                // Action rows hide the switch and respond to a click on the whole row instead.
                h.toggle.setVisibility(View.GONE);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onActionClick();
                    }
                });
                break;
        }
    }

    public String getSubtitleOrEmpty() {
        return subtitle != null ? subtitle : "";
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality, so two items with equal fields still count as different and adapter
        // lookups match only the same instance.
        return this == o;
    }

    /**
     * A non-static inner class, so it reads the kind of the item that created it.
     */
    final class ViewHolder extends ExpandableViewHolder {

        AppCompatImageView icon;
        AppCompatImageView badge;
        TextView title;
        TextView label;
        TextView subtitle;
        LinearLayout container;
        SwitchCompat toggle;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Category holders leave toggle null; bindViewHolder never touches toggle for that
            // kind.
            if (kind == KIND_CATEGORY) {
                icon = (AppCompatImageView) view.findViewById(R.id.image);
                badge = (AppCompatImageView) view.findViewById(R.id.warning_icon);
                title = (TextView) view.findViewById(R.id.category);
                label = (TextView) view.findViewById(R.id.label);
                container = (LinearLayout) view.findViewById(R.id.info_container);
                subtitle = (TextView) view.findViewById(R.id.status);
                // Replaces the status text's layout params with wrap-content and zero margins, and
                // the two spacers below are hidden, tightening the category row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                subtitle.setLayoutParams(params);
                View spacerBottom = view.findViewById(R.id.spacer_bottom);
                spacerBottom.setVisibility(View.GONE);
                View spacerTop = view.findViewById(R.id.spacer_top);
                spacerTop.setVisibility(View.GONE);
            } else {
                title = (TextView) view.findViewById(R.id.title);
                subtitle = (TextView) view.findViewById(R.id.subtitle);
                toggle = (SwitchCompat) view.findViewById(R.id.action_toggle);
            }
        }

        @Override
        protected void onItemExpanded(int position) {
            super.onItemExpanded(position);
            // Refresh the row with a payload so it redraws in its new state
            if (adapter.isExpanded(position)) {
                // Notifies only when the adapter already reports the row expanded, so a rebind
                // reflects the new state.
                adapter.notifyItemChanged(position, true);
            }
        }

        @Override
        protected void onItemCollapsed(int position) {
            super.onItemCollapsed(position);
            // Mirror of the expand case: notifies only once the adapter reports the row collapsed.
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, true);
            }
        }

        @Override
        public float getCardElevation() {
            // 4 dp converted to pixels by AppUtils.dpToPx, so elevation scales with screen
            // density.
            return AppUtils.dpToPx(4);
        }

        @Override
        public void addAnimators(List<Animator> animators) {
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
