/*
 * Loads an interstitial content for the done page and hands it to a listener afterwards. tryToShow
 * filters the registered contents by a weight map, sorts them, and passes an iterator to
 * tryContents. tryContents loads each content in turn, moving to the next on failure until one
 * succeeds or the list runs out, and reports through ResultListener. The loaded content stays in
 * currentContent; setListener then shows it or reports no content, and release dismisses it and
 * drops the listener.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DonePageInterstitialPlacement {

    public static final class Instance {

        // this static piece of data is lazy-loaded
        private static final DonePageInterstitialPlacement instance = new DonePageInterstitialPlacement();

        public static DonePageInterstitialPlacement getInstance() {
            return instance;
        }
    }

    public interface StateListener {
        void onNoContent();
    }

    private StateListener listener;
    private HashMap<String, InterstitialContent> contents = new HashMap<>();
    InterstitialContent currentContent = null;

    /**
     * The ad content is the only one registered, under the name "Ad".
     */
    private DonePageInterstitialPlacement() {
        contents.put("Ad", new InterstitialAdContent());
    }

    public void notifyEmpty() {
        if (listener != null) {
            listener.onNoContent();
        }
    }

    /**
     * Callback will be sent after content is loaded.
     *   - if load succeeded, result=true,
     *   - if load failed, result=false.
     */
    public void tryToShow(AdPlacement content, ResultListener resultListener) {
        // The weight map is local and fixed, so the filter keeps only "Ad" and sorting handles a
        // single entry.
        final Map<String, Integer> weightMap = new HashMap<>();
        weightMap.put("Ad", 100);

        List<String> contentNameList = new ArrayList<>(contents.keySet());

        // remove unused contents according to weightMap
        Iterator<String> iterator = contentNameList.iterator();
        new StringBuilder("DonePageInterstitialPlacement: remoteWeightMap.size() = ").append(weightMap.size());

        while (iterator.hasNext()) {
            String name = iterator.next();
            if (!weightMap.containsKey(name)) {
                new StringBuilder("DonePageInterstitialPlacement: remoteWeightMap not contains ").append(name).append(" content");
                iterator.remove();
            }
        }

        // sort contents
        Collections.sort(contentNameList, new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                return weightMap.get(name2) - weightMap.get(name1);
            }
        });

        new StringBuilder("DonePageInterstitialPlacement: after sort contentNameList.size() = ").append(contentNameList.size());

        // The ad placement travels with the iterator so each content can receive it before
        // loading.
        tryContents(contentNameList.iterator(), content, resultListener);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;

        // setListener acts at once: before a successful load, or after release, the listener gets
        // onNoContent immediately.
        if (currentContent == null) {
            this.listener.onNoContent();
        } else {
            currentContent.show();
        }
    }

    final void tryContents(final Iterator<String> names, final AdPlacement contentArg,
                           final ResultListener resultListener) {
        if (names.hasNext()) {
            final String name = names.next();
            final InterstitialContent content = contents.get(name);
            // load takes only a callback, so the ad placement is handed over through the content's
            // field first.
            if (content instanceof InterstitialAdContent) {
                ((InterstitialAdContent) content).content = contentArg;
            }
            content.load(new InterstitialContent.LoadCallback() {
                @Override
                public void onLoaded(boolean success) {
                    new StringBuilder("DonePageInterstitialPlacement: ").append(name).append(" content is ").append(success);
                    if (success) {
                        // currentContent is set before the result is reported, so a setListener
                        // call made from onResult already finds it.
                        currentContent = content;
                        if (content instanceof InterstitialAdContent) {
                            resultListener.onResult(true, true);
                        } else {
                            resultListener.onResult(true, false);
                        }

                    } else {
                        // A failed content is dismissed before the next is tried; the recursion
                        // runs inside the load callback, which may fire later on the main looper.
                        content.dismiss();
                        tryContents(names, contentArg, resultListener); // loop to next content
                    }
                }
            });
        } else {
            // An exhausted iterator reports (false, false), which also covers the case where the
            // filter kept no contents.
            resultListener.onResult(false, false);
        }
    }

    /**
     * Afterwards currentContent is null, so a later setListener reports no content.
     */
    public void release() {
        if (listener != null) {
            listener = null;
        }

        if (currentContent != null) {
            currentContent.dismiss();
            currentContent = null;
        }
    }

    public interface ResultListener {
        /**
         * loadResult is true when some content loaded; isAd is true only when that content is the
         * ad content.
         */
        void onResult(boolean loadResult, boolean isAd);
    }
}
