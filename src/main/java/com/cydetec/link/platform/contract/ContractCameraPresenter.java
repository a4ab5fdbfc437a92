/*
 * Process-wide singleton that owns the single android.hardware.Camera used by the contract capture
 * screen. The expected order of calls is doOpenCamera, doStartPreview, doTakePicture, then
 * doStopCamera. doOpenCamera stores the caller's CameraCallback, which then receives
 * cameraHasOpened, cameraPreviewPrepared on each preview frame, and onPicComplete with the saved
 * JPEG path. mCamera and isPreviewing are the shared state: isPreviewing gates picture taking and
 * is cleared while a capture runs and when the camera stops. Pictures are written to
 * FileCacheUtil's directory on external storage.
 */
package com.cydetec.link.platform.contract;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.io.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContractCameraPresenter {
    /**
     * Created lazily by getInstance and never cleared, so the camera state outlives any single
     * activity.
     */
    private static ContractCameraPresenter mCameraInterface;
    private static final String TAG = ContractCameraPresenter.class.getName();

    private Camera mCamera;
    private Camera.Parameters mParams;
    /**
     * True only between a successful startPreview and the next takePicture or stop. The activity
     * checks it before enabling the shutter.
     */
    private boolean isPreviewing = false;
    /**
     * Replaced on each successful doOpenCamera. It is not set when opening fails.
     */
    private CameraCallback mCameraCallback;

    private ContractCameraPresenter() {
    }

    /**
     * get CameraPresenter's Instance
     */
    public static ContractCameraPresenter getInstance() {
        synchronized (ContractCameraPresenter.class) {
            if (mCameraInterface == null) {
                synchronized (ContractCameraPresenter.class) {
                    if (mCameraInterface == null)
                        mCameraInterface = new ContractCameraPresenter();
                }
            }

        }
        return mCameraInterface;
    }

    /**
     * open Camera
     */
    public void doOpenCamera(CameraCallback callback) {
        Logg.i(TAG, "Camera open....");
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            mCamera = Camera.open();
        } catch (Exception e) {
            LogUtil.e("doOpenCamera", e.toString());
            return;
        }
        if (mCamera == null) {
            LogUtil.e("doOpenCamera", "no back-facing camera");
            return;
        }
        Logg.i(TAG, "Camera open over....");
        // The callback is stored before cameraHasOpened runs, because that call can start the
        // preview, and the preview callbacks set up below read this field.
        mCameraCallback = callback;
        mCameraCallback.cameraHasOpened();

        // This fires on every frame, so the activity receives cameraPreviewPrepared repeatedly for
        // as long as the preview runs.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mCameraCallback.cameraPreviewPrepared();
            }
        });
    }

    /**
     * start Preview
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        Logg.i(TAG, "doStartPreview...");
        if (isPreviewing) {
            mCamera.stopPreview();
            return;
        }

        if (mCamera != null) {
            mParams = mCamera.getParameters();
            mParams.setPictureFormat(ImageFormat.JPEG);
            CamParaUtil.getInstance().printSupportPictureSize(mParams);
            CamParaUtil.getInstance().printSupportPreviewSize(mParams);

            //设置PreviewSize和PictureSize
            Size pictureSize1 = CamParaUtil.getInstance().getPropPictureSize(
                    mParams.getSupportedPictureSizes(), previewRate, 800);
            // The picture size is chosen from the supported sizes for previewRate, with 800 passed
            // as the limit argument.
            mParams.setPictureSize(pictureSize1.width, pictureSize1.height);
            Size previewSize1 = CamParaUtil.getInstance().getPropPreviewSize(
                    mParams.getSupportedPreviewSizes(), previewRate, 800);
            mParams.setPreviewSize(previewSize1.width, previewSize1.height);

            //将相机旋转为竖屏显示
            mCamera.setDisplayOrientation(90);
            // Sets the rotation applied to captured JPEGs; the setDisplayOrientation call above
            // only turns the on-screen preview.
            mParams.setRotation(90);

            CamParaUtil.getInstance().printSupportFocusMode(mParams);
            List<String> focusModes = mParams.getSupportedFocusModes();
            // Continuous focus is set only if the device lists it, because Camera.setParameters
            // rejects unsupported values with a RuntimeException.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(mParams);

            try {
                // If this throws, isPreviewing stays false and the shutter is never enabled.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                isPreviewing = true;
            } catch (IOException e) {
                LogUtil.e("doStartPreview", e.toString());
            }

            // 读取最终生效的参数
            mParams = mCamera.getParameters();
            Logg.i(TAG, "最终设置:PreviewSize--With = " + mParams.getPreviewSize().width
                    + "Height = " + mParams.getPreviewSize().height);
            Logg.i(TAG, "最终设置:PictureSize--With = " + mParams.getPictureSize().width
                    + "Height = " + mParams.getPictureSize().height);
        }
    }

    /**
     * stop Camera
     */
    public void doStopCamera() {
        if (null != mCamera) {
            // The preview callback is cleared before release so that no frame reaches the activity
            // after the camera is gone.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            // Clearing the field makes repeated stops, from onPause, surfaceDestroyed or the
            // opening thread, do nothing.
            mCamera = null;
        }
    }

    /**
     * take Picture
     */
    public void doTakePicture() {
        // Requires a running preview. Clearing the flag right after the call makes a second tap
        // before the JPEG arrives do nothing.
        if (isPreviewing && (mCamera != null)) {
            mCamera.takePicture(mShutterCallback, null, mJpegPictureCallback);
            isPreviewing = false;
        }
    }

    public boolean isPreviewing() {
        return isPreviewing;
    }

    /* ShutterCallback：拍照按下时的操作 */
    private final Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            Logg.i(TAG, "myShutterCallback:onShutter...");
        }
    };

    /*
     * PictureCallback：获取相片数据 创建文件 输出到指定位置。
     */
    private final Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {
            Logg.i(TAG, "myJpegCallback:onPictureTaken...");
            // Defaults to "", so if data is null, onPicComplete still receives an empty path.
            String path = "";
            if (data != null) {
                // path stays empty when data is null and becomes null if the save fails;
                // onPicComplete is skipped when it is null.
                path = createCacheFile(System.currentTimeMillis() + "_link.jpeg", new ByteArrayInputStream(data));
                // 终止后续的 从新启动
                mCamera.stopPreview();
                isPreviewing = false;
            }

            // Android stops the preview after takePicture, so it is restarted here to allow
            // further shots.
            mCamera.startPreview();//要让相机能连续拍照
            isPreviewing = true;
            if (path != null)
                mCameraCallback.onPicComplete(path);
        }
    };

    /**
     * 创建文件
     *
     * @param inputStream
     * @return file path
     */
    private static String createCacheFile(String fileName, InputStream inputStream) {
        // A null stream yields null, which makes onPictureTaken skip onPicComplete.
        if (null == inputStream)
            return null;
        // Nothing is written unless external storage is mounted; otherwise the method returns
        // null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(FileCacheUtil.getFootFileDir());
            // The cache directory is created on first use, and a failure to create it ends the
            // save with null.
            if (!dir.exists() && !dir.mkdirs())
                return null;
            String path = FileCacheUtil.getFootFilePath(fileName);
            File file = new File(path);
            // The path is returned only after the bytes are fully copied, so a failed copy yields
            // null.
            if (FileUtil.copyFile(inputStream, file))
                return path;
        }
        return null;
    }

    /**
     * Implemented by the capture activity. The methods are called in the order listed, as the
     * camera opens, the preview runs, and a shot is saved.
     */
    public interface CameraCallback {
        void cameraHasOpened();

        void cameraPreviewPrepared();

        void onPicComplete(String picFilePath);
    }
}
