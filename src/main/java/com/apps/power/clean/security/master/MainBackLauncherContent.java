/*
 * Back-launcher content that can display itself on a given toolbar activity.
 */
package com.apps.power.clean.security.master;

public interface MainBackLauncherContent extends BackLauncherBase {
    void show(ToolbarActivity activity);
}
