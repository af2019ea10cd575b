/*
 * Creates an AdWebView from a context plus zzang and zzaej arguments.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaej;
import com.google.android.gms.internal.ads.zzang;

public interface AdWebViewFactory
{
    AdWebView createAdWebView(Context context, zzang config, zzaej params);
}
