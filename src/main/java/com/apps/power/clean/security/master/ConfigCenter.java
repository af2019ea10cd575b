/*
 * Keeps one shared config tree, the config bundled with the build in defaultConfig, and state
 * derived from them, all reached through the single instance in InstanceHolder. upgradeFromAsset
 * merges the bundled defaults into the current config, and updateFromRemote merges a downloaded
 * config's topics into it. Both work on a deep copy while holding 'lock', swap that copy into the
 * volatile 'config' field, and then queue saveConfig on MainExecutor to write it to savePath.
 * refreshRemoteConfig queues a RefreshDownloadTask, whose callback later calls updateFromRemote;
 * connectivityReceiver calls refreshRemoteConfig again once the network returns. context,
 * defaultConfig and savePath must be assigned before the merge methods run, because both of them
 * read these fields.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.vallara.autopilot.core.resource.Resource;

public final class ConfigCenter {
    // Config shipped with the build; merged into 'config' on upgrade.
    public ConfigNode defaultConfig;

    /**
     * Only containsTopic reads this set, and it must be assigned before that call.
     */
    public Set<String> topicIds;
    public Set<String> lastTopicIds;
    public Set<String> pendingTopicIds;
    /**
     * Set to true by the download callback on both success and failure, and by the
     * PreloadTopicTask callback.
     */
    public boolean configFetched;
    boolean started;
    public boolean initialized = false;
    // Set from app_meta.is_support_languages of the default config.
    public boolean enabled;
    /**
     * Filled by applyCustomAudienceProperties and keyed by the property's 'field'. The string,
     * number and boolean maps below are filled the same way.
     */
    public final ConfigNode audienceStringFields = new ConfigNode();
    public final ConfigNode audienceNumberFields = new ConfigNode();
    public final ConfigNode audienceBooleanFields = new ConfigNode();
    public Context context;
    public FetchController downloader;
    public String configFileName;
    String cacheKey;
    /**
     * Target of saveConfig, which reads it when its task runs, not when it is queued.
     */
    public String savePath = "";
    /**
     * Guards the copy, merge and swap of 'config' in upgradeFromAsset and updateFromRemote.
     */
    public final Object lock = new Object();
    // Read without locking; writers replace the whole object while holding 'lock'.
    public volatile ConfigNode config = new ConfigNode();

    /**
     * The only instance is the one held by InstanceHolder.
     */
    private ConfigCenter() {
    }


    /**
     * Each entry of custom_audience_properties has 'field', 'content_type' and 'select_value'. For
     * example, {"field":"tier","content_type":"string","select_value":[{"name":"gold","key":"g"}]}
     * yields audienceStringFields.tier = {"gold":"g"}. Number entries map the number's string form
     * to an int key. Boolean entries get an empty map. Entries with any other content_type are
     * ignored.
     */
    public final void applyCustomAudienceProperties() {
        if (config.has("custom_audience_properties")) {
            ConfigArray configArray = config.getArray("custom_audience_properties");
            for (int i = 0; i < configArray.size(); i++) {
                ConfigNode configNode = configArray.get(i).getAsNode();
                ConfigArray arr = configNode.getArray("select_value");
                // A missing select_value counts as empty, so the field is still registered, with
                // an empty map.
                if (arr == null) {
                    arr = new ConfigArray();
                }
                if (configNode.get("content_type").getAsString().equals("string")) {
                    ConfigNode selectValue_node = new ConfigNode();
                    for (int i1 = 0; i1 < arr.size(); i1++) {
                        ConfigNode s_node = arr.get(i1).getAsNode();
                        selectValue_node.addProperty(s_node.get("name").getAsString(), s_node.get("key").getAsString());
                    }
                    audienceStringFields.add(configNode.get("field").getAsString(), selectValue_node);
                } else if (configNode.get("content_type").getAsString().equals("number")) {
                    ConfigNode selectValue_node = new ConfigNode();
                    for (int i1 = 0; i1 < arr.size(); i1++) {
                        ConfigNode s_node = arr.get(i1).getAsNode();
                        // A malformed number entry is logged and skipped, and the remaining
                        // entries are still added.
                        try {
                            final String str = "" + s_node.get("name").getAsNumber();
                            int key = (int) s_node.get("key").getAsInt();
                            selectValue_node.addProperty(str, key);
                        } catch (Exception e) {
                            Logger.error(context, "select_value " + s_node.get("name") + "in RemoteJsonConfig custom_audience_properties format is wrong");
                        }

                    }
                    audienceNumberFields.add(configNode.get("field").getAsString(), selectValue_node);
                } else if (configNode.get("content_type").getAsString().equals("boolean")) {
                    ConfigNode selectValue_node = new ConfigNode();
                    audienceBooleanFields.add(configNode.get("field").getAsString(), selectValue_node);
                }
            }

        }
    }

    /**
     * The holder idiom creates the instance when InstanceHolder is first initialized, so no
     * locking is needed for access.
     */
    public static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ConfigCenter instance = new ConfigCenter();

        public static ConfigCenter getInstance() {
            return instance;
        }

    }

    /**
     * Returns the first key of defaultConfig's topics that starts with "topic-rp", in the
     * iteration order of the members map. It returns an empty string when there is no such key or
     * no topics node.
     */
    final String getRpTopicId() {
        if (defaultConfig.has("topics")) {
            for (String topicId : defaultConfig.getNode("topics").members.keySet()) {
                if (topicId.startsWith("topic-rp")) {
                    return topicId;
                }
            }
        }
        return "";

    }

    /**
     * Throws if topicIds has not been assigned yet.
     */
    final boolean containsTopic(String topicId) {
        return topicIds.contains(topicId);
    }

    /**
     * Autopilot id of the current config.
     */
    final int getAutopilotId() {
        // If reading autopilot_id throws for any reason, the error is logged and 0 is returned.
        try {
            return (int) config.get("autopilot_id").getAsInt();
        } catch (Exception e) {
            Logger.error(context, "err:" + "autopilot_id " + e.getMessage());
        }
        return 0;
    }


    /* Unique json id from autopilot. */
    final String getJsonId() {
        // Returns an empty string when json_id is absent or cannot be read as a string.
        try {
            if (config.has("json_id")) {
                return config.get("json_id").getAsString();
            }
        } catch (Exception e) {
            Logger.error(context, "err:json_id " + e.getMessage());
        }

        return "";
    }

    /**
     * On the first call it loads the case-id map from ConfigStorage, unless updateFromRemote has
     * already set cachedTopics. Keys are local case ids and values are remote case ids, as
     * recorded by updateFromRemote. An unknown key returns null.
     */
    final String getCachedValue(String key) {
        if (cachedTopics == null) {
            cachedTopics = ConfigStorage.loadCaseIdMap(context);
        }
        ConfigValue cv = cachedTopics.get(key);
        return cv == null ? null : cv.getAsString();
    }

    public final ConfigNode getTopic(String topicId) {
        return getTopicConfig(config, topicId);
    }

    final ConfigNode getDefaultTopic(String topicId) {
        return getTopicConfig(defaultConfig, topicId);
    }

    /**
     * Never returns null. A missing topic, or a 'topics' value that cannot be read as a node,
     * yields a new empty node, so callers can call has() on it directly.
     */
    private static ConfigNode getTopicConfig(ConfigNode root, String topicId) {
        ConfigNode topic = null;
        if (root.has("topics")) {
            try {
                topic = root.getNode("topics").getNode(topicId);
            } catch (Exception ignored) {
            }
        }
        return topic != null ? topic : new ConfigNode();
    }

    /**
     * Collects the 'name' of each object in the array under topicKey. Items without a name are
     * logged and skipped. A wrongly shaped item stops the scan but keeps the names gathered so
     * far. A null node, or a missing array, gives an empty set.
     */
    public final Set<String> getTopicNames(ConfigNode node, String topicKey) {
        final Set<String> topicIds = new HashSet<>();

        if (node != null) {
            try {
                final ConfigArray assignedTopics = node.getArray(topicKey);
                if (assignedTopics != null) {
                    for (ConfigValue topic : assignedTopics) {
                        ConfigValue topicId = topic.getAsNode().get("name");
                        if (topicId != null) {
                            topicIds.add(topicId.getAsString());
                        } else {
                            Logger.error(context, topicKey + " json is invalid");
                        }
                    }
                }
            } catch (ClassCastException | IllegalStateException e) {
                Logger.error(context, topicKey + " json is invalid");
            }
        }

        return topicIds;
    }

    public final ConfigNode getTopics() {
        ConfigNode topics = new ConfigNode();
        try {
            // Deep copy, so a caller that edits the returned topics cannot change the live config.
            ConfigNode resultJson = AutopilotConfigUtils.deepCopy(config);
            if (resultJson.has("topics")) {
                topics = resultJson.getNode("topics");
            }
        } catch (Exception e) {
            Logger.error(context, "err:" + e.getMessage());
        }
        return topics;
    }

    /**
     * Release builds always get the fixed production endpoint. Debuggable builds get the dev
     * endpoint when configFileName is "dev_console_autotest.json". Otherwise they get console_url
     * plus "/api/v3/test/", or the default test endpoint when console_url is absent.
     */
    final String getConsoleUrl(Context context) {
        // To support dev console
        String this_ConsoleURL = "https://ap-console.vallara.net/api/v3/test/";
        if (AutopilotDeviceUtils.isDebuggable(context)) {
            if (TextUtils.equals(configFileName, "dev_console_autotest.json")) {
                this_ConsoleURL = "https://dev-ap-console.vallara.net/api/v3/test/";
            } else {
                if (config.has("console_url")) {
                    this_ConsoleURL = config.get("console_url").getAsString() + "/api/v3/test/";
                }
            }
        } else {
            this_ConsoleURL = "https://ap.vallara.net/autopilot/v4/";
        }
        return this_ConsoleURL;
    }

    private void reportMissingNode(String nodeName) {
        Logger.error(context, "err: Node '" + nodeName + "' is missing, please update the SDK config file.");
    }

    /*
    DeleteRemovedTopics for topic which exist in last version but not exist in current version
     */
    private static void deleteRemovedTopics(ConfigNode defaultTopics, ConfigNode lastTopics) {
        for (Map.Entry<String, ConfigValue> entry : lastTopics.members.entrySet()) {
            String topicId = entry.getKey();
            // Only topic keys are compared. For each id found in the last topics but not in the
            // defaults, ResourceTracker is told to delete that topic.
            if (!defaultTopics.has(topicId)) {
                ResourceTracker.getInstance().deleteTopic(topicId);
            }
        }
    }

    /**
     * Mutates mergeTopic in place. Each remote variation is added under its own key, so local
     * variations the remote lacks remain. The remote case_id replaces the local one. case_type and
     * case_lan are copied only when the remote has them.
     */
    private void mergeTopicConfig(ConfigNode mergeTopic, ConfigNode remoteTopic) {
        final String[] events = new String[]{"case_type", "case_lan"};
        // 'variations' is not null and not empty(has at least one variation) means topic has variations.
        boolean hasVariations = remoteTopic.has("variations");
        if (hasVariations) {
            ConfigNode remoteVariations = remoteTopic.getNode("variations");
            // An empty or non-node 'variations' counts as absent, so the local variations are left
            // untouched.
            if (remoteVariations == null || remoteVariations.members.size() <= 0) {
                hasVariations = false;
                Logger.error(context, "remoteVariations is null, ignore ...");
            }
        }
        if (hasVariations) {
            ConfigNode variationsNode = mergeTopic.getNode("variations");
            // A topic without local variations starts from an empty node, which is stored back at
            // the end.
            if (variationsNode == null) {
                variationsNode = new ConfigNode();
            }
            ConfigNode remote_variationsNode = remoteTopic.getNode("variations");
            for (Map.Entry<String, ConfigValue> ivariation : remote_variationsNode.members.entrySet()) {
                variationsNode.add(ivariation.getKey(), ivariation.getValue());
            }
            mergeTopic.add("variations", variationsNode);
        }
        // The remote 'case_id' replaces the local one; without it the local one is dropped.
        if (remoteTopic.has("case_id")) {
            mergeTopic.add("case_id", remoteTopic.get("case_id"));
        } else {
            mergeTopic.remove("case_id");
        }
        // Unlike case_id, these keys keep their local values when the remote topic omits them.
        for (String tagEvent : events) {
            if (remoteTopic.has(tagEvent)) {
                mergeTopic.add(tagEvent, remoteTopic.get(tagEvent));
            }
        }
    }

    /**
     * Mutates cfg in place. For each topic whose topic_type is "local_life_time", it runs
     * LocalCaseGenerator on local_testsets[topicId] and merges the result in through
     * mergeTopicConfig. A generated result without a case_id therefore removes the topic's
     * case_id. Nothing happens when either local_testsets or topics is missing.
     */
    public final void generateLocalCases(ConfigNode cfg) {
        Logger.debug("Autopilot-localCase", "Start to generate local cases");
        ConfigNode local_testsets = cfg.getNode("local_testsets");
        ConfigNode topics = cfg.getNode("topics");
        if (local_testsets != null && topics != null) {
            ConfigNode globalConfig = AutopilotConfigUtils.getGlobalConfig(context);
            // ap_segment is added to the global config so that it is part of the input handed to
            // the generator.
            globalConfig.addProperty("ap_segment", ConfigStorage.getApSegment(context));
            for (Map.Entry<String, ConfigValue> entry : topics.members.entrySet()) {
                String topicId = entry.getKey();
                ConfigNode topic = entry.getValue().getAsNode();
                ConfigValue topicType = topic.get("topic_type");
                if (topicType != null && TextUtils.equals(topicType.getAsString(), "local_life_time")) {
                    ConfigNode testsets = local_testsets.getAsNode().getNode(topicId);
                    if (testsets == null || (Object) testsets instanceof ConfigNullValue) {
                        Logger.debug("Autopilot-localCase", "Local testsets is empty for topic '" + topicId + "'");
                        continue;
                    }
                    ConfigNode cases = LocalCaseGenerator.generate(context, globalConfig, testsets);
                    // A null or empty generated result leaves the topic unchanged.
                    if (cases != null && cases.members.size() > 0) {
                        if (Logger.isDebugEnabled()) {
                            Logger.debug("Autopilot-localCase", "Generate local case for topic '" + topicId + "' : \n" + AutopilotConfigUtils.toJson(cases));
                        }
                        mergeTopicConfig(topic, cases);
                    }
                }
            }
        }
    }

    // Returns true when a bundled resource is missing or its checksum differs from the config.
    public final void checkLocalAssets(final Context context, ConfigNode cfg) {
        // Hands each topic's resources to a filter through TopicResourceMatcher.dispatchTopic.
        // Only resources of file path type 2 are opened from the assets; every other resource is
        // answered with false.
        ConfigNode topics = cfg.getNode("topics");
        if (topics != null) {
            for (Map.Entry<String, ConfigValue> entry : topics.members.entrySet()) {
                final String topicId = entry.getKey();
                ConfigNode mergeTopic = entry.getValue().getAsNode();
                TopicResourceMatcher.dispatchTopic(mergeTopic, new TopicResourceMatcher.ResourceFilter() {
                    @Override
                    public boolean accept(Resource resource) {
                        if (resource.getFilePathType() == 2) {
                            InputStream inputStream = null;
                            String fileName = ResourceTracker.getInstance().getFileName(resource, topicId);
                            try {
                                inputStream = context.getAssets().open(fileName);
                                String r_Sum = resource.checksum;
                                String in_Sum;
                                // A resource with no checksum only has to exist in the assets; its
                                // content is not compared.
                                if (!TextUtils.isEmpty(r_Sum)) {
                                    in_Sum = ChecksumUtils.checksum(inputStream);
                                    if (!TextUtils.equals(in_Sum, r_Sum)) {
                                        Logger.error(context, "err : the checksum of file in asserts filder does not match the checksum in config, topicID: " + topicId + ", fileName: " + fileName);
                                        return true;
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error(context, "err :  file is not found in assets folder, topicID: " + topicId + " fileName: " + fileName);
                                return true;
                            } finally {
                                // The stream is closed on every path, including the early returns
                                // above.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    public final void saveConfig() {
        // Saving runs on MainExecutor and reads 'config' when it runs. If 'config' is swapped
        // again before the task runs, the newer tree is the one written. A failed save is only
        // logged.
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    AutopilotConfigUtils.save(ConfigCenter.this.config, ConfigCenter.this.savePath);
                    Logger.debug("Autopilot-Current- ", "Remote Save Success");
                } catch (Exception e) {
                    Logger.debug("Autopilot-Current- ", "Remote Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false when is_sp_lan is absent.
     */
    private static boolean isSpLan(ConfigNode topic) {
        boolean isSpLan = false;
        if (topic.has("is_sp_lan")) {
            isSpLan = topic.get("is_sp_lan").getAsBoolean();
        }
        return isSpLan;
    }

    /**
     * Collects the 'topic_id' field inside each flagged topic, not the map key, and returns an
     * unmodifiable set. A config without topics gives an empty set.
     */
    public static Set<String> getSpLanTopicIds(ConfigNode config) {
        ConfigNode topics = config.getNode("topics");
        Set<String> spLanTopicIds = new HashSet<>();
        if (topics != null) {
            for (Map.Entry<String, ConfigValue> entry : topics.members.entrySet()) {
                ConfigNode topicNode = entry.getValue().getAsNode();
                if (isSpLan(topicNode)) {
                    spLanTopicIds.add(topicNode.get("topic_id").getAsString());
                }
            }
        }
        return Collections.unmodifiableSet(spLanTopicIds);
    }

    /**
     * Returns false when app_meta or its is_support_languages flag is absent.
     */
    public static boolean isSupportLanguages(ConfigNode config) {
        if (config.has("app_meta")) {
            ConfigNode app_meta = config.get("app_meta").getAsNode();
            if (app_meta.has("is_support_languages")) {
                return app_meta.get("is_support_languages").getAsBoolean();
            }
        }
        return false;
    }

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.debug("broadcastReceiver--------->:" + intent.getAction());
            switch (intent.getAction()) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // Retry the fetch once the network is back.
                    if (NetworkMonitor.getInstance().sessionId == 1 && AutopilotDeviceUtils.isNetworkConnected(context)) {
                        try {
                            // Unregistering before the refresh stops later connectivity broadcasts
                            // from starting more fetches. An exception, for example when the
                            // receiver is not registered, is printed and ignored, and the refresh
                            // still runs.
                            context.unregisterReceiver(ConfigCenter.this.connectivityReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ConfigCenter.this.refreshRemoteConfig();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns at once; the download and the merge happen later through RefreshDownloadTask and
     * ConfigDownloadCallback.
     */
    public final void refreshRemoteConfig() {
        Logger.debug("SafeBox Log RemoteConfig refreshRemotePilotConfig :" + System.currentTimeMillis());
        MainExecutor.getInstance().post(new RefreshDownloadTask(this));
    }

    /* Merges the topics of a downloaded config into the current config. */
    final synchronized void updateFromRemote(final ConfigNode remoteConfig) {
        Logger.debug("SafeBox Log" + " " + "RemoteConfig" + " " + "updatePilotConfigFromRemote" + " :" + System.currentTimeMillis());
        Logger.info("do updatePilotConfigFromRemote");
        // A null-value config or an empty config is ignored entirely: nothing is merged, saved or
        // logged as success.
        if (!((Object) remoteConfig instanceof ConfigNullValue) && remoteConfig.members.size() != 0) {
            ConfigNode topicCaseIdResultMap = null;
            // userInit is true when ConfigStorage reports that the user has not been initialized
            // yet. Only in that case is a local-to-remote case-id map built.
            boolean userInit = !ConfigStorage.isUserInitialized(context);
            if (userInit) {
                topicCaseIdResultMap = new ConfigNode();
            }
            synchronized (lock) {
                // The merge runs on a deep copy, which is swapped in below, so readers of 'config'
                // never see a half-merged tree. The method is also synchronized on this instance,
                // so two remote updates cannot overlap.
                ConfigNode lastClone = AutopilotConfigUtils.deepCopy(config);
                ConfigNode remoteAllTopics = remoteConfig.getNode("topics");
                if (remoteAllTopics == null) {
                    Logger.error(context, "remoteAllTopics is null.");
                    remoteAllTopics = new ConfigNode();
                }

                // When the remote config contains the default config's rp topic, the stored rp
                // flag is set to false.
                if (remoteAllTopics.has(getRpTopicId())) {
                    ConfigStorage.setRpTopicFlag(context, false);
                }
                ConfigNode lastAllTopics = lastClone.getNode("topics");
                if (lastAllTopics == null) {
                    Logger.error(context, "lastAllTopics is null.");
                    lastAllTopics = new ConfigNode();
                }

                // Only topics that already exist locally are merged. Remote topics that are
                // unknown locally are not added.
                for (Map.Entry<String, ConfigValue> remoteEntry : remoteAllTopics.members.entrySet()) {
                    if (lastAllTopics.has(remoteEntry.getKey())) {
                        try {
                            ConfigNode mLastTopic = lastAllTopics.getNode(remoteEntry.getKey());
                            if (mLastTopic.has("topic_type")) {
                                String topicType = mLastTopic.get("topic_type").getAsString();
                                // While cases are locked, a life_time or one_day topic that
                                // already has a case_id keeps its local state and is not merged or
                                // mapped.
                                if (ConfigStorage.isCaseLocked(context) && (TextUtils.equals("life_time", topicType) || TextUtils.equals("one_day", topicType))
                                        && mLastTopic.has("case_id")) {  // topic in saved config also have case_id
                                    continue;
                                }
                            }
                            ConfigNode mRemoteTopic = remoteEntry.getValue().getAsNode();
                            // Case ids are only collected before the user init is complete
                            if (topicCaseIdResultMap != null) {
                                ConfigValue localCaseId = mLastTopic.get("case_id");
                                ConfigValue remoteCaseId = mRemoteTopic.get("case_id");

                                if (localCaseId != null && remoteCaseId != null) {
                                    String local_caseId = localCaseId.getAsString();
                                    String remote_caseId = remoteCaseId.getAsString();

                                    // A pair is recorded only when both the local id and the
                                    // remote id have a value. It maps the local id to the remote
                                    // id.
                                    if (AutopilotDeviceUtils.hasValue(local_caseId)
                                            && AutopilotDeviceUtils.hasValue(remote_caseId)) {
                                        topicCaseIdResultMap.addProperty(local_caseId, remote_caseId);
                                    }
                                }
                            }
                            // After merge the topic, we need to update it into all topics
                            mergeTopicConfig(mLastTopic, mRemoteTopic);
                            lastAllTopics.add(remoteEntry.getKey(), mLastTopic);
                        } catch (Exception e) {
                            Logger.error(context, "updatePilotConfigFromRemote err:" + e.getMessage());
                        }
                    }
                }
                // The map built during the first update replaces cachedTopics and is persisted,
                // even when no pair was recorded.
                if (topicCaseIdResultMap != null) {
                    // record the topic's CaseID(name-caseid map) for first time, then we save it to Configstorage
                    cachedTopics = topicCaseIdResultMap;
                    ConfigStorage.saveCaseIdMap(context, topicCaseIdResultMap);
                }
                config = lastClone;
            }
            // Saving is queued after the lock is released and writes whatever 'config' holds when
            // the task runs.
            saveConfig();
            Logger.info("updatePilotConfigFromRemote succeed.");
            if (Logger.debugEnabled) {
                Logger.debug("ConfigMgr" + "." + "updatePilotConfigFromRemote" + ":" + AutopilotConfigUtils.toJson(config));
            }
        }
    }


    /**
     * Null until getCachedValue loads it or updateFromRemote sets it.
     */
    private ConfigNode cachedTopics = null;
    private final long startTime = 0;

    // Upgrade defaultConfig's fields to config
    public final void upgradeFromAsset() {
        // autopilot_name, autopilot_id, json_id and custom_audience_properties are overwritten
        // from the defaults, and console_url too in debuggable builds. Topics are rebuilt, and
        // app_events is replaced wholesale.
        Logger.info("do upgrade !!!");
        synchronized (lock) {
            ConfigNode last = AutopilotConfigUtils.deepCopy(config);
            // Migrate top items
            String[] topAspects = new String[]{
                    "autopilot_name", "autopilot_id", "json_id"
            };
            for (String aspect : topAspects) {
                if (defaultConfig.has(aspect)) {
                    if (AutopilotDeviceUtils.isDebuggable(context)) {
                        if (last.has(aspect) && !TextUtils.equals(last.get(aspect).getAsString()
                                , defaultConfig.get(aspect).getAsString())) {
                            Logger.debug("Last " + aspect + ":" + last.get(aspect) + " but default " + aspect + ":" + defaultConfig.get(aspect));
                        }
                    }
                    last.add(aspect, defaultConfig.get(aspect));
                } else {
                    // A missing top-level key is logged, and the existing value in the copy is
                    // kept.
                    reportMissingNode(aspect);
                }
            }
            // custom_audience_properties
            if (defaultConfig.has("custom_audience_properties")) {
                last.add("custom_audience_properties", defaultConfig.get("custom_audience_properties"));
            }
            if (AutopilotDeviceUtils.isDebuggable(context)) {
                // console_url
                if (defaultConfig.has("console_url")) {
                    last.add("console_url", defaultConfig.get("console_url"));
                }
            }

            // Migrate topics
            ConfigNode newTopics = new ConfigNode();
            ConfigNode defaultTopics = defaultConfig.getNode("topics");

            if (defaultTopics == null) {
                reportMissingNode("topics");
                defaultTopics = new ConfigNode();
            }
            ConfigNode lastTopics = last.getNode("topics");
            if (lastTopics == null) {
                lastTopics = new ConfigNode();
            }
            // Only resources are deleted here. Removed topics disappear from the config because
            // newTopics is built from the default topic ids alone.
            deleteRemovedTopics(defaultTopics, lastTopics);
            // Migrate each topic.
            boolean isSupportLanguages = isSupportLanguages(defaultConfig);

            // A new topic is taken from the defaults. A known topic keeps its local state and
            // gains any default events or variations it lacks. For example, last events [b,c] with
            // default events [a,b] become [b,c,a].
            for (Map.Entry<String, ConfigValue> entry : defaultTopics.members.entrySet()) {
                String topicId = entry.getKey();
                ConfigNode defaultTopic = entry.getValue().getAsNode();

                if (!lastTopics.has(topicId)) {
                    newTopics.add(topicId, defaultTopic);
                } else {
                    // When languages are supported, an is_sp_lan topic is replaced entirely by its
                    // default version, dropping its local state.
                    if (isSupportLanguages) {
                        if (isSpLan(defaultTopic)) {
                            newTopics.add(topicId, defaultTopic);
                            continue;
                        }
                    }
                    try {
                        ConfigNode lastTopic = lastTopics.get(topicId).getAsNode();

                        if (defaultTopic.has("events")) {
                            ConfigArray defaultEvents = defaultTopic.get("events").getAsArray();
                            ConfigArray lastEvents = lastTopic.get("events").getAsArray();
                            if (defaultEvents != null) {
                                for (ConfigValue defaultEvent : defaultEvents) {
                                    if (!lastEvents.contains(defaultEvent)) {
                                        lastEvents.add(defaultEvent);
                                    }
                                }
                            }
                        }
                        if (defaultTopic.has("variations")) {
                            ConfigNode defaultVariations = defaultTopic.get("variations").getAsNode();
                            ConfigNode lastVariations = lastTopic.get("variations").getAsNode();
                            if (defaultVariations != null) {
                                for (Map.Entry<String, ConfigValue> variation : defaultVariations.members.entrySet()) {
                                    if (!lastVariations.has(variation.getKey())) {
                                        lastVariations.add(variation.getKey(), variation.getValue());
                                    }
                                }
                            }
                        }
                        newTopics.add(topicId, lastTopic);
                    } catch (Exception e) {
                        // A topic whose upgrade throws is never added to newTopics, so it is
                        // missing from the upgraded config.
                        Logger.error(context, "err: update topic '" + topicId + "' fail : " + e.getMessage() + ", please update the SDK config file.");
                    }
                }
            }

            last.add("topics", newTopics);
            // The whole tree of 'app_events' follows 'defaultConfig', and will overlay all existing value.
            last.add("app_events", defaultConfig.getArray("app_events"));
            config = last;
        }
        saveConfig();

        Logger.info("upgrade succeed!");
        if (Logger.debugEnabled) {
            Logger.debug("ConfigMgr upgradePilotConfigFromAsset:" + AutopilotConfigUtils.toJson(config));
        }
    }
}
