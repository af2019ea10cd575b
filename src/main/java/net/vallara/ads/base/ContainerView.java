package net.vallara.ads.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The image slots of a native ad container: the main image (primary view) and the app icon. The
 * native ad fills their ImageView with its image, scaled to the target size when one is set.
 */
public final class ContainerView {

    private ContainerView() {
    }

    public static class AcbNativeAdImageView extends FrameLayout {
        protected final ImageView imageView;
        protected int targetWidth;
        protected int targetHeight;
        protected Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public AcbNativeAdImageView(Context context) {
            this(context, null);
        }

        public AcbNativeAdImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public void setTargetSizePX(int width, int height) {
            targetWidth = width;
            targetHeight = height;
        }

        public void setBitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
        }

        public void setImageViewScaleType(ImageView.ScaleType scaleType) {
            imageView.setScaleType(scaleType);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageDrawable(Drawable drawable) {
            imageView.setImageDrawable(drawable);
        }

        public void setImageBitmap(Bitmap bitmap) {
            if (bitmap != null && targetWidth > 0 && targetHeight > 0
                    && (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight)) {
                float scale = Math.min((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    public static class AcbNativeAdPrimaryView extends AcbNativeAdImageView {
        public AcbNativeAdPrimaryView(Context context) {
            super(context);
        }

        public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class AcbNativeAdIconView extends AcbNativeAdImageView {
        public AcbNativeAdIconView(Context context) {
            super(context);
        }

        public AcbNativeAdIconView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
