package com.apps.power.clean.security.master;

/**
 * A row that belongs to a SectionItem.
 */
public interface ChildItem {

    void setParent(SectionItem parent);

    SectionItem getParent();
}
