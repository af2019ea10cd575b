/*
 * Holds the candidate contents for the battery-disconnected placement and finds the first valid
 * one. The two rule getters read integer maps from remote config, and callers use them to order
 * the contents. findFirstValid asks each content in turn to check itself, resuming on the main
 * thread after each answer. It stops at the first valid content or when the iterator runs out.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DisconnectedPlacement {
    public ContentList<DisconnectedContent> contents = new ContentList<>();

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DisconnectedPlacement instance;
    /**
     * Bound to the main looper, so every validity result is handled on the main thread, whatever
     * thread the content answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DisconnectedPlacement getInstance() {
        if (instance == null) {
            synchronized (DisconnectedPlacement.class) {
                if (instance == null)
                    instance = new DisconnectedPlacement();
            }
        }
        return instance;
    }

    public static Map<String, Integer> getPriorityRules() {
        Map<String, Integer> rules = null;
        // Both an exception and a null result fall back to an empty mutable map, so callers never
        // receive null.
        try {
            rules = RemoteConfig.getInstance().getIntMap(new String[]{
                    "Application",
                    "ContentRecommendRule",
                    "PlacementsC",
                    "BatteryDisconnected",
                    "Priority"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (rules == null) {
            rules = new HashMap<>();
        }
        return rules;
    }

    public static Map<String, Integer> getUnconditionalRules() {
        Map<String, Integer> rules = null;
        try {
            rules = RemoteConfig.getInstance().getIntMap(new String[]{"Application",
                    "ContentRecommendRule",
                    "PlacementsC",
                    "BatteryDisconnected",
                    "UnConditional"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rules == null) {
            rules = new HashMap<>();
        }
        return rules;
    }

    /**
     * Works recursively through callbacks. Each answer is posted to the handler, and an invalid
     * one moves on to the next item. Example: with A invalid and B valid, A is checked, B is
     * checked next, the listener gets B, and any later item is never checked. The iterator must
     * not be advanced elsewhere while this runs, and a content that never calls back stops the
     * search with no listener call.
     */
    public final void findFirstValid(final Iterator<DisconnectedContent> iterator, final Listener listener) {
        if (iterator.hasNext()) {
            final DisconnectedContent content = iterator.next();
            new StringBuilder("BatteryDisconnectedPlacement checkContentValid ").append(content.getContentName());
            content.checkValid2(new DisconnectedContent.ValidityCallback() {
                public final void onValidityChecked(final boolean valid) {
                    DisconnectedPlacement.this.handler.post(new Runnable() {
                        public final void run() {
                            if(!valid) {
                                DisconnectedPlacement.this.findFirstValid(iterator, listener);
                            } else {
                                listener.onContentFound(content);
                            }
                        }
                    });
                }
            });
        } else {
            listener.onFinished();
        }
    }

    public interface Listener {
        void onFinished();

        void onContentFound(DisconnectedContent content);
    }
}
