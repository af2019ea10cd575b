package com.apps.power.clean.security.master;

/**
 * The toasts under the name the app-lock and security screens use; ToastUtils shows them.
 */
public final class ToastHelper extends ToastUtils {
    private ToastHelper() {
    }
}
