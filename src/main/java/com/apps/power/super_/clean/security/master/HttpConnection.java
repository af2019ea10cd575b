package com.apps.power.super_.clean.security.master;

final class HttpConnection {
    enum Method {
        GET, POST
    }

    private HttpConnection() {
    }
}
