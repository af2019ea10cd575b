/*
 * Builds analytics events and hands them to an EventDispatcher as handler messages. The public
 * entry points (logEvent, logTopicEvent, onAppOpen, onAppClose) post work to MainExecutor. That
 * work gathers case ids or topic data and then calls recordEvent. recordEvent applies the GDPR
 * consent gate and sends the one-time "active" event through activate. It then assembles the event
 * JSON (id, name, timestamp, session, value, local fields) and queues it. State is shared with
 * NetworkMonitor's session id and with the topic-name caches held on ConfigCenter. The dispatcher
 * field must be set before any queued work runs.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 功能描述:
 * ・负责：事件上报的Api
 */

public final class EventReporter {

    /**
     * Holder-class singleton: INSTANCE is created when the holder class is first initialized,
     * which the JVM performs once and thread-safely.
     */
    public static final class SingletonHolder {
        private static final EventReporter INSTANCE = new EventReporter();
        public static EventReporter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Dereferenced without a null check in recordEvent and logEvent, so it must be assigned before
     * the first event is processed.
     */
    public EventDispatcher dispatcher;


    private EventReporter() { }

    /**
     * 收集当前的 case id，过滤后为空时返回 null
     */
    static ConfigNode buildCasesJson(Context context) {
        // Result is {"cases": [...]}: the one-day case ids followed by the case_id of every
        // configured topic whose topic_type is life_time or local_life_time.
        ConfigNode dataJson = new ConfigNode();
        // get one day topic case ID
        ConfigArray casesId = TopicConfigManager.InstanceHolder.getInstance().getOneDayCaseIds();
        ConfigCenter centerConfig = ConfigCenter.InstanceHolder.getInstance();
        ConfigArray topicCasesId = new ConfigArray();
        ConfigValue value = centerConfig.config.get("topics");
        if (value instanceof ConfigNode) {
            ConfigNode topicsJson = value.getAsNode();
            if (topicsJson != null) {
                for (Map.Entry<String, ConfigValue> entry : topicsJson.members.entrySet()) {
                    ConfigNode topicJson = entry.getValue().getAsNode();
                    // Topics without a topic_type are skipped, and so are lifetime topics without
                    // a case_id.
                    if (topicJson.has("topic_type")) {
                        String topicType = topicJson.get("topic_type").getAsString();
                        if ((TextUtils.equals("life_time", topicType) || TextUtils.equals("local_life_time", topicType)) && topicJson.has("case_id")) {
                            topicCasesId.add(topicJson.get("case_id"));
                        }
                    }
                }
            }
        }
        casesId.addAll(topicCasesId);
        Boolean booleanValue = ConfigStorage.getFilterFlag(context);
        ConfigArray array = new ConfigArray();
        // A null or true filter flag keeps every id, even when the list is empty, so the result is
        // non-null. A false flag drops ids containing "rule-". For example, ["a", "rule-7"]
        // becomes ["a"], and ["rule-1"] leaves nothing, so null is returned and callers skip the
        // event.
        if (booleanValue == null || booleanValue.booleanValue()) {
            dataJson.add("cases", casesId);
        } else {
            Iterator ite = casesId.iterator();
            while (ite.hasNext()) {
                ConfigValue object = (ConfigValue) ite.next();
                String string = object.getAsString();
                if (!string.contains("rule-")) {
                    array.add(object);
                }
            }
            if (array.size() != 0) {
                dataJson.add("cases", array);
            } else {
                dataJson = null;
            }
        }
        return dataJson;
    }

