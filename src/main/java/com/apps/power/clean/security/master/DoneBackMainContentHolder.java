/*
 * Singleton that owns a ContentSelector configured with the DoneBackMain "Priority" and
 * "UnConditional" config paths. Contents register into it under their own names.
 */
package com.apps.power.clean.security.master;

public final class DoneBackMainContentHolder {
    public ContentSelector<DoneBackMainContent> selector;

    private DoneBackMainContentHolder() {
        this.selector = new ContentSelector(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "Priority"}, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "UnConditional"});
    }

    public final void registerContent(DoneBackMainContent newContent) {
        if(this.selector.contents != null) {
            String content = newContent.getContentName();
            StringBuilder message = new StringBuilder("DoneBackMainContentHolder: registerContentCreator(), class = ");
            Class contentClass = newContent.getClass();
            message.append(contentClass.getSimpleName()).append(", content ").append(content);
            // Because contents is a HashMap keyed by getContentName(), registering a second
            // content with the same name replaces the earlier one.
            this.selector.contents.put(content, newContent);
        }

    }

    DoneBackMainContentHolder(byte unused) {
        this();
    }

    public static final class InstanceHolder {
        private static final DoneBackMainContentHolder instance = new DoneBackMainContentHolder((byte)0);

        public static DoneBackMainContentHolder getInstance() {
            return instance;
        }
    }
}
