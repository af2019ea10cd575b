/*
 * A singleton that holds a queue of dynamic content items and a `Handler`. `showNextRunnable`
 * orders the queue by the `priorities` map, takes the first item, and hands it to a new
 * `DynamicContentShowTask` together with the iterator left positioned after it. `new Handler()`
 * binds to the Looper of whichever thread first calls `getInstance`, and it throws if that thread
 * has no Looper.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DynamicContentManager {
    private ContentList<DynamicContentItem> contentQueue;

    /**
     * The holder class is loaded on the first `getInstance` call. The JVM's class initialization
     * makes creating the single instance lazy and thread-safe without locking.
     */
    final static class InstanceHolder {
        private static final DynamicContentManager instance = new DynamicContentManager();
    }

    /**
     * The map has a single entry, `AppsConsumingBattery` at 100. How unnamed items rank is left to
     * `ContentList.orderBy`.
     */
    private static Map<String, Integer> priorities = new HashMap<String, Integer>() {
        {
            put("AppsConsumingBattery", 100);
        }
    };

    public static DynamicContentManager getInstance() {
        return InstanceHolder.instance;
    }

    private DynamicContentManager() {
        handler = new Handler();
        contentQueue = new ContentList<>();
    }

    public Handler handler;

    public Runnable showNextRunnable = new Runnable() {
        @Override
        final public void run() {
            Iterator<DynamicContentItem> itIterator = contentQueue.orderBy(priorities).items.iterator();
            if (itIterator.hasNext()) {
                DynamicContentItem content = itIterator.next();
                // The task is not stored here. It receives the iterator already advanced past
                // `content`, so the remaining ordered items stay reachable from it.
                new DynamicContentShowTask(DynamicContentManager.this, content, itIterator);
            }
        }
    };

}
