package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

public final class TopicUnsetChecker {
    /**
     * Returns true when no resource fails to resolve, including when the topic is skipped or holds
     * no resources. The first empty resolution makes accept return true, which stops the walk.
     */
    public static boolean isTopicUnset(final ConfigNode topic) {
        // Stays true unless one resource of the topic cannot be resolved.
        final List<Boolean> results = Arrays.asList(new Boolean[]{Boolean.valueOf(true)});
        TopicResourceMatcher.dispatchTopic(topic, new TopicResourceMatcher.ResourceFilter() {
            @Override
            public final boolean accept(Resource resource) {
                boolean z = false;
                if (TextUtils.isEmpty(ResourceTracker.getInstance().resolvePath(resource, AutopilotConfigUtils.getString(topic, "topic_id")))) {
                    results.set(0, Boolean.valueOf(false));
                    z = true;
                }
                return z;
            }
        });
        return ((Boolean) results.get(0)).booleanValue();
    }

    /**
     * A topic can be announced as updated when it exists and every resource it names resolves.
     */
    public static boolean isValid(ConfigNode topic) {
        return topic != null && topic.members.size() > 0 && isTopicUnset(topic);
    }
}
