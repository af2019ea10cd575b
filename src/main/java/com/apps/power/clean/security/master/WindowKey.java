/*
 * Equality key built from a view's WindowId, so keys from views in the same window match.
 */
package com.apps.power.clean.security.master;

import android.view.View;
import android.view.WindowId;

// identifies the window a View is attached to
final class WindowKey implements ItemHolder {
    private final WindowId windowId;

    WindowKey(View view) {
        windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object obj) {
        // equals and hashCode both delegate to WindowId, keeping the contract hash-based
        // collections rely on.
        return obj instanceof WindowKey && ((WindowKey) obj).windowId.equals(windowId);
    }

    @Override
    public int hashCode() {
        return windowId.hashCode();
    }
}
