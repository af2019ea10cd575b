/*
 * Contract for objects that supply RemoteViews and can refresh them.
 */
package com.apps.power.clean.security.master;

import android.widget.RemoteViews;

public interface RemoteViewsProvider {

  RemoteViews getRemoteViews();

  void refresh();
}
