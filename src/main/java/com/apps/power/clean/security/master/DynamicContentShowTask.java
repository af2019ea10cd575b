/*
 * Holds the item being shown, the manager that created it, and the iterator over the items ordered
 * after it; the constructor only stores these three references.
 */
package com.apps.power.clean.security.master;

import java.util.Iterator;

final class DynamicContentShowTask {
    final DynamicContentItem item;
    final DynamicContentManager manager;
    final Iterator iterator;

    DynamicContentShowTask(DynamicContentManager manager, DynamicContentItem item, Iterator iterator) {
        this.manager = manager;
        this.item = item;
        this.iterator = iterator;
    }
}
