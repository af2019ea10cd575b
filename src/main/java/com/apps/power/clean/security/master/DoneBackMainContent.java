/*
 * Content that can say whether it suits a module and can display itself on a given activity.
 */
package com.apps.power.clean.security.master;

public interface DoneBackMainContent extends CardBase {
    boolean isAvailableFor(String module);
    void show2(ToolbarActivity activity);
}
