/*
 * Uses API 16 calls for setting view backgrounds and removing global layout listeners, and
 * tightens WebView settings by denying pages loaded from file URLs access to other files and to
 * any origin.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;

@TargetApi(16)
public class JellyBeanCompat extends IceCreamSandwichCompat
{
    @Override
    public final void setViewBackground(View view, Drawable background)
    {
        view.setBackground(background);
    }

    @Override
    public final void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
    }

    @Override
    public boolean configureWebSettings(Context anyContext, WebSettings webSettings)
    {
        // The superclass settings are applied first, and true is returned regardless of what that
        // call reported.
        super.configureWebSettings(anyContext, webSettings);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        return true;
    }
}
