/*
 * Runs a one-frame-at-a-time decode loop for camera scanning. startScan acts only when the screen
 * is resumed, the preview surface exists, the camera permission is granted and no scan is running;
 * it then opens the camera and a decode thread. Each requested frame is decoded on that thread,
 * and the outcome is handled on the main thread: a miss asks for the next frame, and a hit ends
 * the loop. Pausing or losing the surface clears scanning, closes the camera and stops the thread.
 */
package com.talbeza.healson.detection.video;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talbeza.healson.detection.video.camera.CameraManager;

import java.io.IOException;

/**
 * Base of the QR / bar-code scanners. setScan puts the camera preview into the given frame; while
 * the screen is in front, preview frames are decoded with ZXing (the square of the given size in
 * dp at the centre of the picture) until one reads, and the text goes to onScan on the main thread.
 * Scanning stops after a result; a subclass restarts it by pausing and resuming.
 */
public abstract class HealthQRcodeActivity extends Activity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA = 0x51;

    private CameraManager scanCamera;
    private SurfaceHolder holder;
    private boolean resumed;
    private boolean scanning;
    private int scanSizePx;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    /** Called once for each code read. */
    public abstract void onScan(String result);

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resId formatted with arg, e.g. "序列号错误(%d)". */
    public void showToast(int resId, int arg) {
        Toast.makeText(this, getString(resId, arg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the camera preview into frame, below its other children, and scans the central square
     * of scanSizeDp.
     */
    public void setScan(Bundle savedInstanceState, FrameLayout frame, int scanSizeDp) {
        // Converts dp to pixels; for example, 240 dp at density 2 gives 480. decode compares this
        // number directly with the camera's preview dimensions.
        scanSizePx = (int) (scanSizeDp * getResources().getDisplayMetrics().density);
        scanCamera = new CameraManager(getApplication());
        SurfaceView surface = new SurfaceView(this);
        frame.addView(surface, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(this);
        // This only asks for permission. The scan then starts from onRequestPermissionsResult on a
        // grant, or from onResume or surfaceCreated if permission was already held.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // onResume and surfaceCreated both call startScan because either may come last; the checks
        // inside make the earlier call return without effect.
        startScan();
    }

    @Override
    protected void onPause() {
        // Clearing resumed before stopScan keeps a late surfaceCreated from reopening the camera
        // while the screen is paused.
        resumed = false;
        stopScan();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            Toast.makeText(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startScan();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        stopScan();
    }

    private void startScan() {
        if (scanning || !resumed || holder == null || scanCamera == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // An IOException or runtime failure from openDriver ends in a toast with scanning
            // still false, so the next resume or surface creation tries again.
            scanCamera.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        scanning = true;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestFrame();
    }

    private void stopScan() {
        scanning = false;
        if (scanCamera != null) {
            scanCamera.closeDriver();
        }
        if (decodeThread != null) {
            // Quitting drops pending decode tasks. A decode already running still posts its
            // result, but the main-thread check on scanning discards it once stopScan has run.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void requestFrame() {
        if (!scanning) {
            return;
        }
        // The handler is captured now, so a frame that arrives after stopScan posts to the old,
        // quit thread instead of reading a field that may be null or belong to a later session.
        final Handler handler = decodeHandler;
        // Exactly one frame is asked for at a time. The next is requested only after this one
        // fails to decode, so frames never queue up.
        boolean asked = scanCamera.requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                if (handler == null || data == null || size == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String text = decode(data, size.width, size.height);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!scanning) {
                                    return;
                                }
                                if (text == null) {
                                    requestFrame();
                                } else {
                                    // scanning is cleared before onScan, so the loop has stopped
                                    // when the subclass sees the text. The camera stays open until
                                    // stopScan.
                                    scanning = false;
                                    onScan(text);
                                }
                            }
                        });
                    }
                });
            }
        });
        if (!asked) {
            // A refused request ends the loop here; the camera is still closed only by stopScan.
            scanning = false;
        }
    }

    /**
     * Reads the luminance plane of an NV21 frame turned upright (the preview is shown turned by
     * 90 degrees), crops the central square and decodes it; null when nothing reads.
     */
    private String decode(byte[] data, int width, int height) {
        // Only width*height bytes are read, because the first plane of an NV21 frame is luminance;
        // the chroma bytes after it are ignored.
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: pixel (x, y) goes to row x, column height-1-y of
                // an image that is height wide. For example, in a 4x2 frame, (0,0) lands at index
                // 1 and (3,1) at index 6.
                upright[x * height + height - y - 1] = data[y * width + x];
            }
        }
        int w = height;
        int h = width;
        // side is scanSizePx capped by the shorter edge, or the whole shorter edge when no size
        // was set. For example, a 1280x720 frame rotates to 720x1280, and with 480 px the square
        // starts at (120, 400).
        int side = Math.min(Math.min(w, h), scanSizePx > 0 ? scanSizePx : Math.min(w, h));
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, w, h,
                (w - side) / 2, (h - side) / 2, side, side, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Any ReaderException, whether no code was found or a checksum or format check failed,
            // counts as a miss.
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // decodeWithState keeps hints between calls, so reset runs after every attempt,
            // whether or not the frame read.
            reader.reset();
        }
    }
}
