/*
 * Check registered under the key "SafeAppToast". When AppPackageHelper reports unavailable, it
 * calls back with false; otherwise it shows the no-risk message as a toast.
 */
package com.apps.power.clean.security.master;

public final class SafeAppToastFeature implements ToastFeature {
    @Override
    public final String getKey() {
        return "SafeAppToast";
    }

    @Override
    public final void check(String packageName, CheckCallbacks.CheckCallback callback) {
        if (!AppPackageHelper.isAvailable(AppContext.getContext())) {
            callback.onResult(false);
        } else {
            ToastHelper.show(AppContext.getContext().getString(R.string.app_security_inspection_no_risk));
        }
    }
}
