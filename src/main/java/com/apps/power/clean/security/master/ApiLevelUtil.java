/*
 * Holds the baseline versions of API-dependent helpers for views, windows, WebView settings,
 * cookies and URIs. Most hooks do nothing and return false, empty strings or fixed tier numbers,
 * letting a caller tell that nothing was applied; the rest use calls present on older platform
 * levels. The static methods check the process uid and pause or resume a WebViewHost without an
 * instance.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzaqx;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@KeepAnnotation
@TargetApi(8)
public class ApiLevelUtil
{
    private ApiLevelUtil()
    {

    }

    /**
     * Package-visible constructor whose byte argument is ignored; the no-argument constructor
     * stays private.
     */
    ApiLevelUtil(byte b)
    {
        this();
    }

    public static boolean isSystemUid()
    {
        int uid = Process.myUid();
        // Root and system uids are denied cookie access by getCookieManager here and in
        // LollipopCompat.
        return uid == Process.ROOT_UID || uid == Process.SYSTEM_UID;
    }

    public int getApiTier()
    {
        return 0;
    }

    public int getViewTier()
    {
        return 1;
    }

    public boolean setWindowHardwareAccelerated(Window window)
    {
        return false;
    }

    public int getWindowTier()
    {
        return 5;
    }

    public Drawable createBitmapDrawable(Context context, Bitmap bitmap, boolean hasBlurRadius, float radius)
    {
        Resources resources = context.getResources();
        return new BitmapDrawable(resources, bitmap);
    }

    public WebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data)
    {
        // This older WebResourceResponse constructor has no slots for status code, reason phrase
        // or headers, so those arguments are dropped.
        return new WebResourceResponse(mimeType, encoding, data);
    }

    public CookieManager getCookieManager(Context context)
    {
        CookieManager cookieManager = null;
        if (!isSystemUid())
        {
            try
            {
                // The sync manager is created before the cookie manager is fetched; any Throwable
                // from either is reported with the tag and turns into a null result.
                CookieSyncManager.createInstance(context);
                cookieManager = CookieManager.getInstance();
                return cookieManager;
            }
            catch (Throwable e)
            {
                AdInitializer.ErrorReporter adInitializer = null;
                String tag = "ApiLevelUtil.getCookieManager";
                AdInitializer.getErrorReporter().zza(e, tag);
                return null;
            }
        }
        // Callers must handle null: it is returned for root or system uids and after any failure.
        return null;
    }

    public void syncUserAgent(Context context)
    {
    }

    /**
     * The baseline client is a plain zzaqx built from the host and isMraidValue.
     */
    public zzaqx createWebViewClient(WebViewHost webViewHost, boolean isMraidValue)
    {
        return new zzaqx(webViewHost, isMraidValue);
    }

    public int getFeatureLevel()
    {
        return 0;
    }

    /**
     * Collects distinct decoded parameter names in first-seen order by splitting the raw query on
     * '&' and cutting each piece at its first '='. Example: 'a=1&b&a=2' yields a then b; the
     * second a is dropped by the set.
     */
    public Set<String> getQueryParameterKeys(Uri uri)
    {
        LinkedHashSet<String> set;
        if (uri.isOpaque())
        {
            return Collections.emptySet();
        }
        else
        {
            String query = uri.getEncodedQuery();
            if (query == null)
            {
                return Collections.emptySet();
            }
            else
            {
                set = new LinkedHashSet<String>();
                int pos = 0;
                do
                {
                    int index = query.indexOf('&', pos);
                    if (index == -1)
                    {
                        index = query.length();
                    }
                    int separator = query.indexOf('=', pos);
                    // An '=' past the current '&', or none at all, means the piece has no value,
                    // so the whole piece is the name, as with b in the example.
                    if (separator > index || separator == -1)
                    {
                        separator = index;
                    }
                    String param = query.substring(pos, separator);
                    String decoded = Uri.decode(param);
                    set.add(decoded);
                    pos = index + 1;
                    // A trailing '&' ends the loop without adding an empty name, since pos then
                    // equals the query length.
                    if (pos < query.length())
                    {
                        continue;
                    }
                    break;
                }
                while (true);
            }
        }
        return Collections.unmodifiableSet(set);
    }

    public void setViewBackground(View view, Drawable background)
    {
        view.setBackgroundDrawable(background);
    }

    public void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener victim)
    {
        viewTreeObserver.removeGlobalOnLayoutListener(victim);
    }

    public boolean configureDownloadRequest(DownloadManager.Request victim)
    {
        return false;
    }

    public boolean isViewAttached(View view)
    {
        // A view counts as attached when it has a window token or its window visibility is
        // anything but GONE.
        return view.getWindowToken() != null || view.getWindowVisibility() != View.GONE;
    }

    public String getSslErrorUrl(SslError sslError)
    {
        return "";
    }

    public boolean enableSoftwareLayer(View view)
    {
        return false;
    }

    public boolean disableLayer(View view)
    {
        return false;
    }

    public ViewGroup.LayoutParams createLayoutParams()
    {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    /**
     * Returns whether a host was present to pause; null is tolerated and yields false.
     */
    public static boolean pauseWebView(WebViewHost webViewHost)
    {
        if (webViewHost != null)
        {
            webViewHost.onPause();
            return true;
        }
        return false;
    }

    /**
     * Mirrors pauseWebView: null yields false, otherwise onResume runs and true is returned.
     */
    public static boolean resumeWebView(WebViewHost webViewHost)
    {
        if (webViewHost != null)
        {
            webViewHost.onResume();
            return true;
        }
        return false;
    }

    public String getUserAgent(Context victim)
    {
        return "";
    }

    public boolean configureWebSettings(Context context, WebSettings webSettings)
    {
        return false;
    }
}
