/*
 * Fetches per-session task content from the backend under baseUrl and reports actions on it back
 * there. At session start, if the device percentage is below the configured request percentage and
 * task names are configured, the stored tasks are cleared and a GET is sent with app, country,
 * version and task-name parameters. Valid items from the response are stored in tasks by task
 * name, and a finished event is posted either way. Callers read content through getTaskContent and
 * send actions through reportEvent, which acts only for tasks stored in the current session;
 * session end empties the map.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RtotManager {
    private static final String baseUrl = "https://rtot.backend.example/rtot/";
    private static final RtotManager INSTANCE = new RtotManager();
    /**
     * Keyed by task name, so a later response item with the same name replaces an earlier one; it
     * is written from the response callback and read by outside callers.
     */
    final Map<String, TaskContent> tasks = new ConcurrentHashMap<String, TaskContent>();
    /**
     * Holds only the latest session-start request; a previous one has its listener removed so its
     * late response cannot fill the map.
     */
    private HttpConnection currentRequest;

    /**
     * Calling it loads the class, which builds INSTANCE and so registers the session listeners.
     */
    public static void preload() {
    }

    public static RtotManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never returns null: a missing task yields a new empty object, so callers can use opt reads
     * directly.
     */
    public static JSONObject getTaskContent(String taskName) {
        TaskContent task = getInstance().getTask(taskName);
        JSONObject content = null;
        if (task != null) {
            content = task.contentJson;
        }
        return content == null ? new JSONObject() : content;
    }

    private static JSONObject getCommonParams() {
        JSONObject params = new JSONObject();
        try {
            // app_id reads 0 when remote config has no libCommons/AppID value.
            params.put("app_id", RemoteConfigReader.getInt(0, new String[]{"libCommons", "AppID"}));
            params.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static JSONObject getRequestParams() {
        JSONObject commonParams = getCommonParams();
        try {
            commonParams.put("country", AutopilotDeviceUtils.getCountry());
            commonParams.put("version", AppInfo.getVersionName());
            JSONArray capacity = new JSONArray();
            for (String taskName : (List<String>) (List) RemoteConfig.getInstance().getList(new String[]{"libRtot", "Tasks"})) {
                capacity.put(taskName);
            }
            // capacity lists every configured task name and is left out entirely when that list is
            // empty.
            if (capacity.length() > 0) {
                commonParams.put("capacity", capacity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonParams;
    }

    private RtotManager() {
        EventBus.register("hs.app.session.SESSION_START", new EventListener() {
            @Override
            public final void onEvent(String eventName, EventData eventData) {
                // Any exception in the check or request setup is swallowed, leaving no request and
                // no finished event.
                try {
                    int percentage = AppContext.getPercentage();
                    int requestPercentage = RemoteConfigReader.getInt(0, new String[]{"libRtot", "RequestPercentage"});
                    List<?> list = RemoteConfig.getInstance().getList(new String[]{"libRtot", "Tasks"});
                    if (DebugUtils.isDebugEnabled()) {
                        new StringBuilder("Rtot percentage ").append(percentage).append(" < ").append(requestPercentage).append(" ?");
                        new StringBuilder("Rtot config tasks ").append(list.size());
                    }
                    // Example: percentage 30 with RequestPercentage 50 sends the request; with
                    // RequestPercentage 20, or an empty libRtot/Tasks list, nothing is sent.
                    if (percentage < requestPercentage && list.size() > 0) {
                        if (RtotManager.this.currentRequest != null) {
                            RtotManager.this.currentRequest.setConnectionListener(null);
                            RtotManager.this.currentRequest = null;
                        }
                        JSONObject requestParams = getRequestParams();
                        if (DebugUtils.isDebugEnabled()) {
                            new StringBuilder().append(baseUrl).append("get?").append(requestParams);
                        }
                        // Clearing before the fetch makes getTaskContent return empty objects
                        // while it runs, instead of the previous session's content.
                        RtotManager.this.clearTasks();
                        RtotManager.this.currentRequest = new HttpConnection(baseUrl + "get", HttpConnection.Method.GET, requestParams);
                        RtotManager.this.currentRequest.setConnectionListener(new HttpConnection.ConnectionListener() {
                            @Override
                            public final void onConnectionFinished(HttpConnection response) {
                                if (DebugUtils.isDebugEnabled()) {
                                    new StringBuilder("get response: ").append(response.getBodyJson());
                                }
                                boolean valid = false;
                                // A response counts only when the HTTP status is 200 and meta.code
                                // in the body is also 200; otherwise nothing is stored.
                                if (response.getResponseCode() == 200) {
                                    JSONObject json = response.getBodyJson();
                                    if (json != null) {
                                        JSONObject meta = json.optJSONObject("meta");
                                        if (meta != null && meta.optInt("code") == 200) {
                                            valid = true;
                                        }
                                    }
                                }
                                if (valid) {
                                    JSONArray data = response.getBodyJson().optJSONArray("data");
                                    if (data != null) {
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject item = data.optJSONObject(i);
                                            if (item != null) {
                                                String taskName = item.optString("task");
                                                String testId = item.optString("test_id");
                                                JSONObject content = item.optJSONObject("content");
                                                // An item lacking task, test_id, content or a
                                                // non-empty content_id is skipped on its own without
                                                // stopping the loop.
                                                if (!TextUtils.isEmpty(taskName) && !TextUtils.isEmpty(testId) && content != null) {
                                                    String contentId = content.optString("content_id");
                                                    if (!TextUtils.isEmpty(contentId)) {
                                                        TaskContent taskContent = new TaskContent(taskName, testId, contentId, content);
                                                        RtotManager.this.tasks.put(taskName, taskContent);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Posted whether or not the response was usable, so waiting
                                // listeners must still check getTaskContent for results.
                                EventBus.post("rtot_get_task_content_finished");
                            }

                            @Override
                            public final void onConnectionFailed(HttpConnection response, HttpError httpError) {
                                // Failure posts the same event as success, so listeners cannot
                                // tell a failed fetch from an empty one.
                                EventBus.post("rtot_get_task_content_finished");
                                if (DebugUtils.isDebugEnabled()) {
                                    new StringBuilder("get failed: ").append(httpError);
                                }
                            }
                        });
                        RtotManager.this.currentRequest.startAsync();
                    }
                } catch (Exception e) {
                }
            }
        });
        EventBus.register("hs.app.session.SESSION_END", new EventListener() {
            @Override
            public final void onEvent(String eventName, EventData eventData) {
                // Dropping all tasks here makes getTaskContent return empty objects and
                // reportEvent do nothing until the next fetch.
                RtotManager.this.clearTasks();
            }
        });
    }

    private void clearTasks() {
        DebugUtils.isDebugEnabled();
        this.tasks.clear();
    }

    private TaskContent getTask(String taskName) {
        return this.tasks != null ? this.tasks.get(taskName) : null;
    }

    /**
     * Does nothing for a task not stored this session; otherwise sends the common params plus
     * task, test_id, content_id and the given action as a GET to the event endpoint, with no
     * listener, so the outcome is ignored.
     */
    public static void reportEvent(String task, String event) {
        TaskContent task2 = getInstance().getTask(task);
        if (task2 != null) {
            JSONObject commonParams = getCommonParams();
            try {
                commonParams.put("task", task2.taskName);
                commonParams.put("test_id", task2.testId);
                commonParams.put("content_id", task2.contentId);
                commonParams.put("action", event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (DebugUtils.isDebugEnabled()) {
                new StringBuilder().append(baseUrl).append("event?").append(commonParams);
            }
            final HttpConnection httpRequest = new HttpConnection(baseUrl + "event", HttpConnection.Method.GET, commonParams);
            // The request is built on the caller's thread, but startAsync is always invoked on the
            // main looper.
            new Handler(AppContext.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    httpRequest.startAsync();
                }
            });
        }
    }
}
