package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contents of one placement, picked by the integer priorities that remote config gives under the
 * priority path (normal showing) or the unconditional path (shown before any other rule).
 */
public final class ContentRegistry<T extends BackLauncherBase> {
    private final String[] priorityPath;
    private final String[] unconditionalPath;
    private final List<T> contents = new CopyOnWriteArrayList<>();

    public ContentRegistry(String[] priorityPath, String[] unconditionalPath) {
        this.priorityPath = priorityPath;
        this.unconditionalPath = unconditionalPath;
    }

    public final void add(T content) {
        if (content != null && !contents.contains(content)) {
            contents.add(content);
        }
    }

    public final void register(T content) {
        add(content);
    }

    /**
     * The highest-priority valid content named under the unconditional path, or null.
     */
    public final T getUnconditionalContent() {
        return pick(unconditionalPath);
    }

    /**
     * The highest-priority valid content named under the priority path, or null.
     */
    public final T getNormalContent() {
        return pick(priorityPath);
    }

    private T pick(String[] path) {
        Map<String, Integer> priorities = null;
        try {
            priorities = RemoteConfig.getInstance().getIntMap(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorities == null || priorities.isEmpty()) {
            return null;
        }
        final Map<String, Integer> table = priorities;
        List<T> named = new ArrayList<>();
        for (T content : contents) {
            if (table.containsKey(content.getContentName())) {
                named.add(content);
            }
        }
        // Highest priority first.
        Collections.sort(named, new Comparator<T>() {
            @Override
            public int compare(T x, T y) {
                return table.get(y.getContentName()) - table.get(x.getContentName());
            }
        });
        for (T content : named) {
            if (content.isValid()) {
                return content;
            }
        }
        return null;
    }
}
