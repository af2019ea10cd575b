/*
 * Lazily created singleton that forwards fingerprint authentication results from
 * FingerprintManagerWrapper to a single FingerprintLockListener held in a public field.
 * authCallback reports a success as onSucceeded, and both a failure and most help messages as
 * onFailed. It does nothing when no listener is set, and only the listener assigned last receives
 * events.
 */
package com.apps.power.clean.security.master;

import android.os.Build;
import android.os.Handler;

public class FingerprintLockManager
{

    /**
     * volatile lets the double-checked locking in getInstance read the field without holding the
     * lock and still see a fully constructed instance.
     */
    private static volatile FingerprintLockManager instance;

    public FingerprintLockListener listener;

    private Handler          handler;
    public FingerprintManagerWrapper          fingerprintManager;



    private FingerprintLockManager()
    {
        this.handler = new Handler();
        this.fingerprintManager = FingerprintManagerWrapper.from(AppContext.getContext());
    }

    public static FingerprintLockManager getInstance()
    {
        if (instance == null)
        {
            synchronized (FingerprintLockManager.class)
            {
                if (instance == null)
                {
                    instance = new FingerprintLockManager();
                }
            }
        }
        return instance;
    }

    public FingerprintCancelSignal cancelSignal;
    public FingerprintManagerWrapper.AuthenticationCallback authCallback = new FingerprintManagerWrapper.AuthenticationCallback()
    {

        @Override
        public void onAuthenticationSucceeded(final FingerprintManagerWrapper.AuthenticationResult result)
        {
            new StringBuilder("FingerprintLockMgr onAuthenticationSucceeded() result.toString() = ").append(result.toString());
            if (FingerprintLockManager.this.listener != null)
            {
                FingerprintLockManager.this.listener.onSucceeded();
            }
        }

        @Override
        public void onAuthenticationFailed()
        {
            if (FingerprintLockManager.this.listener != null)
            {
                FingerprintLockManager.this.listener.onFailed();
            }
        }

        // Errors never reach the listener; this method only builds a message and compares the
        // text.
        @Override
        public void onAuthenticationError(final CharSequence charSequence)
        {
            new StringBuilder("FingerprintLockMgr onAuthenticationError() errString = ").append(charSequence);
            if ("Too many attempts. Try again later".equalsIgnoreCase(String.valueOf(charSequence)))
            {
            }
        }

        @Override
        public void onAuthenticationHelp(final int helpMsgId, final CharSequence charSequence)
        {
            new StringBuilder("FingerprintLockMgr onAuthenticationHelp() helpMsgId = ").append(helpMsgId).append(" helpString = ").append(charSequence);
            // Some vendors report these help codes for ordinary events; they don't count as a failed attempt
            if (("Xiaomi".equalsIgnoreCase(Build.BRAND) && (helpMsgId == 1021 || helpMsgId == 1022 || helpMsgId == 1023)) || ("Meizu".equalsIgnoreCase(Build.BRAND) && (helpMsgId == 1001 || helpMsgId == 1002 || helpMsgId == 1003)))
            {
                return;
            }
            // Any other help message counts as a failed attempt, the same as
            // onAuthenticationFailed.
            if (FingerprintLockManager.this.listener != null)
            {
                FingerprintLockManager.this.listener.onFailed();
            }
        }
    };

    public interface FingerprintLockListener
    {
        void onFailed();

        void onSucceeded();
    }
}
