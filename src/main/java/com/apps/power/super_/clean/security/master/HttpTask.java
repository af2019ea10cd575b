package com.apps.power.super_.clean.security.master;

final class HttpTask {
    enum Result {
        SUCCESS, FAILURE
    }

    private HttpTask() {
    }
}
