/*
 * Holds two process-wide lists of HSSecurityInfo, one for security info and one for threats,
 * shared by package code through a lazily created single instance.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityInfoHolder {
    List<HSSecurityInfo> securityInfos = new ArrayList<>();
    List<HSSecurityInfo> threatInfos = new ArrayList<>();


    private SecurityInfoHolder() {
    }

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SecurityInfoHolder instance;
    public static SecurityInfoHolder getInstance() {
        if (instance == null) {
            synchronized (SecurityInfoHolder.class) {
                if (instance == null) {
                    instance = new SecurityInfoHolder();
                }
            }
        }
        return instance;
    }
}
