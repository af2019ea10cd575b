package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.UUID;

/**
 * The install id of the KitRuntime: given, or drawn once and kept in "framework_kit_identity".
 */
public final class IdentityManager {
    public final Context context;
    public final String appId;
    public final String installId;
    public final Collection<KitModule> kits;

    public IdentityManager(Context context, String appId, String installId, Collection<KitModule> kits) {
        this.context = context;
        this.appId = appId;
        this.kits = kits;
        if (installId == null) {
            SharedPreferences prefs = context.getSharedPreferences("framework_kit_identity", Context.MODE_PRIVATE);
            installId = prefs.getString("install_id", null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                prefs.edit().putString("install_id", installId).apply();
            }
        }
        this.installId = installId;
    }
}
