/*
 * Full-screen capture screen for contract photos. A SurfaceView shows the preview of the shared
 * ContractCameraPresenter, and an overlay rectangle sized from the screen width marks the framing
 * area. Opening the camera is scheduled 70 ms after onResume and runs on a worker thread; onPause
 * cancels that schedule and stops the camera. The volatile mResumed flag lets the worker thread
 * and the presenter callbacks see whether the screen is still resumed. The presenter calls back
 * cameraHasOpened, then cameraPreviewPrepared, then onPicComplete, which opens
 * ContractCameraPreviewActivity; a confirmed result from it is passed back to this screen's
 * caller.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.utils.MediaFileHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ContractCameraActivity extends BaseActivity implements ContractCameraPresenter.CameraCallback, View.OnClickListener {
    private static final String TAG = ContractCameraActivity.class
            .getName();

    private Point mScreenPoint;
    private SurfaceView mCameraSurfaceview;
    private ImageView mBtnShutter;
    private ImageView mIvRectangle;
    /**
     * Screen height divided by width, for example 2340 / 1080 ≈ 2.17. It is handed to
     * doStartPreview to pick the picture and preview sizes.
     */
    private float previewRate = -1f;
    /**
     * Written on the main thread in onResume and onPause, and read on the camera-opening thread,
     * hence volatile.
     */
    private volatile boolean mResumed;

    private final Runnable mOpenCameraRunnable = new Runnable() {
        @Override
        public void run() {
            openCamera();
        }
    };

    /**
     * onCreate replaces this with the "type" extra, which is null when absent. Only "contract_a4"
     * selects the taller 59:42 frame.
     */
    private String mTakePhotoType = "";

    public static Intent getStartContractCameraIntent(Context context){
        // 标记请求的是 A4 图
        Intent intent = new Intent(context, ContractCameraActivity.class);
        intent.putExtra("type", "contract_a4");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTakePhotoType = intent.getStringExtra("type");
        setContentView(R.layout.activity_contract_camera);
        bindView();
        // Must be read before init, which sizes the frame from mScreenPoint.x.
        mScreenPoint = getScreenMetrics(this);
        previewRate = getScreenRate(this);
        init();
    }

    private void bindView() {
        mCameraSurfaceview = (SurfaceView) findViewById(R.id.camera_surfaceview);
        mIvRectangle = ((ImageView) findViewById(R.id.iv_rectangle));
        mBtnShutter = (ImageView) findViewById(R.id.btn_shutter);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge swallows the click, so cancel does
                // not run.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onCancelClick();
            }
        });
    }

    private void onShutterClick(View mBtnShutter) {
        // Stays disabled until onPicComplete re-enables it, which blocks a second shot while a
        // capture is pending.
        mBtnShutter.setEnabled(false);
        ContractCameraPresenter.getInstance().doTakePicture();
    }

    private void onCancelClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // The runnable is posted through the view's handler so that onPause can cancel it by
        // reference when the screen leaves within 70 ms.
        mCameraSurfaceview.postDelayed(mOpenCameraRunnable, 70);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // Cancels a pending open before releasing any camera that is already open.
        mCameraSurfaceview.removeCallbacks(mOpenCameraRunnable);
        ContractCameraPresenter.getInstance().doStopCamera();
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the camera when the preview surface goes away, even if onPause has not
            // released it yet.
            ContractCameraPresenter.getInstance().doStopCamera();
        }

        public void surfaceCreated(SurfaceHolder holder) {
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

    };

    private void init() {
        // The holder's callback is added here; only surfaceDestroyed does any work.
        mCameraSurfaceview.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mCameraSurfaceview.getHolder()
                .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mCameraSurfaceview.getHolder().addCallback(mSurfaceCallback);
        // The height is computed from the screen width minus 40 dp, multiplied before the integer
        // division. For example, 1080 px wide at 3x density gives (1080 − 120) × 59 / 42 = 1348
        // for contract_a4, and × 17 / 28 = 582 otherwise.
        if ("contract_a4".equals(mTakePhotoType))
            mIvRectangle.getLayoutParams().height = (mScreenPoint.x - DensityUtil.dip2px(this,40)) * 59/42;
        else
            mIvRectangle.getLayoutParams().height = (mScreenPoint.x - DensityUtil.dip2px(this,40)) * 17/28;
    }

    /**
     * open Camera
     */
    private void openCamera() {
        // Camera.open can block, so it runs off the main thread; callbacks then arrive on this
        // worker thread. A camera that opens after onPause is released again here.
        new Thread() {
            public void run() {
                this.setPriority(Thread.MAX_PRIORITY);
                ContractCameraPresenter.getInstance().doOpenCamera(ContractCameraActivity.this);
                // onPause may have run while Camera.open was blocking; the camera is released here
                // so it does not stay open in the background.
                if (!mResumed) {
                    ContractCameraPresenter.getInstance().doStopCamera();
                }
            }
        }.start();
    }

    @Override
    public void cameraHasOpened() {
        // Skips starting the preview if the screen was paused after the camera opened.
        if (!mResumed) {
            return;
        }
        ContractCameraPresenter.getInstance().doStartPreview(mCameraSurfaceview.getHolder(),
                previewRate);
    }

    @Override
    public void cameraPreviewPrepared() {
        // Runs on every preview frame. While a picture is pending, isPreviewing is false, so the
        // shutter stays disabled until the preview restarts.
        if (ContractCameraPresenter.getInstance().isPreviewing()) {
            mBtnShutter.setEnabled(true);
            mBtnShutter.setOnClickListener(this);
        }
    }

    @Override
    public void onPicComplete(String path) {
        mBtnShutter.setEnabled(true);
        // Passes the saved path to MediaFileHelper.scanPhotos.
        MediaFileHelper.scanPhotos(path, this);

        Bundle extras = new Bundle();
        extras.putString("data", path);
        // Request code 1 is the one onActivityResult checks for.
        IntentUtils.goToActivityForResult(this, ContractCameraPreviewActivity.class, extras, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the preview, keeps this screen open
        // for another shot.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtras(data));
            finish();
        }
    }

    private Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        Logg.i(TAG, "Screen---Width = " + mWidth + " Height = " + mHeight
                + " densityDpi = " + dm.densityDpi);
        return new Point(mWidth, mHeight);

    }

    private float getScreenRate(Context context) {
        Point size = getScreenMetrics(context);
        // The float cast makes the division fractional; without it 1920 / 1080 would give 1
        // instead of 1.78.
        return (float) size.y / size.x;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (R.id.btn_shutter == v.getId()) {
            onShutterClick(v);
        }
    }

}
