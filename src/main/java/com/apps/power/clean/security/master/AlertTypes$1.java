package com.apps.power.clean.security.master;

public final class AlertTypes$1 implements HttpRequest.Listener {
    @Override
    public final void onFinished(final HttpRequest request) {
        String log = "getResponseMessage = " + request.responseMessage + ", getResponseCode = " + request.responseCode + ", getBodyString = " + request.getBodyString();
        // Only HTTP 200 counts as success. Any other code, other 2xx included, is logged as an
        // error.
        if (request.responseCode == 200) {
            Logger.info("GESlackUtils", log);
        } else {
            Logger.error("GESlackUtils", log);
        }
    }

    @Override
    public final void onFailed(final HttpRequest request, final AdError adError) {
        // Same details as onFinished, plus the ad error's text.
        String log = "getResponseMessage = " + request.responseMessage + ", getResponseCode = " + request.responseCode + ", getBodyString = " + request.getBodyString();
        Logger.error("GESlackUtils", log + ", error = " + adError.toString());
    }
}
