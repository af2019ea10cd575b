/*
 * Immutable record of one valid task item from the fetch response, stored by RtotManager under its
 * task name. reportEvent sends its ids back, getTaskContent returns contentJson, and toString
 * joins all four fields for debugging.
 */
package com.apps.power.clean.security.master;

import org.json.JSONObject;

final class TaskContent {
    final String contentId;
    final JSONObject contentJson;

    final String taskName;
    final String testId;

    TaskContent(String taskName, String testId, String contentId, JSONObject contentJson) {
        this.taskName = taskName;
        this.testId = testId;
        this.contentId = contentId;
        this.contentJson = contentJson;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("taskName=");
        sb.append(this.taskName);
        sb.append(" testId=");
        sb.append(this.testId);
        sb.append(" contentId=");
        sb.append(this.contentId);
        sb.append(" contentJSON=");
        sb.append(this.contentJson);
        return sb.toString();
    }
}
