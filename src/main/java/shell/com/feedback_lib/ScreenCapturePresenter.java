/*
 * Takes one screenshot through MediaProjection on Lollipop and later. The host calls initParams,
 * then startScreenShot to ask for permission under SCREEN_SHOT. Once permission is granted, it
 * passes the result code and data and calls setUpMediaProjection, setUpVirtualDisplay and
 * startCapture in that order. startCapture saves one frame under FeedbackManager.screenPng,
 * releases the capture, then either opens the preview or cancels feedback.
 */
package shell.com.feedback_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;

public class ScreenCapturePresenter {

    private Activity mActivity;
    public static final int SCREEN_SHOT = 1;

    public String getmSavePath() {
        return mSavePath;
    }

    String mSavePath;

    public ScreenCapturePresenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    DisplayMetrics metric;
    MediaProjectionManager projectionManager;
    int width;
    int height;
    int dpi;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initParams() {
        metric = new DisplayMetrics();
        // Real metrics give the full display size, which sizes both the image reader and the
        // virtual display.
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
        dpi = metric.densityDpi;
        projectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }


    public void startCapture() {
        // acquireLatestImage gives null when no frame has arrived yet. The 200 ms wait blocks the
        // calling thread, here the host's result callback. Without a frame nothing is saved and
        // the method returns.
        SystemClock.sleep(200);
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }
        Bitmap bitmap = Utils.image_ARGB8888_2_bitmap(metric, image);

        String savePath = String.format(FeedbackManager.screenPng, System.currentTimeMillis());
        boolean saved = true;
        try {
            Utils.bitmapToFile(bitmap, savePath);
        } catch (RuntimeException e) {
            saved = false;
        }
        mSavePath = savePath;
        if (bitmap != null) {
            bitmap.recycle();
        }
        image.close();
        // The bitmap and image are released and the projection stopped before leaving, whatever
        // the save outcome.
        stopVirtual();
        // Without a saved picture there is nothing to preview, so the feedback ends as it does
        // when the capture is refused.
        if (!saved) {
            mActivity.finish();
            FeedbackManager.getInstance().cancelFeedback();
            return;
        }
        startTargetActvity();
    }

    int mResultCode;

    public void setmResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    Intent mData;

    MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;

    public void setmData(Intent mData) {
        this.mData = mData;
    }

    /**
     * Passes the saved path to the preview and finishes the host activity.
     */
    public void startTargetActvity() {
        Intent intent = new Intent(mActivity, FeedbackPicPreviewActivity.class);
        intent.putExtra("png_path", mSavePath);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    ImageReader imageReader;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setUpVirtualDisplay() {
        // A single-image RGBA_8888 reader at screen size receives the frames the virtual display
        // renders onto its surface.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShout",
                width, height, dpi/*dpi屏幕密度*/,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.getSurface()/*捕获屏幕内容*/, null, null);
    }

    /**
     * Only a non-null virtualDisplay leads to releasing. Otherwise the method returns without
     * touching the projection or reader, so repeated calls return at once.
     */
    public void stopVirtual() {
        if (virtualDisplay == null) {
            return;
        }
        virtualDisplay.release();
        virtualDisplay = null;
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setUpMediaProjection() {
        // Needs the result code and data from the granted permission intent, set beforehand
        // through the two setters.
        mediaProjection = projectionManager.getMediaProjection(mResultCode, mData);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenShot() {
        mActivity.startActivityForResult(projectionManager.createScreenCaptureIntent(), SCREEN_SHOT);
    }
}
