package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.apps.power.clean.security.master.ConfigNode;
import com.apps.power.clean.security.master.AutopilotConfigUtils;
import com.apps.power.clean.security.master.ConfigStorage;
import com.apps.power.clean.security.master.Logger;
import com.apps.power.clean.security.master.MainExecutor;
import com.apps.power.clean.security.master.NetworkMonitor;

import java.util.UUID;

/**
 * Queues the autopilot events: message 1 carries a finished event node, which is stored in
 * EventDatabaseHelper. Reporting them goes to the autopilot server, an outside service that this
 * build does not reach, so the events stay in the (bounded) table.
 */
public final class EventDispatcher {
    public final Handler handler;
    final Context context;
    final EventDatabaseHelper database;

    public EventDispatcher(Context context) {
        this.context = context.getApplicationContext();
        this.database = new EventDatabaseHelper(this.context);
        this.handler = new Handler(MainExecutor.getInstance().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj instanceof ConfigNode) {
                    store((ConfigNode) msg.obj);
                }
            }
        };
    }

    void store(ConfigNode event) {
        try {
            database.insertEvent(AutopilotConfigUtils.toJson(event));
        } catch (Exception e) {
            Logger.error("Autopilot-Event", "store failed: " + e);
        }
    }

    public boolean isSessionActive() {
        return NetworkMonitor.getInstance().status == 1;
    }

    public void logSessionEvent(String name) {
        ConfigNode event = new ConfigNode();
        event.addProperty("id", UUID.randomUUID().toString());
        event.addProperty("name", name);
        event.addProperty("timestamp", ConfigStorage.getTimestamp(context));
        event.addProperty("session_id", String.valueOf(NetworkMonitor.getInstance().sessionId));
        handler.sendMessage(handler.obtainMessage(1, event));
    }
}
