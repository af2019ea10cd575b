/*
 * Holds an activity, task content and task name together, with no behavior of its own.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;

import org.json.JSONObject;

public final class TaskDialog {
    public Activity activity;
    public JSONObject data;
    String taskName;
    public TaskDialog(Activity activity, JSONObject data, String taskName) {
        this.activity = activity;
        this.data = data;
        this.taskName = taskName;
    }
}
