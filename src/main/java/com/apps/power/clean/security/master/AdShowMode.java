package com.apps.power.clean.security.master;

/**
 * How the "Ad" corner badge is shown: by the vendor's policy, always, or never.
 */
public final class AdShowMode {
    public enum Type {
        POLICY, ALLSHOW, NONESHOW
    }
}
