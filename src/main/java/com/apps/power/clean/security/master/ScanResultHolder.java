/*
 * Keeps scan results in one lazily created, process-wide object with lists for pending, app and
 * file issues, shared by every caller of getInstance. The remove and clear methods act only on the
 * app and file lists. The lists are plain ArrayLists with no locking of their own.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App scanned result
 * must be used as a singleton.
 */
public class ScanResultHolder {
    private ScanResultHolder() {

    }

    private volatile static ScanResultHolder instance;
    public List<HSSecurityInfo> pendingIssues = new ArrayList<>();
    public List<HSSecurityInfo> appIssues = new ArrayList<>();
    public List<HSSecurityInfo> fileIssues = new ArrayList<>();

    /**
     * Uses double-checked locking; because the field is volatile, other threads cannot see a
     * partly built instance.
     */
    public static ScanResultHolder getInstance() {
        if (instance == null) {
            synchronized (ScanResultHolder.class) {
                if (instance == null) {
                    instance = new ScanResultHolder();
                }
            }
        }
        return instance;
    }

    public final void removeAppIssue(HSSecurityInfo hSSecurityInfo) {
        appIssues.remove(hSSecurityInfo);
    }

    public final void clearAppIssues() {
        appIssues.clear();
    }

    public final void removeFileIssue(HSSecurityInfo hSSecurityInfo) {
        fileIssues.remove(hSSecurityInfo);
    }

    public final void clearFileIssues() {
        fileIssues.clear();
    }
}
