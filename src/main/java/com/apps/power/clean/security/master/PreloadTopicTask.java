/*
 * Prefetches the resources of one topic and then announces that topic as updated. run does nothing
 * for an empty topic id, and only logs for a topic without a case_id. Otherwise it collects each
 * resource TopicResourceMatcher passes to the filter and posts a ResourcePrefetchTask to
 * MainExecutor with those resources. The task's callback sets center.configFetched and broadcasts
 * CONFIG_FETCH_FINISHED with this topic id alone and EXTRA_RESULT set to true.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

public final class PreloadTopicTask implements Runnable {

    final ConfigCenter center;
    final String topicId;

    public PreloadTopicTask(ConfigCenter center, String topicId) {
        this.center = center;
        this.topicId = topicId;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        ConfigNode topic = center.getTopic(topicId);
        String caseId = AutopilotConfigUtils.getString(topic, "case_id");
        if (TextUtils.isEmpty(caseId)) {
            Logger.debug("Autopilot-Preload", "CaseId of topic(" + topicId + ") is empty");
        } else {
            final List<Resource> serviceResources = new ArrayList<>();
            // The filter only records each resource and always answers false.
            TopicResourceMatcher.dispatchTopic(topic, new TopicResourceMatcher.ResourceFilter() {
                @Override
                public boolean accept(Resource resource) {
                    serviceResources.add(resource);
                    return false;
                }
            });
            // A topic with no resources is neither prefetched nor announced.
            if (!serviceResources.isEmpty()) {
                ResourceTracker resourceTracker = ResourceTracker.getInstance();
                String topicName = topicId;
                Runnable callback = new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            center.configFetched = true;
                            // The list always holds exactly this topic id, so the branch below
                            // always adds a one-element array.
                            List<String> resultTopicNames = Collections.singletonList(topicId);
                            Intent mIntent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
                            mIntent.setPackage(center.context.getPackageName());
                            if (resultTopicNames != null && resultTopicNames.size() > 0) {
                                mIntent.putExtra("EXTRA_UPDATE_TOPICS", resultTopicNames.toArray(new String[0]));
                            } else {
                                mIntent.putExtra("EXTRA_UPDATE_TOPICS", new String[0]);
                            }
                            mIntent.putExtra("EXTRA_RESULT", true);

                            AutopilotDeviceUtils.sendBroadcast(center.context, mIntent);
                            Logger.info("RemoteConfig" + "." +
                                    "sendBroadcast" + ":" + "--------------->" + "ACTION_CONFIG_FETCH_FINISHED" + " " + "thread" + ":" + Thread.currentThread().getName());
                        } catch (Exception e) {
                            Logger.debug("RemoteConfig" + "." + "exception" + ":" + e.getMessage());
                        }
                    }
                };
                MainExecutor.getInstance().post(new ResourcePrefetchTask(resourceTracker, serviceResources, topicName, callback));
            }
        }
    }

}
