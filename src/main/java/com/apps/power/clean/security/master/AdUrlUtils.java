/*
 * Adds a query parameter to URLs while keeping any adurl parameter last, and uses that to attach
 * an id obtained from AdInitializer's id provider. appendAdIdToUrl either substitutes the id for a
 * configured placeholder or appends it as fbs_aeid, depending on a flag read through zzkb.zzik().
 * Which of zze or zzf is called on the provider depends on which of two utility checks, zzcx or
 * zzcy, the URL passes.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

@KeepAnnotation
public final class AdUrlUtils
{
    public static Uri appendParameter(String url, String key, String value)
    {
        // An '&adurl' match is preferred; only when none exists is '?adurl' searched. Example:
        // 'p?a=1&adurl=z' with key k and value v becomes 'p?a=1&k=v&adurl=z'.
        int index = url.indexOf("&adurl");
        Uri uri;
        if (index == -1)
        {
            index = url.indexOf("?adurl");
        }
        if (index != -1)
        {
            // insert the parameter in front of the adurl parameter
            String partialUrl = url.substring(0, index + 1);
            StringBuilder stringBuilder = new StringBuilder(partialUrl);
            // In this branch key and value are inserted exactly as given, while the other branch's
            // appendQueryParameter encodes them.
            stringBuilder.append(key).append("=").append(value).append("&");
            String remainingUrl = url.substring(index + 1);
            stringBuilder.append(remainingUrl);
            uri = Uri.parse(stringBuilder.toString());
        }
        else
        {
            Uri parsedUri = Uri.parse(url);
            uri = parsedUri.buildUpon().appendQueryParameter(key, value).build();
        }
        return uri;
    }

    /**
     * Adds the id obtained for the context to the URL: replaces the placeholder when the flag is on,
     * otherwise appends it as the fbs_aeid parameter.
     *
     * @param url     the url to append to
     * @param context the context to obtain the id
     * @return the updated url, or the original url
     */
    public static String appendAdIdToUrl(String url, Context context)
    {
        // Any failed gate, a false zzs check, an empty URL or a null id, returns the URL
        // unchanged.
        if (AdInitializer.getIdProvider().zzs(context) && !TextUtils.isEmpty(url))
        {
            String advertisingId = AdInitializer.getIdProvider().zzab(context);
            if (advertisingId != null)
            {
                zzna<Boolean> usePlaceholder = zznk.zzaxr;
                if (zzkb.zzik().zzd(usePlaceholder).booleanValue())
                {
                    zzna<String> placeholderFlag = zznk.zzaxs;
                    String placeholder = zzkb.zzik().zzd(placeholderFlag);
                    if (url.contains(placeholder))
                    {
                        // If the URL passes neither zzcx nor zzcy, it is returned unchanged and
                        // the provider is not called.
                        if (AdInitializer.getUtils().zzcx(url))
                        {
                            AdInitializer.getIdProvider().zze(context, advertisingId);
                            // String.replace substitutes every occurrence of the placeholder, not
                            // just the first.
                            url = url.replace(placeholder, advertisingId);
                        }
                        else if (AdInitializer.getUtils().zzcy(url))
                        {
                            AdInitializer.getIdProvider().zzf(context, advertisingId);
                            url = url.replace(placeholder, advertisingId);
                        }
                    }
                }
                else if (!url.contains("fbs_aeid"))
                {
                    if (AdInitializer.getUtils().zzcx(url))
                    {
                        AdInitializer.getIdProvider().zze(context, advertisingId);
                        url = appendParameter(url, "fbs_aeid", advertisingId).toString();
                    }
                    else if (AdInitializer.getUtils().zzcy(url))
                    {
                        AdInitializer.getIdProvider().zzf(context, advertisingId);
                        url = appendParameter(url, "fbs_aeid", advertisingId).toString();
                    }
                }
            }
        }
        return url;
    }
}
