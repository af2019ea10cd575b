/*
 * Starts the app's feature screens, either from an in-app screen or from a toggle, and reads and
 * drives the flashlight. Each toggle launcher sends a present user straight to DetailActivity, or
 * to ToggleAlertActivity, with a "Toggle" origin and the feature named in an extra. Memory usage
 * is computed from a cached total and the current available memory. Torch state lives in
 * FlashlightState and TorchController. From API 23 the torch is switched through CameraManager and
 * tracked by a flag; on older systems it runs through a one-pixel overlay window holding a preview
 * surface.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bridazo.test.module.notificationtoggle.MainUserPresentDynamicContent;
import com.bridazo.test.module.notificationtoggle.NotificationToggleCloseAlertDynamicContent;

/**
 * Entry points for the toggle actions. When ContentManager.isUserPresented() is false, each
 * launcher registers dynamic content with the same target and opens TransparentAlertActivity instead of
 * the target screen.
 */
public final class FeatureLauncher {
    /**
     * Total memory is fetched once and then reused; while it is still 0, each call fetches it
     * again.
     */
    private static long cachedTotal = 0;

    /**
     * The open* methods start a feature from a screen of the app. The screen's own start keeps
     * the origin extras it carries.
     */
    public static void openJunkClean(Activity activity) {
        activity.startActivity(new Intent(activity, JunkCleanActivity.class));
    }

    public static void openPhoneBoost(Activity activity) {
        activity.startActivity(new Intent(activity, MemoryBoostScanActivity.class));
    }

    public static void openBatterySaver(Activity activity) {
        activity.startActivity(new Intent(activity, CleanAnimationActivity.class));
    }

    /**
     * Right after a cool-down the done page opens instead of a new scan, as on the CPU card.
     */
    public static void openCpuCooler(Activity activity) {
        if (CpuTempTimer.isRecentlyCooled()) {
            activity.startActivity(new Intent(activity, CpuCoolerDoneActivity.class));
        } else {
            activity.startActivity(new Intent(activity, CpuCoolerScanActivity.class));
        }
    }

    /**
     * The locked-app list once app lock is set up, otherwise its guide.
     */
    public static void openAppLock(Activity activity) {
        if (AppLockSettings.isEnabled()) {
            activity.startActivity(new Intent(activity, AppLockActivity.class));
        } else {
            activity.startActivity(new Intent(activity, AppLockGuideActivity.class));
        }
    }

    /**
     * Unlike the feature launchers, this one adds no jump-to or origin extras and registers
     * content with an empty target.
     */
    static void launchMainActivity() {
        if (ContentManager.isUserPresented()) {
            Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
            intent.addFlags(0x34000000);
            AppContext.getContext().startActivity(intent);
        } else {
            ContentManager.registerDynamicContent(new MainUserPresentDynamicContent(""));
            launchFallbackActivity();
        }
    }

    /**
     * The jump-to value put in the intent is the same string handed to the dynamic content, so
     * both paths aim at the memory section.
     */
    static void launchMemoryBoost() {
        if (ContentManager.isUserPresented()) {
            Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
            intent.addFlags(0x34010000);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            ContentManager.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_MEMORY"));
            launchFallbackActivity();
        }
    }

    /**
     * Same shape as launchMemoryBoost, with the CPU value on both paths.
     */
    static void launchCpuCooler() {
        if (ContentManager.isUserPresented()) {
            Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
            intent.addFlags(0x34010000);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            ContentManager.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_CPU"));
            launchFallbackActivity();
        }
    }

    /**
     * Same shape as launchMemoryBoost, with the junk value on both paths.
     */
    static void launchJunkClean() {
        if (ContentManager.isUserPresented()) {
            Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
            intent.addFlags(0x34010000);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            ContentManager.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_JUNK"));
            launchFallbackActivity();
        }
    }

    /**
     * Of the toggle launchers, only this one catches a missing activity on the direct path; the
     * exception is printed and nothing else is started.
     */
    static void launchBatterySaver() {
        if (ContentManager.isUserPresented()) {
            Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
            intent.addFlags(0x34010000);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            try {
                AppContext.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ContentManager.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_BATTERY_SAVE"));
            launchFallbackActivity();
        }
    }

    /**
     * Opens ToggleAlertActivity rather than DetailActivity, and carries no extras.
     */
    static void launchNotificationCloseAlert() {
        if (ContentManager.isUserPresented()) {
            Intent intent = new Intent(AppContext.getContext(), ToggleAlertActivity.class);
            intent.addFlags(0x34010000);
            AppContext.getContext().startActivity(intent);
        } else {
            ContentManager.registerDynamicContent(new NotificationToggleCloseAlertDynamicContent());
            launchFallbackActivity();
        }
    }

    static int getMemoryUsagePercent() {
        if (cachedTotal == 0) {
            cachedTotal = MemoryUtils.getTotalMemory();
        }

        long availMem = MemoryUtils.getAvailableMemory();
        long inUse = cachedTotal - availMem;
        // Example: a total of 4000 and 1000 available give 3000 in use, and 100 * 3000 / 4000
        // rounds to 75. The float factor makes the division fractional instead of truncating.
        return Math.round(100.0f * inUse / cachedTotal);
    }

    /**
     * From API 23 the answer is the flag that toggleTorch flips, not a query of the camera, so a
     * torch switched by other apps is not reflected.
     */
    static boolean isTorchEnabled() {
        FlashlightState flashlightState = FlashlightState.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flashlightState.isShown;
        } else {
            // Without flash hardware the torch counts as off, and the controller is not consulted.
            if (!DeviceSupport.isFlashSupported(AppContext.getContext())) {
                return false;
            } else {
                return TorchController.InstanceHolder.getInstance().torchOn;
            }
        }
    }

