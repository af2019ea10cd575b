/*
 * Shows a test alert screen when the fetched "RtotTestAlert" task has complete content.
 * sessionStartListener reads that content, checks it with checkContent, and starts
 * TestAlertActivity with the content as a JSON string and the task name as extras. The listener is
 * exposed as a field so other code can register it.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;

import com.tormerio.app.testAlert.TestAlertActivity;

import org.json.JSONObject;

public final class TestAlertManager {
    public final EventListener sessionStartListener = new EventListener() {
        @Override
        public final void onEvent(String eventName, EventData eventData) {
            JSONObject taskContent = RtotManager.getTaskContent("RtotTestAlert");
            if (TestAlertManager.getInstance().checkContent(taskContent)) {
                Intent intent = new Intent(AppContext.getContext(), TestAlertActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("JSONObject", taskContent.toString());
                intent.putExtra("TaskName", "RtotTestAlert");
                AppContext.getContext().startActivity(intent);
            }
        }
    };

    /**
     * True only when title, body, button1 and button2 are all objects with non-empty text; the
     * empty object getTaskContent returns for a missing task fails at title.
     */
    private boolean checkContent(JSONObject content) {
        JSONObject body;
        if (content != null) {
            JSONObject title = content.optJSONObject("title");
            if (title == null || title.optString("text").isEmpty() || (body = content.optJSONObject("body")) == null || body.optString("text").isEmpty()) {
                return false;
            }
            JSONObject button1 = content.optJSONObject("button1");
            if (button1 == null || button1.optString("text").isEmpty()) {
                return false;
            }
            JSONObject button2 = content.optJSONObject("button2");
            return (button2 == null || button2.optString("text").isEmpty()) ? false : true;
        }
        return false;
    }

    private static final TestAlertManager INSTANCE = new TestAlertManager();

    private TestAlertManager() {

    }

    public static TestAlertManager getInstance() {
        return INSTANCE;
    }

}
