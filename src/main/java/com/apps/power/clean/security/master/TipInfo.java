/*
 * Mutable holder of a tip's type, title, icon and priority.
 */
package com.apps.power.clean.security.master;

public final class TipInfo {
    public int type = 0;
    public CharSequence title = null;
    public int iconRes;
    public int priority = 2;

    public TipInfo() {
    }
}
