/*
 * Holds the context, optional event and logger that a StatsReportTask reads, and receives that
 * task's outcome through its report methods.
 */
package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.os.Handler;

import com.apps.power.clean.security.master.BillingError;

final class StatsReporter {

    Handler handler;
    final BillingSetupListener event;
    final Context context;
    final ServiceLogger logger;
    private final StatsCallback callback;

    StatsReporter(Context context, BillingSetupListener event) {
        this.context = context;
        this.event = event;
        this.callback = null;
        this.logger = new ServiceLogger(context, this.getClass().getSimpleName());
    }

    /**
     * Posts to handler only when both a callback and a handler are set; this constructor sets
     * callback to null.
     */
    final void report(final BillingError error) {
        if (this.callback != null && this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                }
            });
        }
    }

    /**
     * Wraps the code and message in a BillingError and attaches the server reply under "response"
     * when one is given, then forwards the error to report(BillingError).
     */
    final void report(String code, String message, Object response) {
        BillingError error = new BillingError(code, message);
        if (response != null) {
            error.putExtra("response", response);
        }
        this.report(error);
    }
}
