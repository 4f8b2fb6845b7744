package com.talbeza.healson.detection.video.camera;

import android.content.Context;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for the QR scanners. The camera is one device, so every manager shares a
 * single open camera: whichever manager closes the driver closes it for all. The torch follows the
 * scanners' "preferences_front_light" setting when the camera is opened.
 */
public class CameraManager {

    public static final String KEY_FRONT_LIGHT = "preferences_front_light";

    private static Camera camera;
    private final Context context;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera (once) and shows its preview in holder, turned for a portrait screen. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera unavailable", e);
            }
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        boolean light = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FRONT_LIGHT, false);
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            params.setFlashMode(light ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(params);
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /** Asks for the next preview frame; false when the camera is not open. */
    public synchronized boolean requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera == null) {
            return false;
        }
        camera.setOneShotPreviewCallback(callback);
        return true;
    }

    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
