package com.apps.power.super_.clean.security.master;

public final class HttpConnection {
    public enum Method {
        GET, POST
    }

    private HttpConnection() {
    }
}
