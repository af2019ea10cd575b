/*
 * A card shown inside an activity, given module, page and place names plus a title and subtitle.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;

public interface ContentPlacement extends CardBase {

    void show(Activity activity, String module, String page, String place, CharSequence title, CharSequence subtitle);
}
