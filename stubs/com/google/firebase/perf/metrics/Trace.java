// Stand-in for a Firebase Performance trace (com.google.firebase:firebase-perf), not the real SDK: records nothing, sends nothing.
package com.google.firebase.perf.metrics;

public final class Trace {
    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }

    public void incrementMetric(String metricName, long incrementBy) {
    }

    public String getName() {
        return name;
    }
}
