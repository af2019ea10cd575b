package com.apps.power.clean.security.master;

import android.os.IBinder;

import com.tormerio.device.clean.security.SecurityService;

/**
 * Turns the binder of SecurityService into its interface (the service is bound in-process).
 */
public final class SecurityEngineStub {
    public static final SecurityEngineStub INSTANCE = new SecurityEngineStub();

    private SecurityEngineStub() {
    }

    public SecurityService.Engine asInterface(IBinder binder) {
        return (SecurityService.Engine) binder;
    }
}
