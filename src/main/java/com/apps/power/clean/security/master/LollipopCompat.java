/*
 * Uses API 21 calls: a WebResourceResponse carrying status, reason and headers, a
 * LollipopWebViewClient, and CookieManager access without creating a sync manager.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.google.android.gms.internal.ads.zzaqx;

import java.io.InputStream;
import java.util.Map;

/**
 * A version of {@link ApiLevelUtil} that has functionality that only works on API 21 and higher.
 */
@TargetApi(21)
public final class LollipopCompat extends KitKatCompat
{
    @Override
    public final WebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data)
    {
        // Unlike the baseline, status code, reason phrase and headers all reach the response.
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    @Override
    public final zzaqx createWebViewClient(WebViewHost webViewHost, boolean isMraidValue)
    {
        return new LollipopWebViewClient(webViewHost, isMraidValue);
    }

    @Override
    public final CookieManager getCookieManager(Context unused)
    {
        CookieManager rtn = null;
        // Root and system uids get null; any Throwable from getInstance is reported with the tag
        // and also leaves null.
        if (!isSystemUid())
        {
            try
            {
                rtn = CookieManager.getInstance();
            }
            catch (Throwable e)
            {
                String tag = "ApiLevelUtil.getCookieManager";
                AdInitializer.getErrorReporter().zza(e, tag);
            }
        }
        return rtn;
    }

    @Override
    public final int getFeatureLevel()
    {
        // Reports the platform's Theme_Material_Dialog_Alert style id as the feature level, where
        // IceCreamSandwichCompat reports 1.
        return android.R.style.Theme_Material_Dialog_Alert;
    }
}
