package com.apps.power.clean.security.master;

import java.util.List;

/**
 * An item of FlexibleAdapter that owns child rows. While expanded, the adapter shows its items
 * right below it.
 */
public interface ExpandableItem {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<? extends AbstractListItem> getItems();
}
