package com.apps.power.clean.security.master;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timed sections of the ad library, kept as performance traces. startTrace returns a token that
 * endTrace takes; attributes come as name/value pairs.
 */
public final class TraceSection {
    private static final Map<String, Trace> TRACES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    private TraceSection() {
    }

    public static String startTrace(String name, String... attributes) {
        Trace trace = FirebasePerformance.getInstance().newTrace(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            trace.putAttribute(attributes[i], attributes[i + 1]);
        }
        trace.start();
        String token = name + "#" + NEXT.incrementAndGet();
        TRACES.put(token, trace);
        return token;
    }

    /** An unknown or null token is ignored. */
    public static void endTrace(String token) {
        Trace trace = token == null ? null : TRACES.remove(token);
        if (trace != null) {
            trace.stop();
        }
    }
}
