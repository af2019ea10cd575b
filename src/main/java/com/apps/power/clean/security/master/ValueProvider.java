/*
 * Interface for anything that can supply a single double value on request.
 */
package com.apps.power.clean.security.master;

    public interface ValueProvider {
        double getValue();
    }
