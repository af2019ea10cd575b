package com.apps.power.clean.security.master;

public final class TaskSubmitter {
    /**
     * Hands the activity a LockNoticeDialog built from title and message.
     */
    public static void submitTask(ToolbarActivity toolbarActivity, String title, String message) {
        toolbarActivity.showDialog(new LockNoticeDialog(toolbarActivity, title, message));
    }

    /**
     * As above, with the task text shown as the dialog's title under the headline.
     */
    public static void submitTask(ToolbarActivity toolbarActivity, String title, String task, String message) {
        toolbarActivity.showDialog(new LockNoticeDialog(toolbarActivity, title, task, message));
    }
}
