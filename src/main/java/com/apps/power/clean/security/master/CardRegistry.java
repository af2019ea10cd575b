/*
 * Process-wide singleton holding the card providers in a NamedList built from the five fixed names
 * given in the constructor.
 */
package com.apps.power.clean.security.master;

public class CardRegistry {

    private static final String TAG = CardRegistry.class.getName();

    public NamedList<CardItemProvider> cards;

    private static volatile CardRegistry instance;

    private CardRegistry() {
        cards = new NamedList<CardItemProvider>(new String[] {"Application", "ContentRecommendRule",
                "PlacementsA", "SecurityReport", "Priority"});
    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check keeps two threads that both saw null from building two registries.
     */
    public static CardRegistry getInstance() {
        if (instance == null) {
            synchronized (CardRegistry.class) {
                if (instance == null) {
                    instance = new CardRegistry();
                }
            }
        }
        return instance;
    }

}
