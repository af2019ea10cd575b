package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an app icon (by package name) or a picture (by file path) into an ImageView off the main
 * thread. Icons are kept in a small memory cache; a recycled view keeps only its latest request.
 */
public final class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Drawable> CACHE = new LruCache<>(128);
    /** The latest source asked for each view; read and written on the main thread. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public final Request load(String source) {
        return new Request(source);
    }

    public final class Request {
        private final String source;
        private int placeholderId;
        private boolean centerCrop;

        Request(String source) {
            this.source = source;
        }

        public final Request placeholder(int resId) {
            placeholderId = resId;
            return this;
        }

        public final Request centerCrop() {
            centerCrop = true;
            return this;
        }

        /** Requests never animate; kept for the callers that ask for it. */
        public final Request dontAnimate() {
            return this;
        }

        public final void into(final ImageView view) {
            if (view == null) {
                return;
            }
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            synchronized (PENDING) {
                PENDING.put(view, source);
            }
            Drawable cached = TextUtils.isEmpty(source) ? null : CACHE.get(source);
            if (cached != null) {
                // Each view gets its own copy so bounds and callbacks are not shared.
                view.setImageDrawable(cached.getConstantState() != null ? cached.getConstantState().newDrawable() : cached);
                return;
            }
            if (placeholderId != 0) {
                view.setImageResource(placeholderId);
            } else {
                view.setImageDrawable(null);
            }
            if (TextUtils.isEmpty(source)) {
                return;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Drawable drawable = decode(source);
                    if (drawable == null) {
                        return;
                    }
                    CACHE.put(source, drawable);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(PENDING.get(view), source)) {
                                view.setImageDrawable(drawable);
                            }
                        }
                    });
                }
            });
        }

        /** A path to an existing file is decoded as a picture, anything else is a package name. */
        private Drawable decode(String src) {
            try {
                if (src.startsWith("/") && new File(src).isFile()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(src, options);
                    return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
                }
                return AppIconUtils.getAppIcon(src);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