    /**
     * Each call turns the torch on if the tracked state says off, and off otherwise.
     */
    static void toggleTorch() {
        FlashlightState flashlightState = FlashlightState.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);
            if (null == cameraManager) {
                return;
            }
            try {
                // Only the first camera that reports a flash and faces back is used; if none
                // matches, neither the torch nor the flag changes.
                String[] cameraIds = cameraManager.getCameraIdList();
                for (String cameraId : cameraIds) {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Boolean flash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    if (flash != null && flash && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraManager.setTorchMode(cameraId, !flashlightState.isShown);
                        // The flag flips only after setTorchMode returns, so an exception thrown
                        // by the camera leaves it as it was.
                        flashlightState.isShown = !flashlightState.isShown;
                        break;
                    }
                }
            } catch (Exception e) {
                // Camera exceptions and AssertionError are printed and swallowed, so the caller
                // gets no signal either way.
                e.printStackTrace();
            } catch (AssertionError e) {
                e.printStackTrace();
            }
        } else {
            if (!DeviceSupport.isFlashSupported(AppContext.getContext())) {
                return;
            }
            // Turning off means stopping the torch, clearing its flag, releasing and dropping the
            // driver, and then removing the overlay window.
            if (TorchController.InstanceHolder.getInstance().torchOn) {
                TorchController.InstanceHolder.getInstance().stopTorch();
                TorchController torchController = TorchController.InstanceHolder.getInstance();
                try {
                    torchController.torchOn = false;
                    if (torchController.torchDriver != null) {
                        torchController.torchDriver.release();
                    }
                    torchController.torchDriver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (FlashlightState.alertView != null) {
                    WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(
                            Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        try {
                            windowManager.removeView(FlashlightState.alertView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The overlay reference is cleared only when the window service was
                        // available to remove the view.
                        FlashlightState.alertView = null;
                    }
                }
            } else {
                // A 1x1 overlay window hosts the preview surface the legacy camera torch needs.
                int layoutParamsType;
                WindowManager windowManager =
                        (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
                }
                mParams.type = layoutParamsType;
                mParams.format = PixelFormat.RGBA_8888;
                // The window takes no input focus, and touches outside its single pixel pass to
                // the windows below.
                mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mParams.gravity = Gravity.START | Gravity.TOP;
                int screenOrientation = 1;
                mParams.screenOrientation = screenOrientation;
                mParams.width = 1;
                mParams.height = 1;
                mParams.x = 0;
                mParams.y = 0;

                // Any overlay left from an earlier run is removed before a new one replaces the
                // reference.
                if (FlashlightState.alertView != null && windowManager != null) {
                    try {
                        windowManager.removeView(FlashlightState.alertView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FlashlightState.alertView = new RelativeLayout(AppContext.getContext());
                FlashlightState.alertView.setLayoutParams(mParams);

                if (windowManager != null) {
                    try {
                        windowManager.addView(FlashlightState.alertView, mParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Inflating with a root attaches the layout to the overlay and returns that root,
                // so view here is the overlay itself.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(AppContext.getContext())
                        .inflate(2131493094, FlashlightState.alertView);
                SurfaceView surfaceView = new SurfaceView(AppContext.getContext());
                // The surface is 1x1 like its window, so nothing visible appears on screen.
                view.addView(surfaceView, new RelativeLayout.LayoutParams(1, 1));

                TorchController.InstanceHolder.getInstance().surfaceView = surfaceView;

                TorchController mTorchController = TorchController.InstanceHolder.getInstance();
                // Both controller flags are reset so this run starts as not ready and off.
                mTorchController.ready = false;

                int sdkVersion = Build.VERSION.SDK_INT;
                String manufacturer = Build.MANUFACTURER;
                String brand = Build.BRAND;
                String model = Build.MODEL;
                mTorchController.torchOn = false;
                // A torch type is picked by case-insensitive manufacturer and model match. Two
                // listed models of one manufacturer give 4, a third gives 5, one model of another
                // manufacturer gives 3, and every other device keeps 0.
                int torchType = 0;
                if ("samsung".equalsIgnoreCase(manufacturer)) {
                    if ("GT-S5830".equalsIgnoreCase(model) || "GT-P1000".equalsIgnoreCase(model)) {
                        torchType = 4;
                    } else if ("SCH-I500".equalsIgnoreCase(model)) {
                        torchType = 5;
                    }
                } else if ("motorola".equalsIgnoreCase(manufacturer)) {
                    if ("droid".equalsIgnoreCase(model)) {
                        torchType = 3;
                    }
                }
                boolean hasTorchQuirk = mTorchController.hasTorchQuirk(torchType);

                // The torch starts only when hasTorchQuirk accepts the type and the driver reports
                // that it is available.
                if (hasTorchQuirk && mTorchController.torchDriver.isAvailable()) {
                    TorchController.InstanceHolder.getInstance().startTorch();
                }
                FlashlightState.alertView.invalidate();
            }
        }
    }

    /**
     * Opens TransparentAlertActivity with the same task flags as the main launch. A missing activity is
     * ignored without any log.
     */
    private static void launchFallbackActivity() {
        try {
            Intent intent = new Intent(AppContext.getContext(), TransparentAlertActivity.class);
            intent.addFlags(0x34000000);
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
