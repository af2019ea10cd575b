package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contents registered for one placement. A selection keeps only the contents named in the
 * priority tables and orders them: earlier tables first, then higher priority first.
 */
public class ContentList<T extends CardBase> {
    private final List<T> contents = new CopyOnWriteArrayList<>();

    public final void add(T content) {
        if (content != null && !contents.contains(content)) {
            contents.add(content);
        }
    }

    /**
     * Orders the contents with the request's tables; a content in several tables counts once, at
     * its first table.
     */
    public final Selection<T> select(PlacementRequest request) {
        final List<T> picked = new ArrayList<>();
        for (Map<String, Integer> table : request.tables) {
            if (table == null || table.isEmpty()) {
                continue;
            }
            List<T> tier = new ArrayList<>();
            for (T content : contents) {
                if (table.containsKey(content.getContentName()) && !picked.contains(content)) {
                    tier.add(content);
                }
            }
            sortByPriority(tier, table);
            picked.addAll(tier);
        }
        new StringBuilder("ContentList select() placement = ").append(request.placementName)
                .append(", contents = ").append(picked.size());
        return new Selection<>(picked);
    }

    /**
     * Keeps the contents named in the map, highest priority first.
     */
    public final Selection<T> orderBy(Map<String, Integer> priorities) {
        List<T> picked = new ArrayList<>();
        if (priorities != null) {
            for (T content : contents) {
                if (priorities.containsKey(content.getContentName())) {
                    picked.add(content);
                }
            }
            sortByPriority(picked, priorities);
        }
        return new Selection<>(picked);
    }

    private static <T extends CardBase> void sortByPriority(List<T> list, final Map<String, Integer> priorities) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T x, T y) {
                Integer px = priorities.get(x.getContentName());
                Integer py = priorities.get(y.getContentName());
                return Integer.compare(py == null ? Integer.MIN_VALUE : py, px == null ? Integer.MIN_VALUE : px);
            }
        });
    }

    public static final class Selection<T> {
        public final List<T> items;

        Selection(List<T> items) {
            this.items = items;
        }
    }
}
