/*
 * Opens MainActivity with the INTENT_EXTRA_SECURITY_SCAN extra set to true, asking it to start a
 * security scan.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

// 启动安全检测
public final class SecurityScanLauncher {
    // 启动检测
    public static void launchSecurityScan(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity is reused and receives the
        // intent in onNewIntent, and activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_EXTRA_SECURITY_SCAN", true);
        context.startActivity(intent);
    }
}
