package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.apps.power.clean.security.master.AppLockSettings;
import com.apps.power.clean.security.master.LanguageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Takes one front-camera photo shortly after the surface is created and stores it as a JPEG in
 * internal storage. Results come back on the thread that built the view, through CameraHandler.
 */
public class SnapSurfaceView extends SurfaceView implements Camera.PictureCallback,
        SurfaceHolder.Callback {
    private Camera camera;
    private int cameraId;
    private Location lastLocation;
    private CameraHandler handler;
    private String intrudePackageName;
    private LocationManager locationManager;
    private OnPhotoTakenListener photoTakenListener;
    private LocationListener locationListener;
    private Runnable captureRunnable;

    public SnapSurfaceView(Context context) {
        super(context);
        cameraId = -1;
        handler = new CameraHandler(this);
        // Runs 500 ms after the preview starts. A RuntimeException from takePicture, including one
        // from a camera already released and set to null, is only logged.
        captureRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    camera.takePicture(null, null, SnapSurfaceView.this);
                } catch (final RuntimeException e) {
                    e.printStackTrace();
                }
            }
        };
        if (!isInEditMode()) {
            setupSurfaceHolder();
        }
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraId = -1;
        handler = new CameraHandler(this);
        captureRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    camera.takePicture(null, null, SnapSurfaceView.this);
                } catch (final RuntimeException e) {
                    e.printStackTrace();
                }
            }
        };
        if (!isInEditMode()) {
            setupSurfaceHolder();
        }
    }

    /**
     * Returns degrees clockwise in the range 0 to 359. Front camera (facing 1) with orientation
     * 270 at rotation 0 gives 270, then 360 - 270 = 90. Back camera with orientation 90 at
     * rotation 90 gives 0.
     */
    private int getDisplayOrientation(int cameraId) {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        final int rotation = ((WindowManager) getContext()
                .getSystemService("window")).getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        int result;
        if (info.facing == 1) {
            result = (info.orientation + degrees) % 360;
            // Mirror compensation for the front-facing lens.
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    private void setupSurfaceHolder() {
        getHolder().setKeepScreenOn(true);
        getHolder().addCallback(this);
        getHolder().setType(3);
    }

    /**
     * Returns "" unless a location manager, a last fix and a connected network are all present, or
     * when the lookup throws. Geocoder.getFromLocation blocks while it looks up the address.
     */
    private String getLocation() {
        String addressText = "";
        if (locationManager != null && lastLocation != null) {
            final StringBuilder addressBuilder = new StringBuilder();
            try {
                final ConnectivityManager connectivityManager =
                        (ConnectivityManager) getContext().getSystemService("connectivity");
                if (connectivityManager != null) {
                    final NetworkInfo activeNetwork = connectivityManager
                            .getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        final Locale locale = new Locale(
                                LanguageUtils.getSavedLanguage(),
                                LanguageUtils.getSavedCountry());
                        final Geocoder geocoder = new Geocoder(getContext(),
                                locale);
                        final List<Address> addresses = geocoder
                                .getFromLocation(lastLocation.getLatitude(),
                                        lastLocation.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            final Address address = addresses.get(0);
                            if (address.getAddressLine(0) != null) {
                                addressBuilder.append(address.getAddressLine(0))
                                        .append(", ");
                            }
                            if (address.getLocality() != null) {
                                addressBuilder.append(address.getLocality())
                                        .append(", ");
                            }
                            if (address.getAdminArea() != null) {
                                addressBuilder.append(address.getAdminArea());
                            }
                            // A missing postal code still adds ", ", so the text reads like "line,
                            // city, region, country". Null parts are simply left out.
                            if (address.getPostalCode() == null) {
                                addressBuilder.append(", ");
                            } else {
                                addressBuilder.append("(").append(address
                                        .getPostalCode()).append("), ");
                            }
                            if (address.getCountryName() != null) {
                                addressBuilder.append(address.getCountryName());
                            }
                            addressText = addressBuilder.toString();
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return addressText;
    }

    public final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Drops a pending capture so it cannot fire after release.
        handler.removeCallbacks(captureRunnable);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null) {
            // Decoding, transforming and writing the file happen off the calling thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    final Bitmap bitmap = BitmapFactory
                            .decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        final Matrix matrix = new Matrix();
                        // Mirrors horizontally first, then rotates by the same angle used for the
                        // preview.
                        matrix.preScale(-1.0F, 1.0F);
                        matrix.postRotate(getDisplayOrientation(cameraId));
                        final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,
                                0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                        // The source bitmap is no longer needed once createBitmap has produced the
                        // transformed copy.
                        bitmap.recycle();
                        final ByteArrayOutputStream byteStream = new
                                ByteArrayOutputStream();
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                byteStream);
                        final byte[] finalData = byteStream.toByteArray();
                        final File folder = new File(getContext().getFilesDir()
                                .getAbsolutePath() + "/Intruder Selfies");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                        // Name is package_yyyyMMdd-HHmmss.jpg, for example
                        // "null_20240101-120000.jpg" when no package name was set. Two shots in
                        // the same second share one file, and FileOutputStream truncates it.
                        final String fileName = intrudePackageName + "_" +
                                DateFormat.format("yyyyMMdd-HHmmss",
                                        Calendar.getInstance()) + ".jpg";
                        final File file = new File(folder, fileName);
                        if (!file.exists()) {
                            try {
                                // If createNewFile returns false, the thread ends without sending
                                // message 100 or 101.
                                if (!file.createNewFile()) {
                                    return;
                                }
                            } catch (final IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(101);
                                return;
                            }
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(finalData);
                        } catch (final IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(101);
                            return;
                        } finally {
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (final IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Message 100 is success, 101 is camera error and 102 stops location
                        // updates. The path travels in obj, which the handler does not read.
                        final Message message = handler.obtainMessage(100, file
                                .getAbsolutePath());
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    public void setIntrudePackageName(String intrudePackageName) {
        this.intrudePackageName = intrudePackageName;
    }

    public void setOnPhotoTakenListener(OnPhotoTakenListener listener) {
        photoTakenListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != null && camera != null) {
            try {
                camera.setDisplayOrientation(getDisplayOrientation(cameraId));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Picks the first front-facing camera. If there is none, cameraId keeps its earlier value,
        // which starts at -1, and no message is sent.
        final int cameraCount = Camera.getNumberOfCameras();
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int i = 0;
        while (i < cameraCount) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                // A failing camera-info query stops the search at that index.
                break;
            }
            i += 1;
        }
        if (cameraId >= 0) {
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // A camera that failed to open or start the preview is reported as error 101 instead
            // of being used for a capture.
            if (cameraId >= 0 && camera != null) {
                handler.postDelayed(captureRunnable, 500L);
            } else {
                handler.sendEmptyMessage(101);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    static final class CameraHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep a detached view alive. Messages arriving
         * after the view is collected are dropped.
         */
        private WeakReference<SnapSurfaceView> viewRef;

        CameraHandler(SnapSurfaceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SnapSurfaceView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 100:
                        if (view.photoTakenListener != null) {
                            view.photoTakenListener.onPhotoTaken();
                        }
                        // Both flags are set only after a successful save.
                        AppLockSettings.setIntruderPhotoSaved(true);
                        AppLockSettings.setIntruderAlertSent(true);
                        break;
                    case 101:
                        if (view.photoTakenListener != null) {
                            view.photoTakenListener.onCameraError();
                        }
                        break;
                    case 102:
                        if (view.locationManager != null && view.locationListener != null) {
                            view.locationManager.removeUpdates(view.locationListener);
                            // Cleared so a second 102 does nothing.
                            view.locationListener = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static interface OnPhotoTakenListener {
        void onPhotoTaken();

        void onCameraError();
    }
}
