package com.apps.power.clean.security.master;

/**
 * Banner contents of the :work process, ranked by the priority under the ExternalBanner path.
 */
public final class ExternalContentHolder {
    private static volatile ExternalContentHolder instance;

    public final NamedList<BannerContentProvider> contents = new NamedList<>(new String[]{
            "Application", "ContentRecommendRule", "PlacementsC", "ExternalBanner", "Priority"});

    private ExternalContentHolder() {
    }

    public static ExternalContentHolder getInstance() {
        if (instance == null) {
            synchronized (ExternalContentHolder.class) {
                if (instance == null) {
                    instance = new ExternalContentHolder();
                }
            }
        }
        return instance;
    }

    public final void registerContent(BannerContentProvider content) {
        contents.add(content);
    }
}
