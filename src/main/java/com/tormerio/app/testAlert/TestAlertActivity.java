package com.tormerio.app.testAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.apps.power.clean.security.master.TaskDialog;
import com.apps.power.clean.security.master.TaskDialogNegativeClickListener;
import com.apps.power.clean.security.master.TaskDialogPositiveClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the remote test alert of a task (TestAlertManager): its title, body and two buttons, each
 * of which reports its click and may open the button's url. The activity ends with the dialog.
 */
public class TestAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject content;
        try {
            content = new JSONObject(getIntent().getStringExtra("JSONObject"));
        } catch (JSONException | NullPointerException e) {
            finish();
            return;
        }
        TaskDialog taskDialog = new TaskDialog(this, content, getIntent().getStringExtra("TaskName"));
        JSONObject button1 = content.optJSONObject("button1");
        JSONObject button2 = content.optJSONObject("button2");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(content.optJSONObject("title").optString("text"))
                .setMessage(content.optJSONObject("body").optString("text"))
                .setPositiveButton(button1.optString("text"), new TaskDialogPositiveClickListener(taskDialog, button1))
                .setNegativeButton(button2.optString("text"), new TaskDialogNegativeClickListener(taskDialog, button2))
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
