package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.vallara.autopilot.core.Members;
import net.vallara.autopilot.core.resource.Resource;

/**
 * Singleton cache of topic nodes keyed by topic id, persisted to autopilot/current_config.json in
 * the app's files dir.
 */
public final class TopicConfigManager {
    Context context;
    public ConfigCenter configCenter = ConfigCenter.InstanceHolder.getInstance();
    /**
     * Empty until init sets it.
     */
    String configFilePath = "";
    ConcurrentHashMap<String, ConfigNode> topicCache = new ConcurrentHashMap<>();

    private TopicConfigManager() {
    }

    /**
     * "random" picks uniformly in [0, i); for example i = 3 and a draw of 0.7 gives 2. Any other
     * strategy, including the "" from getStrategy, picks 0.
     */
    private static int pickIndex(String str, int i) {
        if ("random".equals(str)) {
            return (int) (Math.random() * ((double) i));
        }
        return 0;
    }

    /**
     * A missing strategy gives "", which pickIndex maps to index 0.
     */
    private static String getStrategy(ConfigNode configNode) {
        ConfigValue value = configNode.getValue("strategy");
        if (value == null) {
            return "";
        }
        return value.asString();
    }

    // Stores a new topic node and releases resources that are no longer referenced by it.
    private void updateTopic(String str, ConfigNode newNode) {
        ConfigNode configNode = this.topicCache.get(str);
        if (shouldReplaceTopic(configNode, newNode)) {
            this.topicCache.put(str, newNode);
            // Collects the non-empty locations of the old node's resources whose a() is 1.
            final Map<String, Resource> hashMap = new HashMap<>();
            ResourceWalker.dispatchTopic(configNode, new ResourceWalker.ResourceFilter() {
                @Override
                public final boolean accept(Resource resource) {
                    if (resource.a() == 1) {
                        String location = resource.c;
                        if (!TextUtils.isEmpty(location)) {
                            hashMap.put(location, resource);
                        }
                    }
                    return false;
                }
            });
            if (!hashMap.isEmpty()) {
                // Removes every location the new node still uses; the filter reports true once
                // nothing is left to remove.
                ResourceWalker.dispatchTopic(newNode, new ResourceWalker.ResourceFilter() {
                    @Override
                    public final boolean accept(Resource resource) {
                        if (resource.a() == 1) {
                            String location = resource.c;
                            if (!TextUtils.isEmpty(location)) {
                                hashMap.remove(location);
                            }
                        }
                        return hashMap.isEmpty();
                    }
                });
                // What remains belongs only to the old node and is handed to the tracker under
                // this topic id.
                ResourceTracker.getInstance().updateTopicResources(str, hashMap.values());
            }
            // Only topics with a non-empty case_id and an id not starting with "topic-rp" are
            // reported.
            if (!TextUtils.isEmpty(ConfigFiles.getString(newNode, "case_id")) && !TextUtils.isEmpty(str)
                    && !str.startsWith("topic-rp")) {
                EventReporter.SingletonHolder.getInstance().logTopicEvent(this.context, str, "test", null);
            }
            // Every replacement is persisted.
            saveCurrentConfig();
        }
    }

    /**
     * Decides whether a new node replaces the cached one. A null, null-value or empty new node
     * never replaces. With nothing cached, any other node does. Any exception keeps the cached
     * node.
     */
    private boolean shouldReplaceTopic(ConfigNode configNode, ConfigNode configNode2) {
        try {
            if (configNode2 == null || ((Object) configNode2 instanceof ConfigNullValue) || configNode2.entries.size() == 0) {
                return false;
            }
            if (configNode == null) {
                return true;
            }
            // A one_time topic replaces whenever it carries a non-empty case_id, whatever the
            // cached case_id is.
            if (configNode2.hasKey("topic_type") && configNode2.getValue("topic_type").asString().equals("one_time")) {
                if (configNode2.hasKey("case_id") && !TextUtils.isEmpty(configNode2.getValue("case_id").asString())) {
                    return true;
                }
                return false;
            }
            // Otherwise replace only when case_id changed; a missing case_id counts as "". Old "a"
            // and new "a" keep the cache; old missing and new "b" replace it.
            String str = "";
            String asString = configNode2.getValue("case_id") != null ? configNode2.getValue("case_id").asString() : str;
            ConfigNode asNode = configNode.asNode();
            if (asNode.getValue("case_id") != null) {
                str = asNode.getValue("case_id").asString();
            }
            return true ^ TextUtils.equals(asString, str);
        } catch (Exception e) {
            Logger.error(this.context, "check isUpdateCoonfig err occur : " + e.toString());
            return false;
        }
    }

