/*
 * List row for a FlexibleAdapter that stands for a call-block log entry the user can check or
 * uncheck. The caller fills the public fields before binding, and bindViewHolder copies them into
 * a ToggleItemHolder. Its click handlers flip checked and swap the check icon directly, without
 * rebinding, so the field is what the next bind reads. checkAreaClickable chooses whether only the
 * check area or the whole row toggles. After an expand or collapse, the inner holder tells the
 * adapter to redraw the row.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class CallBlockToggleItem extends AbstractListItem {

    public DateCard dateCard;
    public String photoUri;
    public String title;
    public String tag;
    public String subtitle;
    public boolean checked;
    /**
     * A count above 1 shows a formatted count label; at 1 or less the label is cleared.
     */
    public int count = 1;
    // The stored block-log records this row stands for: one per counted call.
    public final List<CallAssistantUtils.CallRecordKey> records = new ArrayList<>();
    // When true only the check area toggles the state; otherwise the whole item does.
    public boolean checkAreaClickable = true;

    /**
     * Never returns null: a missing tag is reported as the empty string.
     */
    public String getTag() {
        return this.tag == null ? "" : this.tag;
    }

    /**
     * Equality is identity, so two rows with the same title, tag and records are still separate
     * items to the adapter.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ToggleItemHolder(layoutInflater.inflate(2131493027, viewGroup, false), flexibleAdapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
        final ToggleItemHolder toggleItemHolder = (ToggleItemHolder) viewHolder;
        if (this.checkAreaClickable) {
            toggleItemHolder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field and the icon change together right away; the next bind reads the
                    // icon from checked again.
                    if (CallBlockToggleItem.this.checked) {
                        CallBlockToggleItem.this.checked = false;
                        toggleItemHolder.checkView.setImageResource(2131231072);
                        return;
                    }
                    CallBlockToggleItem.this.checked = true;
                    toggleItemHolder.checkView.setImageResource(2131231071);
                }
            });
            // The empty listener replaces any listener a recycled holder still had on the row, so
            // taps outside the check area do nothing.
            toggleItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            // In this mode the whole row toggles, with the same flip of field and icon as the
            // check area in the other mode.
            toggleItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CallBlockToggleItem.this.checked) {
                        CallBlockToggleItem.this.checked = false;
                        toggleItemHolder.checkView.setImageResource(2131231072);
                        return;
                    }
                    CallBlockToggleItem.this.checked = true;
                    toggleItemHolder.checkView.setImageResource(2131231071);
                }
            });
        }
        toggleItemHolder.titleView.setText(this.title);
        // The text is cleared for a null or empty subtitle so that a recycled holder does not keep
        // the previous row's subtitle.
        if (TextUtils.isEmpty(this.subtitle)) {
            toggleItemHolder.subtitleView.setText("");
        } else {
            toggleItemHolder.subtitleView.setText(this.subtitle);
        }
        // The icon is set from checked on every bind because holders are reused between rows.
        if (this.checked) {
            toggleItemHolder.checkView.setImageResource(2131231071);
        } else {
            toggleItemHolder.checkView.setImageResource(2131231072);
        }
        // Example: a count of 3 formats the count string with 3, while a count of 1 clears the
        // label.
        if (this.count > 1) {
            toggleItemHolder.countView.setText(AppContext.getContext().getString(2131821378, Integer.valueOf(this.count)));
        } else {
            toggleItemHolder.countView.setText("");
        }
        CallAssistantUtils.loadContactPhoto(toggleItemHolder.photoView, this.photoUri);
    }

    @Override
    public int getLayoutRes() {
        return 2131493027;
    }

    /**
     * Holder that looks up its child views once, when it is constructed.
     */
    final class ToggleItemHolder extends ExpandableViewHolder {
        AppCompatImageView photoView;
        AppCompatImageView checkView;
        ViewGroup checkArea;
        TextView titleView;
        TextView subtitleView;
        TextView countView;
        TextView extraView;

        public ToggleItemHolder(View view, FlexibleAdapter flexibleAdapter) {
            super(view, flexibleAdapter);
            this.photoView = (AppCompatImageView) view.findViewById(2131363007);
            this.checkView = (AppCompatImageView) view.findViewById(2131362096);
            this.checkArea = (ViewGroup) view.findViewById(2131363686);
            this.titleView = (TextView) view.findViewById(2131362969);
            this.subtitleView = (TextView) view.findViewById(2131363691);
            this.countView = (TextView) view.findViewById(2131363095);
            this.extraView = (TextView) view.findViewById(2131363640);
        }

        @Override
        public float getCardElevation() {
            // The elevation is 4 dp converted to pixels for the current screen.
            return AppUtils.dpToPx(4);
        }

        @Override
        public void addAnimators(List<Animator> list) {
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
        }

        @Override
        protected void onItemExpanded(int position) {
            // After the base class handles the expand, the row is redrawn with payload true only
            // if the adapter now reports it expanded; onItemCollapsed does the mirror check.
            super.onItemExpanded(position);
            if (this.adapter.isExpanded(position)) {
                this.adapter.notifyItemChanged(position, true);
            }
        }

        @Override
        protected void onItemCollapsed(int position) {
            super.onItemCollapsed(position);
            if (!this.adapter.isExpanded(position)) {
                this.adapter.notifyItemChanged(position, true);
            }
        }
    }
}
