/*
 * Selects n-grams from a token array. Every window of n tokens gets a polynomial hash modulo
 * 1073807359 and is offered to a caller's PriorityQueue bounded by maxSize. collectNgrams hashes
 * the first window with hashTokens, rolls the hash for later windows using the weight from modPow,
 * and builds each candidate's text with joinTokens before calling offerCandidate.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzgy;

import java.util.PriorityQueue;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class NgramHasher {
    /**
     * Exponentiation by squaring with a reduction after each product, so operands stay below the
     * modulus and products fit in a long.
     */
    private static long modPow(long base, int exponent) {
        if (exponent == 0) {
            return 1;
        }
        if (exponent == 1) {
            return base;
        }
        if (exponent % 2 == 0) {
            return modPow((base * base) % 1073807359, exponent / 2) % 1073807359;
        }
        return (base * (modPow((base * base) % 1073807359, exponent / 2) % 1073807359)) % 1073807359;
    }

    private static long hashTokens(String[] tokens, int count) {
        // tokens needs at least one element, since tokens[0] is read even when count is 0.
        long hash = ((((long) TextHashUtil.murmurHash(tokens[0])) + 2147483647L) % 1073807359) % 1073807359;
        for (int index = 1; index < count; index++) {
            hash = (((hash * 16785407) % 1073807359) + (((((long) TextHashUtil.murmurHash(tokens[index])) + 2147483647L) % 1073807359) % 1073807359)) % 1073807359;
        }
        return hash;
    }

    private static String joinTokens(String[] tokens, int start, int count) {
        // A window that runs past the end yields an empty string. Otherwise tokens are joined with
        // single spaces, so a, b, c with start 1 and count 2 give "b c".
        if (tokens.length < start + count) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int index = start; index < start + count - 1; index++) {
            sb.append(tokens[index]);
            sb.append(' ');
        }
        sb.append(tokens[(start + count) - 1]);
        return sb.toString();
    }

    private static void offerCandidate(int maxSize, long hash, String text, int count, PriorityQueue<zzgy> priorityQueue) {
        zzgy candidate = new zzgy(hash, text, count);
        // A full queue drops a candidate whose zzajg or value is below the head's. Equal items are
        // never added twice, and overflow evicts the head.
        if (priorityQueue.size() != maxSize || !(priorityQueue.peek().zzajg > candidate.zzajg || priorityQueue.peek().value > candidate.value)) {
            if (!priorityQueue.contains(candidate)) {
                priorityQueue.add(candidate);
                if (priorityQueue.size() > maxSize) {
                    priorityQueue.poll();
                }
            }
        }
    }

    // Rolling hash over every window of n tokens
    public static void collectNgrams(String[] tokens, int maxSize, int n, PriorityQueue<zzgy> priorityQueue) {
        if (tokens.length < n) {
            offerCandidate(maxSize, hashTokens(tokens, tokens.length), joinTokens(tokens, 0, tokens.length), tokens.length, priorityQueue);
            return;
        }
        long hash = hashTokens(tokens, n);
        offerCandidate(maxSize, hash, joinTokens(tokens, 0, n), n, priorityQueue);
        long modPow = modPow(16785407, n - 1);
        for (int start = 1; start < (tokens.length - n) + 1; start++) {
            int removedHash = TextHashUtil.murmurHash(tokens[start - 1]);
            int addedHash = TextHashUtil.murmurHash(tokens[(start + n) - 1]);
            // Removes the leaving token's term weighted by modPow and adds the modulus to keep the
            // difference non-negative. It then multiplies by the base and adds the entering
            // token's term, so each window costs two token hashes instead of n.
            hash = ((((1073807359 + (hash - (((((((long) removedHash) + 2147483647L) % 1073807359) * modPow) % 1073807359))) % 1073807359) * 16785407) % 1073807359) + (((((long) addedHash) + 2147483647L) % 1073807359) % 1073807359)) % 1073807359;
            offerCandidate(maxSize, hash, joinTokens(tokens, start, n), n, priorityQueue);
        }
    }
}
