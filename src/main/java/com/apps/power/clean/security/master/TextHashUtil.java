/*
 * Two independent static text helpers. murmurHash returns a 32-bit hash of a string's UTF-8 bytes.
 * tokenize splits text into word tokens and makes each CJK, Hangul or kana letter its own token.
 * They share no state and can be called in any order.
 */
package com.apps.power.clean.security.master;

import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class TextHashUtil {
    // 32-bit MurmurHash3 (seed 0) of the UTF-8 bytes
    public static int murmurHash(String str) {
        int tail = 0;
        byte[] bytes;
        try {
            // Every Java platform must support UTF-8, so this fallback to the default charset is
            // not expected to run.
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException unused) {
            bytes = str.getBytes();
        }
        int length = bytes.length;
        // Length rounded down to a multiple of 4: 7 bytes give one full block at offsets 0 to 3
        // and a tail of 3.
        int blockEnd = length & ~3;
        int hash = 0;
        for (int offset = 0; offset < blockEnd; offset += 4) {
            // Assembles each block little-endian. The top byte needs no mask because shifting by
            // 24 discards its sign-extended bits.
            int block = (bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
                    | bytes[offset + 3] << 24) * -862048943;
            int mixed = hash ^ (block >>> 17 | block << 15) * 461845907;
            hash = -430675100 + (mixed >>> 19 | mixed << 13) * 5;
        }
        // Remaining bytes fall through from the highest to the lowest
        switch (length & 3) {
            case 3:
                tail = (bytes[blockEnd + 2] & 0xff) << 16;
            case 2:
                tail |= (bytes[blockEnd + 1] & 0xff) << 8;
            case 1: {
                int block = (bytes[blockEnd] & 0xff | tail) * -862048943;
                hash = (block >>> 17 | block << 15) * 461845907 ^ hash;
                break;
            }
            default:
                break;
        }
        // Mixing in the length separates inputs whose blocks match but whose lengths differ. The
        // shift-multiply steps that follow spread bits across the result.
        int finalHash = hash ^ length;
        int mixed = (finalHash ^ finalHash >>> 16) * -2048144789;
        int result = (mixed ^ mixed >>> 13) * -1028477387;
        return result ^ result >>> 16;
    }

    public static String[] tokenize(String str, boolean keepApostrophes) {
        // Null input returns null; an empty string returns an empty array.
        if (str == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        char[] charArray = str.toCharArray();
        int length = str.length();
        // inToken and tokenStart track a pending run of letters, digits, marks or kept
        // apostrophes. The run is emitted when another character ends it.
        boolean inToken = false;
        int tokenStart = 0;
        int charCount;
        for (int index = 0; index < length; index += charCount) {
            int codePointAt = Character.codePointAt(charArray, index);
            charCount = Character.charCount(codePointAt);
            // True only for CJK, Hangul and kana letters, which become single-character tokens
            boolean isLetter = Character.isLetter(codePointAt);
            if (isLetter) {
                UnicodeBlock block = UnicodeBlock.of(codePointAt);
                if (block == UnicodeBlock.BOPOMOFO || block == UnicodeBlock.BOPOMOFO_EXTENDED || block == UnicodeBlock.CJK_COMPATIBILITY || block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS || block == UnicodeBlock.HANGUL_JAMO || block == UnicodeBlock.HANGUL_SYLLABLES || block == UnicodeBlock.HIRAGANA || block == UnicodeBlock.KATAKANA || block == UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS || ((codePointAt >= 65382 && codePointAt <= 65437) || (codePointAt >= 65441 && codePointAt <= 65500))) {
                    isLetter = true;
                } else {
                    isLetter = false;
                }
            }
            // Flushes any pending run, then emits the letter by itself, so "ab漢c" yields ab, 漢 and
            // c.
            if (isLetter) {
                if (inToken) {
                    arrayList.add(new String(charArray, tokenStart, index - tokenStart));
                }
                arrayList.add(new String(charArray, index, Character.charCount(codePointAt)));
                inToken = false;
            } else if (Character.isLetterOrDigit(codePointAt) || Character.getType(codePointAt) == 6 || Character.getType(codePointAt) == 8) {
                if (!inToken) {
                    tokenStart = index;
                }
                inToken = true;
            } else if (!keepApostrophes || Character.charCount(codePointAt) != 1 || Character.toChars(codePointAt)[0] != '\'') {
                if (inToken) {
                    arrayList.add(new String(charArray, tokenStart, index - tokenStart));
                    inToken = false;
                }
            } else {
                if (!inToken) {
                    tokenStart = index;
                }
                inToken = true;
            }
        }
        if (inToken) {
            arrayList.add(new String(charArray, tokenStart, length - tokenStart));
        }
        String[] tokens = new String[arrayList.size()];
        arrayList.toArray(tokens);
        return tokens;
    }
}
