/*
 * Opens FullMessageAssistantActivity with the given toolbar title, labels, module name and origin.
 * It then adds one to the display count, stores the current time in the
 * "optimizer_message_assistant_content" store, and logs the view under the placement given at
 * construction.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;

public final class MessageAssistantLauncher implements ContentPlacement {

    private String placement;

    public MessageAssistantLauncher(String str) {
        this.placement = str;
    }

    @Override
    public final String getContentName() {
        return "MessageAssistant";
    }

    @Override
    public final void show(Activity activity, String str, String str2, String str3, CharSequence charSequence, CharSequence charSequence2) {
        Intent intent = new Intent(activity, FullMessageAssistantActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", str3);
        // Null labels are sent as empty strings, so every label key always carries a value.
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", charSequence == null ? "" : charSequence);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", charSequence2 == null ? "" : charSequence2);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", str);
        intent.putExtra("EXTRA_KEY_ORIGIN", str2);
        activity.startActivity(intent);
        // Passing 0, 0 turns off both the enter and exit transition animations.
        activity.overridePendingTransition(0, 0);
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_message_assistant_content");
        prefs.putInt("MESSAGE_ASSISTANT_HAS_PROMOTED_COUNT", prefs.getInt("MESSAGE_ASSISTANT_HAS_PROMOTED_COUNT", 0) + 1);
        prefs.putLong("MESSAGE_ASSISTANT_LAST_PROMOTED_TIME", System.currentTimeMillis());
        // Example: placement "DonePage" logs the value "DonePage_MessageAssistant".
        EventTracker.logEvent("Content_Viewed", "Placement_Content", this.placement + "_MessageAssistant");
    }
}
