/*
 * Adds API 17 features: RenderScript blurring of bitmaps, and a user agent cached in the zzcpq
 * field of the shared zzamn.zzsb() instance. syncUserAgent refreshes that cache, and may persist
 * the agent, when the platform default changes; getUserAgent fills it through
 * ContextCallbackHelper only when it is empty. Both methods read and overwrite the same field.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzamn;
import com.google.android.gms.internal.ads.zzamp;

import java.io.File;

@TargetApi(17)
public class JellyBeanMr1Compat extends JellyBeanCompat
{
    @Override
    public final Drawable createBitmapDrawable(Context unusedCtx, Bitmap bitmap, boolean blurBitmap, float radius)
    {
        Resources resources = unusedCtx.getResources();

        BitmapDrawable bitmapDrawable;
        // ScriptIntrinsicBlur accepts radii in (0, 25], so a radius of 0 or 30, or a false flag,
        // yields an unblurred drawable.
        if (!blurBitmap || radius <= 0.0f || radius > 25.0f)
        {
            bitmapDrawable = new BitmapDrawable(resources, bitmap);
        }
        else
        {
            boolean filter = false;
            try
            {
                int scaledWidth = bitmap.getWidth();
                int scaledHeight = bitmap.getHeight();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, filter);

                Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
                RenderScript rs = RenderScript.create(unusedCtx);
                RenderScript renderScript = rs;
                // U8_4 describes four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
                Element elem = Element.U8_4(rs);

                ScriptIntrinsicBlur intrinsic = ScriptIntrinsicBlur.create(renderScript, elem);
                Allocation tmpInput = Allocation.createFromBitmap(renderScript, scaledBitmap);
                Allocation tmpOutput = Allocation.createFromBitmap(renderScript, outputBitmap);

                intrinsic.setRadius(radius);
                intrinsic.setInput(tmpInput);

                intrinsic.forEach(tmpOutput);
                // The blurred pixels are copied into outputBitmap before the RenderScript objects
                // are destroyed, and only then wrapped in a drawable.
                tmpOutput.copyTo(outputBitmap);
                tmpInput.destroy();
                tmpOutput.destroy();
                intrinsic.destroy();
                rs.destroy();

                Resources blurredResources = unusedCtx.getResources();
                bitmapDrawable = new BitmapDrawable(blurredResources, outputBitmap);
            }
            catch (RuntimeException re)
            {
                // Any RuntimeException during blurring falls back to a drawable of the original,
                // unblurred bitmap.
                Resources nonBlurredResources = unusedCtx.getResources();
                return new BitmapDrawable(nonBlurredResources, bitmap);
            }
        }
        return bitmapDrawable;
    }

    @Override
    public final void syncUserAgent(Context context)
    {
        // Compares the platform default user agent with the cached zzcpq; only when they differ is
        // anything stored or the cache updated.
        zzamn instance = zzamn.zzsb();

        FeatureFlagGate.isEnabled();
        String webSettingsUserAgent = WebSettings.getDefaultUserAgent(context);

        if (!webSettingsUserAgent.equals(instance.zzcpq))
        {
            // Only when no remote context is found is the agent written to the admob_user_agent
            // preferences under key user_agent.
            Context remoteContext = RemoteContextLoader.getRemoteContext(context);

            if (remoteContext == null)
            {
                String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                String prefsName = "admob_user_agent";
                // 0 is Context.MODE_PRIVATE.
                int mode = 0;

                SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, mode).edit();
                String key = "user_agent";

                editor.putString(key, defaultUserAgent);
                if (remoteContext == null)
                {
                    // apply writes the preferences asynchronously, so the file may update after
                    // this method returns.
                    editor.apply();
                }
                else
                {
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String dataPath = appInfo.dataDir;
                    String prefsDir = "shared_prefs";

                    File root = new File(dataPath, prefsDir);
                    File parentFile = root.getParentFile();
                    if (parentFile != null)
                    {
                        parentFile.setExecutable(true, false);
                    }

                    root.setExecutable(true, false);
                    editor.commit();

                    String fileName = "admob_user_agent";
                    String prefsFile = String.valueOf(fileName);
                    String extension = ".xml";

                    prefsFile = prefsFile.concat(extension);
                    File f = new File(root, prefsFile);
                    f.setReadable(true, false);
                }
            }

            // The cache is updated whether or not a remote context was found, so a later call with
            // the same default does nothing.
            instance.zzcpq = webSettingsUserAgent;
        }
        FeatureFlagGate.isEnabled();
    }

    /**
     * Returns the cached user agent, loading it first when none is cached.
     */
    @Override
    public final String getUserAgent(Context anyContext)
    {
        zzamn userAgentSingleton = zzamn.zzsb();
        String cachedValue = userAgentSingleton.zzcpq;

        // checks for a cached value
        if (TextUtils.isEmpty(cachedValue))
        {
            // check for a remote context
            Context remoteContext = RemoteContextLoader.getRemoteContext(anyContext);

            Context originalContext = anyContext;
            zzamn victim = userAgentSingleton;
            // The zzamp callback gets the singleton, the remote context, which may be null, and
            // the original context; its result replaces the cached value.
            String onContextResult = ContextCallbackHelper.call(anyContext, new zzamp(userAgentSingleton, remoteContext, originalContext));
            victim.zzcpq = onContextResult;
        }
        // Re-reading the field returns whatever is cached now, including a value just stored by
        // the callback.
        cachedValue = userAgentSingleton.zzcpq;
        return cachedValue;
    }

    // allow media playback without a user gesture
    @Override
    public final boolean configureWebSettings(Context anyContext, WebSettings victim)
    {
        // The super chain runs first, so the file-URL restrictions from JellyBeanCompat also
        // apply; true is returned in every case.
        super.configureWebSettings(anyContext, victim);
        boolean disableAutoplay = false;
        victim.setMediaPlaybackRequiresUserGesture(disableAutoplay);
        return true;
    }
}
