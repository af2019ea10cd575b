/*
 * Holds ad requests deferred until the ad system finishes starting. Each entry is either a
 * preload, saved by ad type and placement, or a load for a given request object with its callback.
 * execute replays an entry against the matching manager or request. The list has no locking of its
 * own; AdsManager locks on the list itself when adding, removing and draining.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class PendingTaskQueue {
    /**
     * Access must hold synchronized(tasks), as AdsManager does; any new reader or writer needs the
     * same lock.
     */
    List<PendingTask> tasks = new ArrayList<>();

    static final class PreloadTask extends PendingTask {
        private AdType type;
        private String placement;

        public PreloadTask(AdType type, int mode, String placement) {
            super(TaskType.PRELOAD, mode, (byte) 0);
            this.type = type;
            this.placement = placement;
        }

        @Override
        public final void execute() {
            super.execute();
            AdLog.debug("PendingLoadTasks", "PendingPreloadTask in");
            // Dispatches on the saved type to the singleton manager for that ad kind, with the
            // saved mode and placement; a type not listed here only logs.
            switch (type) {
                case NATIVE:
                    AdLog.debug("PendingLoadTasks", "PendingPreloadTask in native");
                    NativeAdPlacementManager.getInstance().preload(mode, placement);
                  break;
                case EXPRESS:
                    AdLog.debug("PendingLoadTasks", "PendingPreloadTask in express");
                    ExpressAdManager.getInstance().preload(mode, placement);
                    break;
                case INTERSTITIAL:
                    AdLog.debug("PendingLoadTasks", "PendingPreloadTask in interstitial");
                    InterstitialAdManager.getInstance().preload(mode, placement);
                    break;
                case REWARDED_VIDEO:
                    AdLog.debug("PendingLoadTasks", "PendingPreloadTask in video");
                    RewardedVideoAdManager.getInstance().preload(mode, placement);
                    break;
            }
            AdLog.debug("PendingLoadTasks", "PendingPreloadTask out");
        }
    }

    static final class LoadTask extends PendingTask {
        PlacementAdRequest listener;
        private PlacementAdRequest.LoadListener callback;

        public LoadTask(int mode, PlacementAdRequest loader, PlacementAdRequest.LoadListener listener) {
            super(TaskType.LOAD, mode, (byte) 0);
            this.listener = loader;
            this.callback = listener;
        }

        @Override
        public final void execute() {
            // Runs the saved request's load with its original mode and callback; unlike
            // PreloadTask it skips super.execute, which is empty.
            listener.load(mode, callback);
        }
    }

    static abstract class PendingTask {
        protected int mode;
        /**
         * Holds a TaskType constant, LOAD (1) or PRELOAD (2), passed in by the subclass
         * constructor.
         */
        private int priority;

        private PendingTask(int priority, int mode) {
            this.priority = priority;
            this.mode = mode;
        }

        /**
         * The byte is ignored; this package-visible constructor gives the nested subclasses access
         * to the private one.
         */
        PendingTask(int priority, int mode, byte unused) {
            this(priority, mode);
        }

        public void execute() {
        }
    }

    /**
     * Plain int constants, not an enum, passed to PendingTask as its priority.
     */
    public final static class TaskType {
        public final static int LOAD = 1;
        public final static int PRELOAD = 2;
        private final static int[] VALUES = {LOAD, PRELOAD};
    }
}
