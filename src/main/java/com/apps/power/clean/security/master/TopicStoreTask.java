/*
 * Clears the case_id of every topic whose topic_type is "one_day". It works on a deep copy of
 * center.config, installs the copy in its place, and queues saveConfig. Topics of other types keep
 * their case ids. A config without a topics node is left as it was, and any exception is
 * swallowed, leaving the old config in place.
 */
package com.apps.power.clean.security.master;

import java.util.Map;

public final class TopicStoreTask implements Runnable {

    final ConfigCenter center;

    public TopicStoreTask(ConfigCenter center) {
        this.center = center;
    }

    @Override
    public final void run() {
        try {
            if (center.config != null) {
                ConfigNode configNode = AutopilotConfigUtils.deepCopy(center.config);
                ConfigNode topics = configNode.getNode("topics");
                if (topics != null) {
                    for (Map.Entry<String, ConfigValue> entry : topics.members.entrySet()) {
                        // A topic without "topic_type" is skipped and keeps its case_id.
                        ConfigNode node = entry.getValue().getAsNode();
                        // If life_time, then do not reset case_id
                        if (node.has("topic_type") && "one_day".equals(node.get("topic_type").getAsString())) {
                            if (node.has("case_id")) {
                                node.remove("case_id");
                            }
                        }
                    }
                    center.config = configNode;
                    center.saveConfig();
                }
            }
        } catch (Exception e) {
        }
    }

}
