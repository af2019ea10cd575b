/*
 * Creates a new OrganizerCard on each call, reporting the same "Organizer" name as the card.
 */
package com.apps.power.clean.security.master;

public final class OrganizerCardFactory implements CardItemProducer {
    @Override
    public CardItem getCardItem() {
        return new OrganizerCard();
    }

    @Override
    public String getName() {
        return "Organizer";
    }
}
