/*
 * Declares a card whose view is built with a content callback and then shown.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public interface BannerContentView extends CardBase {

    View createView2(final ContentCallback contentCallback);

    void show();
}
