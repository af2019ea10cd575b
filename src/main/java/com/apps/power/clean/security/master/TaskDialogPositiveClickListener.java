package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public final class TaskDialogPositiveClickListener implements DialogInterface.OnClickListener {
    final TaskDialog this$0;
    final JSONObject val$data;

    public TaskDialogPositiveClickListener(TaskDialog taskDialog, JSONObject data) {
        this.this$0 = taskDialog;
        this.val$data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RtotManager.reportEvent(this.this$0.taskName, "button1_click");
        dialogInterface.dismiss();
        if (!this.val$data.optString("url").isEmpty()) {
            try {
                this.this$0.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.val$data.optString("url"))));
            } catch (Exception e) {
                e.getLocalizedMessage();

            }
        }
    }
}
