/*
 * Scans QR codes from the camera preview or from a picture chosen in the gallery, and routes the
 * decoded text to a web page, a house-key dialog, a contract or sign-up screen, a group join, a
 * scheme action, or back to the caller as a result. The camera is opened by initCamera, reached
 * from onResume when the surface already exists and permission is held, or from surfaceCreated
 * after permission is granted. initCamera maps the on-screen crop square into preview pixels and
 * creates the CaptureActivityHandler, whose results come back through handleDecode. Gallery picks
 * are decoded on an io thread and enter the same handleDecode path. onDestroy cancels the network
 * calls, unsubscribes the Rx subscription and releases the beep player.
 */
package com.cydetec.link.platform.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.HouseKeyDialog;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.lib.camera.CameraManager;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.platform.HouseScanKeyInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.QRCodeDecoder;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.qrcode.decode.CaptureActivityHandler;
import com.cydetec.link.platform.qrcode.decode.InactivityTimer;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This activity opens the camera for QR code scanning, decoding is driven by
 * {@link CaptureActivityHandler}, and the decoded content is dispatched
 * according to its format.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Intent extra keys read in onCreate and by the param injector; when IS_GET_BAR_CODE or
     * NEED_RESULT is set, matchResult returns an unmatched code to the caller instead of showing
     * an alert.
     */
    public static final String IS_FORWARD_CARD = "isForwardCard";
    public static final String IS_GET_BAR_CODE = "is_get_bar_code";
    public static final String NEED_RESULT = "need_result";
    /**
     * Prefix of house-key codes; the text after it is sent as the house code to the key-info
     * request.
     */
    private static final String SCAN_HOUSE_KEY = "houseCode=";
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Request code for the gallery pick; onActivityResult ignores results with any other code.
     */
    private final int OPEN_PHOTO_REQUEST_CODE = 3;
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    private ImageView mQrLineView;
    private TranslateAnimation mAnimation;
    private TextView mTvScanTip;
    private TextView mTvScanTipCantAnalyse;
    /**
     * Created in initCamera, then quit and set to null in onPause, so the next initCamera builds a
     * fresh one.
     */
    private CaptureActivityHandler handler;
    /**
     * Tells onResume whether the preview surface still exists, so it can open the camera directly
     * instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.50f;
    private boolean vibrate;
    private MyProgressBar mProgressBar;
    private HttpCall<Result<HouseScanKeyInfoVo>> mScanKeyCall;
    private HttpCall<Result> mBorrowKeyCall;
    private HttpCall<Result> mReturnKeyCall;
    private BasicApi mBasicApi;
    private boolean mIsForwardCard;
    @Deprecated
    private boolean mIsGetBarCode;
    private boolean mNeedResult;
    private Subscription subscription;
    /**
     * Toggled by light(); true means the flash is currently off.
     */
    boolean mLightOff = true;

    /**
     * x, y, cropWidth and cropHeight hold the crop rectangle in camera preview pixels, written by
     * initCamera, which also sets isNeedCapture to true once they are filled.
     */
    private int x = 0;
    private int y = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private RelativeLayout mContainer = null;
    private RelativeLayout mCropLayout = null;
    private boolean isNeedCapture = false;

    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean isNeedCapture) {
        this.isNeedCapture = isNeedCapture;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public BasicApi getBasicApi() {
        return mBasicApi;
    }

    public MyProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Only IS_FORWARD_CARD is put in the bundle, so a screen started here reads the other two
     * flags as false.
     */
    public static void startActivity(Context context, boolean isForwardCard) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FORWARD_CARD, isForwardCard);
        IntentUtils.goToActivity(context, CaptureActivity.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing extras default to false; the flags are read before super.onCreate runs.
        mIsForwardCard = getIntent().getBooleanExtra(IS_FORWARD_CARD, false);
        mIsGetBarCode = getIntent().getBooleanExtra(IS_GET_BAR_CODE, false);
        mNeedResult = getIntent().getBooleanExtra(NEED_RESULT, false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        prepareCapture();
    }

    private void prepareCapture() {
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        mProgressBar = new MyProgressBar(this);
        mBasicApi = ServiceGenerator.createService(BasicApi.class);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        mContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        ViewGroup.LayoutParams params = mCropLayout.getLayoutParams();
        // The crop box is a square 68% of the screen width on each side; a 1080 px wide screen
        // gives 1080 * 0.68 = 734.4, truncated to 734 x 734.
        params.width = (int) (UIUtils.getScreenWidth() * 0.68);
        params.height = params.width;
        mCropLayout.setLayoutParams(params);

        //设置扫描动画
        mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // The scan line moves from 10% of the parent's height above its top down to 80% of it,
        // taking 1.5 s each way and reversing forever, since a repeat count of -1 means infinite.
        mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.8f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);

        LinkTitleBar mTittleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTittleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped and the gallery is not
                // opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The pick comes back in onActivityResult under OPEN_PHOTO_REQUEST_CODE.
                GalleryActivity.startActivityForResult(
                        CaptureActivity.this, 1, OPEN_PHOTO_REQUEST_CODE);
            }
        });

        initPromoteText();
    }

    /**
     * Resets the tips to their starting state: the normal scan tip shown and the cannot-analyse
     * tip hidden.
     */
    void initPromoteText() {
        mTvScanTip = (TextView) findViewById(R.id.tv_scan_tip);
        mTvScanTipCantAnalyse = (TextView) findViewById(R.id.tv_scan_tip_cant_analyse);
        mTvScanTipCantAnalyse.setVisibility(View.GONE);
        mTvScanTip.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the flash each call, keeping mLightOff in step with what was last sent to the camera.
     */
    protected void light() {
        if (mLightOff) {
            mLightOff = false;
            // 开闪光灯
            CameraManager.get().openLight();
        } else {
            mLightOff = true;
            // 关闪光灯
            CameraManager.get().offLight();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 动态权限 相机权限
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The direct path also needs hasPermission, so the camera is not opened here without both
        // permissions.
        if (hasSurface && hasPermission()) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The beep plays only in normal ringer mode; silent or vibrate mode turns it off until the
        // next resume.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is built only once; vibration is switched back on at every resume.
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Decoding is stopped before the camera driver closes, and the handler is nulled so
        // initCamera creates a new one on resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Each request field stays null until its request has been started, hence the null checks
        // before cancelling.
        inactivityTimer.shutdown();
        if (mScanKeyCall != null) {
            mScanKeyCall.cancel();
        }
        if (mBorrowKeyCall != null) {
            mBorrowKeyCall.cancel();
        }
        if (mReturnKeyCall != null) {
            mReturnKeyCall.cancel();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * A barcode has been decoded, so give an indication and handle the
     * results.
     *
     * @param result The contents of the barcode.
     */
    public void handleDecode(String result) {
        // Used by both camera and gallery decoding. The beep and vibration happen even for an
        // empty result; a non-empty one stops the scan line and goes to matchResult, while null or
        // empty shows a failure toast and keeps the screen open.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (!TextUtils.isEmpty(result)) {
            mQrLineView.clearAnimation();
            mQrLineView.setVisibility(View.GONE);
            matchResult(result);
        } else {
            ToastUtilWrapper.toast(R.string.scan_fail);
        }
    }

    /**
     * Branches are tried in order and the first match wins, so a page link accepted by the first
     * check opens in the web view even though it would also match the http prefix further down.
     * For example, "houseCode=ABC" reaches the second branch and requests key info for "ABC".
     */
    protected void matchResult(String url) {
        // 链家 M 站 url
        if (UriUtil.hasCydetecMWapUrlAndGetHouseId(url).first) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("need_send", true);
            // The forward-card flag goes to the web view under the key "data".
            bundle.putBoolean("data",
                    mIsForwardCard);
            NewCommonBusUtil.startCommonWebView(this, bundle);
            finish();
        } else if (url.startsWith(SCAN_HOUSE_KEY)) {
            // When the text is only the prefix, houseCode is empty: no request is sent, no message
            // is shown, and the activity stays open.
            final String houseCode = url.substring(SCAN_HOUSE_KEY.length(), url.length());
            if (!TextUtils.isEmpty(houseCode)) {
                mProgressBar.show();
                mScanKeyCall = mBasicApi.getHouseScanKeyInfo(houseCode);
                // The progress bar is dismissed on every outcome, and the dialog appears only when
                // the adapter's dataCorrect flag holds and data is present.
                mScanKeyCall.enqueue(new LinkCallbackAdapter<Result<HouseScanKeyInfoVo>>(this) {
                    @Override
                    public void onResponse(Result<HouseScanKeyInfoVo> response, Response<?> rawResponse, Throwable throwable) {
                        super.onResponse(response, rawResponse, throwable);
                        mProgressBar.dismiss();
                        if (dataCorrect) {
                            if (response.data != null) {
                                showHouseKeyDialog(houseCode, response.data);
                            } else {
                                ToastUtilWrapper.toast(R.string.error_no_data);
                            }
                        }
                    }
                });
            }

        } else if (resolveContractUri(url)) {
            finish();
        } else if (resolveBookShowSignUri(url)) {
            finish();
        } else if (PlatformMethodRouterUtil.isGroupConvQrcodeUrl(url)) {
            CommonMethodRouterUtil.goToJoinGroupByQrCodeActivity(url);
            finish();
        } else if (url.startsWith(getResources().getString(R.string.scheme_lianjialink)) || url.startsWith("linkalliance")
                || url.startsWith("lianjialive") || url.startsWith("http")) {
            SchemeAction.doUriAction(this, url);
            finish();
        } else {
            // 如果不是指定二维码
            if (mIsGetBarCode || mNeedResult) {
                Intent intent = new Intent();
                intent.putExtra("data", url);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                MyAlertDialog alertDialog = new MyAlertDialog(this)
                        .setSubTitle(R.string.prompt)
                        .setMessage(R.string.tips_qr_scan_cant_analyze)
                        .setPositiveButton(R.string.i_know_2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                                finish();
                            }
                        });
                // Touching outside can't close the alert, so the user leaves only through its
                // button.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    /** lianjiaatom://contract/contractDetail?contractId=xxx */
    private boolean resolveContractUri(String uriContent) {
        // Accepts only the scheme and "contract" authority shown above, exactly one path segment
        // "contractDetail", and a non-empty contractId; anything else returns false without side
        // effects.
        Uri uri = Uri.parse(uriContent);
        if (uri == null) {
            return false;
        }
        if (!TextUtils.equals(uri.getScheme(), "lianjiaatom")
                || !TextUtils.equals(uri.getAuthority(), "contract")) {
            return false;
        }
        List<String> pathSegment = uri.getPathSegments();
        if (pathSegment == null
                || pathSegment.size() != 1
                || !TextUtils.equals(pathSegment.get(0), "contractDetail")) {
            return false;
        }
        String contractId = uri.getQueryParameter("contractId");
        if (TextUtils.isEmpty(contractId)) {
            return false;
        }
        NewCommonBusUtil.startContractDetailActivity(this, contractId);
        return true;
    }

    /**
     * lianjiaatom://bookshow/sign?id=xxx&houseId=xxx&houseType=1
     */
    private boolean resolveBookShowSignUri(String uriContent) {
        // Requires the "bookshow" authority and a single "sign" segment; id and houseId are passed
        // on as they are, possibly null.
        Uri uri = Uri.parse(uriContent);
        if (uri == null) {
            return false;
        }
        if (!TextUtils.equals(uri.getScheme(), "lianjiaatom")
                || !TextUtils.equals(uri.getAuthority(), "bookshow")) {
            return false;
        }
        List<String> pathSegment = uri.getPathSegments();
        if (pathSegment == null
                || pathSegment.size() != 1
                || !TextUtils.equals(pathSegment.get(0), "sign")) {
            return false;
        }
        String showId = uri.getQueryParameter("id");
        String houseId = uri.getQueryParameter("houseId");
        int houseType;
        try {
            // A missing houseType also lands in the catch, since Integer.valueOf(null) throws
            // NumberFormatException; both cases fall back to 1 and are reported.
            houseType = Integer.valueOf(uri.getQueryParameter("houseType"));
        } catch (NumberFormatException e) {
            houseType = 1;
            CustomerErrorUtil.simpleUpload("resolveBookShowSignUri", "AlliancePlugin/m_common/CaptureActivity",
                    uri == null ? "" : uri.toString(), e);
        }
        NewCommonBusUtil.startBookShowPartnerSignActivity(this, showId, houseId, houseType);
        return true;
    }

    /**
     * 初始化相机
     * <p/>
     * 初始化 Surface 相机预览模块
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);

            //相机预览分辨率
            Point point = CameraManager.get().getCameraResolution();
            //图片旋转了90度,所以x,y要交换
            int width = point.y;
            int height = point.x;

            // Screen crop position is scaled into preview pixels, multiplying before dividing to
            // keep precision. With a 1920x1080 preview (width 1080 after the swap), a 720 px wide
            // container and a crop left of 95: 95 * 1080 / 720 = 142.5, truncated to 142.
            int mX = mCropLayout.getLeft() * width / mContainer.getWidth();
            int mY = mCropLayout.getTop() * height / mContainer.getHeight();
            int mCropWidth = mCropLayout.getWidth() * width / mContainer.getWidth();
            int mCropHeight = mCropLayout.getHeight() * height / mContainer.getHeight();
            setX(mX);
            setY(mY);
            setCropWidth(mCropWidth);
            setCropHeight(mCropHeight);
            setNeedCapture(true);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("initCamera", "AlliancePlugin/m_common/CaptureActivity", e.getMessage(), e);
            return;
        }
        if (handler == null) {
            // The handler holds the activity only through a weak reference.
            handler = new CaptureActivityHandler(new WeakReference<CaptureActivity>(this));
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Permission is requested only when a surface first appears, and initCamera runs only in
        // the granted callback. The literal "%s" passed as the second format argument keeps any
        // second placeholder in the hint text unchanged.
        if (!hasSurface) {
            hasSurface = true;
            PermissionHelper.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.scan), "%s"), true, new PermissionHelper.OnRequestResultListener() {
                        @Override
                        public void onGranted() {
                            initCamera(holder);
                        }
                    });

        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume waits for surfaceCreated again, which then asks for permission once
        // more.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    /**
     * Returns null before the camera opens, after a failed initCamera and while paused.
     */
    public Handler getHandler() {
        return handler;
    }

    private void initBeepSound() {
        // Built once and reused across resumes; if the ringer was not normal at first, a later
        // resume in normal mode builds it.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = null;
            try {
                file = getResources().openRawResourceFd(R.raw.beep);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Resources.NotFoundException | IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                CustomerErrorUtil.simpleUpload("initBeepSound", "AlliancePlugin/m_platform/CaptureActivity", e.getMessage(), e);
            } finally {
                // The descriptor is closed in every case, including when opening it failed and it
                // is still null.
                CloseableUtil.closeSilently(file);
            }
        }
    }

    protected void playBeepSoundAndVibrate() {
        // Sound needs both the flag and a prepared player; vibration depends only on its own flag
        // and lasts VIBRATE_DURATION, 200 ms.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Dismissing the dialog in any way finishes the activity; the borrow and return buttons start
     * requests whose responses also call finish.
     */
    private void showHouseKeyDialog(final String houseCode, HouseScanKeyInfoVo info) {
        HouseKeyDialog houseKeyDialog = new HouseKeyDialog(this, houseCode, info);
        houseKeyDialog.setOnHouseKeyHandleListener(new HouseKeyDialog.IOnHouseKeyHandleListener() {
            @Override
            public void onReturnClick() {
                returnHouseKey(houseCode);
            }

            @Override
            public void onBorrowClick() {
                borrowHouseKey(houseCode);
            }
        });
        houseKeyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        houseKeyDialog.show();
    }

    /**
     * Finishes whether or not the request succeeds; the success toast appears only when
     * dataCorrect holds.
     */
    private void returnHouseKey(String houseCode) {
        mProgressBar.show();
        mReturnKeyCall = mBasicApi.returnHouseKey(houseCode);
        mReturnKeyCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result response, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(response, rawResponse, throwable);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.remand_house_key_success);
                }
                finish();
            }
        });

    }

    /**
     * Same flow as returnHouseKey with the borrow request and its own success text.
     */
    private void borrowHouseKey(String houseCode) {
        mProgressBar.show();
        mBorrowKeyCall = mBasicApi.borrowHouseKey(houseCode);
        mBorrowKeyCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result response, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(response, rawResponse, throwable);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.recipients_house_key_success);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != OPEN_PHOTO_REQUEST_CODE || resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // Only the first picked image is decoded, and only when its path is set and the file
        // exists.
        List<ImageItem> picList = (List<ImageItem>) bundle.getSerializable("data");
        if (picList != null && picList.size() > 0) {
            final ImageItem item = picList.get(0);
            if (item != null && item.getImagePath() != null) {
                File file = new File(item.getImagePath());
                if (file.exists()) {
                    // Decoding runs on an io thread and the result returns on the main thread to
                    // handleDecode, where a null result from a failed decode shows the failure
                    // toast. The subscription is kept so onDestroy can unsubscribe it.
                    subscription = Observable.just(item.getImagePath())
                            .map(new Func1<String, String>() {
                                @Override
                                public String call(String path) {
                                    return scanningImage(path);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleSubscriber<String>() {

                                @Override
                                public void onNext(String result) {
                                    handleDecode(result);
                                }
                            });
                }
            }
        }
    }


    /**
     * 扫描二维码图片的方法
     */
    protected String scanningImage(String path) {
        // A null or empty path yields null without calling the decoder.
        if (path == null || path.equals("")) {
            return null;
        }
        return QRCodeDecoder.syncDecodeQRCodePic(path);
    }

    /**
     * 检查条码相关权限
     */
    private boolean hasPermission() {
        // Checks the same two permissions that surfaceCreated requests.
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return LjPermissionUtil.hasPermission(this, permissionList);


    }
}
