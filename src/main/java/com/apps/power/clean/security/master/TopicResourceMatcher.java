/*
 * Walks a topic's variations and passes each resource they name to a ResourceFilter, stopping at
 * the first resource the filter accepts. Only the topic types life_time, one_day and
 * local_life_time are walked. Variations of type url go to matchUrlResources and variations of
 * type struct go to matchStructResources. Variations of any other type are ignored. Parse and cast
 * failures are logged rather than thrown, so callers see only the filter calls that ran.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.autopilot.core.resource.Resource;

public final class TopicResourceMatcher {
    public interface ResourceFilter {
        boolean accept(Resource resource);
    }

    /**
     * A null topic or any other topic_type makes no filter calls at all.
     */
    public static void dispatchTopic(ConfigNode topic, ResourceFilter resourceFilter) {
        if (topic != null) {
            String topicType = AutopilotConfigUtils.getString(topic, "topic_type");
            if (TextUtils.equals(topicType, "life_time") || TextUtils.equals(topicType, "one_day") || TextUtils.equals(topicType, "local_life_time")) {
                try {
                    ConfigNode variations = topic.getNode("variations");
                    if (variations != null) {
                        // Variations are visited in the order of the members map. The first
                        // accepted resource returns at once, skipping the remaining variations.
                        for (Map.Entry<String, ConfigValue> varItem : variations.members.entrySet()) {
                            // A ClassCastException or IllegalStateException here, or further down,
                            // is caught below and ends the walk over all remaining variations.
                            ConfigNode variationValue = ((ConfigValue) varItem.getValue()).getAsNode();
                            ConfigValue typeItem = variationValue.get("type");
                            if (typeItem == null) {
                                // A variation without a type is logged with its topic_id and name,
                                // then skipped.
                                Logger.log(AppContext.getContext(), "No \"type\" defined in topicId(" + AutopilotConfigUtils.getString(topic, "topic_id") + "), variationName(" + ((String) varItem.getKey()) + ")");
                            } else {
                                String variationType = typeItem.getAsString();
                                if (TextUtils.equals(variationType, "url")) {
                                    if (matchUrlResources(variationValue, resourceFilter)) {
                                        return;
                                    }
                                } else if (TextUtils.equals(variationType, "struct") && matchStructResources(variationValue, resourceFilter)) {
                                    return;
                                }
                            }
                        }
                    }
                } catch (ClassCastException | IllegalStateException e) {
                    Logger.log(AppContext.getContext(), e.toString());
                }
            }
        }
    }

    /**
     * Finds the members whose declared type is url and tests their values. The member types come
     * from the members_type node or, failing that, from parsing the member_type string. For
     * example, members_type {icon: url, title: string} gives resourceMembers [icon], so only icon
     * is turned into a Resource.
     */
    private static boolean matchStructResources(ConfigNode variationValue, ResourceFilter resourceFilter) {
        ConfigNode memberType = variationValue.getNode("members_type");
        if (memberType == null) {
            try {
                // A parse error, a cast failure or a null node all mean no resources can be named,
                // so the result is false.
                memberType = new ConfigTypeRegistry().parse(AutopilotConfigUtils.getString(variationValue, "member_type")).getAsNode();
                if (memberType == null) {
                    return false;
                }
            } catch (ConfigTypeException | ClassCastException e) {
                Logger.log(AppContext.getContext(), e.toString());
                return false;
            }
        }
        List<String> resourceMembers = new ArrayList();
        for (Map.Entry<String, ConfigValue> entry : memberType.members.entrySet()) {
            if (TextUtils.equals(((ConfigValue) entry.getValue()).getAsString(), "url")) {
                resourceMembers.add(entry.getKey());
            }
        }
        // When a values array exists, each element's url members are tested in order. The single
        // value string is then never consulted, even if the array is empty.
        ConfigArray values = variationValue.getArray("values");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                ConfigNode memberValues = values.get(i).getAsNode();
                for (String memberName : resourceMembers) {
                    Resource memberResource = Resource.fromConfig(memberValues.getNode(memberName));
                    if (memberResource != null && resourceFilter.accept(memberResource)) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Without values, the value string is parsed into a node, and each url member is read from
        // it as a string.
        ConfigValue valueConfig = variationValue.get("value");
        if (valueConfig == null) {
            return false;
        }
        ConfigTypeRegistry configTypeRegistry = new ConfigTypeRegistry();
        ConfigNode memberValue;
        try {
            memberValue = configTypeRegistry.parse(valueConfig.getAsString()).getAsNode();
        } catch (ConfigTypeException e) {
            Logger.log(AppContext.getContext(), e.toString());
            return false;
        }
        if (memberValue == null) {
            return false;
        }
        for (String memberName2 : resourceMembers) {
            Resource memberResource = Resource.fromValue(AutopilotConfigUtils.getString(memberValue, memberName2));
            if (memberResource != null && resourceFilter.accept(memberResource)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests each element of the values array as a resource. When there is no array, the variation
     * node itself is tried as one resource.
     */
    private static boolean matchUrlResources(ConfigNode variationValue, ResourceFilter resourceFilter) {
        ConfigArray values = variationValue.getArray("values");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                Resource bannerResource = Resource.fromConfig(values.get(i).getAsNode());
                if (bannerResource != null && resourceFilter.accept(bannerResource)) {
                    return true;
                }
            }
            // An empty values array returns false without falling back to the variation node.
            return false;
        }
        Resource bannerResource2 = Resource.fromConfig(variationValue);
        if (bannerResource2 == null || !resourceFilter.accept(bannerResource2)) {
            return false;
        }
        return true;
    }
}
