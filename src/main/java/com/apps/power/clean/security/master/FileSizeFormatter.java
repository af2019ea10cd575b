/*
 * Turns a byte count into a short display string. The number and the unit are kept in separate
 * public fields, and their concatenation is kept in text. The constructor does all the work.
 */
package com.apps.power.clean.security.master;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FileSizeFormatter {

    public String value;
    public String unit = "B";
    public String text;

    public FileSizeFormatter(long size) {
        float floatSize = size;
        // Each step divides by 1024 once the value passes 900, so the unit switches early. For
        // example, 1000 bytes becomes 0.98KB rather than 1000B.
        if (floatSize > 900) {
            unit = "KB";
            floatSize = floatSize / 1024;
        }

        if (floatSize > 900) {
            unit = "MB";
            floatSize = floatSize / 1024;
        }

        if (floatSize > 900) {
            unit = "GB";
            floatSize = floatSize / 1024;
        }

        if (floatSize > 900) {
            unit = "TB";
            floatSize = floatSize / 1024;
        }

        if (floatSize > 900) {
            unit = "PB";
            floatSize = floatSize / 1024;
        }

        // Precision shrinks as the number grows: two decimals below 10, one below 100, none above
        // that. A zero or negative size prints as 0B.
        if (floatSize <= 0) {
            value = "0";
        } else if (floatSize < 10) {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            value = decimalFormat.format(floatSize);
        } else if (floatSize < 100) {
            DecimalFormat decimalFormat = new DecimalFormat("###0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            value = decimalFormat.format(floatSize);
        } else {
            value = String.valueOf(Math.round(floatSize));
        }

        text = value + unit;
    }
}
