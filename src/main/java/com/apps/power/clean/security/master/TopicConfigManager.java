/*
 * Keeps an in-memory cache of topic configuration nodes keyed by topic id, restored by init from
 * current_config.json under the app files directory and written back by saveCurrentConfig as a
 * task on MainExecutor. getVariationString, getVariationResource and getVariationMembers all
 * resolve their variation through getVariationNode. That method picks between the ConfigCenter
 * topic, the cached copy and the default topic, and posts an updateTopic call to refresh the
 * cache. updateTopic stores a node only when shouldReplaceTopic accepts it, and reports to
 * ResourceTracker the file resources that the old node referenced and the new one does not.
 * saveCurrentConfig writes to configFilePath, which stays empty until init sets it, and init sets
 * context only on its first call.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.vallara.autopilot.core.Members;
import net.vallara.autopilot.core.resource.Resource;

import com.apps.power.super_.clean.security.master.EventReporter;

public final class TopicConfigManager {
    public Context context;
    /**
     * Only removeStaleTopics reads this field; every other method fetches
     * ConfigCenter.InstanceHolder.getInstance() on each call.
     */
    public ConfigCenter configCenter = ConfigCenter.InstanceHolder.getInstance();
    /**
     * Filled by init with the files directory plus /autopilot/current_config.json; it is both the
     * load source and the save target.
     */
    String configFilePath = "";
    /**
     * Read by caller threads and by tasks posted to MainExecutor, and edited in place by
     * OneDayCaseCleaner. ConcurrentHashMap lets iteration and mutation overlap without
     * ConcurrentModificationException.
     */
    public ConcurrentHashMap<String, ConfigNode> topicCache = new ConcurrentHashMap<>();

    /**
     * Only InstanceHolder creates the instance.
     */
    private TopicConfigManager() {
    }

    /**
     * With strategy "random" it returns a uniform index in [0, i); for example, i = 3 gives 0, 1
     * or 2, and i = 0 gives 0. Any other strategy returns 0, which is the first element.
     */
    private static int pickIndex(String str, int i) {
        if ("random".equals(str)) {
            return (int) (Math.random() * ((double) i));
        }
        return 0;
    }

    /**
     * A missing strategy key yields an empty string, which pickIndex treats like any strategy
     * other than random.
     */
    private static String getStrategy(ConfigNode configNode) {
        ConfigValue value = configNode.get("strategy");
        if (value == null) {
            return "";
        }
        return value.getAsString();
    }

    // Stores a new topic node and releases resources that are no longer referenced by it.
    private void updateTopic(String str, ConfigNode newNode) {
        // Holds the previous node, or null for a new topic. It is still needed after the put, to
        // find the resources that the new node dropped.
        ConfigNode configNode = this.topicCache.get(str);
        if (shouldReplaceTopic(configNode, newNode)) {
            this.topicCache.put(str, newNode);
            // Collects the old node's resources with file path type 1 and a non-empty location,
            // keyed by location.
            final Map<String, Resource> hashMap = new HashMap<>();
            TopicResourceMatcher.dispatchTopic(configNode, new TopicResourceMatcher.ResourceFilter() {
                @Override
                public final boolean accept(Resource resource) {
                    if (resource.getFilePathType() == 1) {
                        String location = resource.location;
                        if (!TextUtils.isEmpty(location)) {
                            hashMap.put(location, resource);
                        }
                    }
                    return false;
                }
            });
            // Removes each location that the new node still references, leaving only the dropped
            // ones. The filter answers true once nothing is left. For example, old {a.png, b.png}
            // and new {b.png} leave a.png for the tracker.
            if (!hashMap.isEmpty()) {
                TopicResourceMatcher.dispatchTopic(newNode, new TopicResourceMatcher.ResourceFilter() {
                    @Override
                    public final boolean accept(Resource resource) {
                        if (resource.getFilePathType() == 1) {
                            String location = resource.location;
                            if (!TextUtils.isEmpty(location)) {
                                hashMap.remove(location);
                            }
                        }
                        return hashMap.isEmpty();
                    }
                });
                ResourceTracker.getInstance().updateTopicResources(str, hashMap.values());
            }
            // A test event is logged only for a non-empty case_id on the new node and a non-empty
            // topic id that does not start with topic-rp.
            if (!TextUtils.isEmpty(AutopilotConfigUtils.getString(newNode, "case_id")) && !TextUtils.isEmpty(str)
                    && !str.startsWith("topic-rp")) {
                EventReporter.SingletonHolder.getInstance().logTopicEvent(this.context, str, "test", null);
            }
            // Persistence happens only on the replace path.
            saveCurrentConfig();
        }
    }

    /**
     * configNode is the cached node and configNode2 the candidate. A candidate that is null, a
     * ConfigNullValue or has no members is rejected. When nothing is cached, any other candidate
     * wins. A one_time candidate wins only when it has a non-empty case_id. Otherwise the
     * candidate wins when its case_id differs from the cached one, and a missing id counts as
     * empty. For example, cached "7" and candidate "8" give true, while "7" and "7" give false.
     */
    private boolean shouldReplaceTopic(ConfigNode configNode, ConfigNode configNode2) {
        try {
            if (configNode2 == null || ((Object) configNode2 instanceof ConfigNullValue) || configNode2.members.size() == 0) {
                return false;
            }
            if (configNode == null) {
                return true;
            }
            if (configNode2.has("topic_type") && configNode2.get("topic_type").getAsString().equals("one_time")) {
                if (configNode2.has("case_id") && !TextUtils.isEmpty(configNode2.get("case_id").getAsString())) {
                    return true;
                }
                return false;
            }
            String str = "";
            String asString = configNode2.get("case_id") != null ? configNode2.get("case_id").getAsString() : str;
            ConfigNode asNode = configNode.getAsNode();
            if (asNode.get("case_id") != null) {
                str = asNode.get("case_id").getAsString();
            }
            // true ^ x is the negation of x, so equal case_ids mean no replacement.
            return true ^ TextUtils.equals(asString, str);
        } catch (Exception e) {
            // An exception while reading either node is logged and treated as no replacement.
            Logger.error(this.context, "check isUpdateCoonfig err occur : " + e.toString());
            return false;
        }
    }

    /**
     * True only when case_type is present, is not a ConfigNullValue and equals text_rtot.
     */
    private static boolean isTextRtotTopic(ConfigNode configNode) {
        ConfigValue value = configNode.get("case_type");
        return value != null && !(value instanceof ConfigNullValue) && TextUtils.equals(value.getAsString(), "text_rtot");
    }

    /**
     * Drops each cached topic whose ConfigCenter topic has no members, then saves. Removal during
     * iteration is allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    private void removeStaleTopics() {
        for (Map.Entry<String, ConfigNode> entry : this.topicCache.entrySet()) {
            if (this.configCenter.getTopic(entry.getKey()).members.size() == 0) {
                this.topicCache.remove(entry.getKey());
            }
        }
        saveCurrentConfig();
    }

    private ConfigNode getVariationNode(final String str, final String str2) {
        try {
            ConfigNode configNode = ConfigCenter.InstanceHolder.getInstance().getTopic(str);
            // When the ConfigCenter topic has members and isTopicUnset is false for it, the remote
            // node itself is not returned. A cached node for which isTopicUnset is true is used
            // instead, and otherwise the default topic.
            if (configNode.members.size() > 0 && !TopicUnsetChecker.isTopicUnset(configNode)) {
                configNode = this.topicCache.get(str);
                // A missing cache entry, or one for which isTopicUnset is false, falls back to the
                // default topic, which is also offered to the cache.
                if (configNode == null || !TopicUnsetChecker.isTopicUnset(configNode)) {
                    final ConfigNode defaultTopic = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                    configNode = defaultTopic;
                    // Cache the default topic only if nothing was stored for it in the meantime
                    MainExecutor.getInstance().post(new Runnable() {
                        @Override
                        public final void run() {
                            if (!topicCache.containsKey(str)) {
                                updateTopic(str, defaultTopic);
                            }
                        }
                    });
                }
            } else {
                // Otherwise the ConfigCenter node is used, except that a text_rtot node is swapped
                // for the default topic in two cases. The first is when ConfigCenter is disabled
                // or lacks the topic. The second is when case_lan is missing, is a ConfigNullValue
                // or differs from the device language; for example, device "en" with case_lan "de"
                // takes the default.
                ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
                if (instance.enabled && isTextRtotTopic(configNode) && instance.containsTopic(str)) {
                    String language = AutopilotDeviceUtils.getLanguage();
                    ConfigValue value = configNode.get("case_lan");
                    if (value == null || (value instanceof ConfigNullValue)) {
                        configNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                    } else if (!TextUtils.equals(language, value.getAsString())) {
                        configNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                    }
                } else if (isTextRtotTopic(configNode)) {
                    configNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                }
                final ConfigNode topicNode = configNode;
                // Whichever node was chosen is posted to updateTopic, which keeps it only if
                // shouldReplaceTopic accepts it.
                MainExecutor.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        updateTopic(str, topicNode);
                    }
                });
            }
            // Any exception here or above is logged and yields null, so callers must cope with a
            // null variation.
            return configNode.getNode("variations").getNode(str2);
        } catch (Exception e) {
            Logger.error(this.context, "getVariationJson err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            return null;
        }
    }

    /**
     * Collects the case_id values of cached topics whose topic_type is one_day and that have a
     * case_id. Nodes without topic_type are skipped. An empty cache gives an empty array. An
     * exception ends the scan and returns what was gathered so far.
     */
    public final ConfigArray getOneDayCaseIds() {
        ConfigArray configArray = new ConfigArray();
        if (!this.topicCache.isEmpty()) {
            try {
                for (Map.Entry<String, ConfigNode> entry : this.topicCache.entrySet()) {
                    ConfigNode configNode = entry.getValue();
                    if (!(configNode == null || configNode.get("topic_type") == null || !TextUtils.equals("one_day", configNode.get("topic_type").getAsString()) || !configNode.has("case_id"))) {
                        configArray.add(configNode.get("case_id"));
                    }
                }
            } catch (Exception e) {
            }
        }
        return configArray;
    }

    public final String getVariationString(String str, String str2) {
        // Holds any localised text found, and is what the catch block returns on failure, which is
        // null when none was found.
        String str3 = null;
        try {
            ConfigNode variationNode = getVariationNode(str, str2);
            ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
            String asString;
            // The localised lookup runs only when ConfigCenter is enabled and knows the topic.
            if (instance.enabled && instance.containsTopic(str)) {
                String language = AutopilotDeviceUtils.getLanguage();
                // A langs node maps a language to an array of texts, and one text is picked by
                // strategy. For example, {"en":["Hi","Hello"]} with random gives either text for
                // "en".
                if (variationNode.has("langs")) {
                    ConfigArray array = variationNode.getNode("langs").getArray(language);
                    if (array != null) {
                        asString = array.get(pickIndex(getStrategy(variationNode), array.size())).getAsString();
                        str3 = asString;
                    }
                } else {
                    // Without langs, a language node maps each language straight to one value.
                    ConfigNode node = variationNode.getNode("language");
                    if (node != null) {
                        ConfigValue value = node.get(language);
                        if (value != null) {
                            asString = value.getAsString();
                            str3 = asString;
                        }
                    }
                }
                // A localised match returns at once. Otherwise the generic value path below runs.
                if (str3 != null) {
                    return str3;
                }
            }
            // With a values array, one element is chosen by strategy and its value is read;
            // without one, the variation's own value is used.
            ConfigArray array2 = variationNode.getArray("values");
            if (array2 != null) {
                variationNode = array2.get(pickIndex(getStrategy(variationNode), array2.size())).getAsNode();
            }
            return variationNode.get("value").getAsString();
        } catch (Exception e) {
            Logger.error(this.context, "getVariationToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            return str3;
        }
    }

    public final void init(Context context) {
        // Later calls with context already set do nothing, so listeners are registered and the
        // file is loaded once.
        if (this.context == null) {
            this.context = context;
            // When online, each active event schedules a refresh. It runs at once through a
            // Handler on the calling thread's Looper if storage is fresh or ConfigCenter is
            // already initialized. Otherwise it runs after 30 s on MainExecutor, and initialized
            // is set so that later events refresh at once.
            NetworkMonitor.getInstance().addActiveListener(new NetworkMonitor.ActiveListener() {
                @Override
                public final void onActive() {
                    ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
                    if (Logger.debugEnabled) {
                        ConfigCenter configCenter = instance;
                        StringBuilder stringBuilder = new StringBuilder("isNetworkConnected:");
                        boolean isNetworkConnected = AutopilotDeviceUtils.isNetworkConnected(configCenter.context);
                        stringBuilder.append(isNetworkConnected);
                        Logger.debug(stringBuilder.toString());
                    }
                    if (AutopilotDeviceUtils.isNetworkConnected(instance.context)) {
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (ConfigStorage.isFresh(instance.context) || instance.initialized) {
                            ConfigCenter configCenter2 = instance;
                            new Handler().post(new RefreshConfigTask(configCenter2));
                        } else {
                            Logger.debug("SafeBox Log RemoteConfig refreshRemotePilotConfigDelayed :" + System.currentTimeMillis());
                            MainExecutor.getInstance().postDelayed(new RefreshConfigTask(instance), 30000L);
                            instance.initialized = true;
                        }
                    } else {
                        // When offline with monitor status 1, ConfigCenter's receiver is
                        // registered for CONNECTIVITY_CHANGE. A pending connection also posts
                        // FetchFailedToast to the main looper.
                        if (NetworkMonitor.getInstance().status == 1) {
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                            instance.context.registerReceiver(instance.connectivityReceiver, intentFilter);
                        }
                        if (AutopilotDeviceUtils.isConnectionPending(instance.context)) {
                            new Handler(Looper.getMainLooper()).post(new FetchFailedToast(instance));
                        }
                        Logger.debug("Autopilot-Fetch", "failed - network NOT connected");
                    }
                }
            });
            NetworkMonitor.getInstance().addSessionListener(new NetworkMonitor.SessionListener() {
                @Override
                public final void onSession() {
                    ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
                    if (instance.downloader != null) {
                        FetchController downloader = instance.downloader;
                        // Stop a running fetch once
                        if (downloader.downloading.compareAndSet(true, false)) {
                            downloader.handler.sendEmptyMessage(2);
                        }
                    }
                    // Clears the fetched flag and saves the cache on every session event.
                    instance.configFetched = false;
                    TopicConfigManager.this.saveCurrentConfig();
                }
            });
            this.configFilePath = context.getFilesDir() + "/autopilot/current_config.json";
            // Restores the cache from the saved file. Only entries of the topics node that carry
            // topic_id are kept, keyed by that id rather than by the entry key.
            if (new File(this.configFilePath).exists()) {
                ConfigValue value = AutopilotConfigUtils.read(this.configFilePath).get("topics");
                ConfigNode configNode;
                // A topics value that is not a node loads nothing.
                if (value instanceof ConfigNode) {
                    configNode = (ConfigNode) value;
                } else {
                    configNode = null;
                }
                if (configNode != null) {
                    for (Map.Entry<String, ConfigValue> entry : configNode.members.entrySet()) {
                        ConfigNode configNode2 = entry.getValue().getAsNode();
                        if (configNode2.has("topic_id")) {
                            this.topicCache.put(configNode2.get("topic_id").getAsString(), configNode2);
                        }
                    }
                }
            }
            // On an app version change, topics that ConfigCenter no longer has are purged, and a
            // failure is only logged.
            int savedVersionCode = ConfigStorage.getSavedVersionCode(context);
            int versionCode = AppVersionUtils.getVersionCode(context);
            if (savedVersionCode != versionCode) {
                try {
                    removeStaleTopics();
                } catch (Exception e) {
                    Logger.debug("do upgrade err :" + e.getMessage());
                }
            }
        }
    }

    /**
     * True only when a node is cached under str. Any Throwable yields false, for example the
     * NullPointerException that ConcurrentHashMap throws for a null key.
     */
    public final boolean hasTopic(String str) {
        try {
            if (this.topicCache.isEmpty()) {
                return false;
            }
            if (this.topicCache.get(str) != null) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Picks one values element, or uses the variation itself, builds a Resource from it and points
     * its path at ResourceTracker's resolved location for this topic. Any failure returns null.
     */
    public final Resource getVariationResource(String str, String str2) {
        Resource resource = null;
        try {
            ConfigNode variationNode = getVariationNode(str, str2);
            ConfigArray array = variationNode.getArray("values");
            if (array != null) {
                variationNode = array.get(pickIndex(getStrategy(variationNode), array.size())).getAsNode();
            }
            Resource fromConfig = Resource.fromConfig(variationNode);
            if (fromConfig != null) {
                fromConfig.setPath(ResourceTracker.getInstance().resolvePath(fromConfig, str));
            }
            return fromConfig;
        } catch (Exception e) {
            Logger.error(this.context, "getVariationResourceToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            return resource;
        }
    }

    public final void saveCurrentConfig() {
        // The snapshot and write happen later on MainExecutor, so callers return before the file
        // changes.
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ConfigNode configNode = new ConfigNode();
                    ConfigNode topics = new ConfigNode();
                    for (Map.Entry<String, ConfigNode> entry : TopicConfigManager.this.topicCache.entrySet()) {
                        topics.add(entry.getKey(), entry.getValue());
                    }
                    // The topics are serialised to JSON and parsed again before being stored under
                    // "topics".
                    configNode.add("topics", ConfigTypeRegistry.parse(AutopilotConfigUtils.toJson(topics)));
                    AutopilotConfigUtils.write(configNode, TopicConfigManager.this.configFilePath);
                    Logger.debug("Autopilot-Current- ", "Current Save Success");
                } catch (Exception e) {
                    Logger.debug("Autopilot-Current- ", "Current Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Never returns null: on failure the Members keeps whatever was added before the exception. A
     * null variation falls back to the same variation of the default topic.
     */
    public final Members getVariationMembers(String str, String str2) {
        Members members = new Members(str, str2);
        try {
            ConfigNode variationNode = getVariationNode(str, str2);
            if (variationNode == null) {
                variationNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str).getNode("variations").getNode(str2);
            }
            // Member types come from the members_type node or, when it is absent, from member_type
            // parsed as JSON text. Each entry maps a member name to string, boolean, double or
            // url, and other type names are ignored.
            ConfigNode configNode = variationNode.getNode("members_type");
            if (configNode == null) {
                new ConfigTypeRegistry();
                configNode = ConfigTypeRegistry.parse(variationNode.get("member_type").getAsString()).getAsNode();
            }
            if (configNode == null) {
                Logger.error(this.context, "getVariationToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg: node \"members_type\" is missing");
            } else {
                // With a values array, one element is picked by strategy, and each member is read
                // from the value of its own sub-node. A url member builds a Resource from that
                // sub-node. For example, {"title":"string","on":"boolean"} yields the members
                // title and on.
                ConfigArray array = variationNode.getArray("values");
                String asString;
                if (array != null) {
                    ConfigNode asNode = array.get(pickIndex(getStrategy(variationNode), array.size())).getAsNode();
                    for (Map.Entry<String, ConfigValue> entry : configNode.members.entrySet()) {
                        asString = entry.getValue().getAsString();
                        ConfigNode node = asNode.getNode(entry.getKey());
                        ConfigValue configValue = node.get("value");
                        switch (asString) {
                            case "string":
                                members.put(entry.getKey(), configValue.getAsString());
                                break;
                            case "boolean":
                                members.put(entry.getKey(), configValue.getAsBoolean());
                                break;
                            case "double":
                                members.put(entry.getKey(), configValue.getAsDouble());
                                break;
                            case "url":
                                Resource fromConfig = Resource.fromConfig(node);
                                if (fromConfig != null) {
                                    fromConfig.setPath(ResourceTracker.getInstance().resolvePath(fromConfig, str));
                                    members.put(entry.getKey(), fromConfig);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Without values, the variation's value is a JSON string parsed into a node
                    // whose keys are the member names. A url member is built from that member's
                    // string value.
                    new ConfigTypeRegistry();
                    ConfigNode asNode2 = ConfigTypeRegistry.parse(variationNode.get("value").getAsString()).getAsNode();
                    for (Map.Entry<String, ConfigValue> entry2 : configNode.members.entrySet()) {
                        asString = entry2.getValue().getAsString();
                        ConfigValue value = asNode2.get(entry2.getKey());
                        switch (asString) {
                            case "string":
                                members.put(entry2.getKey(), value.getAsString());
                                break;
                            case "boolean":
                                members.put(entry2.getKey(), value.getAsBoolean());
                                break;
                            case "double":
                                members.put(entry2.getKey(), value.getAsDouble());
                                break;
                            case "url":
                                Resource fromValue = Resource.fromValue(value.getAsString());
                                if (fromValue != null) {
                                    fromValue.setPath(ResourceTracker.getInstance().resolvePath(fromValue, str));
                                    members.put(entry2.getKey(), fromValue);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(this.context, "getVariationToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
        }
        return members;
    }

    public static final class InstanceHolder {
        /**
         * Built eagerly when the holder class initialises, so every caller shares one instance,
         * which still needs init with a Context.
         */
        private static final TopicConfigManager INSTANCE = new TopicConfigManager();

        public static TopicConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
