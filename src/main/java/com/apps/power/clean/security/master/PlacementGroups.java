/*
 * Maps a page tag to the ad placement names used there. Each known tag yields one name, except
 * "Done", whose list depends on variant; an unknown tag yields an empty list.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class PlacementGroups {

    /**
     * Returns a new list on each call, so callers may change it. A null tag throws
     * NullPointerException from the string switch.
     */
    public static List<String> getPlacementList(String tag, int variant) {
        List<String> list = new ArrayList<>();
        switch (tag) {
            case "GameBoostPop":
                list.add("ManyInOne");
                break;
            case "OrganizerBlocked":
                list.add("ManyInOne");
                break;
            case "CallAssistantBlackList":
                list.add("ManyInOne");
                break;
            case "AppLockerNative":
                list.add("Freeze");
                break;

            case "Intruder":
                list.add("ManyInOne");
                break;
            case "SecurityReport":
                list.add("ManyInOne");
                break;

            case "ResidualJunk":
                list.add("PromoteCard");
                break;
            case "NotificationOrganizerAlert":
                list.add("PromoteCard");
                break;
            case "InstalledApkFileDeletion":
                list.add("PromoteCard");
                break;
            case "FastBoost":
                list.add("PromoteCard");
                break;

            // Variant 1 gives [BoostDoneBidTest, ManyInOne], variant 0 gives [BoostDoneBidTest],
            // and any other variant gives an empty list.
            case "Done":
                if (variant == 1) {
                    list.add("BoostDoneBidTest");
                    list.add("ManyInOne");
                } else if (variant == 0) {
                    list.add("BoostDoneBidTest");
                }
                break;
            case "GameBoost":
                list.add("ManyInOne");
                break;
            default:
                new StringBuilder().append(tag).append(" can't find adPlacementList");
                break;
        }
        return list;
    }
}
