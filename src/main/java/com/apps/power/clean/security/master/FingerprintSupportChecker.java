/*
 * Returns true only when the API level is 23 or higher, fingerprint hardware is detected and at
 * least one fingerprint is enrolled; otherwise it returns false.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.os.Build;

public final class FingerprintSupportChecker
{
    @SuppressLint({ "NewApi" })
    public static boolean isFingerprintAvailable()
    {
        boolean available = false;
        final FingerprintManagerWrapper manager = FingerprintManagerWrapper.from(AppContext.getContext());
        try
        {
            // Because && short-circuits, the hardware and enrollment checks never run below API
            // 23.
            if (Build.VERSION.SDK_INT >= 23 && FingerprintManagerWrapper.AuthenticationCallback.isHardwareDetected(manager.context) && FingerprintManagerWrapper.AuthenticationCallback.hasEnrolledFingerprints(manager.context))
            {
                available = true;
            }
        }
        catch (Exception ex)
        {
            // Outside debug the error is printed and false is returned; in debug it is rethrown.
            if (!AppContext.isDebug)
            {
                ex.printStackTrace();
            }
            else
            {
                throw ex;
            }
        }
        return available;
    }
}
