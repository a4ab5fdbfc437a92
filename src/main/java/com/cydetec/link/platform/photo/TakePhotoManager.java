/*
 * Drives a back camera through the camera2 API and shows its preview on a TextureView, with pinch
 * zoom, switching between a normal and a wide-angle back camera, and photos taken from the preview
 * frame. initTextureView must come first: it picks the camera ids and waits for the surface, then
 * start creates the worker threads, the orientation listener and the preview size, and opens the
 * camera. Opening chains through the device state callback into startCaptureSession, whose
 * configured callback begins the repeating preview request. The current camera id, its
 * characteristics, the open device, the session and the request builder are shared fields that
 * switchCamera and release tear down and rebuild in that same order.
 */
package com.cydetec.link.platform.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;

import com.ke.trade.utils.ScreenUtil;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.ljlog.protocol.KeLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds no lock; device callbacks arrive on the image thread and session callbacks on the camera
 * thread, while the public methods write the same fields from the caller's thread.
 */
public class TakePhotoManager {
    private final String TAG = "TakePhotoManager";

    private TextureView textureView;
    private CallBack callBack;
    private Context context;

    /**
     * The normal and wide ids are found once; mCameraId and mCameraInfo always point at one of the
     * two pairs and decide which camera the next open uses.
     */
    private String mCameraIdNormal;
    private String mCameraIdWide;
    private String mCameraId;

    private CameraCharacteristics mCameraInfoNormal;
    private CameraCharacteristics mCameraInfoWide;
    private CameraCharacteristics mCameraInfo;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private Surface mPreviewSurface;
    /**
     * 相机管理者
     */
    private CameraManager mCameraManager;
    /**
     * 相机线程
     */
    private Handler mCameraHandler;
    private HandlerThread mCameraThread;
    /**
     * 图片数据线程
     */
    private Handler mImageHandler;
    private HandlerThread mImageThread;
    private CameraDevice.StateCallback mStateCallback;

    /**
     * Stays 0 while the wide camera is active, because that camera has no digital zoom here.
     */
    private float mMaxZoom;
    //X轴上的缩放步进
    private float mStepWidth;
    //Y轴上的缩放步进
    private float mStepHeight;
    private CaptureRequest.Builder mPreviewRequestBuilder;

    private Bitmap mPhotoBitmap;

    public Bitmap getPhotoBitmap() {
        return mPhotoBitmap;
    }

    /**
     * 设备当前旋转角度
     */
    private int mScreenRotation = 0;
    private OrientationEventListener mScreenOrientationEventListener;
    /**
     * 显示预览大小
     */
    private Size mPreviewSize;

    /**
     * mZoom counts steps from 0, the full sensor, up to MAX_ZOOM, the crop at mMaxZoom times; one
     * step narrows each edge by mStepWidth and mStepHeight.
     */
    private final int MAX_ZOOM = 100;//步进
    private int mZoom = 0;//从0到100

    /**
     * Stays 0 until the first switch, so the first configured session reports onSwitchCamera at
     * once rather than after a delay.
     */
    private long switchStartTime = 0;


