/*
 * Reward described by a numeric amount and a type string.
 */
package com.apps.power.clean.security.master;

public interface RewardItem {

    int getAmount();

    String getType();
}
