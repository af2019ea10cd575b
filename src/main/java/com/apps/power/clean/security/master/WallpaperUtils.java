package com.apps.power.clean.security.master;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The charging screen's wallpaper: the system wallpaper, fitted to the screen and dimmed, kept in
 * a cache file so later screens need not read the wallpaper again.
 */
public final class WallpaperUtils {
    private static final String CACHE_FILE = "smart_locker_wallpaper.jpg";

    private WallpaperUtils() {
    }

    public interface Callback {
        void onWallpaperLoaded(Bitmap bitmap);
    }

    private static File cacheFile(Context context) {
        return new File(context.getFilesDir(), CACHE_FILE);
    }

    /** The processed wallpaper of an earlier screen, or null. */
    public static Bitmap loadCachedWallpaper(Context context) {
        File file = cacheFile(context);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** The system wallpaper as a bitmap, or null when it cannot be read. */
    public static Bitmap loadSystemWallpaper(Context context) {
        Drawable drawable;
        try {
            drawable = WallpaperManager.getInstance(context).getDrawable();
        } catch (SecurityException e) {
            return null;
        }
        return drawable == null ? null : BitmapUtils.drawableToBitmap(drawable);
    }

    /**
     * Fits the wallpaper to the screen, dims it for the white text on top, stores it in the cache
     * with the day and wallpaper id it was read at, then hands it to the callback on the handler.
     */
    public static final class ProcessTask implements Runnable {
        private final Bitmap wallpaper;
        private final Handler handler;
        private final Callback callback;
        private final Context context;
        private final PreferenceStore store;

        public ProcessTask(Bitmap wallpaper, Handler handler, Callback callback, Context context, PreferenceStore store) {
            this.wallpaper = wallpaper;
            this.handler = handler;
            this.callback = callback;
            this.context = context.getApplicationContext();
            this.store = store;
        }

        @Override
        public void run() {
            int width = BitmapUtils.getScreenWidth();
            int height = BitmapUtils.getScreenHeight();
            if (width <= 0 || height <= 0) {
                width = wallpaper.getWidth();
                height = wallpaper.getHeight();
            }
            // Centre crop to the screen's aspect ratio.
            float scale = Math.max(1f * width / wallpaper.getWidth(), 1f * height / wallpaper.getHeight());
            final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.translate((width - wallpaper.getWidth() * scale) / 2f, (height - wallpaper.getHeight() * scale) / 2f);
            canvas.scale(scale, scale);
            canvas.drawBitmap(wallpaper, 0, 0, null);
            canvas.setMatrix(null);
            canvas.drawColor(Color.argb(77, 0, 0, 0));

            try (FileOutputStream out = new FileOutputStream(cacheFile(context))) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                store.putLong("PREF_KEY_LAST_TIME_GET_WALLPAPER", System.currentTimeMillis());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    store.putLong("PREF_KEY_LAST_WALLPAPER_ID", WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM));
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWallpaperLoaded(result);
                }
            });
        }
    }
}
