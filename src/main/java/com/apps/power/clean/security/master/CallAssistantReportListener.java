package com.apps.power.clean.security.master;

import org.json.JSONObject;

/**
 * Handles a report reply. A 200 code clears the stored pending report; other failures store this
 * number and tag again.
 */
public final class CallAssistantReportListener implements HttpConnection.ConnectionListener {
    final Runnable successCallback = null;
    final String number;
    final String tag;

    public CallAssistantReportListener(String number, String tag) {
        this.number = number;
        this.tag = tag;
    }

    @Override
    public final void onConnectionFinished(HttpConnection httpResponse2) {
        JSONObject json = httpResponse2.getBodyJson();
        new StringBuilder("report, onConnectionFinished json = ").append(json);
        try {
            // A null body or a missing "meta" object throws here and goes to the catch, which
            // stores the report as failed.
            int code = json.getJSONObject("meta").optInt("code");
            if (code == 200) {
                PreferenceStore prefStore2 = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant_report");
                prefStore2.remove("MMKV_KEY_REPORT_NUMBER");
                prefStore2.remove("MMKV_KEY_REPORT_TAG");
                EventTracker.logEvent("report_call_result", new String[]{"result", "success"});
                if (successCallback != null) {
                    successCallback.run();
                }
            } else if (code != 400) {
                CallAssistantReporter.saveReportInfo(number, tag);
                EventTracker.logEvent("report_call_result", new String[]{"result", "fail"});
            }
        } catch (Exception e) {
            CallAssistantReporter.saveReportInfo(number, tag);
            EventTracker.logEvent("report_call_result", new String[]{"result", "fail"});
            e.printStackTrace();
        }
    }

    @Override
    public final void onConnectionFailed(HttpConnection httpResponse2, HttpError error) {
        CallAssistantReporter.saveReportInfo(number, tag);
        EventTracker.logEvent("report_call_result", new String[]{"result", "fail"});
        new StringBuilder("report, onConnectionFailed error = ").append(error);
    }
}
