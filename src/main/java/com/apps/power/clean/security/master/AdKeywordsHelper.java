package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.List;

/**
 * The keywords of an ad config as the comma-separated string ad networks take; null when there are
 * none.
 */
public final class AdKeywordsHelper {
    public static String buildKeywords(List<String> keywords) {
        if (keywords == null || keywords.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", keywords);
    }

    public static String toKeywordString(List<String> keywords) {
        return buildKeywords(keywords);
    }
}