    /**
     * A null-value case_type counts as absent.
     */
    private static boolean isTextRtotTopic(ConfigNode configNode) {
        ConfigValue value = configNode.getValue("case_type");
        return value != null && !(value instanceof ConfigNullValue) && TextUtils.equals(value.asString(), "text_rtot");
    }

    /**
     * Drops cached topics that the config center now reports with no entries. Removing while
     * iterating is allowed on a ConcurrentHashMap. Saves even when nothing was removed.
     */
    private void removeStaleTopics() {
        for (Map.Entry<String, ConfigNode> entry : this.topicCache.entrySet()) {
            if (this.configCenter.getTopic(entry.getKey()).entries.size() == 0) {
                this.topicCache.remove(entry.getKey());
            }
        }
        saveCurrentConfig();
    }

    private ConfigNode getVariationNode(final String str, final String str2) {
        try {
            ConfigNode configNode = ConfigCenter.InstanceHolder.getInstance().getTopic(str);
            // The topic has entries upstream and is not unset. A cached node that is unset wins;
            // otherwise the default topic is returned and cached later on the executor.
            if (configNode.entries.size() > 0 && !ConfigValidator.isTopicUnset(configNode)) {
                configNode = this.topicCache.get(str);
                if (configNode == null || !ConfigValidator.isTopicUnset(configNode)) {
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
                // The topic is empty or unset upstream. A text_rtot topic falls back to the
                // default topic unless the center is enabled, knows the topic and case_lan equals
                // the device language.
                ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
                if (instance.enabled && isTextRtotTopic(configNode) && instance.containsTopic(str)) {
                    String language = DeviceUtils2.getLanguage();
                    ConfigValue value = configNode.getValue("case_lan");
                    if (value == null || (value instanceof ConfigNullValue)) {
                        configNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                    } else if (!TextUtils.equals(language, value.asString())) {
                        configNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                    }
                } else if (isTextRtotTopic(configNode)) {
                    configNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
                }
                // The chosen node is only offered to the cache; updateTopic still applies
                // shouldReplaceTopic.
                final ConfigNode topicNode = configNode;
                MainExecutor.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        updateTopic(str, topicNode);
                    }
                });
            }
            // Any exception on the way yields null.
            return configNode.getNode("variations").getNode(str2);
        } catch (Exception e) {
            Logger.error(this.context, "getVariationJson err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            return null;
        }
    }

    /**
     * Collects case_id of cached one_day topics; an exception stops collecting and returns what
     * was gathered.
     */
    final ConfigArray getOneDayCaseIds() {
        ConfigArray configArray = new ConfigArray();
        if (!this.topicCache.isEmpty()) {
            try {
                for (Map.Entry<String, ConfigNode> entry : this.topicCache.entrySet()) {
                    ConfigNode configNode = entry.getValue();
                    if (!(configNode == null || configNode.getValue("topic_type") == null || !TextUtils.equals("one_day", configNode.getValue("topic_type").asString()) || !configNode.hasKey("case_id"))) {
                        configArray.add(configNode.getValue("case_id"));
                    }
                }
            } catch (Exception e) {
            }
        }
        return configArray;
    }

    public final String getVariationString(String str, String str2) {
        String str3 = null;
        try {
            ConfigNode variationNode = getVariationNode(str, str2);
            ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
            String asString;
            // Localized text is looked up only when the center is enabled and knows the topic;
            // "langs" takes precedence over "language".
            if (instance.enabled && instance.containsTopic(str)) {
                String language = DeviceUtils2.getLanguage();
                if (variationNode.hasKey("langs")) {
                    ConfigArray array = variationNode.getNode("langs").getArray(language);
                    if (array != null) {
                        asString = array.get(pickIndex(getStrategy(variationNode), array.size())).asString();
                        str3 = asString;
                    }
                } else {
                    ConfigNode node = variationNode.getNode("language");
                    if (node != null) {
                        ConfigValue value = node.getValue(language);
                        if (value != null) {
                            asString = value.asString();
                            str3 = asString;
                        }
                    }
                }
                if (str3 != null) {
                    return str3;
                }
            }
            // Without localized text, one entry of "values" is picked, or the node's own "value"
            // is read. Any exception returns null, because a found localized string has already
            // been returned.
            ConfigArray array2 = variationNode.getArray("values");
            if (array2 != null) {
                variationNode = array2.get(pickIndex(getStrategy(variationNode), array2.size())).asNode();
            }
            return variationNode.getValue("value").asString();
        } catch (Exception e) {
            Logger.error(this.context, "getVariationToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            return str3;
        }
    }

    /**
     * Only the first call takes effect; later calls with another context are ignored.
     */
    public final void init(Context context) {
        if (this.context == null) {
            this.context = context;
            NetworkMonitor.getInstance().addActiveListener(new NetworkMonitor.ActiveListener() {
                @Override
                public final void onActive() {
                    ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
                    if (Logger.debugEnabled) {
                        ConfigCenter configCenter = instance;
                        StringBuilder stringBuilder = new StringBuilder("isNetworkConnected:");
                        boolean isNetworkConnected = DeviceUtils2.isNetworkConnected(configCenter.context);
                        stringBuilder.append(isNetworkConnected);
                        Logger.debug(stringBuilder.toString());
                    }
                    if (DeviceUtils2.isNetworkConnected(instance.context)) {
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // With fresh storage, or after the first activation, refresh now.
                        // Otherwise delay once by 30 s and mark initialized so later activations
                        // refresh immediately. new Handler() binds to the calling thread's Looper,
                        // so this listener needs a Looper thread.
                        if (ConfigStorage.isFresh(instance.context) || instance.initialized) {
                            ConfigCenter configCenter2 = instance;
                            new Handler().post(new ImmediateRefresh(configCenter2));
                        } else {
                            Logger.debug("SafeBox Log RemoteConfig refreshRemotePilotConfigDelayed :" + System.currentTimeMillis());
                            MainExecutor.getInstance().postDelayed(new DelayedRefresh(instance), 30000L);
                            instance.initialized = true;
                        }
                    } else {
                        if (NetworkMonitor.getInstance().status == 1) {
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                            instance.context.registerReceiver(instance.connectivityReceiver, intentFilter);
                        }
                        if (DeviceUtils2.isConnectionPending(instance.context)) {
                            new Handler(Looper.getMainLooper()).post(new RetryFetch(instance));
                        }
                        AutopilotLog.log("Autopilot-Fetch", "failed - network NOT connected");
                    }
                }
            });
            NetworkMonitor.getInstance().addSessionListener(new NetworkMonitor.SessionListener() {
                @Override
                public final void onSession() {
                    ConfigCenter instance = ConfigCenter.InstanceHolder.getInstance();
                    if (instance.downloader != null) {
                        ConfigDownloader downloader = instance.downloader;
                        // Stop a running fetch once
                        if (downloader.running.compareAndSet(true, false)) {
                            downloader.handler.sendEmptyMessage(2);
                        }
                    }
                    instance.configFetched = false;
                    TopicConfigManager.this.saveCurrentConfig();
                }
            });
            // Restores the cache from the last saved file. A non-node "topics" value is ignored
            // and entries without topic_id are skipped.
            this.configFilePath = context.getFilesDir() + "/autopilot/current_config.json";
            if (new File(this.configFilePath).exists()) {
                ConfigValue value = ConfigFiles.read(this.configFilePath).getValue("topics");
                ConfigNode configNode;
                if (value instanceof ConfigNode) {
                    configNode = (ConfigNode) value;
                } else {
                    configNode = null;
                }
                if (configNode != null) {
                    for (Map.Entry<String, ConfigValue> entry : configNode.entries.entrySet()) {
                        ConfigNode configNode2 = entry.getValue().asNode();
                        if (configNode2.hasKey("topic_id")) {
                            this.topicCache.put(configNode2.getValue("topic_id").asString(), configNode2);
                        }
                    }
                }
            }
            int savedVersionCode = ConfigStorage.getSavedVersionCode(context);
            int versionCode = AppVersionProvider.getVersionCode(context);
            // After an app version change, topics no longer served are dropped; failures are only
            // logged so init completes.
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
     * A null id makes ConcurrentHashMap.get throw; that is caught and reported as false.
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
     * Picks one "values" entry like getVariationString; any exception returns null.
     */
    public final Resource getVariationResource(String str, String str2) {
        Resource resource = null;
        try {
            ConfigNode variationNode = getVariationNode(str, str2);
            ConfigArray array = variationNode.getArray("values");
            if (array != null) {
                variationNode = array.get(pickIndex(getStrategy(variationNode), array.size())).asNode();
            }
            Resource fromConfig = Resource.a(variationNode);
            if (fromConfig != null) {
                fromConfig.b(ResourceTracker.getInstance().resolvePath(fromConfig, str));
            }
            return fromConfig;
        } catch (Exception e) {
            Logger.error(this.context, "getVariationResourceToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            return resource;
        }
    }

    /**
     * Writing is deferred to MainExecutor, where getVariationNode also applies cache updates.
     * Failures are logged, not rethrown.
     */
    public final void saveCurrentConfig() {
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ConfigNode configNode = new ConfigNode();
                    JsonCodec jsonCodec = new JsonCodec();
                    // The cache map is round-tripped through JSON to get a ConfigNode stored under
                    // "topics".
                    String toJson = new JsonCodec().toJson(TopicConfigManager.this.topicCache);
                    Object obj = null;
                    if (toJson != null) {
                        StringReader stringReader = new StringReader(toJson);
                        JsonReader jsonReader = new JsonReader(stringReader);
                        jsonReader.options = jsonCodec.options;
                        obj = jsonCodec.fromJson(jsonReader, ConfigNode.class);
                        JsonCodec.verifyEnd(obj, jsonReader);
                    }
                    configNode.put("topics", (ConfigValue) TypeCaster.forClass(ConfigNode.class).cast(obj));
                    ConfigFiles.write(configNode, TopicConfigManager.this.configFilePath);
                    AutopilotLog.log("Autopilot-Current- ", "Current Save Success");
                } catch (Exception e) {
                    AutopilotLog.log("Autopilot-Current- ", "Current Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Never returns null: on failure the Members keeps whatever was added before the exception. A
     * null variation falls back to the whole default topic.
     */
    public final Members getVariationMembers(String str, String str2) {
        Members members = new Members(str, str2);
        try {
            ConfigNode variationNode = getVariationNode(str, str2);
            if (variationNode == null) {
                variationNode = ConfigCenter.InstanceHolder.getInstance().getDefaultTopic(str);
            }
            // Member types come from "members_type", else from the registry entry named by
            // member_type.
            ConfigNode configNode = variationNode.getNode("members_type");
            if (configNode == null) {
                new ConfigTypeRegistry();
                configNode = ConfigTypeRegistry.getType(variationNode.getValue("member_type").asString()).asNode();
            }
            if (configNode == null) {
                Logger.error(this.context, "getVariationToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg: node \"members_type\" is missing");
            } else {
                ConfigArray array = variationNode.getArray("values");
                String asString;
                // With "values", one entry is picked and each member reads its sub-node's "value".
                // Otherwise a registry entry named by "value" supplies them. Unknown types are
                // skipped; url members are added only when a Resource could be built.
                if (array != null) {
                    ConfigNode asNode = array.get(pickIndex(getStrategy(variationNode), array.size())).asNode();
                    for (Map.Entry<String, ConfigValue> entry : configNode.entries.entrySet()) {
                        asString = entry.getValue().asString();
                        ConfigNode node = asNode.getNode(entry.getKey());
                        ConfigValue configValue = node.getValue("value");
                        switch (asString) {
                            case "string":
                                members.a(entry.getKey(), configValue.asString());
                                break;
                            case "boolean":
                                members.a(entry.getKey(), configValue.asBoolean());
                                break;
                            case "double":
                                members.a(entry.getKey(), configValue.asDouble());
                                break;
                            case "url":
                                Resource fromConfig = Resource.a(node);
                                if (fromConfig != null) {
                                    fromConfig.b(ResourceTracker.getInstance().resolvePath(fromConfig, str));
                                    members.a(entry.getKey(), fromConfig);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    new ConfigTypeRegistry();
                    ConfigNode asNode2 = ConfigTypeRegistry.getType(variationNode.getValue("value").asString()).asNode();
                    for (Map.Entry<String, ConfigValue> entry2 : configNode.entries.entrySet()) {
                        asString = entry2.getValue().asString();
                        ConfigValue value = asNode2.getValue(entry2.getKey());
                        switch (asString) {
                            case "string":
                                members.a(entry2.getKey(), value.asString());
                                break;
                            case "boolean":
                                members.a(entry2.getKey(), value.asBoolean());
                                break;
                            case "double":
                                members.a(entry2.getKey(), value.asDouble());
                                break;
                            case "url":
                                Resource fromValue = Resource.a(value.asString());
                                if (fromValue != null) {
                                    fromValue.b(ResourceTracker.getInstance().resolvePath(fromValue, str));
                                    members.a(entry2.getKey(), fromValue);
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
        private static final TopicConfigManager INSTANCE = new TopicConfigManager();

        public static TopicConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
