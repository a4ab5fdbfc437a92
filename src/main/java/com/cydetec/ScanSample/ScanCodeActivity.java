/*
 * Scanner screen with two modes, QR code and house, built around a camera scan view whose result
 * callback passes decoded text to the router callback, shows it in a toast and closes the screen.
 * Launch options arrive as intent extras, and onCreate reads them only after the views exist,
 * since the bottom-tab setup needs both. A gallery pick is turned into a file path and handed to
 * the scan view to parse. In house mode the take-photo button grabs one preview frame as a bitmap
 * and shows it behind the parse rectangle while recognition is on. The click handlers share the
 * mode, the recognizing flag and one reusable sweep animation.
 */
package com.cydetec.ScanSample;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.bus.RouterNameFunction;
import com.cydetec.common.qrcode.core.helper.VibrateHelper;
import com.cydetec.common.qrcode.core.view.PreviewDataCallBack;
import com.cydetec.qrcode.BitmapUtils;
import com.cydetec.qrcode.MyCusScanView;
import com.cydetec.qrcode.PermissionUtils;
import com.cydetec.qrcode.R;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 二维码扫描界面
 */
public class ScanCodeActivity extends PluginFragmentActivity implements View.OnClickListener {

    /**
     * Request code for the gallery pick; onActivityResult acts only on this value.
     */
    private final int OPEN_PHOTO_REQUEST_CODE = 3;
    public static final int PICTURE_CROPPING_CODE = 200;
    public static final int SCAN_TYPE_QRCODE = 0;
    public static final int SCAN_TYPE_HOUSE = 1;
    /**
     * Current mode; selectHouse and selectQrcode switch it, and isScanHouse reads it.
     */
    public int mScanType = SCAN_TYPE_QRCODE;
    /**
     * Built once by createScanAnimation and reused each time the sweep restarts.
     */
    public TranslateAnimation mAnimation;

    public ImageView mQrLineView;


    public boolean mIsGetBarCode;
    public boolean mNeedHouseScan;
    /**
     * Set only by refreshRecognize; handleScanEvent drops captured frames while it is false.
     */
    boolean isRecognizing = false;

    MyCusScanView mview;
    ImageView mGallery;
    ImageView mTakePhoto;
    TextView tvTitleName;

