/*
 * Hands out a new MemoryBoosterCard on each request, under the same name the card itself reports.
 */
package com.apps.power.clean.security.master;

public final class MemoryBoosterCardProvider implements CardItemProducer
{
	@Override
	public final CardItem getCardItem() {
		return new MemoryBoosterCard();
	}

	@Override
	public final String getName() {
		return "MemoryBooster";
	}
}
