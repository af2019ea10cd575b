/*
 * Maps a placement name to the list of express placement names tied to it. Each of the four
 * recognised names gives a one-element list, and any other name gives an empty list.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class AdPlacementMapper {
	public static List<String> getAdPlacements(String placement) {
		List<String> placements = new ArrayList<>();
		// Switching on a String calls hashCode on it, so a null placement throws
		// NullPointerException.
		switch (placement) {
			case "CallIdleAlert":
				placements.add("LumenExpress");
				break;
			case "AutoBooster":
			case "AutoBoosterNewUI":
				placements.add("AutomaticExpress");
				break;
			case "ChargingReportExpress":
				placements.add("CableReportExpress");
				break;
			default:
				new StringBuilder().append(placement).append(" can't find adPlacementList");
				break;
		}

		return placements;
	}
}
