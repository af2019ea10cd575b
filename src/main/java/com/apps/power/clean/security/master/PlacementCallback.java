/*
 * Adds getName to ContentCallback; BoostCardView answers with source name plus "_FastBoost".
 */
package com.apps.power.clean.security.master;

public interface PlacementCallback extends ContentCallback {
    String getName();
}
