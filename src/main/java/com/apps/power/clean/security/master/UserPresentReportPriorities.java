package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * First UserPresent table: the reports that follow a charge or an automatic boost come before any reminder.
 */
final class UserPresentReportPriorities extends HashMap<String, Integer> {
    UserPresentReportPriorities() {
        put("UserPresentChargingReport", 1000);
        put("UserPresentAutoBooster", 900);
    }
}
