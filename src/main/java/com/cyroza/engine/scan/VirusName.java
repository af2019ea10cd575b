/*
 * Parses a detection name into platform, family, variant, suffix and comma-separated tags, using
 * five regex groups. From family, variant and suffix joined by escaped dots it builds a match
 * pattern. Instances come only from parse, which returns null instead of throwing when the name is
 * empty, does not match, or lacks any part.
 */
package com.cyroza.engine.scan;

import android.text.TextUtils;

import com.cyroza.engine.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 规范病毒名
 */
public final class VirusName {
    private final String pattern;
    private final String rawName;

    private String platform;
    private String family;
    private String variant;
    private String suffix;
    private String[] tags;

    private VirusName(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            throw new Exception("VirusName is empty");
        }

        // Whitespace around the name is trimmed before matching, and rawName keeps the trimmed
        // form.
        rawName = s.trim();
        Pattern impactPat = Pattern.compile("");
        Matcher matcher = impactPat.matcher(rawName);
        // find accepts a match anywhere in the name, not only one that covers the whole string.
        if (!matcher.find()) {
            throw new Exception("VirusName format exception.");
        }
        platform = matcher.group(1);
        family = matcher.group(2);
        variant = matcher.group(3);
        suffix = matcher.group(4);
        String tagStr = matcher.group(5);
        if (!TextUtils.isEmpty(tagStr)) {
            tags = tagStr.split(",");
        }

        boolean valid = !TextUtils.isEmpty(platform) &&
                !TextUtils.isEmpty(family) &&
                !TextUtils.isEmpty(variant) &&
                !TextUtils.isEmpty(suffix) &&
                tags != null && tags.length > 0;
        if (!valid) {
            throw new Exception("bad virusName:" + s);
        }

        // For example, family A, variant B and suffix C give the pattern A\.B\.C, where each dot
        // is escaped so it matches only a literal dot.
        pattern = family.concat("\\.").concat(variant).concat("\\.").concat(suffix);
    }

    public static VirusName parse(String s) {
        try {
            return new VirusName(s);
        } catch (Exception e) {
            // Failures are logged at debug level with their message, which for a bad name includes
            // the input.
            Logger.debug(e.getMessage());
            return null;
        }
    }

    public final String getRawName() {
        return rawName;
    }

    public final String getVariant() {
        return variant;
    }

    public final String getFamily() {
        return family;
    }

    public final String getSuffix() {
        return suffix;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getPattern() {
        return pattern;
    }

}
