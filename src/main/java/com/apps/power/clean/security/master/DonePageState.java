/*
 * Process-wide singleton recording whether a done page is active and for which module, created
 * lazily with double-checked locking on a volatile field so concurrent first calls share one
 * instance.
 */
package com.apps.power.clean.security.master;

public class DonePageState {

    private static volatile DonePageState instance;


    public boolean active;
    public String moduleName = "";

    private long lastFetchTime = -1;
    private long lastShowTime = -1;

    private long lastStartTime = -1;
    private long lastEndTime = -1;

    private DonePageState() {

    }

    public static DonePageState getInstance() {
        if (instance == null) {
            synchronized (DonePageState.class) {
                if (instance == null) {
                    instance = new DonePageState();
                }
            }
        }
        return instance;
    }
}