    /**
     * isAppEvent picks the validation path: app events are checked against configured event names,
     * while topic events need currentTopicJson. extraJson, when given, supplies the top-level
     * payload.
     */
    void recordEvent(Context context, boolean isAppEvent, ConfigNode currentTopicJson, String eventName, Double eventValue, ConfigNode extraJson) {
        // GDPR check
        Boolean consent = ConfigStorage.getGdprConsent(context);
        // Only an explicit refusal wipes the stored event table and drops the event. A null
        // consent, meaning no answer is stored, lets recording continue.
        if (consent != null && consent == false) {
            // delete from SQLite
            EventDatabaseHelper mEventDatabaseHelper = new EventDatabaseHelper(context);
            StringBuilder updateSQL = new StringBuilder("DELETE FROM TABLE_EVENTS");
            try {
                mEventDatabaseHelper.getWritableDatabase().execSQL(updateSQL.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mEventDatabaseHelper.close();
            }
            return;
        }

        // Trimmed before the "active" comparison and the name lookups, so surrounding spaces don't
        // cause a mismatch.
        eventName = eventName.trim();

        Logger.debug("Autopilot-Event", "eventName=" + eventName + " eventValue=" + eventValue + " topicJson=" + currentTopicJson + " extraJson=" + extraJson);

        // Every non-active event makes sure the one-time "active" event has been queued; the
        // "active" event itself skips this so it doesn't recurse.
        if (!TextUtils.equals(eventName, "active")) {
            activate(context, false);
        }

        boolean isNeedFixState = !ConfigStorage.isStateFixed(context);

        Logger.debug(
                "isNeedFixState:" + isNeedFixState +
                        " isAppEvent:" + isAppEvent +
                        " eventName:" + eventName +
                        " eventValue:" + eventValue
        );

        ConfigNode eventJson = new ConfigNode();
        eventJson.addProperty("id", UUID.randomUUID().toString());
        eventJson.addProperty("name", eventName);
        eventJson.addProperty("timestamp", ConfigStorage.getTimestamp(context));

        // put session id if it's set
        String session = NetworkMonitor.getInstance().sessionId > 0 ? String.valueOf(NetworkMonitor.getInstance().sessionId) : null;
        if (!TextUtils.isEmpty(session)) {
            eventJson.addProperty("session_id", session);
        }

        if (eventValue != null) {
            eventJson.addProperty("value", eventValue);
        }

        if (isNeedFixState) {
            eventJson.addProperty("needToFix", true);
        }

        // Local fields that end up inside the event's "data" node; the topic path adds topic_id,
        // topic_type and case_id here.
        ConfigNode config = new ConfigNode();
        config.addProperty("local_timestamp", System.currentTimeMillis());
        config.addProperty("local_ServerTime_Offset", ConfigStorage.getServerTimeOffset(context));
        if (isAppEvent) {
            ConfigCenter manager = ConfigCenter.InstanceHolder.getInstance();
            // The "app_events" names from the default config are resolved once and cached on
            // ConfigCenter for later calls.
            if (manager.lastTopicIds == null) {
                manager.lastTopicIds = manager.getTopicNames(manager.defaultConfig, "app_events");
                if (manager.lastTopicIds.isEmpty()) {
                    Logger.warn(manager.context, "app event json is invalid");
                }
            }
            boolean isContainsEvent = manager.lastTopicIds.contains(eventName);
            // An unlisted app event is never dispatched, even if it appears in "other_app_events";
            // that second list only decides whether a "not found" warning is logged.
            if (!isContainsEvent) {
                ConfigCenter manager1 = ConfigCenter.InstanceHolder.getInstance();
                if (manager1.pendingTopicIds == null) {
                    manager1.pendingTopicIds = manager1.getTopicNames(manager1.defaultConfig, "other_app_events");
                }
                isContainsEvent = manager1.pendingTopicIds.contains(eventName);
                if (!isContainsEvent) {
                    Logger.warn(context, "app event:" + eventName + " not found");
                }
                return;
            }
        } else {
            // Topic events need the topic node; without it nothing is queued. A topic lacking
            // topic_id is still queued, with only local fields in its data.
            if (currentTopicJson == null) {
                Logger.warn(context, "currentTopicJson is null");
                return;
            }
            if (currentTopicJson.has("topic_id")) {
                config.add("topic_id", currentTopicJson.get("topic_id"));
                if (AutopilotDeviceUtils.isDebuggable(context)) {
                    boolean isContainsEvent = false;
                    try {
                        // The check matches the topic's "events" array against an object {"name":
                        // eventName}. It runs only in debuggable builds and only produces a
                        // warning.
                        if (currentTopicJson.has("events")) {
                            ConfigArray tmpNames = currentTopicJson.getArray("events");
                            ConfigNode match = new ConfigNode();
                            match.addProperty("name", eventName);
                            isContainsEvent = tmpNames.contains(match);
                        }
                    } catch (Exception e) {
                        Logger.debug("err:" +e.getMessage());
                    }
                    Logger.warnIf(context, !isContainsEvent, "LogTopicEvent Error:  TopicID:" + currentTopicJson.get("topic_id") + "TopicEventName:" + eventName + " not found");
                }
                if (currentTopicJson.has("topic_type")) {
                    // topic_type is written as a string, or "" when its value is null.
                    config.addProperty("topic_type", currentTopicJson.get("topic_type") != null ? currentTopicJson.get("topic_type").getAsString() : "");
                } else {
                    Logger.warn(context, "topic_type not found");
                }
                if (currentTopicJson.has("case_id")) {
                    config.add("case_id", currentTopicJson.get("case_id"));
                }
            } else {
                Logger.warn(context, "topic_id not found");
            }
        }

        // With extraJson that has "data", the local fields are copied into that nested node,
        // replacing same-named keys. Then every top-level extra member is copied onto the event.
        // For example, {"data": {"cases": [...]}} yields data {"cases", "local_timestamp",
        // "local_ServerTime_Offset"}. Extra JSON without "data" carries no local fields, and extra
        // keys such as "id" would replace the event's own.
        if (extraJson != null) {
            // merge the local fields into the extra data
            if (extraJson.has("data")) {
                ConfigNode current = extraJson.getNode("data");
                for (Iterator<Map.Entry<String, ConfigValue>> it = config.members.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, ConfigValue> item = it.next();
                    String key = item.getKey();
                    ConfigValue value = item.getValue();
                    current.add(key, value);
                }
            }
            if (extraJson.members.size() > 0) {
                for (Iterator<Map.Entry<String, ConfigValue>> it = extraJson.members.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, ConfigValue> item = it.next();
                    String key = item.getKey();
                    ConfigValue value = item.getValue();
                    eventJson.add(key, value);
                }
            }
        } else {
            eventJson.add("data", config);
        }
        // Message what=1 carries the finished event to the dispatcher's handler thread.
        EventDispatcher eventDispatcher = dispatcher;
        eventDispatcher.handler.sendMessage(
                eventDispatcher.handler.obtainMessage(1, eventJson));
    }

    /**
     * 触发事件：app启动
     */
    public final void onAppOpen(final Context context) {
        logEvent(context, "main_app_open", null);
        // GDPR diagnostics are logged only in debuggable builds, and only once a consent answer
        // exists.
        if (AutopilotDeviceUtils.isDebuggable(context) && ConfigStorage.getGdprConsent(context) != null) {
            Logger.debug("Autopilot-GDPR", "result - " + ConfigStorage.getGdprConsent(context));
            Logger.debug("Autopilot-GDPR", "country - " + AutopilotDeviceUtils.getCountry());
        }
        // Until storage reports initialization, each app open posts a one-day-case cleaner and a
        // topic store task for the topic config.
        if (!ConfigStorage.isInitialized(context)) {
            final TopicConfigManager topicConfigManager = TopicConfigManager.InstanceHolder.getInstance();
            MainExecutor.getInstance().post(new OneDayCaseCleaner(topicConfigManager));
            final ConfigCenter manager1 = topicConfigManager.configCenter;
            MainExecutor.getInstance().post(new TopicStoreTask(manager1));
        }
    }

    /**
     * 触发事件：app关闭
     */
    public final void onAppClose(final Context context) {
        double duration = NetworkMonitor.getInstance().getDuration();
        // A zero duration becomes null, so the close event has no "value" field.
        logEvent(context, "main_app_close", duration == 0 ? null : duration);

        if (AutopilotDeviceUtils.isDebuggable(context) && ConfigStorage.getGdprConsent(context) != null) {
            Logger.debug("Autopilot-GDPR", "result - " + ConfigStorage.getGdprConsent(context));
            Logger.debug("Autopilot-GDPR", "country - " + AutopilotDeviceUtils.getCountry());
        }
    }

    public final void logEvent(final Context context, final String eventName, final Double eventValue) {
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null result means no case ids passed filtering and the event is not recorded.
                ConfigNode casesJson = buildCasesJson(context);

                if (casesJson == null) {
                    // Even when the close event is dropped, an active session is still ended so it
                    // isn't left open.
                    if (TextUtils.equals(eventName, "main_app_close")) {
                        EventDispatcher eventDispatcher = dispatcher;
                        if (eventDispatcher.isSessionActive()) {
                            eventDispatcher.logSessionEvent("session_end");
                        }
                    }
                } else {
                    ConfigNode extraJson = new ConfigNode();
                    extraJson.add("data", casesJson);
                    recordEvent(context, true, null, eventName, eventValue, extraJson);
                }

                // Runs whether or not the event was recorded, so later events after a close carry
                // no session_id.
                if (TextUtils.equals(eventName, "main_app_close")) {
                    // clear the session id
                    NetworkMonitor.getInstance().sessionId = 0;
                }
            }
        });
    }

    /**
     * 负责：AB等实验分组，上报事件
     */
    public final void logTopicEvent(final Context context, final String topicId, final String eventName, final Double eventValue) {
        MainExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Lifetime topics (life_time, local_life_time) are read straight from
                    // ConfigCenter. Other topics must already be in topicCache, which is filled by
                    // one of the getters named in the warning, or the event is dropped.
                    TopicConfigManager topicManager = TopicConfigManager.InstanceHolder.getInstance();
                    String id = topicId;
                    ConfigNode topicJson = ConfigCenter.InstanceHolder.getInstance().getTopic(id);
                    ConfigValue topicTypeValue = null;
                    if (topicJson != null) {
                        topicTypeValue = topicJson.get("topic_type");
                    } else {
                        Logger.warn(topicManager.context, "topicID:" + id + " is not existed !!!");
                    }
                    String topicType;
                    if (topicTypeValue != null) {
                        topicType = topicTypeValue.getAsString();
                    } else {
                        topicType = "";
                    }
                    if (TextUtils.isEmpty(topicType)) {
                        Logger.warn(topicManager.context, "topicID:" + id + " has no topic type !!!");
                    }
                    ConfigNode currentTopicJson;
                    if (!TextUtils.equals(topicType, "local_life_time") && !TextUtils.equals(topicType, "life_time")) {
                        currentTopicJson = topicManager.topicCache.get(id);
                        if (currentTopicJson == null) {
                            Logger.warn(topicManager.context,
                                    "PLEASE CALL (getStringToTestNow/getDoubleToTestNow/getBooleanToTestNow/getStringListToTestNow/getVariationMemberType) WITH topicID:"
                                    + id + " FIRST!!!");
                        }
                    } else {
                        currentTopicJson = ConfigCenter.InstanceHolder.getInstance().getTopic(id);
                    }
                    // With a null or true filter flag, every found topic is recorded. With false,
                    // only topics that have a case_id not excluded by AutopilotDeviceUtils are
                    // recorded. For example, a topic without case_id is silently skipped.
                    Boolean filterFlag = ConfigStorage.getFilterFlag(context);
                    if (currentTopicJson == null) {
                        Logger.warn(context, "topicJson is null");
                    } else if (filterFlag == null || filterFlag.booleanValue()
                            || currentTopicJson.has("case_id") && !AutopilotDeviceUtils.isExcludedCaseId(currentTopicJson.get("case_id").getAsString())) {
                        Logger.debug("Aptest", "topicID :" + topicId + ",eventName :" + eventName + ",eventValue :" + String.valueOf(eventValue));
                        recordEvent(context, false, currentTopicJson, eventName, eventValue, null);
                    }
                }
            });
    }

    /**
     * fromFramework only changes the debug log; the logic is the same either way.
     */
    public final void activate(Context context, boolean fromFramework) {
        if (fromFramework) {
            Logger.debug("Autopilot-Active", "active by Framework");
        } else {
            Logger.debug("Autopilot-Active", "active by EventManager ");
        }

        // Check whether the active event is sent
        if (!ConfigStorage.isActiveSent(context)) {
            logEvent(context, "active", null);
            ConfigStorage.markActiveSent(context);
        }
    }

}
