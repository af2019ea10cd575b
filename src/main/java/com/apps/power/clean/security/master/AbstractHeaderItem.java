package com.apps.power.clean.security.master;

/**
 * A header row. Headers start hidden until the owner shows them.
 */
public abstract class AbstractHeaderItem extends AbstractListItem implements SectionHeader {

    public AbstractHeaderItem() {
        setHidden(true);
        setSelectable(false);
    }
}
