/*
 * Runs the back camera for QR scanning through a process-wide instance that init creates and get
 * returns. Callers open the camera on a surface with openDriver, then call startPreview and ask
 * for single frames with requestPreviewFrame. They stop with stopPreview and release with
 * closeDriver. mPreviewing guards start and stop against repeated calls. mCameraResolution, set
 * when the camera opens, is the size sent with every frame.
 */
package com.cydetec.alliance.common.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for QR scanning: opens it on a preview surface, hands preview frames to a
 * decoding handler (message what, arg1 width, arg2 height, obj the YUV bytes) and switches the
 * torch. A phone without a camera fails in openDriver.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    /**
     * Stays null until init is called, so get returns null before that.
     */
    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private Point mCameraResolution;
    private boolean mPreviewing;

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (sCameraManager == null) {
            // The application context keeps the long-lived instance from holding on to an
            // activity.
            sCameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open does nothing, not even rebinding the holder.
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("No camera");
            }
            mCamera.setPreviewDisplay(holder);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
                mCameraResolution = new Point(size.width, size.height);
            } else {
                Camera.Size current = parameters.getPreviewSize();
                mCameraResolution = new Point(current.width, current.height);
            }
            // Only the on-screen preview is rotated; mCameraResolution keeps the sensor's width
            // and height.
            mCamera.setDisplayOrientation(90);
        }
    }

    /**
     * The largest preview size not wider than the screen's long side.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The limit is the screen's long side, e.g. 1920 on a 1080x1920 screen. A 1920x1080 size
        // qualifies and a 2560x1440 size does not, and among the sizes that qualify the largest
        // area wins. If none qualifies, the first listed size is used.
        int limit = Math.max(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width <= limit && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            // The flag is reset so startPreview works after the camera is opened again.
            mPreviewing = false;
        }
    }

    public Point getCameraResolution() {
        return mCameraResolution;
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // The frame callback is cleared before stopping, so no pending frame reaches the
            // handler afterwards.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        // One-shot: each frame must be requested again, which is how the caller paces decoding.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (handler != null && mCameraResolution != null) {
                    handler.obtainMessage(what, mCameraResolution.x, mCameraResolution.y, data).sendToTarget();
                }
            }
        });
    }

    public void openLight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the camera doesn't support is skipped without an error.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }
}
