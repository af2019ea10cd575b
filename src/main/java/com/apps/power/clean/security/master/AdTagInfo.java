/*
 * Deprecated holder for a single public tag string.
 */
package com.apps.power.clean.security.master;

@Deprecated
public final class AdTagInfo {
    public String tag;
}
