/*
 * Decides whether the clipboard card may be offered and creates it. checkValid2 reports its answer
 * through the callback before returning, and createContent wraps a new ClipboardContent.
 */
package com.apps.power.clean.security.master;

public final class ClipboardContentCreator implements SmartLockContentCreator {

    @Override
    public SmartLockContent createContent(String placementName) {
        // The placement is fixed to "SmartLock" and the argument is passed on as the content URI.
        return new ClipboardContent("SmartLock", placementName);
    }

    @Override
    public String getContentName() {
        return "Clipboard";
    }

    @Override
    public void checkValid2(ContentItem.ContentItemCallback callback) {
        boolean isValid = false;
        // The card is rejected unless the remote Enable flag is true (default false), the last
        // click was not today, at least TimeIntervalInHour has passed since the last promotion,
        // and the clipboard holds something.
        if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Clipboard", "Enable"})) {
            // Hours are converted to milliseconds: the default 8 gives 28,800,000, and 1.5 gives
            // 5,400,000.
            long timeIntervalMS = (long) (RemoteConfigReader.getFloat(8f, new String[]{"Application", "ContentRecommendRule", "Content", "Clipboard", "TimeIntervalInHour"}) * 60 * 60 * 1000);
            PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_clipboard_content");
            if (!DateUtil.isToday(store.getLong("PREF_KEY_CLIPBOARD_LAST_CLICK_TIME", 0L))) {
                long clipboardLastPromotedTime = store.getLong("PREF_KEY_CLIPBOARD_LAST_PROMOTED_TIME", 0L);
                isValid = ((System.currentTimeMillis() - clipboardLastPromotedTime) >= timeIntervalMS) && !ScanSettings.isClipboardEmpty();
                new StringBuilder("ClipboardContentCreator isValid(), result = ").append(isValid).append(", timeInterval = ").append(timeIntervalMS / (1000 * 60 * 60)).append(", lastPromoteTime = ").append((System.currentTimeMillis() - clipboardLastPromotedTime) / (1000 * 60 * 60)).append(" hours ago");
            }
        }
        // Every path reaches this call exactly once, with false for any failed check.
        callback.onResult(isValid);
    }
}
