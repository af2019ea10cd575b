package com.apps.power.clean.security.master;

import java.util.List;

/**
 * Result of AccessibilityTaskService.executeTask: the view ids of the window that was waited for.
 */
public interface ListCallback {
    void onResult(List<String> nodeIds);

    void onFailed(int errorCode);
}
