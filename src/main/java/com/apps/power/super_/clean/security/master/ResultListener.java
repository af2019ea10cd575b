package com.apps.power.super_.clean.security.master;

public interface ResultListener<T> {

    void onResult(T result, BillingError error);
}
