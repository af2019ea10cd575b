package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

/**
 * Makes the resources of one topic ready and then runs the callback. Remote files come from the
 * config server, an outside service that this build does not reach: the callback runs only when
 * every resource is already present.
 */
final class ResourcePrefetchTask implements Runnable {
    final ResourceTracker tracker;
    final List<Resource> resources;
    final String topicId;
    final Runnable callback;

    ResourcePrefetchTask(ResourceTracker tracker, List<Resource> resources, String topicId, Runnable callback) {
        this.tracker = tracker;
        this.resources = resources;
        this.topicId = topicId;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (Resource resource : resources) {
            String path = tracker.resolvePath(resource, topicId);
            if (TextUtils.isEmpty(path)) {
                Logger.debug("Autopilot-Preload", "resource " + resource.location + " of topic(" + topicId + ") is not present");
                return;
            }
            resource.setPath(path);
        }
        callback.run();
    }
}
