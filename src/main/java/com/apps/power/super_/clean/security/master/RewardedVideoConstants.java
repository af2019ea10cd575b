/*
 * Declares a final class with an empty body and no members.
 */
package com.apps.power.super_.clean.security.master;

public final class RewardedVideoConstants {
}
