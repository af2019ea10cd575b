/*
 * Handles the result of a config download started by RefreshDownloadTask. On success it records
 * the fetch and merges the remote topics into ConfigCenter. It then stores the session duration
 * and the sample decision, and on the first success marks the user initialized. Finally it
 * broadcasts CONFIG_FETCH_FINISHED with the topic ids that pass TopicUnsetChecker. On failure it
 * broadcasts the same action with no topics and EXTRA_RESULT set to false. Both paths set
 * center.configFetched, and every broadcast is restricted to this app's package.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.apps.power.super_.clean.security.master.EventReporter;

final class ConfigDownloadCallback implements FetchController.DownloadCallback {

    final ConfigCenter center;

    ConfigDownloadCallback(ConfigCenter center) {
        this.center = center;
    }

    /**
     * Checks the center's merged config, not the remote one, for a topic whose topic_type is
     * "life_time".
     */
    private boolean hasLifeTimeTopic(List<String> topicNames) {
        boolean hasLifeTimeTopic = false;
        for (String topicId : topicNames) {
            ConfigNode topicNode = center.getTopic(topicId);
            if (topicNode.has("topic_type")) {
                if (TextUtils.equals("life_time", topicNode.get("topic_type").getAsString())) {
                    hasLifeTimeTopic = true;
                    break;
                }
            }
        }
        return hasLifeTimeTopic;
    }

    /**
     * Keys of the remote topics, including any that updateFromRemote did not merge because they
     * are unknown locally.
     */
    private static List<String> extractTopicNames(ConfigNode config) {
        List<String> topicNames = new ArrayList<>();
        if (config.has("topics")) {
            ConfigNode topics = config.getNode("topics");
            if (topics != null) {
                for (Map.Entry<String, ConfigValue> t : topics.members.entrySet()) {
                    topicNames.add(t.getKey());
                }
            }
        }
        return topicNames;
    }

    @Override
    public final void onSucceeded(ConfigNode remoteConfig) {
        Logger.debug("SafeBox Log RemoteConfig refreshRemotePilotConfig download finish:" + System.currentTimeMillis());
        Logger.info("ConfigMgr" + "." + "downloadTask" + "." + "onSucceeded" + "," + " " + "SessionId" + ":" + NetworkMonitor.getInstance().sessionId);
        // Any exception that escapes this block is caught and ignored, so a failure midway skips
        // the remaining steps and the finished broadcast. A null config does nothing at all.
        try {
            if (remoteConfig != null) {
                ConfigStorage.onConfigFetched(center.context);
                center.updateFromRemote(remoteConfig);
                // Read after the merge but before setUserInitialized below, so it still holds the
                // state from before this success. updateFromRemote builds its case-id map under
                // the same condition.
                boolean isUserInitBeforeUpdate = ConfigStorage.isUserInitialized(center.context);
                if (remoteConfig.has("session_duration")) {
                    ConfigStorage.setSessionDuration(center.context, (int) remoteConfig.get("session_duration").getAsInt());
                }
                // The sample decision is made once; after a value is stored, later configs do not
                // change it.
                if (ConfigStorage.getInSample(center.context) == null && remoteConfig.has("sample_ratio")) {
                    double sample = remoteConfig.get("sample_ratio").getAsDouble();
                    boolean in_Sample = AutopilotDeviceUtils.isInSample(sample);
                    ConfigStorage.setInSample(center.context, in_Sample);
                }
                List<String> resultTopicNames = extractTopicNames(remoteConfig);
                if (!isUserInitBeforeUpdate) {
                    ConfigStorage.setUserInitialized(center.context);
                    Logger.event("ACTION_USER_INIT_COMPLETE");
                    try {
                        Logger.debug("SafeBox" + " " + "Log" + " " + "ConfigDownloadTask" + " " + "callBackOnSucceed" + " " + "ACTION_USER_INIT_COMPLETE" + " :" + System.currentTimeMillis());
                        Intent mIntent = new Intent("net.vallara.autopilot.USER_INIT_COMPLETE");
                        mIntent.setPackage(center.context.getPackageName());
                        AutopilotDeviceUtils.sendBroadcast(center.context, mIntent);
                        Logger.info("ConfigMgr" + "." + "sendBroadcast" + ":" + "--------------->" + "ACTION_USER_INIT_COMPLETE" + " " + "thread" + ":" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        Logger.debug("ConfigMgr" + "." + "exception" + ":" + e.getMessage());
                    }
                }
                // && binds tighter than ||, so the event is logged either when cases are locked
                // and a life_time topic is present, or on the first initialization.
                if (ConfigStorage.isCaseLocked(center.context) && hasLifeTimeTopic(resultTopicNames) || !isUserInitBeforeUpdate) {
                    EventReporter.SingletonHolder.getInstance().logEvent(center.context, "get_remote_config", Double.valueOf(ConfigStorage.getEventValue(center.context)));
                }
                List<String> availableTopicNames = new ArrayList<>();
                for (String topicId : resultTopicNames) {
                    ConfigNode topicNone = center.getTopic(topicId);
                    // Each id is checked against the center's merged topic. For an id that is
                    // unknown locally, getTopic supplies an empty node.
                    if (TopicUnsetChecker.isValid(topicNone)) {
                        availableTopicNames.add(topicId);
                    }
                }
                resultTopicNames = availableTopicNames;
                try {
                    center.configFetched = true;
                    Intent mIntent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
                    mIntent.setPackage(center.context.getPackageName());
                    if (resultTopicNames != null && resultTopicNames.size() > 0) {
                        mIntent.putExtra("EXTRA_UPDATE_TOPICS", resultTopicNames.toArray(new String[0]));
                    } else {
                        mIntent.putExtra("EXTRA_UPDATE_TOPICS", new String[0]);
                    }
                    mIntent.putExtra("EXTRA_RESULT", true);

                    AutopilotDeviceUtils.sendBroadcast(center.context, mIntent);
                    Logger.info("RemoteConfig" + "." + "sendBroadcast" + ":" + "--------------->" + "ACTION_CONFIG_FETCH_FINISHED" + " " + "thread" + ":" + Thread.currentThread().getName());
                } catch (Exception e3) {
                    Logger.debug("RemoteConfig" + "." + "exception" + ":" + e3.getMessage());
                }
            }
        } catch (Exception e4) {
        }
    }

    @Override
    public final void onFailed(FetchError fetchError) {
        Logger.debug("ConfigMgr" + "." + "onFailed" + ":" + fetchError + " SessionId:" + NetworkMonitor.getInstance().sessionId);
        // The toast appears only in debuggable builds.
        if (AutopilotDeviceUtils.isDebuggable(center.context)) {
            Toast.makeText(center.context, "Autopilot config fetch failed, " + " please see the log with tag \"Autopilot\" for detail.", Toast.LENGTH_SHORT).show();
        }
        List<String> resultTopicNames = null;
        try {
            center.configFetched = true;
            Intent mIntent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
            mIntent.setPackage(center.context.getPackageName());
            // resultTopicNames is null at this point, so the failure broadcast always carries an
            // empty topic array.
            if (resultTopicNames != null && resultTopicNames.size() > 0) {
                mIntent.putExtra("EXTRA_UPDATE_TOPICS", resultTopicNames.toArray(new String[0]));
            } else {
                mIntent.putExtra("EXTRA_UPDATE_TOPICS", new String[0]);
            }
            mIntent.putExtra("EXTRA_RESULT", false);

            AutopilotDeviceUtils.sendBroadcast(center.context, mIntent);
            Logger.info("RemoteConfig" + "." + "sendBroadcast" + ":" + "--------------->" + "ACTION_CONFIG_FETCH_FINISHED" + " " + "thread" + ":" + Thread.currentThread().getName());
        } catch (Exception e) {
            Logger.debug("RemoteConfig" + "." + "exception" + ":" + e.getMessage());
        }
    }

}
