/*
 * Listener contract that extends BackLauncherBase and receives the hosting ToolbarActivity through
 * bindActivity.
 */
package com.apps.power.clean.security.master;

public interface ActivityCardListener extends BackLauncherBase {
    void bindActivity(ToolbarActivity activity);

}
