/*
 * Decides whether a done-page alert content can be picked. The selector is asked first with the
 * unconditional weights, which skip any placement check. Only when none is picked does
 * isPlacementAvailable check the session and the done-page entry count, and then the priority
 * weights are tried. Only a pick from the priority list records a placement shown on the session
 * tracker.
 */
package com.apps.power.clean.security.master;

public final class DonePageAlertHolder {

    /**
     * Class initialization is made thread-safe by the JVM, so getInstance needs no locking.
     */
    public static final class Instance {

        // this static piece of data is lazy-loaded
        private static final DonePageAlertHolder instance = new DonePageAlertHolder();

        public static DonePageAlertHolder getInstance() {
            return instance;
        }
    }

    /**
     * The first path ends in Priority and the second in UnConditional; each names a remote weight
     * map keyed by content name.
     */
    private DonePageContentSelector<DonePageContent> selector = new DonePageContentSelector<>(
                    new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "Priority"},
                    new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "UnConditional"});

    private DonePageAlertHolder() {}

    /**
     * Picks a valid alert content; returns true if one was found, otherwise false.
     */
    public final boolean tryToShowContent2() {
        // unconditional
        new StringBuilder("DonePageAlertContentHolder: getValidUnconditionalContent() insideTheseContentList:")
                .append((Object) null);
        // Unconditional content wins first and bypasses both isPlacementAvailable and the session
        // tracker update.
        DonePageContent pageContent = selector.pickContent(selector.getSecondaryWeights());
        if (pageContent != null) {

            new StringBuilder("DonePageAlertPlacement tryToShowContent() succeed. content is unconditional content:").append(
                    pageContent.getContentName());
            return true;
        }

        // normal
        if (!isPlacementAvailable()) {
            return false;
        }

        new StringBuilder("DonePageAlertContentHolder: getValidNormalContent() insideTheseContentList:")
                .append((Object) null);
        pageContent = selector.pickContent(selector.getPrimaryWeights());
        if (pageContent == null) {
            return false;
        }
        // Only a normal pick counts as a placement shown for the session.
        SessionTracker.InstanceHolder.getInstance().onPlacementShown();
        new StringBuilder("DonePageAlertPlacement tryToShowContent() succeed. content is normal content:").append(
                pageContent.getContentName());
        return true;

    }

    private boolean isPlacementAvailable() {
        if (!SessionTracker.InstanceHolder.getInstance().isActive()) {
            return false;
        }

        // The entry count defaults to 0 when the preference was never written.
        int nowTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_page_alert_placement").getInt(
                "PREF_KEY_ENTER_DONE_PAGE_COUNT", 0);
        int tolerance = RemoteConfigReader.getInt(10, "Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "Tolerance");
        int initialValue = RemoteConfigReader.getInt(1, "Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "InitialValue");

        boolean result = false;
        // With tolerance 0 or below only the exact count passes, e.g. initialValue 1 passes count
        // 1 alone; with tolerance 1 every count from initialValue on passes.
        if (tolerance <= 0) {
            result = (nowTime == initialValue);

        } else if (tolerance == 1) {
            result = (nowTime >= initialValue);

        } else {
            // With the defaults, tolerance 10 and initialValue 1, counts 1, 11 and 21 pass; the >=
            // test rejects cases like initialValue 11 and count 1, where (1-11)%10 is also 0.
            result = (((nowTime - initialValue) % tolerance) == 0) && (nowTime >= initialValue);
        }

        if (!result) {
            new StringBuilder("DonePageAlertPlacement isPlacementAvailable() false because enter done count is not satisfied. enterDoneCount=").append(
                    nowTime).append(" initialValue=").append(initialValue).append(" interval=").append(tolerance);
        }

        return result;
    }

}
