package com.apps.power.clean.security.master;

public final class CallAssistantReporter {
    // Stores the number and tag of a report that did not go through.
    static void saveReportInfo(String number, String tag) {
        // Only one pending report is kept. A later failure overwrites the earlier number and tag.
        PreferenceStore prefStore2 = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant_report");
        prefStore2.putString("MMKV_KEY_REPORT_NUMBER", number);
        prefStore2.putString("MMKV_KEY_REPORT_TAG", tag);
    }
}
