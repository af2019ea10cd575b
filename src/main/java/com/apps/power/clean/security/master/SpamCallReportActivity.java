package com.apps.power.clean.security.master;

import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reports the number in "EXTRA_KEY_NUMBER" to the spam call report server with the tag the user
 * enters, in the same form as the after-call alert's tag report. Finishes at once without a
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
                reportSpamCall(tag);
                finish();
            }
        });
    }

    // Sends the number with its tag to the spam call report server, if one is configured
    private void reportSpamCall(String tag) {
        String reportUrl = RemoteConfig2.getString("", "Application", "CallAssistant", "SpamCallReportUrl");
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(getString(2131821312));
            return;
        }
        JSONObject reportJson = new JSONObject();
        try {
            // Country from the SIM, then the network, then the default locale.
            String countryCode = "";
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso().toUpperCase();
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = telephonyManager.getNetworkCountryIso().toUpperCase();
                }
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
            JSONArray tags = new JSONArray();
            tags.put(tag);
            reportJson.put("phone_number", number);
            reportJson.put("country_code", countryCode);
            reportJson.put("tags", tags);
            reportJson.put("unique_id", ConfigStorage.getDeviceId(this));
            reportJson.put("app_id", RemoteConfig2.getString("YOUR_APP_ID", "libCommons", "AppID"));
            reportJson.put("bundle_id", getPackageName());
            reportJson.put("app_version", "1.2.8");
            reportJson.put("os", "android");
            reportJson.put("os_version", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String successText = getString(2131821284, getString(2131820652));
        HttpConnection connection = new HttpConnection(reportUrl, HttpConnection.Method.POST, reportJson);
        connection.setConnectionListener(new HttpConnection.ConnectionListener() {
            @Override
            public void onConnectionFinished(HttpConnection httpConnection) {
                ToastUtils.showToast(successText);
            }

            @Override
            public void onConnectionFailed(HttpConnection httpConnection, HttpError error) {
            }
        });
        connection.startAsync();
    }
}
