/*
 * A marker type: a dynamic content item is a `ContentItem` that declares no extra members.
 */
package com.apps.power.clean.security.master;

public interface DynamicContentItem extends ContentItem {
}
