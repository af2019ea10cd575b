/*
 * Converts an amount in a binary size unit to bytes, e.g. 1.5 with "gb" gives 1.5 × 1024³ =
 * 1610612736. Unmatched units, plain bytes included, return the amount truncated to a long.
 */
package com.apps.power.clean.security.master;

public final class ByteUnits {

    public static long toBytes(double count, String unit)
    {
        // Each larger unit falls through, multiplying by 1024 per step
        switch (unit.toUpperCase())
        {
            case "PB": count *= 1024;
            case "TB": count *= 1024;
            case "GB": count *= 1024;
            case "MB": count *= 1024;
            case "KB": count *= 1024;
                break;
            default: break;
        }

        return (long) count;
    }
}
