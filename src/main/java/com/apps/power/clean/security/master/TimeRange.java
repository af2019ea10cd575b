package com.apps.power.clean.security.master;

/**
 * A from-to pair, both ends included.
 */
public final class TimeRange<S, E> {
    public final S start;
    public final E end;

    public TimeRange(S start, E end) {
        this.start = start;
        this.end = end;
    }
}
