/*
 * Adds SslError URL lookup from API 14 and reports feature level 1 in place of the inherited
 * value.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.net.http.SslError;

@TargetApi(14)
public class IceCreamSandwichCompat extends HoneycombWebViewCompat
{
    @Override
    public final String getSslErrorUrl(SslError sslError)
    {
        return sslError.getUrl();
    }

    @Override
    public int getFeatureLevel()
    {
        return 1;
    }
}
