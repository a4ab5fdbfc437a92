/*
 * Runs a camera code scanner. A full-size SurfaceView is laid down first, and the subclass's
 * overlay is stacked on it the first time ensureFloor runs. The preview starts once both the
 * camera (startCamera) and the surface (surfaceCreated) exist, whichever comes last. Each frame
 * goes to the optional data callback. When no decode is running and nothing is found, the frame
 * also goes to one background thread that runs zxing and posts a hit to the main thread. Pictures
 * are decoded synchronously on the caller's thread with the same hints.
 */
package com.cydetec.common.qrcode.core.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.common.qrcode.AspectRatio;
import com.cydetec.common.qrcode.core.Result;
import com.cydetec.common.qrcode.core.helper.VibrateHelper;
import com.cydetec.common.qrcode.core.zxing.ScanTypeConfig;
import com.cydetec.common.qrcode.grayscale.GrayScaleDispatch;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Code scanner view: the camera preview with the subclass's floor view (frame, mask, torch,
 * location marker) on top. While its activity is resumed (synchLifeStart) it decodes preview
 * frames with zxing and hands the first code found to resultBack; pictures are decoded by
 * parseFile / parseBitmap and handed to resultBackFile (null when no code is found). Without a
 * camera on the device the preview stays empty and only pictures can be decoded.
 */
