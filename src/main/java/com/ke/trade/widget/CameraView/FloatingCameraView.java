/*
 * Opens a front-facing camera and shows its preview in a small overlay window added straight to
 * the WindowManager, not to an activity layout. show() opens the camera first and then adds the
 * window; the preview starts only once the TextureView's surface becomes available after the
 * window is attached. dismiss() releases the camera before removing the window, and the
 * surface-destroyed callback releases it too, so whichever runs first frees it and the other finds
 * mCamera null.
 */
package com.ke.trade.widget.CameraView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ke.negotiate.utils.NegotiationUtil;

import java.io.IOException;

/**
 * The user's front camera in a small window floating over other apps while the screen is
 * recorded, so that the recording shows who signs. show() is false when the window or the camera
 * cannot be had (no overlay permission, no camera).
 */
public class FloatingCameraView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "FloatingCameraView";

    private final WindowManager mWindowManager;
    private final TextureView mTextureView;
    private Camera mCamera;

    public FloatingCameraView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean show() {
        // An attached window has a token, so a second show() does nothing and reports success.
        if (getWindowToken() != null) {
            return true;
        }
        // From API 23 on, overlay windows need the draw-over-other-apps permission; earlier
        // versions are not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            return false;
        }
        int cameraId = frontCameraId();
        if (cameraId < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera not available", e);
            return false;
        }
        // Example: a 1080 px wide screen gives a 270 by 360 px window at the bottom right, lifted
        // by the value from NegotiationUtil.
        int width = getResources().getDisplayMetrics().widthPixels / 4;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = width * 4 / 3;
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.y = NegotiationUtil.getFloatingBottomEdgeWidth();
        // From API 26 on, apps may only add overlays of TYPE_APPLICATION_OVERLAY; TYPE_PHONE is
        // used below that.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input keeps going to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        try {
            mWindowManager.addView(this, params);
        } catch (RuntimeException e) {
            Log.w(TAG, "window not shown", e);
            // The camera was opened above, so a failed attach must free it or the camera stays
            // held.
            releaseCamera();
            return false;
        }
        return true;
    }

    public void dismiss() {
        releaseCamera();
        if (getWindowToken() != null) {
            mWindowManager.removeViewImmediate(this);
        }
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // With no front camera the first camera is used; -1 only when the device has none.
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mCamera == null) {
            return;
        }
        try {
            // Rotates the preview a fixed 90 degrees for the portrait window; the angle is not
            // taken from the camera's mounting.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.w(TAG, "preview failed", e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
