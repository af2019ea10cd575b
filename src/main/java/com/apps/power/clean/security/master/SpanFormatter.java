package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Marks the first place of a part inside a text with the given spans (bold, colour ...).
 */
public final class SpanFormatter {
    private SpanFormatter() {
    }

    /** The text with each span over the first occurrence of target; no span if it is absent. */
    public static SpannableString setSpans(CharSequence text, CharSequence target, Object[] spans, int flags) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(target) || spans == null) {
            return result;
        }
        int start = result.toString().indexOf(target.toString());
        if (start < 0) {
            return result;
        }
        int end = start + target.length();
        for (Object span : spans) {
            if (span != null) {
                result.setSpan(span, start, end, flags);
            }
        }
        return result;
    }

    /** Formats with the locale of the context's configuration, so digits match the UI text. */
    public static String format(Context context, String format, Object... args) {
        Locale locale = context.getResources().getConfiguration().locale;
        return String.format(locale == null ? Locale.getDefault() : locale, format, args);
    }
}
