/*
 * Clears the case_id from cached topics whose topic_type is one_day, then has the manager persist
 * the cache. Any exception, including one from a single node, ends the run silently.
 */
package com.apps.power.clean.security.master;

import java.util.Map;

public final class OneDayCaseCleaner implements Runnable {
    final TopicConfigManager manager;

    public OneDayCaseCleaner(TopicConfigManager topicConfigManager) {
        this.manager = topicConfigManager;
    }

    @Override
    public final void run() {
        try {
            if (!this.manager.topicCache.isEmpty()) {
                for (Map.Entry<String, ConfigNode> entry : this.manager.topicCache.entrySet()) {
                    ConfigNode configNode = entry.getValue();
                    // A topic without topic_type is skipped and keeps its case_id.
                    if (configNode.has("topic_type") && configNode.get("topic_type").getAsString().equals("one_day") && configNode.has("case_id")) {
                        configNode.remove("case_id");
                    }
                }
                // Saved once after the whole pass, and only when the cache was non-empty, even if
                // no node changed.
                this.manager.saveCurrentConfig();
            }
        } catch (Exception e) {
        }
    }
}
