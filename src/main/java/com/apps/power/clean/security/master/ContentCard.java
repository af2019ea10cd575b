/*
 * A content item that supplies a view and reports whether it can be shown.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface ContentCard extends ContentItem {
    View getContentView();

    boolean isValid();
}
