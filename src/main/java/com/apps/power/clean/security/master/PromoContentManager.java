/*
 * Lazily created, process-wide holder for the current promotion card and a list of cards, with a
 * static reader for the remote priority map.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.Map;

public class PromoContentManager {
    private static volatile PromoContentManager instance = null;
    public PromoContentCard promoContent;
    public ContentList<PromoContentCard> listeners = new ContentList<>();

    private PromoContentManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the lock ensures only one instance is created.
     */
    public static PromoContentManager getInstance() {
        if (instance == null) {
            synchronized (PromoContentManager.class) {
                if (instance == null) {
                    instance = new PromoContentManager();
                }
            }
        }
        return instance;
    }

    public static Map<String, Integer> getPriorityConfig() {
        Map map = null;
        try {
            String[] strArr = {"Application", "ContentRecommendRule", "PlacementsC", "CallassAndCharging", "Priority"};
            // A failure reading the remote map is rethrown in debug builds and ignored otherwise.
            // A missing or failed map returns a new empty HashMap, so callers never receive null.
            map = RemoteConfig.getInstance().getMap(strArr);
        } catch (Exception e) {
            if (AppContext.isDebug) {
                throw e;
            }
        }
        if (map == null) {
            return new HashMap<>();
        }
        return map;
    }
}
