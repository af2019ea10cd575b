package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * Third UserPresent table: tried only when nothing in the first two is valid.
 */
final class UserPresentPriorityTable$3 extends HashMap<String, Integer> {
    UserPresentPriorityTable$3() {
        put("SecurityExternalBrowsingHistory", 550);
    }
}
