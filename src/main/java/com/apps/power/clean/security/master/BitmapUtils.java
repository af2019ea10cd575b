package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.DisplayMetrics;

/**
 * Unit conversion, screen size, resource lookup and bitmap helpers shared by the views, the
 * notifications and the screens. Sizes are in pixels of the application's display.
 */
public class BitmapUtils {
    BitmapUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    // --- units -------------------------------------------------------------------------------

    public static float dpToPxFloat(float dp) {
        return dp * metrics(AppContext.getContext()).density;
    }

    /** Rounded to the nearest pixel; a non-zero size is at least one pixel. */
    public static int dpToPx(Context context, float dp) {
        float px = dp * metrics(context).density;
        int rounded = Math.round(px);
        if (rounded == 0 && px != 0) {
            return px > 0 ? 1 : -1;
        }
        return rounded;
    }

    public static int dpToPx(float dp) {
        return dpToPx(AppContext.getContext(), dp);
    }

    // --- screen ------------------------------------------------------------------------------

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppContext.getContext());
    }

    public static int getScreenHeight() {
        return metrics(AppContext.getContext()).heightPixels;
    }

    // --- resources ---------------------------------------------------------------------------

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static float getDimension(int resId) {
        return AppContext.getContext().getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return AppContext.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getHighlightColor() {
        return ColorHelper.getHighlightColor();
    }

    /** The colour with the tint laid over it by the tint's alpha. */
    public static int applyTint(int color, int tint) {
        return ColorUtils.compositeColors(tint, color);
    }

    // --- bitmaps -----------------------------------------------------------------------------

    /** Draws the drawable into a new bitmap of the given size and configuration. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        return drawableToBitmap(drawable, width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }

    /** A BitmapDrawable gives its own bitmap; others are drawn at their intrinsic size. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Like drawableToBitmap, but null for a null drawable or when drawing fails. */
    public static Bitmap drawableToBitmapSafely(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            return drawableToBitmap(drawable);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /** A resource drawable (bitmap or vector) at its intrinsic size. */
    public static Bitmap getBitmap(Context context, int resId) {
        return drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    /** A resource drawable (bitmap or vector) drawn at width x height. */
    public static Bitmap getBitmap(Context context, int resId, int width, int height) {
        return drawableToBitmap(ContextCompat.getDrawable(context, resId), width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }

    /** A copy of the bitmap painted in one colour, keeping its alpha. */
    public static Bitmap tint(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** The largest centred circle of the bitmap. */
    public static Bitmap createRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
