package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

/**
 * A header row that owns the rows shown below it while it is expanded. It starts collapsed.
 */
public abstract class AbstractFlexibleItem extends AbstractListItem implements SectionHeader, ExpandableItem {
    protected List<AbstractListItem> subItems = new ArrayList<>();
    private boolean expanded;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<AbstractListItem> getItems() {
        return subItems;
    }

    public int getCount() {
        return subItems.size();
    }

    public AbstractListItem getFirstChild() {
        return subItems.isEmpty() ? null : subItems.get(0);
    }
}
