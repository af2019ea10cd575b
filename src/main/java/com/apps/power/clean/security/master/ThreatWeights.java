/*
 * Empty final class with no members.
 */
package com.apps.power.clean.security.master;

public final class ThreatWeights {}
