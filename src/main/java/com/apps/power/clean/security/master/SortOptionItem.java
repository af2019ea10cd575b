/*
 * Renders a list header showing the notification count and two toggle buttons, whose ids are
 * btn_date and btn_app. A tap records the choice in selectedOption and reports it to
 * SortOptionListener. The owner sets count, selectedOption and listener on the item, and
 * bindViewHolder mirrors selectedOption onto the buttons.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class SortOptionItem extends AbstractHeaderItem {
    public SortOptionListener listener;
    public int selectedOption;
    public int count;

    public SortOptionItem() {
        setHidden(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sort_option_header;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new SortOptionViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        SortOptionViewHolder holder = (SortOptionViewHolder) viewHolder;
        holder.summaryView.setText(AppContext.getContext().getString(R.string.pt_notification_organizer_number_of_notification, count));

        // Only 0 and 1 change the buttons, and any other value leaves both as they were.
        switch (selectedOption) {
            case 0:
                holder.secondOptionButton.setSelected(false);
                holder.firstOptionButton.setSelected(true);
                break;
            case 1:
                holder.secondOptionButton.setSelected(true);
                holder.firstOptionButton.setSelected(false);
                break;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if ((obj == null) || (getClass() != obj.getClass())) return false;
        // Any two SortOptionItem instances compare equal, so the adapter treats every one of them
        // as the same header.
        return true;
    }

    final class SortOptionViewHolder extends FlexibleViewHolder {
        private TextView summaryView;
        private Button firstOptionButton;
        private Button secondOptionButton;

        private SortOptionViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            summaryView = view.findViewById(R.id.text_summary);
            firstOptionButton = view.findViewById(R.id.btn_date);
            // Each click writes selectedOption on the outer item first so a later rebind keeps the
            // choice, then updates both buttons and notifies the listener, which must already be
            // set. secondOptionButton is looked up below, but it is always assigned before any
            // click can run this code.
            firstOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOption = 0;
                    firstOptionButton.setSelected(true);
                    secondOptionButton.setSelected(false);
                    listener.onFirstOptionClicked();
                }
            });
            secondOptionButton = view.findViewById(R.id.btn_app);
            secondOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOption = 1;
                    secondOptionButton.setSelected(true);
                    firstOptionButton.setSelected(false);
                    listener.onSecondOptionClicked();
                }
            });
        }
    }

    public interface SortOptionListener {
        public void onFirstOptionClicked();

        public void onSecondOptionClicked();
    }
}
