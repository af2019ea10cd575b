package com.apps.power.clean.security.master;

import android.view.View;

import com.google.android.gms.internal.ads.zzaiq;

import java.util.Map;

/**
 * Defines the operations on an ad web view: attaching a view, loading URLs with optional headers
 * and HTTP method, pausing, resuming and filtering URL arrays.
 */
public interface AdWebView
{
    void attachView(View view);

    void loadUrl(String url);

    void loadUrlWithHeaders(String url, Map<String, String> headers, int httpMethod);

    void pauseWebView();

    void resumeWebView();

    boolean isDestroyed();

    zzaiq getWebViewClient();

    String[] filterUrls(String[] urls);
}
