/*
 * Runs a full-screen camera screen, opened through the static startActivity with a
 * PhotoDataCallBack, and hands one photo back to that callback as a JSON string holding a base64
 * image. The integer currentState moves through five steps. It is denied until the camera
 * permission is held, then allowed, then take-photo once TakePhotoManager reports through
 * onShowTextureView. It becomes confirm after the shutter, and re-create when onStop releases the
 * camera so onResume can restart it. Touch, pinch, click, orientation and animation handlers read
 * that state before acting, and the manager does all camera work.
 */
package com.cydetec.link.platform.photo;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * @Description: Js叫起拍照界面
 */
public class TakePhotoForWebActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, ScaleListener, TakePhotoManager.CallBack {

    private String TAG = "TakePhotoManager";

    private TextureView mTextureView;
    private ImageView mTextureViewMask;
    private ConstraintLayout rootView;
    private ImageView btnTakePhoto;
    private View btnBack;
    private View mMaskViewPort;
    private View mMaskViewLand;
    private View btnCancel;
    private View btnConfirm;

    /**
     * Values for currentState; TAKE_PHOTO and CONFIRM_PHOTO alternate through the shutter and
     * cancel buttons, while RE_CREATE marks a camera released in onStop.
     */
    private final int STATE_PERMISSION_DENY = 2;
    private final int STATE_PERMISSION_ALLOW = 3;
    private final int STATE_TAKE_PHOTO = 4;
    private final int STATE_CONFIRM_PHOTO = 5;
    private final int STATE_RE_CREATE = 6;
    private final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};

    private int currentState;
    private TakePhotoManager manager;
    private ScaleGestureDetector gestureDetector;
    /**
     * -1 is none of the switch cases in updateMaskView, so the first update in take-photo state is
     * not skipped by the equality check when the manager reports 0, 90, 180 or 270.
     */
    private int mMaskRotation = -1;
    /**
     * Set only when the user chose the settings button, so that onResume checks the permission
     * again on return.
     */
    private boolean isReCheckPermission;

    private ValueAnimator animator;
    /**
     * Held statically because startActivity launches the screen by Intent and cannot pass the
     * object along; it is cleared after a photo is delivered.
     */
    public static PhotoDataCallBack photoDataCallBack;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_take_photo_fow_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTintManager().setStatusBarTintColor(ContextCompat.getColor(this, R.color.black));
        getTintManager().setStatusFontWhite(this);
        initViews();
        initEvent();
        initGesture();
        manager = new TakePhotoManager();
        // The state starts as denied, and onGrantedPermission lifts it to allowed, either at once
        // or after the request result arrives.
        currentState = STATE_PERMISSION_DENY;
        if (checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
            onGrantedPermission();
        } else {
            // The result handler does not check this request code of 2000.
            requestPermissions(CAMERA_PERMISSION, 2000);
        }
    }

    private void initGesture() {
        // Pinch detection goes through this class's scale method, which applies zoom only in
        // take-photo state.
        gestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener(this));
        try {
            int minSpan = ViewConfiguration.get(this).getScaledTouchSlop();
            Field mMinSpan = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            // Sets the detector's private minimum finger span to twice the touch slop; if the
            // field cannot be reached, the exception is swallowed and the detector keeps its own
            // minimum.
            mMinSpan.set(gestureDetector, minSpan * 2);
        } catch (Exception e) {
        }
    }

    public static void startActivity(PhotoDataCallBack callBack) {
        // Stored before the null check, so a call with null also drops any earlier callback
        // without opening the screen.
        photoDataCallBack = callBack;
        if (callBack == null) {
            return;
        }
        Intent intent = new Intent(LibConfig.getContext(), TakePhotoForWebActivity.class);
        LibConfig.getContext().startActivity(intent);
    }

    @Override
    public boolean scale(float scaleFactor) {
        // Outside take-photo state this returns true without zooming, so the detector resets its
        // baseline. In take-photo state the manager's answer goes back through
        // ScaleGestureListener.
        return currentState != STATE_TAKE_PHOTO || manager.handleScale(scaleFactor);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        // The first granted entry starts the camera and returns, and each denied entry met before
        // it shows the dialog. With the single CAMERA request there is one entry, so exactly one
        // of the two happens.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                onGrantedPermission();
                return;
            }
            showRequestPermissionDialog();
        }
    }

    private void showRequestPermissionDialog() {
        String hint = UIUtils.getString(R.string.permission_hint2, UIUtils.getString(R.string.take_picture));
        MyAlertDialog dialog = new MyAlertDialog(this, LibConfig.getContext());
        dialog.setSubTitle(R.string.permission_apply)
                .setMessage(hint)
                .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the click goes no further.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        LjPermissionUtil.openSettingPage(TakePhotoForWebActivity.this);
                        // Keeps the screen open and marks it for a permission recheck in onResume
                        // after the settings page.
                        onDeniedPermission(true);
                    }
                }).setNegativeButton(com.cydetec.alliance.common.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // Cancelling means no camera, so the screen finishes.
                        onDeniedPermission(false);
                    }
                }).show();

        // A touch outside does not dismiss it, so the user picks one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void onGrantedPermission() {
        // The state stays allowed until the manager calls onShowTextureView.
        currentState = STATE_PERMISSION_ALLOW;
        manager.initTextureView(mTextureView, this);
        mTextureView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released only after the preview has gone live. RE_CREATE lets onResume
        // restart it without repeating the permission flow.
        if (currentState == STATE_TAKE_PHOTO || currentState == STATE_CONFIRM_PHOTO) {
            manager.release();
            currentState = STATE_RE_CREATE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This branch is reached after the user went to settings; if the permission is still
        // missing, the dialog is shown again.
        if (currentState == STATE_PERMISSION_DENY && isReCheckPermission) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                currentState = STATE_PERMISSION_ALLOW;
                onGrantedPermission();
            } else {
                showRequestPermissionDialog();
            }
        } else if (currentState == STATE_RE_CREATE) {
            // The screen returns to the shutter buttons even if the confirm view was showing when
            // it stopped. The start call uses the TextureView's measured size from the earlier
            // layout.
            currentState = STATE_TAKE_PHOTO;
            manager.start(mTextureView.getMeasuredWidth(), mTextureView.getMeasuredHeight());
            showTakePhotoBtn();
            updateMaskView();
        }
    }

    private void onDeniedPermission(boolean isCheckPermission) {
        currentState = STATE_PERMISSION_DENY;
        this.isReCheckPermission = isCheckPermission;
        // With true the screen stays and waits for onResume; with false it closes.
        if (!isCheckPermission)
            finish();
    }

    @Override
    public void onOrientationChange(int rotation) {
        // Rotations reported outside take-photo state are dropped, and updateMaskView itself also
        // returns early then.
        if (currentState == STATE_TAKE_PHOTO) {
            postUpdateMaskView(rotation);
        }
    }

    @Override
    public void onSwitchCamera(boolean isOver, Bitmap bitmap) {
        // View changes must run on the main thread, so the manager's callback is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a switch is in progress, a blurred copy of the given frame covers the
                // preview, and onClick ignores the shutter as long as this overlay is visible.
                if (!isOver) {
                    mTextureViewMask.setVisibility(View.VISIBLE);
                    //高斯模糊很耗时
                    Glide.with(TakePhotoForWebActivity.this)
                            .load(bitmap)
                            .transform(new BlurTransformation(20, 3))
                            .skipMemoryCache(true)
                            .into(mTextureViewMask);
                } else {
                    mTextureViewMask.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onShowTextureView() {
        // The preview is live, so zoom, shutter and orientation handling are enabled.
        currentState = STATE_TAKE_PHOTO;
        updateMaskView();
    }

    private void postUpdateMaskView(final int screenOrientation) {
        // Cancels any pending task with this tag first, so only the last rotation within 500 ms is
        // applied. For example, 0 to 90 and back to 0 inside that time leaves one task, which
        // updates only if the manager still reports 0.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
        MainThreadHandler.postDelayed(getTaskTag(), () -> {
            if (screenOrientation == manager.getCurrentRotation()) {
                updateMaskView();
            }
        }, 500);
    }

    private void updateMaskView() {
        if (currentState != STATE_TAKE_PHOTO) {
            return;
        }
        // An unchanged rotation costs nothing, so orientation events can repeat freely.
        if (mMaskRotation == manager.getCurrentRotation()) {
            return;
        }
        mMaskRotation = manager.getCurrentRotation();
        // rotation is in degrees
        switch (mMaskRotation) {
            case 0:
                mMaskViewPort.setVisibility(View.VISIBLE);
                mMaskViewLand.setVisibility(View.GONE);
                mMaskViewPort.setRotation(0);
                break;
            case 90:
                mMaskViewPort.setVisibility(View.GONE);
                mMaskViewLand.setVisibility(View.VISIBLE);
                mMaskViewLand.setRotation(180);
                break;
            case 180:
                mMaskViewPort.setVisibility(View.VISIBLE);
                mMaskViewLand.setVisibility(View.GONE);
                mMaskViewPort.setRotation(180);
                break;
            case 270:
                mMaskViewPort.setVisibility(View.GONE);
                mMaskViewLand.setVisibility(View.VISIBLE);
                mMaskViewLand.setRotation(0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.take_photo_btn) {//点击拍照
            // The shutter is ignored while the camera-switch overlay is up.
            if (mTextureViewMask != null && mTextureViewMask.getVisibility() == View.VISIBLE) {
                return;
            }
            if (currentState == STATE_TAKE_PHOTO) {
                // The state becomes confirm before takePicture, so a second tap finds it no longer
                // in take-photo and does nothing.
                currentState = STATE_CONFIRM_PHOTO;
                showConfirmPhotoView();
                manager.takePicture();
            }
        } else if (id == R.id.take_photo_back) {//返回
            // Back closes without calling the callback, which stays set.
            manager.release();
            finish();
        } else if (id == R.id.take_photo_btn_cancel) {//重新拍照
            // There is no state check here: the screen always returns to take-photo, animates the
            // shutter back and resumes the preview through continueView.
            currentState = STATE_TAKE_PHOTO;
            showTakePhotoBtn();
            updateMaskView();
            manager.continueView();
        } else if (id == R.id.take_photo_btn_confirm) {//确定图片
            if (currentState != STATE_CONFIRM_PHOTO) {
                return;
            }
            // 按比例缩至合适值
            Bitmap bitmap = BitmapUtils.compressBitmap(BitmapUtils.scaleBitmap(manager.getPhotoBitmap(), 1920, 1920), 500 * 1024);
            if (bitmap != null && photoDataCallBack != null) {
                String base64 = BitmapUtils.bitmapToBase64(bitmap, 100);
                String imageData = BitmapUtils.addBitmapBase64Header(base64);
                // The data goes to the callback as the object {"imageData":"<header><base64>"},
                // built by string concatenation.
                String data = "{\"imageData\":\"" + imageData + "\"}";
                photoDataCallBack.onGetPhotoData(data);
                // Cleared so the same callback cannot receive a second photo.
                photoDataCallBack = null;
                manager.release();
                finish();
            }
        }

    }

    private void showConfirmPhotoView() {
        startAnimator(true);
    }

    private void showTakePhotoBtn() {
        startAnimator(false);
    }

    private void startAnimator(final boolean checkPhoto) {
        // One animator is reused: linear, fraction 0 to 1 over 180 ms. A running animation is
        // cancelled and its listener removed, so only the newest direction drives the buttons.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(new LinearInterpolator());
            animator.setFloatValues(0, 1);
            animator.setDuration(180);
        } else {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // At full fraction each side button sits 120 dp from its constraint, so the cancel and
        // confirm buttons end up spread apart.
        final int margin = DensityUtil.dip2px(this, 120);
        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            // If the state has left take-photo and confirm, for example after onStop, frames
            // change nothing.
            if (currentState == STATE_CONFIRM_PHOTO || currentState == STATE_TAKE_PHOTO) {
                int offset;
                float animatedValue = animation.getAnimatedFraction();
                if (checkPhoto) {
                    // Going to confirm, the offset grows from 0 to the margin. At fraction 0.5 it
                    // is 60 dp, the shutter is at half alpha and the other two buttons at half
                    // alpha too. The shutter is hidden only at the final frame.
                    offset = (int) (margin * animatedValue);
                    btnTakePhoto.setAlpha(1 - animatedValue);
                    btnCancel.setAlpha(animatedValue);
                    btnConfirm.setAlpha(animatedValue);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnConfirm.setVisibility(View.VISIBLE);
                    if (animatedValue == 1) {
                        btnTakePhoto.setVisibility(View.GONE);
                    }
                } else {
                    // In reverse, the side buttons slide back to a zero margin and fade out, and
                    // they are hidden at the final frame.
                    offset = (int) (margin * (1 - animation.getAnimatedFraction()));
                    btnCancel.setAlpha(1 - animatedValue);
                    btnConfirm.setAlpha(1 - animatedValue);
                    btnTakePhoto.setAlpha(animatedValue);
                    btnTakePhoto.setVisibility(View.VISIBLE);
                    if (animatedValue == 1) {
                        btnCancel.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);
                    }
                }
                // Each frame clones the current constraints and rewrites only the two margins,
                // keeping the rest of the layout as it is.
                ConstraintSet set = new ConstraintSet();
                set.clone(rootView);
                set.setMargin(R.id.take_photo_btn_cancel, ConstraintSet.END, offset);
                set.setMargin(R.id.take_photo_btn_confirm, ConstraintSet.START, offset);
                set.applyTo(rootView);
            }
        };
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    private void initViews() {
        mTextureView = findViewById(R.id.take_photo_camera_preview);
        mTextureViewMask = findViewById(R.id.take_photo_camera_preview_mask);
        rootView = findViewById(R.id.take_photo_root_view);
        btnTakePhoto = findViewById(R.id.take_photo_btn);
        btnBack = findViewById(R.id.take_photo_back);
        mMaskViewPort = findViewById(R.id.take_photo_mask_port);
        mMaskViewLand = findViewById(R.id.take_photo_mask_land);

        btnCancel = findViewById(R.id.take_photo_btn_cancel);
        btnConfirm = findViewById(R.id.take_photo_btn_confirm);

    }

    private void initEvent() {
        btnBack.setOnTouchListener(this);
        btnConfirm.setOnTouchListener(this);
        btnCancel.setOnTouchListener(this);
        btnTakePhoto.setOnTouchListener(this);
        // The preview gets touch events so that pinches reach the gesture detector.
        mTextureView.setOnTouchListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing one of these buttons shrinks it to 90% until the finger lifts; returning false
        // still lets the click fire.
        if (v == btnBack || v == btnConfirm || v == btnCancel) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
        } else if (v == btnTakePhoto) {
            // The shutter icon changes on press only while the camera is live; outside take-photo
            // the icon stays as it is.
            if (currentState == STATE_TAKE_PHOTO) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnTakePhoto.setImageResource(R.drawable.icon_photo_shutter);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnTakePhoto.setImageResource(R.drawable.ic_take_photo);

                }
            }
        } else if (v == mTextureView) {
            if (currentState == STATE_TAKE_PHOTO) {
                // Only take-photo state feeds pinches to the detector, and its result decides
                // whether the touch is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        }
        return false;
    }


    /**
     * Receives the JSON string built when the photo is confirmed.
     */
    public interface PhotoDataCallBack {
        void onGetPhotoData(String data);
    }
}
