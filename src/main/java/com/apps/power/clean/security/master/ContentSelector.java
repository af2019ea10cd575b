/*
 * Holds named contents and picks, for a module, the highest-priority content that reports itself
 * available for it. Priority maps come from remote config under the two key paths given at
 * construction, and a failed read yields an empty map. findByPriority keeps only the names present
 * in the given map, sorts them by descending priority, and returns the first available content or
 * null.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentSelector<T extends DoneBackMainContent> {
    private String[] primaryKeys;
    private String[] unconditionalKeys;
    /**
     * Keyed by content name and filled by holders such as
     * DoneBackMainContentHolder.registerContent.
     */
    HashMap<String, T> contents = new HashMap<>();


    public ContentSelector(String[] primaryKeys, String[] unconditionalKeys) {
        this.primaryKeys = primaryKeys;
        this.unconditionalKeys = unconditionalKeys;
    }

    public final T findByPriority(final Map<String, Integer> priorities, String module) {
        // Works on a copy of the key set, so removing names here leaves contents untouched.
        List<String> keys = new ArrayList<>(this.contents.keySet());
        Iterator<String> iterator = keys.iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            if(!priorities.containsKey(key)) {
                iterator.remove();
            }
        }

        // Highest priority first
        Collections.sort(keys, new Comparator<String>() {
            public final int compare(String x, String y) {
                // For example, priorities A=300 and B=100 give compare(A, B) = 100 - 300 = -200,
                // so A sorts before B.
                return (priorities.get(y).intValue() - priorities.get(x).intValue());
            }
        });

        Iterator<String> primaryIterator = keys.iterator();

        String id;
        do {
            if(!primaryIterator.hasNext()) {
                return null;
            }

            id = primaryIterator.next();
        } while(!this.contents.get(id).isAvailableFor(module));

        return this.contents.get(id);
    }

    public final Map<String, Integer> loadPrimaryPriorities() {
        Object priorities = null;

        try {
            priorities = RemoteConfig.getInstance().getIntMap(this.primaryKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With an empty map, findByPriority filters out every key and returns null.
        return priorities != null ? (Map) priorities : new HashMap();
    }

    public final Map<String, Integer> loadUnconditionalPriorities() {
        Object priorities = null;

        try {
            priorities = RemoteConfig.getInstance().getIntMap(this.unconditionalKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priorities != null ? (Map) priorities : new HashMap();
    }
}
