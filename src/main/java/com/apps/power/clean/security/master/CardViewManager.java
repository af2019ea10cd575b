/*
 * A lazily created singleton that holds content cards and picks one to display. getCardView reads
 * a priority map from remote config, orders the cards by it, and returns the view of the first
 * card whose isValid is true. The chosen card is kept in currentCard, which is reset on every
 * call.
 */
package com.apps.power.clean.security.master;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardViewManager {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile CardViewManager instance = null;
    private ContentCard currentCard;


    public static CardViewManager getInstance() {
        if (instance == null) {
            synchronized (CardViewManager.class) {
                if (instance == null) {
                    instance = new CardViewManager();
                }
            }
        }
        return instance;
    }

    private CardViewManager() {
    }

    private ContentList<ContentCard> cards = new ContentList<>();

    private static Map<String, Integer> getPriorityMap() {
        Map<String, Integer> priorityMap = null;
        try {
            // In debug builds a failed remote lookup is rethrown. Otherwise the failure is
            // swallowed.
            priorityMap = RemoteConfig.getInstance().getMap("Application", "ContentRecommendRule", "PlacementsC", "CallassAndCharging", "Priority");
        } catch (Exception e) {
            if (AppContext.isDebug) {
                throw e;
            }
        }
        // A missing or failed map becomes an empty map, so orderBy always gets a non-null
        // argument.
        if (priorityMap == null) {
            priorityMap = new HashMap<>();
        }
        return priorityMap;
    }

    public View getCardView() {
        Map<String, Integer> priorityMap = getPriorityMap();
        // The cast needs orderBy's items to be an ArrayList.
        ArrayList<ContentCard> sortCards = (ArrayList<ContentCard>) cards.orderBy(priorityMap).items;
        // return the first valid card
        currentCard = null;
        // When the list is empty or no card is valid, currentCard stays null and null is returned.
        for (ContentCard card : sortCards) {
            if (card.isValid()) {
                currentCard = card;
                break;
            }
        }
        if (currentCard != null) {
            return currentCard.getContentView();
        }
        return null;
    }
}
