package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.BillingError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One blocking JSON request to the IAP server (receipt verification, stats). Call send() off the
 * main thread, then read the result.
 */
public final class HttpRequest {
    private final String url;
    private final HttpConnection.Method method;
    private final JSONObject body;
    private HttpTask.Result result;
    private String responseBody;
    private long expiry;
    private BillingError error;
    public int statusCode;
    public String errorMessage;

    public HttpRequest(String url, HttpConnection.Method method, JSONObject body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void send() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            if (method == HttpConnection.Method.POST && body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            statusCode = connection.getResponseCode();
            expiry = connection.getExpiration();
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            responseBody = in == null ? null : readAll(in);
            if (statusCode >= 200 && statusCode < 300) {
                result = HttpTask.Result.SUCCESS;
            } else {
                result = HttpTask.Result.FAILURE;
                errorMessage = "HTTP " + statusCode;
            }
        } catch (IOException | RuntimeException e) {
            result = HttpTask.Result.FAILURE;
            errorMessage = e.getMessage();
            error = new BillingError("network_connection_broken", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    HttpTask.Result getResultType() {
        return result;
    }

    public boolean isSuccessful() {
        return result == HttpTask.Result.SUCCESS;
    }

    public JSONObject getJson() {
        if (responseBody == null) {
            return null;
        }
        try {
            return new JSONObject(responseBody);
        } catch (JSONException e) {
            return null;
        }
    }

    long getExpiry() {
        return expiry;
    }

    BillingError getError() {
        return error;
    }
}
