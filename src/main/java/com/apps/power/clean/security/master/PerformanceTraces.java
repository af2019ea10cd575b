package com.apps.power.clean.security.master;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Performance traces.
 */
public final class PerformanceTraces {
    private static String traceId;
    /**
     * Traces stay running and stored here until endTrace removes them.
     */
    private static Map<String, Trace> activeTraces = new HashMap<>();

    /**
     * Start trace string.
     *
     * @param traceName the trace name
     * @return the trace id
     */
    public static String startTrace(String traceName) {
        // Starts a trace with no attribute.
        return startTrace(traceName, null, null);
    }

    /**
     * Start trace string.
     *
     * @param traceName  the trace name
     * @param metricName the attribute name
     * @param attributes the attribute value
     * @return the trace id
     */
    public static String startTrace(final String traceName, final String metricName,
                                    final String attributes) {
        traceId = "";
        SystemUtils.runSafely(new Runnable() {
            public void run() {
                AdLog.debug("AcbFirebasePerformanceManager", "startTrace " + traceName);
                Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
                if (!TextUtils.isEmpty(metricName) && !TextUtils.isEmpty(attributes)) {
                    trace.putAttribute(metricName, attributes);
                }
                // Key is the trace's identity hash code as a decimal string.
                int identification = System.identityHashCode(trace);
                activeTraces.put(String.valueOf(identification), trace);
                trace.start();
                AdLog.debug("AcbFirebasePerformanceManager", "startTrace done " + traceName);
                traceId = String.valueOf(identification);
            }
        }, "AcbFirebasePerformanceManager");
        return traceId;
    }


    /**
     * End trace.
     *
     * @param traceName the trace id returned by startTrace
     */
    public static void endTrace(String traceName) {
        endTrace(traceName, null, null);
    }

    /**
     * End trace.
     *
     * @param traceName  the trace id returned by startTrace
     * @param metricName the attribute name
     * @param attributes the attribute value
     */
    public static void endTrace(final String traceName, final String metricName,
                                final String attributes) {
        AdLog.debug("AcbFirebasePerformanceManager", "endTrace " + traceName);
        // A null or empty id does nothing.
        if (activeTraces != null && !TextUtils.isEmpty(traceName)) {
            SystemUtils.runSafely(new Runnable() {
                public void run() {
                    // An unknown or already ended id finds nothing, so a second end is a no-op.
                    Trace trace = activeTraces.remove(traceName);
                    if (trace != null) {
                        // The attribute is added only when both name and value are non-empty, and
                        // before the trace stops.
                        if (!TextUtils.isEmpty(metricName)
                                && !TextUtils.isEmpty(attributes)) {
                            trace.putAttribute(metricName, attributes);
                        }
                        trace.stop();
                        AdLog.debug("AcbFirebasePerformanceManager", "endTrace done " + traceName);
                    }
                }
            }, "AcbFirebasePerformanceManager");
        }
    }


}