    public boolean isNeedCapture = true;

    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean needCapture) {
        isNeedCapture = needCapture;
    }

    /**
     * Stays false when the intent has no extras, but initData defaults it to true once any extras
     * exist, so a plain launch with extras shows the gallery button.
     */
    public boolean isNeedGallery = false;
    LinearLayout llTabBottom;
    SelectView selectViewQrcode;
    SelectView selectViewHouse;

    TextView tvQrcodeTip;
    ImageView mQrcode;
    private String mTitleName;

    public static final String IS_GET_BAR_CODE = "is_get_bar_code";

    //识图是否需要传递到上层页面
    public static final String NEED_RESULT = "need_result";
    //扫码的时候是否显示识图按钮
    public static final String NEED_HOUSE_SCAN = "need_house_scan";

    public static final String IS_FORWARD_CARD = "isForwardCard";

    /**
     * Extra keys written here match the keys initData reads back.
     */
    public static void startScanActivity(Context context, String titleName, boolean needGallery, boolean isGetBarCode, boolean isNeedHouseScan) {
        Intent intent = new Intent(context, com.cydetec.ScanSample.ScanCodeActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("isGallery", needGallery);
        intent.putExtra("isGetBarCode", isGetBarCode);
        intent.putExtra("isNeedHouse", isNeedHouseScan);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView creates the views, initData fills the flags, and initBottomTab
        // needs both.
        initView();
        initData();
        initBottomTab();
        // The callback field is set during construction, so it is already non-null here.
        mview.setCallback(callback);
        mview.synchLifeStart(this);
        selectViewHouse.setOnClickListener(this);
        selectViewQrcode.setOnClickListener(this);
        SensitiveDataMonitor.monitor(mTitleName);
        tvTitleName.setText(mTitleName);
        mGallery.setOnClickListener(this);
        mQrcode.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
    }

    void initView() {
        // The layout is set whatever this check returns.
        if (!PermissionUtils.checkPermission(this)) {
            PermissionUtils.requstPermission(this);
        }
        setContentView(R.layout.activity_scan_main);
        mview = (MyCusScanView) findViewById(R.id.zxingview);

        selectViewHouse = (SelectView) findViewById(R.id.select_house);
        selectViewQrcode = (SelectView) findViewById(R.id.select_qrcode);

        mGallery = (ImageView) findViewById(R.id.qrcode_img_gallery);
        mTakePhoto = (ImageView) findViewById(R.id.qrcode_img_takePhoto);
        mQrLineView = (ImageView) findViewById(R.id.qrcode_scan_line);
        mQrcode = (ImageView) findViewById(R.id.qrcode_img_saoma);
        tvQrcodeTip = (TextView) findViewById(R.id.qrcode_tv_tip);
        llTabBottom = (LinearLayout) findViewById(R.id.qrcode_tab_bottom);
        tvTitleName = (TextView) findViewById(R.id.vTitle);
    }

    void initBottomTab() {
        //底部Tab的控制
        hasHouseScan(mNeedHouseScan);
        // At onCreate the mode is still QR code, so this branch starts the sweep line.
        if (isScanHouse()) {
            startScanAnimation(false);
        } else {
            startScanAnimation(true);
        }
        if (isNeedGallery) {
            mGallery.setVisibility(View.VISIBLE);
        } else {
            mGallery.setVisibility(View.GONE);
        }
    }

    /**
     * 获取从上个页面传递到的数据
     */
    public void initData() {
        // Without extras every flag keeps its field default and the title stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mIsGetBarCode = getIntent().getBooleanExtra("isGetBarCode", false);
        mNeedHouseScan = getIntent().getBooleanExtra("isNeedHouse", false);
        isNeedGallery = getIntent().getBooleanExtra("isGallery", true);
        mTitleName = getIntent().getStringExtra("titleName");
    }

    /**
     * 二维码、房源识别二合一
     */
    public boolean isScanHouse() {
        if (mScanType == SCAN_TYPE_HOUSE) {
            return true;
        }
        return false;
    }

    /**
     * 控制二维码的动画 -----------------------建议封装到动画类中去 ----------------开始
     */
    public void startScanAnimation(boolean isStart) {
        // Starting builds the animation on first use and attaches it to the line view; stopping
        // clears it but keeps the object for the next start.
        if (isStart) {
            createScanAnimation();
            mQrLineView.setAnimation(mAnimation);
            mAnimation.startNow();
            mQrLineView.setVisibility(View.VISIBLE);
        } else {
            mQrLineView.clearAnimation();
            mQrLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 控制二维码的动画 --------------------------结束
     */
    public void createScanAnimation() {

        if (mAnimation == null) {
            // X stays fixed; Y moves from -0.1 to 0.9 of the parent's height, so the line sweeps
            // vertically across the view.
            mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, -0.1f, Animation.RELATIVE_TO_PARENT, 0.9f);
            // Each pass takes 3000 ms; repeating without end in REVERSE mode, it sweeps down and back.
            mAnimation.setDuration(3000);
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setRepeatMode(Animation.REVERSE);
            mAnimation.setInterpolator(new LinearInterpolator());
        }

    }


    /**
     * The bottom tab holds the mode selectors, so it is shown only when house scanning was
     * requested.
     */
    public void hasHouseScan(boolean isHas) {
        if (isHas) {
            llTabBottom.setVisibility(View.VISIBLE);
        } else {
            llTabBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Last file path resolved from a gallery pick.
     */
    String path;

    /**
     * 从相册跳转回来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OPEN_PHOTO_REQUEST_CODE:
                // A cancelled pick or a result without a uri is ignored.
                if (RESULT_OK == resultCode && data != null && data.getData() != null) {
                    // The picker hands back the picture's media uri; its file is what is parsed.
                    path = null;
                    Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // A null or empty cursor leaves path null, and nothing is parsed.
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                        cursor.close();
                    }
                    if (path != null) {
                        // Same view as mview, looked up again by its id.
                        MyCusScanView view = (MyCusScanView) findViewById(R.id.zxingview);
                        view.toParse(path);
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is treated as handled and nothing else
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
        if (v.getId() == R.id.vLeftImage) {
            finish();
        } else if (v.getId() == R.id.select_house) {
            selectHouse();
        } else if (v.getId() == R.id.select_qrcode) {
            selectQrcode();
        } else if (v.getId() == R.id.qrcode_img_takePhoto) {
            // The frame comes back through a callback; recognizing is switched on right after,
            // because handleScanEvent shows the frame only while that flag is true.
            getBitmap();
            refreshRecognize(true);
        } else if (v.getId() == R.id.qrcode_img_gallery) {
            // The picked image's uri comes back to onActivityResult under OPEN_PHOTO_REQUEST_CODE.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), OPEN_PHOTO_REQUEST_CODE);
        }
    }

    public void selectHouse() {
        mScanType = SCAN_TYPE_HOUSE;
        selectViewHouse.setSelect(true);
        selectViewQrcode.setSelect(false);
        mTakePhoto.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the QR button's space in the layout, so the other controls do not shift.
        mQrcode.setVisibility(View.INVISIBLE);
        tvQrcodeTip.setText(R.string.capture_tips_house_scan);
        startScanAnimation(false);
    }

    public void selectQrcode() {
        mScanType = SCAN_TYPE_QRCODE;
        selectViewHouse.setSelect(false);
        selectViewQrcode.setSelect(true);
        startScanAnimation(true);
        mTakePhoto.setVisibility(View.INVISIBLE);
        mQrcode.setVisibility(View.VISIBLE);
        tvQrcodeTip.setText(R.string.tips_qrcode_scan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ---------------------------------------------------for analysis ------------------------开始---------------------------------
    MyCusScanView.ResultCallback callback = new MyCusScanView.ResultCallback() {

        @Override
        public void onSuccess(String result, byte[] previewData, int width, int height) {
            // An empty result neither forwards nor closes the screen, but the vibration below
            // still plays.
            if(!TextUtils.isEmpty(result)) {
                // With no router callback registered, the result is only shown in the toast.
                IRouterCallback callBack = RouterNameFunction.getCallBack();
                if (callBack != null) {
                    callBack.callback(result);
                }
                Toast.makeText(ScanCodeActivity.this, result, Toast.LENGTH_SHORT).show();
                finish();
            }

            VibrateHelper.playVibrate();
        }
    };
    /**
     * Written by the one-shot preview callback in getBitmap; getBitmap returns whatever it holds
     * when called, not the frame requested by that call.
     */
    Bitmap bitmap;

    public Bitmap getBitmap() {

        // The callback removes itself after the first frame, so each tap converts one frame only.
        mview.setPreviewDataCallback(new PreviewDataCallBack() {
            @Override
            public void onPreviewByte(byte[] data, int width, int height) {
                bitmap = BitmapUtils.bytesToBitmap(data, width, height);
                mview.removePreviewDataCallback();

                // Posting moves the drawing work onto the UI thread, where the view background may
                // be changed.
                mview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a mask view the frame is dropped.
                        if (mview.provideMaskView() == null)
                            return;
                        handleScanEvent(bitmap);

                    }
                });
            }
        });
        return bitmap;
    }

    public void handleScanEvent(Bitmap bitmap) {
        // Skips the frame when recognition is off, the bitmap is null, or it cannot be turned into
        // bytes.
        if (!isRecognizing || bitmap == null || BitmapUtils.BitmapToBytes(bitmap) == null) {
            return;
        }
        // The captured frame becomes the parse rectangle's background, freezing the image on
        // screen during recognition.
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (mview != null && mview.provideParseRectView() != null) {
            mview.provideParseRectView().setBackground(drawable);
        }
    }

    /**
     * 刷新识别界面
     *
     * @param isRecognizing true表示正在识别；false表示取消识别
     */
    public void refreshRecognize(boolean isRecognizing) {
        // True hides the tab, gallery and photo buttons and runs the sweep; false restores them,
        // stops the sweep and clears the parse rectangle's background with resource 0.
        this.isRecognizing = isRecognizing;
        if (isRecognizing) {
            llTabBottom.setVisibility(View.GONE);
            startScanAnimation(true);
            tvQrcodeTip.setText(R.string.house_recognizing);
            mGallery.setVisibility(View.GONE);
            mTakePhoto.setVisibility(View.GONE);
        } else {
            llTabBottom.setVisibility(View.VISIBLE);
            startScanAnimation(false);
            tvQrcodeTip.setText(R.string.capture_tips_house_scan);
            mGallery.setVisibility(View.VISIBLE);
            mTakePhoto.setVisibility(View.VISIBLE);
            if (mview != null && mview.provideParseRectView() != null)
                mview.provideParseRectView().setBackgroundResource(0);
        }
    }


}