public abstract class FreeZxingView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Decode hits are posted here so deliver and resultBack run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so at most one frame is decoded at a time.
     */
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    /**
     * Builds the gray-scale frame for a second decode try when isSupportBlackEdgeQrScan is true.
     */
    private final GrayScaleDispatch mGrayScaleDispatch = new GrayScaleDispatch();
    private SurfaceView mSurfaceView;
    private View mParseRect;
    private boolean mFloorAdded;
    private Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview waits for it, and the camera
     * stays open when it turns false.
     */
    private boolean mSurfaceReady;
    /**
     * Set by the preview callback and cleared by the worker, hence volatile; while it is true, new
     * frames are not queued.
     */
    private volatile boolean mDecoding;
    /**
     * Set by the worker on the first hit so later frames are skipped; startCamera clears it for
     * the next session.
     */
    private volatile boolean mFound;
    private PreviewDataCallBack mPreviewDataCallBack;
    private ScanTypeCallBack mScanTypeCallBack;
    /**
     * The activity whose resume and pause drive the camera; once it is set, later synchLifeStart
     * calls do nothing.
     */
    private Activity mActivity;

    public FreeZxingView(Context context) {
        this(context, null);
    }

    public FreeZxingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        // VibrateHelper keeps only the application context of this view's context.
        super(context, attrs, defStyleAttr);
        VibrateHelper.init(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the subclass's floor view once, after construction (subclasses keep the inflated view
     * in fields that are set only after this class's constructor).
     */
    private void ensureFloor() {
        if (mFloorAdded) {
            return;
        }
        // Marked before calling the subclass, so a provider that calls getParseRect does not add
        // the floor a second time.
        mFloorAdded = true;
        View floor = provideFloorView();
        if (floor != null) {
            addView(floor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mParseRect = provideParseRectView();
        reSizeView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching, getParseRect and synchLifeStart each call ensureFloor, and the first one to
        // run adds the floor.
        ensureFloor();
    }

    public abstract View provideFloorView();

    public abstract ScanBarCallBack provideScanBarView();

    public abstract ScanLightViewCallBack provideLightView();

    public abstract ScanLocViewCallBack provideLocView();

    public abstract View provideParseRectView();

    public abstract View provideMaskView();

    public abstract void resultBack(Result content);

    public void resultBackFile(String content) {
    }

    public abstract void reSizeView();

    public ScanTypeConfig configScanType() {
        return ScanTypeConfig.HIGH_FREQUENCY;
    }

    /**
     * When true, a frame that fails to decode is tried again after gray-scale processing.
     */
    public boolean isSupportBlackEdgeQrScan() {
        return false;
    }

    public AspectRatio provideAspectRatio() {
        return AspectRatio.of(16, 9);
    }

    /** The view that frames the decoded area. */
    public View getParseRect() {
        ensureFloor();
        return mParseRect;
    }

    public void setPreviewDataCallback(PreviewDataCallBack callBack) {
        mPreviewDataCallBack = callBack;
    }

    public void removePreviewDataCallback() {
        mPreviewDataCallBack = null;
    }

    public void setScanTypeCallBack(ScanTypeCallBack callBack) {
        mScanTypeCallBack = callBack;
    }

    /** Follows the activity: the camera runs while it is resumed and is released on pause. */
    public void synchLifeStart(Activity activity) {
        ensureFloor();
        if (activity == null || mActivity != null) {
            return;
        }
        mActivity = activity;
        // Registered on the application, so the callbacks see every activity and filter for this
        // one. If the activity has already resumed, the camera starts at its next resume.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == mActivity) {
                    startCamera();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == mActivity) {
                    stopCamera();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == mActivity) {
                    // Unregistering and shutting the worker down ties both to the activity's life.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    mDecoder.shutdownNow();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    /** Opens the back camera and starts the preview; with no camera nothing happens. */
    public void startCamera() {
        // An already open camera, or a device without cameras, makes this a no-op.
        if (mCamera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none. If it throws (for example, when the camera is in use), the
            // result is treated the same way.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        // A new session decodes again even if the last one found a code.
        mFound = false;
        ScanLocViewCallBack locView = provideLocView();
        if (locView != null) {
            locView.cameraStartLaterInit();
        }
        ScanBarCallBack bar = provideScanBarView();
        if (bar != null) {
            bar.startAnimator();
        }
        ScanLightViewCallBack light = provideLightView();
        if (light != null) {
            // The light view gets two actions, torch on and torch off, which it can run later
            // while this camera is open.
            light.regLightOperator(new Runnable() {
                @Override
                public void run() {
                    setTorch(Camera.Parameters.FLASH_MODE_TORCH);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    setTorch(Camera.Parameters.FLASH_MODE_OFF);
                }
            });
        }
        startPreview();
    }

    private void setTorch(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            // Parameters are read, changed and written back; a camera that rejects the flash mode
            // throws, and the torch stays as it was.
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // no torch on this camera
        }
    }

    public void stopCamera() {
        ScanBarCallBack bar = provideScanBarView();
        if (bar != null) {
            bar.stopAnimator();
        }
        if (mCamera != null) {
            // The frame callback is cleared before stopping so no frame arrives for a released
            // camera; with no camera open, only the scan bar stops.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        // Needs both the open camera and a ready surface. startCamera and surfaceCreated both call
        // this, so whichever comes second starts the preview.
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            // center maps code points assuming this 90-degree turn.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            stopCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        Camera.Size size;
        try {
            // The size is read for each frame because the byte array carries no dimensions; if the
            // parameters cannot be read, the frame is dropped.
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // The data callback gets every frame, even while decoding is busy or after a hit.
        PreviewDataCallBack previewCallBack = mPreviewDataCallBack;
        if (previewCallBack != null) {
            previewCallBack.onPreviewByte(data, width, height);
        }
        // A floorPlan of true from the scan type callback pauses decoding while frames still reach
        // the data callback.
        if (mDecoding || mFound || (mScanTypeCallBack != null && mScanTypeCallBack.floorPlan())) {
            return;
        }
        mDecoding = true;
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] frame = data;
                    // The whole frame is decoded, not only the parse rect area.
                    com.google.zxing.Result decoded = decode(new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false));
                    if (decoded == null && isSupportBlackEdgeQrScan()) {
                        // The gray-scale pass works on a copy, so data remains the original frame
                        // stored in the Result.
                        frame = mGrayScaleDispatch.dispatch(data.clone(), width, height);
                        decoded = decode(new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false));
                    }
                    if (decoded != null) {
                        // Set on the worker before posting, so frames arriving before delivery are
                        // skipped.
                        mFound = true;
                        final Result result = new Result(decoded.getText(), data, width, height, center(decoded, width, height));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(result);
                            }
                        });
                    }
                } finally {
                    // Cleared even when decoding throws, so a failing frame does not block later
                    // ones.
                    mDecoding = false;
                }
            }
        });
    }

    private void deliver(final Result result) {
        ScanLocViewCallBack locView = provideLocView();
        if (locView == null) {
            resultBack(result);
            return;
        }
        // The location view moves to the code first and runs resultBack when it finishes.
        locView.toLocation(result, new Runnable() {
            @Override
            public void run() {
                resultBack(result);
            }
        });
    }

    /** The code's centre in view coordinates (the frame is rotated 90 degrees on screen). */
    private PointF center(com.google.zxing.Result decoded, int frameWidth, int frameHeight) {
        ResultPoint[] points = decoded.getResultPoints();
        if (points == null || points.length == 0 || getWidth() == 0 || getHeight() == 0) {
            // With no points, or a view not yet laid out, the result falls back to the view's
            // centre.
            return new PointF(getWidth() / 2f, getHeight() / 2f);
        }
        float x = 0;
        float y = 0;
        for (ResultPoint p : points) {
            x += p.getX();
            y += p.getY();
        }
        x /= points.length;
        y /= points.length;
        // Example: frame 1920x1080, average point (960, 270), view 1080x1920: x = (1080 - 270) /
        // 1080 * 1080 = 810, y = 960 / 1920 * 1920 = 960.
        return new PointF((frameHeight - y) / frameHeight * getWidth(), x / frameWidth * getHeight());
    }

    private com.google.zxing.Result decode(LuminanceSource source) {
        // A new reader per call, so the worker and a picture decode on another thread do not share
        // one.
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, configScanType().getFormats());
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** Decodes the code in a picture file; resultBackFile gets its text, or null. */
    public void parseFile(String path) {
        parseFile(getContext(), path);
    }

    public void parseFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides are at most 1200: a 4000x3000 picture needs sample 4
        // (1000x750). An unreadable file reports -1 sizes and keeps sample 1, so the second decode
        // returns null.
        while (options.outWidth / sample > 1200 || options.outHeight / sample > 1200) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        parseBitmap(BitmapFactory.decodeFile(path, options));
    }

    public void parseBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            resultBackFile(null);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        com.google.zxing.Result decoded = decode(new RGBLuminanceSource(width, height, pixels));
        // Pictures get a single decode, without the gray-scale retry.
        resultBackFile(decoded == null ? null : decoded.getText());
    }
}
