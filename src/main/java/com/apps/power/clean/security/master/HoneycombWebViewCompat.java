/*
 * Overrides helpers with calls available from API 11: platform query-name parsing, a
 * FullWebViewClient, download request setup, hardware-accelerated windows, view layer types, and
 * WebView settings finished through ContextCallbackHelper. The download, window and layer hooks
 * return true to show they acted.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzaku;
import com.google.android.gms.internal.ads.zzaqx;

import java.util.Set;

@TargetApi(11)
public class HoneycombWebViewCompat extends WebViewCompatBase
{
    @Override
    public final Set<String> getQueryParameterKeys(Uri uri)
    {
        return uri.getQueryParameterNames();
    }

    @Override
    public zzaqx createWebViewClient(WebViewHost webViewHost, boolean isMraidValue)
    {
        return new FullWebViewClient(webViewHost, isMraidValue);
    }

    @Override
    public final boolean configureDownloadRequest(DownloadManager.Request request)
    {
        request.allowScanningByMediaScanner();
        // 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, keeping the
        // notification shown during and after the download.
        request.setNotificationVisibility(1);
        return true;
    }

    @Override
    public boolean configureWebSettings(Context context, WebSettings webSettings)
    {
        super.configureWebSettings(context, webSettings);
        final Context applicationContext = context;
        final WebSettings settings = webSettings;
        // The result comes from the zzaku callback, not from the superclass call above; a null
        // Boolean would throw on unboxing.
        Boolean settingsSet = ContextCallbackHelper.call(context, new zzaku(this, applicationContext, settings));
        return settingsSet.booleanValue();
    }

    @Override
    public final boolean setWindowHardwareAccelerated(Window window)
    {
        // 0x1000000 is WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED; passing it as both
        // value and mask sets just that flag.
        int value = 0x1000000;
        window.setFlags(value, value);
        return true;
    }

    @Override
    public final boolean disableLayer(View view)
    {
        // 0 is View.LAYER_TYPE_NONE.
        view.setLayerType(0, null);
        return true;
    }

    @Override
    public final boolean enableSoftwareLayer(View view)
    {
        // 1 is View.LAYER_TYPE_SOFTWARE.
        view.setLayerType(1, null);
        return true;
    }
}
