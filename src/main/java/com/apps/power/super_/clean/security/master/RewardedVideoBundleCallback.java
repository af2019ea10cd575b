/*
 * Callback interface that receives a single Bundle through zzc.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Bundle;

public interface RewardedVideoBundleCallback {
    void zzc(Bundle bundle);
}
