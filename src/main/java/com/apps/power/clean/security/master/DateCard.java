package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The card of one date in the blocked-call list: a header showing the date (short style, device
 * locale) with the blocked calls of that day below it.
 */
public final class DateCard extends AbstractListItem implements ExpandableItem {
    public final long timestamp;
    public final String dateText;
    public final List<CallBlockToggleItem> items = new ArrayList<>();
    private boolean expanded = true;

    public DateCard(long timestamp) {
        this.timestamp = timestamp;
        this.dateText = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(timestamp));
    }

    public void addItem(CallBlockToggleItem item) {
        items.add(item);
    }

    @Override
    public List<CallBlockToggleItem> getItems() {
        return items;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_call_blocker_date;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new DateViewHolder(inflater.inflate(getLayoutRes(), parent, false));
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
        ((DateViewHolder) holder).dateView.setText(dateText);
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }

    static final class DateViewHolder extends RecyclerView.ViewHolder {
        final TextView dateView;

        DateViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.call_blocker_date_text);
        }
    }
}
