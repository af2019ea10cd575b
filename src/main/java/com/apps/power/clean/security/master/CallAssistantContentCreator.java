/*
 * Decides whether the call-assistant promotion may be offered at app launch, and opens it. isValid
 * combines remote config flags with the display count and last display time that
 * CallAssistantPromoActivity writes to the "optimizer_call_assistant_content" store. It reads them
 * anew on each call, so every display counts against later checks. bindActivity opens the promo
 * page when call permissions are held, and the spread page otherwise.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;

public final class CallAssistantContentCreator implements ActivityCardListener {
    @Override
    public final String getContentName() {
        return "CallAssistant";
    }

    @Override
    public final boolean isValid() {
        boolean z = false;
        // The stored history is read only when both the feature and the remote "Enable" flag are
        // on; a missing flag counts as false.
        if (CallAssistantUtils.isCallAssistantEnabled() && RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "CallAssistant", "Enable")) {
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant_content");
            int promotedCount = prefs.getInt("CALL_ASSISTANT_HAS_PROMOTED_COUNT", 0);
            long lastPromotedTime = prefs.getLong("CALL_ASSISTANT_LAST_PROMOTED_TIME", 0L);
            // The display limit defaults to 0, so without a remote value promotedCount < 0 never
            // holds and the result stays false. The interval defaults to 8 hours, which is 8 × 60
            // × 60 × 1000 = 28,800,000 ms.
            int maxDisplayCount = RemoteConfigReader.getInt(0, "Application", "ContentRecommendRule", "Content", "CallAssistant", "DisplayCountLimit");
            long timeInterval = (long) (RemoteConfigReader.getFloat(8.0f, "Application", "ContentRecommendRule", "Content", "CallAssistant", "TimeIntervalInHour") * 60.0f * 60.0f * 1000.0f);
            // Example: with a limit of 3, two displays so far, the last one 10 hours ago and an
            // 8-hour interval, the result is true unless the call reminder is already on. Before
            // any display, lastPromotedTime is 0, so the elapsed time is the full current clock
            // value and the interval check passes.
            if (promotedCount < maxDisplayCount && System.currentTimeMillis() - lastPromotedTime >= timeInterval && !AutoBoosterUtils.isCallReminderOn(AppContext.getContext())) {
                z = true;
            }
            StringBuilder sb = new StringBuilder("CallAssistantContentCreator isValid(), result = ");
            sb.append(z);
            sb.append(", maxDisplayCount = ");
            sb.append(maxDisplayCount);
            sb.append(", timeInterval = ");
            sb.append(timeInterval / 3600000);
            sb.append(", hasPromotedCount = ");
            sb.append(promotedCount);
            sb.append(", lastPromoteTime = ");
            sb.append((System.currentTimeMillis() - lastPromotedTime) / 3600000);
            sb.append(" hours ago");
        }
        return z;
    }

    @Override
    public final void bindActivity(ToolbarActivity toolbarActivity) {
        // With permissions, the promo page opens with no transition animation. Without them, the
        // spread page is opened with entrance "appLaunch".
        if (CallAssistantUtils.hasCallPermissions()) {
            toolbarActivity.startActivity(new Intent(toolbarActivity, CallAssistantPromoActivity.class));
            toolbarActivity.overridePendingTransition(0, 0);
            return;
        }
        Intent intent = new Intent(toolbarActivity, CallAssistantSpreadActivity.class);
        intent.putExtra("INTENT_EXTRA_ENTRANCE", "appLaunch");
        toolbarActivity.startActivity(intent);
    }
}
