package com.apps.power.clean.security.master;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of one of the app's content providers (they may live in another process). A
 * failed call gives null.
 */
public final class ProviderCalls {
    private ProviderCalls() {
    }

    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return call(AppContext.getContext(), uri, method, arg, extras);
    }

    public static Bundle call(Context context, Uri uri, String method, Bundle extras) {
        return call(context, uri, method, null, extras);
    }

    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            Logger.warn("ProviderCalls", "call " + method + " on " + uri + " failed: " + e);
            return null;
        }
    }
}
