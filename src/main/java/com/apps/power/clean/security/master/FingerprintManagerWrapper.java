package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Thin access to the platform fingerprint service (API 23 and up): whether a sensor exists and a
 * finger is enrolled, and the callback shape the app lock listens with.
 */
public final class FingerprintManagerWrapper {
    public final Context context;

    private FingerprintManagerWrapper(Context context) {
        this.context = context;
    }

    public static FingerprintManagerWrapper from(Context context) {
        return new FingerprintManagerWrapper(context);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    static FingerprintManager manager(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Listens for a finger until it is recognised, an error ends it or cancel is cancelled; the
     * results go to callback on the main thread.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public void authenticate(FingerprintCancelSignal cancel, final AuthenticationCallback callback) {
        FingerprintManager manager = manager(context);
        if (manager == null) {
            return;
        }
        manager.authenticate(null, cancel.signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(new AuthenticationResult());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, null);
    }

    public static final class AuthenticationResult {
        @Override
        public String toString() {
            return "AuthenticationResult";
        }
    }

    public static abstract class AuthenticationCallback {
        @SuppressLint({"NewApi", "MissingPermission"})
        public static boolean isHardwareDetected(Context context) {
            FingerprintManager manager = manager(context);
            return manager != null && manager.isHardwareDetected();
        }

        @SuppressLint({"NewApi", "MissingPermission"})
        public static boolean hasEnrolledFingerprints(Context context) {
            FingerprintManager manager = manager(context);
            return manager != null && manager.hasEnrolledFingerprints();
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationError(CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }
    }
}
