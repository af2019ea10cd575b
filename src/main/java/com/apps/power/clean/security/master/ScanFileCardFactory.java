/*
 * Creates a new ScanFileCard on each request, under the same "ScanFile" name that the card
 * reports.
 */
package com.apps.power.clean.security.master;

public final class ScanFileCardFactory implements CardItemProducer {

	@Override
	public String getName() {
		return "ScanFile";
	}

	@Override
	public CardItem getCardItem() {
		return new ScanFileCard();
	}
}
