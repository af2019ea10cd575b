package com.apps.power.clean.security.master;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Drives the flash through the legacy camera API, used below M. The torch needs a preview on
 * surfaceView; hasTorchQuirk picks the driver for the device's torch type (0 for the common
 * torch mode, 3 to 5 for models that only light in flash-on mode).
 */
@SuppressWarnings("deprecation")
public final class TorchController {
    public boolean torchOn;
    public boolean ready;
    public SurfaceView surfaceView;
    public TorchDriver torchDriver;

    private TorchController() {
    }

    public static final class InstanceHolder {
        private static final TorchController INSTANCE = new TorchController();

        public static TorchController getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Opens the camera through a driver for torchType. Returns whether the camera can light.
     */
    public boolean hasTorchQuirk(int torchType) {
        if (torchDriver != null) {
            stopTorch();
            torchDriver.release();
        }
        torchDriver = new TorchDriver(torchType);
        return torchDriver.canLight();
    }

    public void startTorch() {
        if (torchDriver != null && surfaceView != null) {
            torchOn = torchDriver.turnOn(surfaceView.getHolder());
            ready = torchOn;
        }
    }

    public void stopTorch() {
        if (torchDriver != null) {
            torchDriver.turnOff();
        }
        torchOn = false;
        ready = false;
    }

    /**
     * One opened back camera.
     */
    public static final class TorchDriver {
        private final int torchType;
        private Camera camera;

        TorchDriver(int torchType) {
            this.torchType = torchType;
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        public boolean isAvailable() {
            return camera != null;
        }

        boolean canLight() {
            if (camera == null) {
                return false;
            }
            List<String> modes = camera.getParameters().getSupportedFlashModes();
            return modes != null && modes.contains(flashMode());
        }

        private String flashMode() {
            return torchType == 0 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON;
        }

        boolean turnOn(SurfaceHolder holder) {
            if (camera == null) {
                return false;
            }
            try {
                camera.setPreviewDisplay(holder);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flashMode());
                camera.setParameters(parameters);
                camera.startPreview();
                if (torchType != 0) {
                    camera.autoFocus(null);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        void turnOff() {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void release() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }
}
