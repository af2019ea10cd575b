/*
 * Caches typefaces loaded from the app's assets, keyed by path, so each font file is created once
 * and reused. The static map keeps every loaded typeface for the life of the process.
 */
package com.apps.power.clean.security.master;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {

    private static Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface loadTypeface(String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
