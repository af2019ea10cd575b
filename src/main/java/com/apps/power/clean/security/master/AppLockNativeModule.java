/*
 * Named module that supplies native content for the intruder selfie list.
 */
package com.apps.power.clean.security.master;

public interface AppLockNativeModule  extends NamedModule {


    AppLockNativeContent getContent();
}
