/*
 * Callbacks an entrance view fires when ready to show, and when shown.
 */
package com.apps.power.super_.clean.security.master;

public interface EntranceListener {
    void onEntranceReady();
    void onEntranceShown();
}
