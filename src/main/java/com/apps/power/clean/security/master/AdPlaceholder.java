/*
 * Holds one ad event callback whose body does nothing.
 */
package com.apps.power.clean.security.master;

public class AdPlaceholder {

    public void onAdEvent() {
    }
}
