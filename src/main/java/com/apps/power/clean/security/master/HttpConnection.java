package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import com.apps.power.super_.clean.security.master.HttpRequest;

import org.json.JSONObject;

/**
 * A JSON request sent off the main thread; the listener hears the outcome on the main thread.
 * The request itself is the blocking HttpRequest of the purchase code.
 */
public final class HttpConnection {

    public enum Method {
        GET, POST
    }

    public interface ConnectionListener {
        void onConnectionFinished(HttpConnection connection);

        void onConnectionFailed(HttpConnection connection, HttpError error);
    }

    private final HttpRequest request;
    private ConnectionListener listener;

    public HttpConnection(String url, Method method, JSONObject body) {
        request = new HttpRequest(url, com.apps.power.super_.clean.security.master.HttpConnection.Method.valueOf(method.name()), body);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /** The reply body as JSON, or null when there is none or it does not parse. */
    public JSONObject getBodyJson() {
        return request.getJson();
    }

    public int getResponseCode() {
        return request.statusCode;
    }

    public void startAsync() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.send();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (request.isSuccessful()) {
                            listener.onConnectionFinished(HttpConnection.this);
                        } else {
                            listener.onConnectionFailed(HttpConnection.this, new HttpError(request.statusCode, request.errorMessage));
                        }
                    }
                });
            }
        }).start();
    }
}
