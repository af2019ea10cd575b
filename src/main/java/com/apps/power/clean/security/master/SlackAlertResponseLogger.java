package com.apps.power.clean.security.master;

public final class SlackAlertResponseLogger implements HttpConnection.ConnectionListener {
    @Override
    public final void onConnectionFinished(final HttpConnection request) {
        String log = "getResponseCode = " + request.getResponseCode() + ", getBodyString = " + request.getBodyJson();
        // Only HTTP 200 counts as success. Any other code, other 2xx included, is logged as an
        // error.
        if (request.getResponseCode() == 200) {
            Logger.info("GESlackUtils", log);
        } else {
            Logger.error("GESlackUtils", log);
        }
    }

    @Override
    public final void onConnectionFailed(final HttpConnection request, final HttpError adError) {
        // Same details as onFinished, plus the ad error's text.
        String log = "getResponseCode = " + request.getResponseCode() + ", getBodyString = " + request.getBodyJson();
        Logger.error("GESlackUtils", log + ", error = " + adError.toString());
    }
}
