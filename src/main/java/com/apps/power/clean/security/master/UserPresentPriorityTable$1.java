package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * First UserPresent table: the reports that follow a charge or an automatic boost come before any reminder.
 */
final class UserPresentPriorityTable$1 extends HashMap<String, Integer> {
    UserPresentPriorityTable$1() {
        put("UserPresentChargingReport", 1000);
        put("UserPresentAutoBooster", 900);
    }
}
