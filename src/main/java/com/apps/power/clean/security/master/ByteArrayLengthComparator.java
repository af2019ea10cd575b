/*
 * Orders byte arrays by length alone; their contents are ignored.
 */
package com.apps.power.clean.security.master;

import java.util.Comparator;

/**
 * Compares arrays of byte values by length.
 */
public final class ByteArrayLengthComparator implements Comparator<byte[]>
{
    @Override
    public final int compare(byte[] bytesLeft, byte[] bytesRight)
    {
        int lengthLeft = bytesLeft.length;
        int lengthRight = bytesRight.length;
        // Subtraction cannot overflow because both lengths are non-negative; lengths 3 and 5 give
        // -2.
        int relativeLength = lengthLeft - lengthRight;

        return relativeLength;
    }
}
