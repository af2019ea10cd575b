package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Reports the number in "EXTRA_KEY_NUMBER" to the spam call report server with the tag the user
 * enters, through the after-call alert's tag report. Finishes at once without a
 * number.
 */
public class SpamCallReportActivity extends BaseActivity {
    private String number;
    private EditText tagEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        number = getIntent().getStringExtra("EXTRA_KEY_NUMBER");
        if (TextUtils.isEmpty(number)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_spam_call_report);
        ((TextView) findViewById(R.id.spam_report_number)).setText(CallAssistantUtils.getDisplayName(number));
        tagEditText = (EditText) findViewById(R.id.spam_report_tag_input);
        findViewById(R.id.spam_report_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.spam_report_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty; an entered tag is sent untrimmed.
                if (TextUtils.isEmpty(tagEditText.getText().toString().trim())) {
                    ToastUtils.showToast(getString(R.string.call_assistant_please_enter_values));
                    return;
                }
                String tag = tagEditText.getText().toString();
                EventTracker.logEvent("CallAss_SpamReport_UploadClicked", "TagValue", tag);
                CallIdleAlertActivity.reportSpamCall(SpamCallReportActivity.this, number, tag, true);
                finish();
            }
        });
    }
}
