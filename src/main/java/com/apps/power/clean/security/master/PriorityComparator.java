/*
 * Orders pool listeners by descending priority: the higher priority comes first and equal
 * priorities compare as 0. Example: priorities 1 and 5 compare as 1, so the listener with 5 sorts
 * ahead.
 */
package com.apps.power.clean.security.master;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {

	public PriorityComparator(final AdPlacementController controller) {
		this.controller = controller;
	}

	final AdPlacementController controller;

	public final int compare(final Object first, final Object second) {

		AdPlacementController.AdPoolListener listener = (AdPlacementController.AdPoolListener) first;
		AdPlacementController.AdPoolListener listener2 = (AdPlacementController.AdPoolListener) second;
		return listener2.getPriority() == listener.getPriority() ? 0 : listener2.getPriority() > listener
				.getPriority() ? 1 : -1;
	}
}
