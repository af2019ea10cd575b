/*
 * Produces a new OrganizerDetailCard on each request, under the same "OrganizerDetail" name that
 * the card reports.
 */
package com.apps.power.clean.security.master;

public final class OrganizerDetailCardFactory implements CardItemProducer {
    @Override
    public CardItem getCardItem() {
        return new OrganizerDetailCard();
    }

    @Override
    public String getName() {
        return "OrganizerDetail";
    }
}