    /**
     * Only the first call takes effect; a later call returns early even with a different view. The
     * camera starts only once the surface exists, using the size the listener reports.
     */
    public void initTextureView(TextureView textureView, CallBack callBack) {
        if (this.textureView != null) {
            return;
        }
        this.textureView = textureView;
        context = textureView.getContext();
        this.callBack = callBack;
        initCameraManager();
        initImageStateCallback();
        textureView.setSurfaceTextureListener(new TextureViewListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                log("onSurfaceTextureAvailable");
                if (callBack != null) {
                    callBack.onShowTextureView();
                }
                start(width, height);
            }
        });
    }

    /**
     * Closing on disconnect or error and nulling mCameraDevice makes takePicture, handleScale and
     * the session callbacks return early instead of using a closed device.
     */
    private void initImageStateCallback() {
        mStateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                mCameraDevice = camera;
                startCaptureSession();
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                camera.close();
                mCameraDevice = null;
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                camera.close();
                mCameraDevice = null;
            }
        };
    }

    @SuppressLint("MissingPermission")
    private void tryObtainCameraData() {
        try {
            // The state callbacks run on the image thread, so start must have called initThread
            // before this call.
            mCameraManager.openCamera(mCameraId, mStateCallback, mImageHandler);
        } catch (CameraAccessException e) {
            KeLog.release(1, 1, TAG, "打开相机异常:" + e);
        }
    }

    /**
     * 初始化后置摄像头信息
     */
    private void initCameraManager() {
        // The first back-facing id seen becomes the normal camera, because mCameraId is empty only
        // on that pass; the back camera with the smallest focal length becomes the wide one. With
        // back ids "0" at 4.7 mm and "2" at 2.2 mm, normal is "0" and wide is "2". A camera with
        // no focal list keeps Integer.MAX_VALUE, which is never less than the starting value, so
        // it can only win if another camera beats it.
        float lastMinFocal = Integer.MAX_VALUE;
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = mCameraManager.getCameraIdList();
            String wideAngleCameraId = "";
            CameraCharacteristics wideAngleCameraInfo = null;
            for (String id : cameraIds) {
                CameraCharacteristics info = mCameraManager.getCameraCharacteristics(id);
                int cOrientation = info.get(CameraCharacteristics.LENS_FACING);
                if (cOrientation == CameraCharacteristics.LENS_FACING_BACK) {
                    if (TextUtils.isEmpty(mCameraId)) {
                        mCameraIdNormal = id;
                        mCameraInfoNormal = info;
                        //初始化使用正常摄像头
                        mCameraId = mCameraIdNormal;
                        mCameraInfo = mCameraInfoNormal;
                    }

                    //获取可用焦距
                    float minFocal = Integer.MAX_VALUE;
                    float[] availableFocals = info.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    if (availableFocals != null && availableFocals.length > 0) {
                        for (int i = 0; i < availableFocals.length; i++) {
                            minFocal = Math.min(minFocal, availableFocals[i]);
                        }
                    }
                    //用最小焦距判定为广角摄像头
                    if (minFocal < lastMinFocal) {
                        wideAngleCameraId = id;
                        wideAngleCameraInfo = info;
                        lastMinFocal = minFocal;
                    }
                }
            }

            if (!TextUtils.isEmpty(wideAngleCameraId)) {
                mCameraIdWide = wideAngleCameraId;
                mCameraInfoWide = wideAngleCameraInfo;

                // With one back camera the same id wins both roles, so wide support is dropped and
                // isSupportWideCamera returns false.
                if (!TextUtils.isEmpty(mCameraIdWide) && !TextUtils.isEmpty(mCameraIdNormal)
                        && mCameraIdWide.equals(mCameraIdNormal)) {
                    //广角摄像头和普通摄像头一致，暂时不支持
                    mCameraIdWide = null;
                    mCameraInfoWide = null;
                }
            }
        } catch (CameraAccessException e) {
            KeLog.release(1, 1, TAG, "初始化相机异常:" + e);
        }
    }

    /**
     * 是否已开启广角摄像头
     */
    private boolean isWideCamera() {
        // True only while the wide id is the one in use; getBestSize and handleScale both branch
        // on this.
        return !TextUtils.isEmpty(mCameraIdWide) && mCameraIdWide.equals(mCameraId);
    }

    /**
     * 是否支持广角摄像头
     */
    private boolean isSupportWideCamera() {
        return !TextUtils.isEmpty(mCameraIdWide) && mCameraInfoWide != null;
    }

    /**
     * 获取最大缩放比, 计算出缩放步进
     */
    private void initZoomParameter() {
        // For an active array 4000 wide with max zoom 4, the narrowest crop is 1000, the width
        // difference is 3000, and each of the 100 steps moves each side 3000 / 100 / 2 = 15
        // pixels, so step 100 trims 1500 from both sides.
        Rect rect = mCameraInfo.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (isWideCamera()) {
            // The step fields keep whatever values they had before, since handleScale never uses
            // them on this camera.
            mMaxZoom = 0;
        } else {
            Object object = mCameraInfo.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            if (object != null) {
                try {
                    mMaxZoom = (Float) object;
                } catch (Exception e) {
                    mMaxZoom = 10f;
                    KeLog.release(1, 1, TAG, "初始化相机缩放倍数异常:" + e);
                }
            }

            // Covers a missing key, a value of zero or below, and a failed cast, all of which fall
            // back to tenfold zoom.
            if (mMaxZoom <= 0) {
                //默认10倍缩放
                mMaxZoom = 10f;
            }

            if (rect != null) {
                float minW = rect.width() / mMaxZoom;//限定最小宽
                float minH = rect.height() / mMaxZoom;//限定最小高
                float difW = rect.width() - minW;
                float difH = rect.height() - minH;
                mStepWidth = difW / MAX_ZOOM / 2; //每单位步进距离,除以2，表示一条边的步进
                mStepHeight = difH / MAX_ZOOM / 2;
            }
        }
    }

    /**
     * 相机线程管理
     */
    private void initThread() {
        // Each call creates two new threads; release quits both and nulls the handlers, so start
        // must not run again without a release in between.
        mCameraThread = new HandlerThread("CameraThread");
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
        mImageThread = new HandlerThread("ImageThread");
        mImageThread.start();
        mImageHandler = new Handler(mImageThread.getLooper());
    }

    /**
     * An orientation of 100 degrees maps to 90, 200 to 180 and 300 to 270; everything else,
     * including the unknown value -1 reported when the device lies flat, maps to 0. The callback
     * fires only when the bucket changes.
     */
    private void initScreenOrientation() {
        mScreenOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                int lastRotation = mScreenRotation;
                //左横屏
                if (orientation > 45 && orientation < 135) {
                    mScreenRotation = 90;
                } else if (orientation > 135 && orientation < 225) {
                    //反向竖屏
                    mScreenRotation = 180;
                } else if (orientation > 225 && orientation < 315) {
                    //右横屏
                    mScreenRotation = 270;
                } else {
                    //正常竖屏
                    mScreenRotation = 0;
                }

                if (lastRotation != mScreenRotation && callBack != null) {
                    callBack.onOrientationChange(mScreenRotation);
                }
            }
        };
        mScreenOrientationEventListener.enable();
    }

    /**
     * Leaves mPreviewSize unchanged when the characteristics or the stream map are missing.
     */
    private void prepareSize(int width, int height) {
        if (mCameraInfo != null) {
            StreamConfigurationMap map = mCameraInfo.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                mPreviewSize = getBestSize(width, height, map.getOutputSizes(SurfaceTexture.class));
            }
        }
    }

    /**
     * Sizes are treated as short side by long side and must match the aspect w to h under integer
     * math: for w 1080 and h 2160, 960 by 1920 passes because 1920 * 1080 / 2160 = 960. Among
     * matches, the normal camera takes the smallest one covering w by h within twice the screen
     * width, else the largest smaller one; the wide camera takes the largest match. With no match,
     * the size whose short side is closest to w is kept.
     */
    private Size getBestSize(int w, int h, Size[] sizes) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> underEnough = new ArrayList<>();
        List<Size> wideSizes = new ArrayList<>();

        final int maxScreen = ScreenUtil.getScreenWidth(context) * 2;

        if (sizes == null) {
            return mPreviewSize;
        }
        Size bestSize = null;

        for (Size size : sizes) {
            int shortSize = Math.min(size.getWidth(), size.getHeight());
            int longSize = Math.max(size.getWidth(), size.getHeight());
            if (shortSize == longSize * w / h) {
                //细长尺寸不考虑
                if (!isWideCamera() && shortSize <= maxScreen && longSize <= maxScreen) {
                    if (shortSize >= w && longSize >= h) {
                        bigEnough.add(size);
                    } else {
                        underEnough.add(size);
                    }
                }

                if (isWideCamera()) {
                    wideSizes.add(size);
                }
            }

            if (bestSize == null) {
                bestSize = size;
            } else {
                if (Math.abs(shortSize - w) < Math.abs(bestSize.getWidth() - w)) {
                    bestSize = size;
                }
            }
        }

        if (isWideCamera() && wideSizes.size() > 0) {
            //选择最大尺寸
            bestSize = Collections.max(wideSizes, new CompareSizesByArea());
        } else if (bigEnough.size() > 0) {
            bestSize = Collections.min(bigEnough, new CompareSizesByArea());
        } else if (underEnough.size() > 0) {
            bestSize = Collections.max(underEnough, new CompareSizesByArea());
        }
        return bestSize;
    }

    /**
     * Needs mPreviewSize from prepareSize and an available SurfaceTexture. The texture buffer is
     * sized to the chosen preview before a new Surface wraps it, and the old Surface is released
     * first so each session owns exactly one.
     */
    private void startCaptureSession() {
        if (mCameraDevice == null || textureView == null) {
            return;
        }
        try {
            SurfaceTexture st = textureView.getSurfaceTexture();
            //调整预览大小
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            st.setDefaultBufferSize(mPreviewSize.getWidth(),
                    mPreviewSize.getHeight());
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
            }
            Surface surface = new Surface(st);
            mPreviewSurface = surface;
            // 设置CaptureRequest输出到surface
            mPreviewRequestBuilder.addTarget(surface);
            List<Surface> surfaces = Arrays.asList(surface);
            // 创建CameraCaptureSession，该对象负责管理处理预览请求
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // Drops the session if the device was closed by release, a switch or an error
                    // while the session was being configured.
                    if (mCameraDevice == null) {
                        return;
                    }
                    // 自动对焦
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                    mCaptureSession = session;
                    if (callBack != null) {
                        // Keeps the snapshot from switchCamera on screen for at least 500 ms: a
                        // session configured 200 ms after the switch reports onSwitchCamera(true)
                        // 300 ms later on the camera thread.
                        long stayTime = System.currentTimeMillis() - switchStartTime;
                        long delay = 500;
                        if (stayTime <= delay) {
                            mCameraHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSwitchCamera(true, null);
                                }
                            }, delay - stayTime);
                        } else {
                            callBack.onSwitchCamera(true, null);
                        }
                    }
                    startPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "Failed to configure capture session");
                }

                @Override
                public void onClosed(CameraCaptureSession session) {
                    // Compares with the stored session so that closing an old session after a
                    // switch does not clear the newer one.
                    if(mCaptureSession != null && mCaptureSession.equals(session)) {
                        mCaptureSession = null;
                    }
                }
            }, mCameraHandler);
        } catch (CameraAccessException | UnsupportedOperationException | IllegalStateException e) {
            KeLog.release(1, 1, TAG, "相机预览异常:" + e);
        }
    }

    /**
     * The photo is the TextureView's current frame turned by the device rotation, not a
     * full-resolution still capture. The preview then freezes until continueView restarts the
     * repeating request.
     */
    public void takePicture() {
        if (mCameraDevice == null) {
            return;
        }
        try {
            Bitmap originBitmap = textureView.getBitmap();
            if (originBitmap != null) {
                mPhotoBitmap = BitmapUtil.rotate(originBitmap, mScreenRotation);
            }
            //停止预览
            if (mCaptureSession != null) {
                mCaptureSession.stopRepeating();
                mCaptureSession.abortCaptures();
            }
        } catch (CameraAccessException e) {
            KeLog.release(1, 1, TAG, "拍照异常:" + e);
        }
    }

    /**
     * Zoom limits come from the camera chosen by initCameraManager; initZoomParameter is skipped
     * when no back camera was found.
     */
    public void start(int width, int height) {
        if (!TextUtils.isEmpty(mCameraId) && mCameraInfo != null) {
            initZoomParameter();
        }
        initThread();
        initScreenOrientation();
        prepareSize(width, height);
        tryObtainCameraData();
    }

    /**
     * Closes the session before the device and the device before releasing the preview Surface,
     * then stops the orientation listener and both threads. mZoom goes back to 0, but the crop
     * region stays in the builder until a new session builds one.
     */
    public void release() {
        mZoom = 0;

        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }

        if (mScreenOrientationEventListener != null) {
            mScreenOrientationEventListener.disable();
            mScreenOrientationEventListener = null;
        }

        if (mCameraThread != null) {
            mCameraThread.quitSafely();
            mCameraThread = null;
        }

        if (mImageThread != null) {
            mImageThread.quitSafely();
            mImageThread = null;
        }

        mImageHandler = null;
        mCameraHandler = null;
    }

    /**
     * Resumes the preview stopped by takePicture, reusing the existing session and request
     * builder.
     */
    public void continueView() {
        if (mCameraDevice != null && textureView != null && mCaptureSession != null) {
            startPreview();
        }
    }

    /**
     * Rebuilds the request from the builder each time, so any crop or focus setting made on the
     * builder takes effect on the next call.
     */
    public void startPreview() {
        if (mCaptureSession == null || mPreviewRequestBuilder == null) {
            Log.w(TAG, "startPreview: mCaptureSession or mPreviewRequestBuilder is null");
            return;
        }
        try {
            // 显示预览
            CaptureRequest previewRequest = mPreviewRequestBuilder.build();
            mCaptureSession.setRepeatingRequest(previewRequest, null, mImageHandler);
        } catch (CameraAccessException e) {
            KeLog.release(1, 1, TAG, "开始预览异常:" + e);
        }
    }

    /**
     * 双指缩放调整焦距
     * 大于1放大，小于1缩小
     */
    public boolean handleScale(float scale) {
        // Returns true when the zoom changed or a camera switch began. A pinch of 1.5 adds (int)
        // (0.5 * 100 / 3) = 16 steps and a pinch of 0.5 removes 16, with at least one step either
        // way and the result held within 0 to MAX_ZOOM.
        if (mCameraDevice == null || mCameraInfo == null || mPreviewRequestBuilder == null) {
            return false;
        }

        if (isWideCamera()) {
            // The wide camera does not zoom; a pinch out past 1.2 switches back to the normal
            // camera, and anything smaller returns false.
            if (scale - 1 > 0.2f) {
                //切换到正常摄像头
                switchCamera(false);
                return true;
            }
        } else {
            if (scale > 1) {
                //放大
                int step = (int)Math.max((scale - 1) * MAX_ZOOM / 3, 1);
                mZoom = Math.min(mZoom + step, MAX_ZOOM);
            } else {
                //缩小
                int step = (int)Math.max((1 - scale) * MAX_ZOOM / 3, 1);
                // Pinching in while fully zoomed out moves to the wide camera only past a 0.2
                // threshold, so small pinches at zoom 0 return false and do nothing.
                if (mZoom == 0 && isSupportWideCamera()) {
                    //切换到广角摄像头
                    if (Math.abs(scale - 1) > 0.2f) {
                        switchCamera(true);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    mZoom = Math.max(mZoom - step, 0);
                }
            }

            Rect rect = mCameraInfo.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            int centerXSide = (int) (mStepWidth * mZoom);//取x上的坐标变化
            int centerYSide = (int) (mStepHeight * mZoom);//取y上的坐标变化

            // The crop stays centred: each side moves in by the same step multiple, so the crop
            // grows narrower as mZoom rises.
            if (rect != null) {
                Rect region = new Rect(rect.left + centerXSide, rect.top + centerYSide,
                        rect.right - centerXSide, rect.bottom - centerYSide);
                mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, region);

                startPreview();
            }
            return true;
        }
        return false;
    }

    /**
     * 切换两种摄像头
     * @param useWide true=使用广角摄像头,false=普通摄像头
     */
    private void switchCamera(boolean useWide) {
        // Ignores a move to wide when wide is unsupported or already active. The callback first
        // gets a half-size snapshot of the current preview with start false, to show while the
        // camera reopens. The session and device close before the id changes, and reopening runs
        // the same chain as start, which ends in onSwitchCamera(true) once the new session is
        // configured.
        if (useWide && (!isSupportWideCamera() || isWideCamera())) {
            return;
        }
        switchStartTime = System.currentTimeMillis();
        Bitmap currentBitmap = textureView.getBitmap(textureView.getWidth()/2, textureView.getHeight()/2);
        if (callBack != null && currentBitmap != null) {
            callBack.onSwitchCamera(false, currentBitmap);
        }

        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (useWide) {
            //广角
            mCameraId = mCameraIdWide;
            mCameraInfo = mCameraInfoWide;
        } else {
            mCameraId = mCameraIdNormal;
            mCameraInfo = mCameraInfoNormal;
        }

        if (!TextUtils.isEmpty(mCameraId) && mCameraInfo != null) {
            initZoomParameter();
        }
        prepareSize(textureView.getMeasuredWidth(), textureView.getMeasuredHeight());
        tryObtainCameraData();
    }

    /**
     * 获取最新设备方向
     *
     * @return 0正常竖屏 90左横屏 180反向竖屏 270右横屏
     */
    public int getCurrentRotation() {
        // Holds the last bucket from the orientation listener, or 0 before any reading.
        return mScreenRotation;
    }

    private void log(String msg) {
    }

    /**
     * onSwitchCamera is called with false and a snapshot when a switch begins, and with true and
     * null once a session is configured, including the first one after start.
     */
    public interface CallBack {
        void onShowTextureView();
        void onSwitchCamera(boolean start, Bitmap bitmap);
        void onOrientationChange(int rotation);
    }

    /**
     * Default bodies leave only onSurfaceTextureAvailable to implement. Returning false from
     * onSurfaceTextureDestroyed tells the view not to release the SurfaceTexture itself.
     */
    interface TextureViewListener extends TextureView.SurfaceTextureListener {

        @Override
        default void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        default boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        default void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * Areas are multiplied as long values so that subtracting two large areas cannot overflow int
     * before the sign is taken.
     */
    private static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
