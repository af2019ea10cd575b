package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * Third UserPresent table: tried only when nothing in the first two is valid.
 */
final class UserPresentFallbackPriorities extends HashMap<String, Integer> {
    UserPresentFallbackPriorities() {
        put("SecurityExternalBrowsingHistory", 550);
    }
}
