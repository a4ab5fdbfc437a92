/*
 * A scanning screen that decodes codes from the camera or a picked image and routes the decoded
 * text to the matching screen, returns it to the caller, or shows a failure dialog. A second house
 * mode sends a camera frame or picked photo to a remote recognition service and opens a preview of
 * the result. Launch flags read in onCreate decide which routes matchResult may take and whether
 * the house tab is shown. The isRecognizing flag is set by refreshRecognize and gates both
 * handleScanEvent overloads. Every network call is kept in a field so onDestroy can cancel it.
 */
package com.cydetec.link.platform.qrcode;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.control.LJCloudConfigManager;
import com.ke.non_fatal_error.error.CustomerError;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.HouseKeyDialog;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.house.HouseOcrBean;
import com.cydetec.alliance.common.model.platform.HouseScanKeyInfoVo;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.FjhBplusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.base.util.LogUtil;
import com.cydetec.common.qrcode.core.view.PreviewDataCallBack;
import com.cydetec.common.qrcode.core.view.ScanTypeCallBack;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageselector.builder.MediaBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.view.SelectView;
import com.cydetec.link.platform.utils.ScanCodeHandleUtil;
import com.cydetec.ljlog.protocol.KeLog;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.qrcode.MyCusScanView;
import com.cydetec.qrcode.PermissionUtils;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Registered as the click listener for both mode tabs and for the gallery, take-photo and scan
 * buttons; onClick branches on the view id.
 */
public class QrcodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. onCreate reads them under these names, and the router param injector uses
     * the same strings.
     */
    public static final String NEED_HOUSE_SCAN = "need_house_scan";
    public static final String NEED_RESULT = "need_result";
    public static final String IS_GET_BAR_CODE = "is_get_bar_code";
    public static final String IS_FORWARD_CARD = "isForwardCard";

    public static final String ONLY_SCAN_CODE = "only_scan_code";

    /**
     * matchResult strips this prefix and uses the rest as the house code. For example,
     * "houseCode=AB12" gives "AB12".
     */
    private static final String SCAN_HOUSE_KEY = "houseCode=";

    /**
     * Passed as the boolean "data" entry in the bundle that opens the web view for recognised page
     * URLs.
     */
    private boolean mIsForwardCard;

    @Deprecated
    private boolean mIsGetBarCode;

    /**
     * Shows or hides the bottom mode tab through hasHouseScan. When the extra is absent, onCreate
     * defaults it to true.
     */
    private boolean mNeedHouseScan;

    /**
     * When true, matchResult returns the raw text to the caller at once and skips every other
     * route.
     */
    private boolean mIsJustScan;

    private boolean mNeedResult;
    LinearLayout llTabBottom;
    ImageView mTakePhoto;
    ImageView mGallery;
    ImageView mQrcode;
    TextView tvQrcodeTip;
    MyCusScanView mview;
    SelectView selectViewQrcode, selectViewHouse;
    /**
     * Filled only when a scan yields empty text. The base64 image is then written to the cache
     * file by creatFile.
     */
    String photoBase64;
    private BasicApi mBasicApi;

    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean needCapture) {
        isNeedCapture = needCapture;
    }

    public BasicApi getBasicApi() {
        return mBasicApi;
    }

    private long startTime;


    private MyProgressBar mProgressBar;
    /**
     * The mScanType values. House mode sends images for recognition, and code mode decodes them
     * locally.
     */
    private static final int SCAN_TYPE_QRCODE = 0;
    private static final int SCAN_TYPE_HOUSE = 1;
    private final int OPEN_PHOTO_REQUEST_CODE = 3;//相册
    private int mScanType = SCAN_TYPE_QRCODE;//当前需要扫描的类别

    /**
     * The pending calls are held here only so onDestroy can cancel them. Each new request replaces
     * the previous reference.
     */
    private HttpCall<Result<HouseScanKeyInfoVo>> mScanKeyCall;
    private HttpCall<Result> mReturnKeyCall;
    private HttpCall<Result> mBorrowKeyCall;
    private HttpCall<Result<HouseOcrBean>> mHouseOcrCall;
    /**
     * When false, both handleScanEvent overloads do nothing, so frames or images that arrive
     * outside a recognition round are dropped.
     */
    boolean isRecognizing = false;
    public static final int PICTURE_CROPPING_CODE = 200;//裁剪
    private boolean isNeedCapture = false;

    public MyProgressBar getProgressBar(){
        return mProgressBar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qrcode_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for permission without waiting for the answer, so setup below continues either way.
        if (!PermissionUtils.checkPermission(this)) {
            PermissionUtils.requstPermission(this);
        }

        // These defaults apply when an extra is missing: need_house_scan defaults to true and
        // every other flag to false.
        mIsForwardCard = getIntent().getBooleanExtra(IS_FORWARD_CARD, false);
        mIsGetBarCode = getIntent().getBooleanExtra(IS_GET_BAR_CODE, false);
        mNeedResult=getIntent().getBooleanExtra(NEED_RESULT,false);
        mNeedHouseScan=getIntent().getBooleanExtra(NEED_HOUSE_SCAN,true);
        mIsJustScan=getIntent().getBooleanExtra(ONLY_SCAN_CODE,false);



        // If the base class layout did not provide the scan view, the layout is set again and the
        // lookup is repeated. Every later findViewById depends on this view tree.
        if (mview == null) {
            mview = (MyCusScanView) findViewById(R.id.zxingview);
        }
        if (mview == null) {
            setContentView(R.layout.activity_qrcode_main);
            mview = (MyCusScanView) findViewById(R.id.zxingview);

        }
        // Decoded results arrive through callback.onSuccess, which passes non-empty text to
        // matchResult.
        mview.setCallback(callback);

        selectViewHouse = (SelectView) findViewById(R.id.select_house);
        selectViewHouse.setOnClickListener(this);
        selectViewQrcode = (SelectView) findViewById(R.id.select_qrcode);
        selectViewQrcode.setOnClickListener(this);

        mGallery = (ImageView) findViewById(R.id.qrcode_img_gallery);
        mTakePhoto = (ImageView) findViewById(R.id.qrcode_img_takePhoto);
        mQrLineView = findViewById(R.id.qrcode_scan_line);
        mQrcode = (ImageView) findViewById(R.id.qrcode_img_saoma);
        tvQrcodeTip = (TextView) findViewById(R.id.qrcode_tv_tip);
        llTabBottom = findViewById(R.id.qrcode_tab_bottom);
        mGallery.setOnClickListener(this);
        mQrcode.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mProgressBar = new MyProgressBar(this);
        mview.synchLifeStart(this);

        // This API instance serves the house-key, key return and borrow, and floor-plan
        // recognition requests.
        mBasicApi = ServiceGenerator.createService(BasicApi.class);
        // Must run after the views above are found, because it uses llTabBottom, mQrLineView and
        // the buttons.
        initBottomTab();
        ActivityRecordUtil.reRenderComplete(this);
        // onSuccess reports the seconds from here to the first result. For example, 3250 ms is
        // posted as "3.25".
        startTime = System.currentTimeMillis();

    }

    void initBottomTab() {
        // The tab is shown or hidden here, and the scan-line animation starts in code mode by
        // default.
        hasHouseScan(mNeedHouseScan);
        startScanAnimation(true);
        ZeusTitleBar zeusTitleBar= (ZeusTitleBar) findViewById(R.id.title_bar);
        zeusTitleBar.addZeusChild(new ZeusReturnView(this),0);
        ZeusTitle zeusTitle=new ZeusTitle(this);
        zeusTitle.setTitle("扫一扫");
        zeusTitleBar.addZeusTitle(zeusTitle,true);

        // On these channels, the bottom tab and all three buttons are hidden. A title-bar album
        // entry takes their place and opens the cropping picker for a single image.
        if (FjhBplusUtil.isFjhOrBplusChannel() || PackageChannel.ANCHANGE.isCurrentChannel()) {
            mGallery.setVisibility(View.GONE);
            mTakePhoto.setVisibility(View.GONE);
            mQrcode.setVisibility(View.GONE);
            llTabBottom.setVisibility(View.GONE);
            ZeusTextView cusTextView=new ZeusTextView(this);
            cusTextView.setTitle("相册");
            cusTextView.setClickable(true);

            cusTextView.setOnClickListener(view -> {
                Intent albumIntent = PhotoMainActivity.getStartActivityIntent(new ArrayList(),
                        PageName.AlbumPage, 1, 500, QrcodeActivity.this, false, new PhotoMainActivity.OnDataBack() {
                            @Override
                            public void onDataBack(List<PictureEntity> data) {
                                // An empty or null selection is ignored. Otherwise the first
                                // picked path goes through the same setSelectImages flow as the
                                // gallery button.
                                if (data != null && data.size() > 0) {
                                    setSelectImages(data.get(0).getOriginalPath());
                                }
                            }
                        }, null, true);
                PhotoMainActivity.setCrop(true);
                startActivity(albumIntent);
            });
            zeusTitleBar.addZeusChild(cusTextView,2);



        }

    }


    /**
     * True only after the house tab was tapped. The code tab sets the type back.
     */
    public boolean isScanHouse() {
        return mScanType == SCAN_TYPE_HOUSE;
    }

    /**
     * Gives the appkey form value sent with each recognition upload. Any channel not listed here
     * gets an empty string.
     */
    public static String getChannlePid() {
        String appkey = "";
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            appkey = "A_APP";
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            appkey = "LINKAPP";
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            appkey = "21CENTURY_APP";
        }
        return appkey;
    }


    /**
     * 扫码结果回调
     */
    MyCusScanView.ResultCallback callback = new MyCusScanView.ResultCallback() {

        // Vibrates and posts timing and exposure statistics for every result. Non-empty text is
        // routed. On empty text, the image is saved as base64: from the preview frame when bytes
        // and a non-zero size are present, or else from the last gallery path.
        @Override
        public void onSuccess(String result, byte[] data, int width, int height) {
            shakeItBaby();
            PlatformDigStatisticsManager.postScanTime("60404", String.format("%.2f", (System.currentTimeMillis() - startTime) / 1000f));
            PlatformDigStatisticsManager.postScanNumberExpo("50034");

            if (!TextUtils.isEmpty(result)) {
                matchResult(result);
            } else {
                CustomerError.upload("qrcode", "QrcodeActivity/ResultCallBack", "scan failed", "e");
                Toast.makeText(QrcodeActivity.this, "扫描失败，请重新扫描", Toast.LENGTH_SHORT).show();
                // A zero width or height skips the frame conversion, because the YUV frame could
                // not be built from it.
                if (data != null && width != 0 && height != 0) {
                    convertBitmap(data, width, height);
                } else if (!TextUtils.isEmpty(photoPath)) {
                    photoBase64 = BitmapUtils.getBitmapBase64NoHeader(photoPath);
                    creatFile(photoBase64);
                }
            }


        }
    };
    private TranslateAnimation mAnimation;
    private ImageView mQrLineView;

    /**
     * The branches are tried in order, and the first match wins. For example, a page URL accepted
     * by the first check opens the web view, even though it would also pass the later "http"
     * check. Every handled branch finishes the activity. Only the house-code branch stays open,
     * until its dialog is dismissed.
     */
    public void matchResult(String resultString) {
        if (mIsJustScan) {
            Intent resultData = new Intent();
            resultData.putExtra("data", resultString);
            setResult(Activity.RESULT_OK, resultData);
            finish();
            return;
        }

        LogUtil.d("resultString :" + resultString);
        // Only the boolean half of the returned pair is used here. The house id it also returns is
        // ignored.
        if (UriUtil.hasCydetecMWapUrlAndGetHouseId(resultString).first) {
            Bundle bundle = new Bundle();
            bundle.putString("url", resultString);
            bundle.putBoolean("need_send", true);
            bundle.putBoolean("data", mIsForwardCard);
            NewCommonBusUtil.startCommonWebView(this, bundle);
            finish();
        } else if (resultString.startsWith(SCAN_HOUSE_KEY)) {
            final String houseCode = resultString.substring(SCAN_HOUSE_KEY.length(), resultString.length());
            // "houseCode=" with nothing after it does nothing at all. No request is sent and the
            // screen stays open.
            if (!TextUtils.isEmpty(houseCode)) {
                mProgressBar.show();
                mScanKeyCall = mBasicApi.getHouseScanKeyInfo(houseCode);
                mScanKeyCall.enqueue(new LinkCallbackAdapter<Result<HouseScanKeyInfoVo>>(this) {
                    @Override
                    public void onResponse(Result<HouseScanKeyInfoVo> result, Response<?> httpResp, Throwable throwable) {
                        super.onResponse(result, httpResp, throwable);
                        mProgressBar.dismiss();
                        // dataCorrect is set by the adapter's super.onResponse, so that call must
                        // come first. A correct response with null data shows a no-data toast.
                        if (dataCorrect) {
                            if (result.data != null) {
                                showHouseKeyDialog(houseCode, result.data);
                            } else {
                                ToastUtilWrapper.toast(R.string.error_no_data);
                            }
                        }
                    }
                });
            }
        } else if (resolveContractUri(resultString)) {
            finish();
        } else if (resolveBookShowSignUri(resultString)) {
            finish();
        } else if (PlatformMethodRouterUtil.isGroupConvQrcodeUrl(resultString)) {
            CommonMethodRouterUtil.goToJoinGroupByQrCodeActivity(resultString);
            finish();
        } else if (resultString.startsWith("lianjiauniversal")) {
            // Only the first occurrence of the prefix is replaced, so the link is dispatched under
            // the other scheme.
            resultString = resultString.replaceFirst("lianjiauniversal","lianjiaatom");
            SchemeAction.doUriAction(this, resultString);
            finish();
        } else if (ScanCodeHandleUtil.handleResult(resultString)) {
            finish();
        } else if (resultString.startsWith(getResources().getString(R.string.scheme_lianjialink))
                || resultString.startsWith("linkalliance")
                || resultString.startsWith("lianjialive")
                || resultString.startsWith("lianjiaim")
                || resultString.startsWith("lianjiatraining")
                || resultString.startsWith("lianjialinkac")
                || resultString.startsWith("http")
                || (!mIsGetBarCode && !mNeedResult && CommonMethodRouterUtil.isIgnoreSchemeUrl(resultString))) {

            if (resultString.startsWith("lianjiaim")) {
                resultString = resultString.replaceFirst("lianjiaim","lianjiaatom");
            }
            SchemeAction.doUriAction(this, resultString);
            finish();
        } else if (mIsGetBarCode || mNeedResult) {
            Intent resultData = new Intent();
            resultData.putExtra("data", resultString);
            setResult(Activity.RESULT_OK, resultData);
            finish();
        } else {
            // This is the last fallback. The failure is uploaded and logged, and the single button
            // closes both the dialog and the activity.
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setSubTitle(R.string.prompt)
                    .setMessage(R.string.tips_qr_scan_cant_analyze)
                    .setPositiveButton(R.string.i_know_2, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // If the analytics bridge returns 1, the click is consumed and the
                            // dialog stays open.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)) return;
                            dialog.dismiss();
                            QrcodeActivity.this.finish();
                            PlatformDigStatisticsManager.postScanfailClick("49914");
                        }
                    });
            CustomerErrorUtil.simpleUpload("cameraScanFailed", "AlliancePlugin/m_common/CaptureActivity", resultString, "");
            KeLog.release(1, 1, "CaptureActivity", "Camera scan failed " + resultString);
            PlatformDigStatisticsManager.postScanfailExpo("49913");
            // Touching outside the dialog does not dismiss it. The user leaves through the button,
            // which also finishes the screen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 是否展示房源识别功能
     */
    public void hasHouseScan(boolean hasHouseScan) {
        // Only the bottom tab is toggled. The buttons inside it keep their own visibility.
        if (hasHouseScan) {
            llTabBottom.setVisibility(View.VISIBLE);
        } else {
            llTabBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Matches only the expected scheme with authority "contract", a single path segment
     * "contractDetail", and a non-empty contractId. For example,
     * "…://contract/contractDetail?contractId=42" opens the detail screen for "42". A missing
     * contractId returns false, so later routes are still tried.
     */
    private boolean resolveContractUri(String uriStr) {
        final String contract_detail_path = "contractDetail";
        final String contract_detail_ContractId = "contractId";

        Uri uri = Uri.parse(uriStr);
        // Uri.parse returns an object even for plain text. That text then fails the scheme check
        // below.
        if (uri == null) {
            return false;
        }

        if (!TextUtils.equals(uri.getScheme(), "lianjiaatom")
                || !TextUtils.equals(uri.getAuthority(), "contract")) {
            //doesn't match.
            return false;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() == 1
                && TextUtils.equals(pathSegments.get(0), contract_detail_path)) {  //match /contractDetail
            String contractId = uri.getQueryParameter(contract_detail_ContractId);
            if (!TextUtils.isEmpty(contractId)) {
                NewCommonBusUtil.startContractDetailActivity(this, contractId);
                return true;
            }
        }

        return false;
    }

    /**
     * Matches authority "bookshow" with the single path segment "sign". After that it always
     * launches the sign screen and returns true, even if id or houseId is null.
     */
    private boolean resolveBookShowSignUri(String uriStr) {
        final String sign_path = "sign";
        final String id_sign_path = "id";
        final String houseId_sign_path = "houseId";
        final String houseType_sign_path = "houseType";

        Uri uri = Uri.parse(uriStr);
        if (uri == null) {
            return false;
        }

        if (!TextUtils.equals(uri.getScheme(), "lianjiaatom")
                || !TextUtils.equals(uri.getAuthority(), "bookshow")) {
            //doesn't match.
            return false;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() == 1
                && TextUtils.equals(pathSegments.get(0), sign_path)) {  //match /sign
            String id = uri.getQueryParameter(id_sign_path);
            String houseId = uri.getQueryParameter(houseId_sign_path);
            String houseTypeStr = uri.getQueryParameter(houseType_sign_path);
            int houseType = 1;

            // houseType falls back to 1 when it is not a number. When it is missing,
            // Integer.valueOf(null) also throws NumberFormatException, so the fallback applies and
            // the error is uploaded.
            try {
                houseType = Integer.valueOf(houseTypeStr);
            } catch (NumberFormatException e) {
                CustomerErrorUtil.simpleUpload("resolveBookShowSignUri", "AlliancePlugin/m_common/CaptureActivity", uri != null ? uri.toString() : "", e);
            }

            NewCommonBusUtil.startBookShowPartnerSignActivity(this, id, houseId, houseType);
            return true;
        }

        return false;
    }


    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click before any branch runs.
        if(1==AnalyticsEventsBridge.onViewClick(v,this)) return;
        if (v.getId() == R.id.select_house) {
            mScanType = SCAN_TYPE_HOUSE;

           // The callback returns true only in house mode, which is how the scan view tells the
           // two modes apart.
           mview.setScanTypeCallBack(new ScanTypeCallBack() {
               @Override
               public boolean floorPlan() {
                   return true;
               }
           });
            selectViewHouse.setSelect(true);
            selectViewQrcode.setSelect(false);
            mTakePhoto.setVisibility(View.VISIBLE);
            mQrcode.setVisibility(View.INVISIBLE);
            tvQrcodeTip.setText(R.string.capture_tips_house_scan);
            // The scan line stops in house mode. It runs again only while a recognition is in
            // progress.
            startScanAnimation(false);
            PlatformDigStatisticsManager.postScanpageEvent("37419");
        } else if (v.getId() == R.id.select_qrcode) {
            mScanType = SCAN_TYPE_QRCODE;

            mview.setScanTypeCallBack(new ScanTypeCallBack() {
                @Override
                public boolean floorPlan() {
                    return false;
                }
            });
            selectViewHouse.setSelect(false);
            selectViewQrcode.setSelect(true);
            startScanAnimation(true);
            mTakePhoto.setVisibility(View.INVISIBLE);
            mQrcode.setVisibility(View.VISIBLE);
            tvQrcodeTip.setText(R.string.tips_qr_scan);
        } else if (v.getId() == R.id.qrcode_img_takePhoto) {
            // getBitmap registers for the next preview frame, and refreshRecognize then sets
            // isRecognizing. The frame is handled through mview.post, which runs after this click
            // handler returns, so the flag is already set by then.
            getBitmap();
            refreshRecognize(true);
            PlatformDigStatisticsManager.postHousepageEvent("50159");
        } else if (v.getId() == R.id.qrcode_img_gallery) {
            // A remote config switch chooses the media picker. When the key is absent it defaults
            // to false, which selects the older photo picker. Both pick one image with cropping
            // and call setSelectImages.
            Boolean isNewPic = LJCloudConfigManager.Companion.getMInstance().getConfigValue("Android-Photo-Switch", "isNew", false);
            if (isNewPic) {
                MediaBuilder.with(this).image().maxSize(1).crop().subscribe((data, isCropped) -> {
                    if (data != null && data.size() > 0) {
                        setSelectImages(data.get(0).getOriginalPath());
                    }
                }).openGallery();
            } else {
                Intent intent = PhotoMainActivity.getStartActivityIntent(new ArrayList(),
                        PageName.AlbumPage, 1, 500, QrcodeActivity.this, false, new PhotoMainActivity.OnDataBack() {
                            @Override
                            public void onDataBack(List<PictureEntity> data) {
                                if (data != null && data.size() > 0) {
                                    setSelectImages(data.get(0).getOriginalPath());
                                }
                            }
                        }, null, true);
                PhotoMainActivity.setCrop(true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever requests were started, so no callback reaches the views after
        // destruction. The animation is also cancelled and cleared.
        if (mHouseOcrCall != null) mHouseOcrCall.cancel();
        if (mReturnKeyCall != null) mReturnKeyCall.cancel();
        if (mBorrowKeyCall != null) mBorrowKeyCall.cancel();
        if(mScanKeyCall!=null) mScanKeyCall.cancel();
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation=null;
        }
        super.onDestroy();
    }

    /**
     * Takes a single frame: the callback removes itself on the first frame it receives.
     */
    public void getBitmap() {
        mview.setPreviewDataCallback(new PreviewDataCallBack() {
            @Override
            public void onPreviewByte(final byte[] bytes, final int width, final int height) {
                mview.removePreviewDataCallback();
                //处理扫描相关逻辑
                mview.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null mask view means scanning is in progress, so the frame is dropped.
                        if (mview.provideMaskView() == null) {
                            // 正在扫码中，不在进行扫描的相关逻辑
                            return;
                        }
                        handleScanEvent(bytes, width, height);
                    }
                });


            }
        });
    }

    public static final String HOUSE_PREVIEW_KEY = "house_preview_key";
    public static final String HOUSE_PREVIEW_DATA = "house_preview_data";


    /**
     * In house mode, the file is decoded at a 600 bound and sent for recognition on the view's
     * thread. In code mode, the file is decoded locally. photoPath is kept so that onSuccess can
     * save this image if decoding yields empty text.
     */
    public void setSelectImages(final String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            // An empty path does nothing in either mode.
            if (isScanHouse()) {
                PlatformDigStatisticsManager.postHouseGalleryEvent("50161");
                refreshRecognize(true);
                final Bitmap bitmap = BitmapUtil.getBitmapFromFile(photoPath, 600);
                if (mview != null && mview.provideMaskView() != null) {
                    mview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mview.provideMaskView() == null) {
                                // 正在扫码中，不在进行扫描的相关逻辑
                                return;
                            }
                            handleScanEvent(bitmap);
                        }
                    });
                }
            } else {
                this.mview.toParse(this, photoPath);
                this.photoPath = photoPath;
                PlatformDigStatisticsManager.postScanGalleryEvent("50160");
            }
        }
    }

    String photoPath;

    /**
     * Converts an NV21 preview frame to a full-frame JPEG at quality 100, decodes it to a Bitmap,
     * then stores its base64 in photoBase64 and in the cache file.
     */
    public void convertBitmap(byte[] data, int width, int height) {
        try {
            //byte[]转Bitmap
            YuvImage yuvimage = new YuvImage(
                    data,
                    ImageFormat.NV21,
                    width,
                    height,
                    null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);// JPG图片的质量[0-100],100最高

            byte[] rawImage = baos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

            //结尾不要忘了关闭
            baos.close();
            photoBase64 = BitmapUtils.bitmapToBase64(bitmap);
            if (!TextUtils.isEmpty(photoBase64)) {
                creatFile(photoBase64);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Runs only while recognizing. The frame is shown in the parse area, then scaled with a 600
     * bound and uploaded.
     */
    public void handleScanEvent(byte[] data, int width, int height) {
        if (isRecognizing && data != null) {
            Bitmap bitmap = com.cydetec.qrcode.BitmapUtils.bytesToBitmap(data, width, height);
            setToView(bitmap);
            sendToRemoteRecognize(BitmapUtils.bitmapToByte(BitmapUtils.compressBitmap(bitmap, 600)));
        }
    }

    /**
     * The gallery variant. The already decoded bitmap is shown and uploaded without further
     * compression.
     */
    public void handleScanEvent(Bitmap bitmap) {
        if (isRecognizing && bitmap != null) {
            setToView(bitmap);
            sendToRemoteRecognize(com.cydetec.qrcode.BitmapUtils.BitmapToBytes(bitmap));
        }
    }

    private void setToView(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The preview is drawn only when the scan view provides a parse rect view.
        // refreshRecognize(false) clears it.
        if (mview.provideParseRectView() != null) {
            mview.provideParseRectView().setBackground(drawable);
        }
    }

    /**
     * Sends a multipart form with the image as part "img", a millisecond timestamp as
     * "request_id", and the channel appkey. The image file name is also the current millisecond
     * time.
     */
    private void sendToRemoteRecognize(byte[] data) {

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), data);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", String.valueOf(System.currentTimeMillis()), requestFile);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("request_id", String.valueOf(System.currentTimeMillis()));
        MultipartBody.Part channlePid = MultipartBody.Part.createFormData("appkey", getChannlePid());


        if (requestFile != null && body != null && requestBody != null && channlePid != null) {

            mHouseOcrCall = mBasicApi.getScanHouse(requestBody, body, channlePid);

            mHouseOcrCall.enqueue(new LinkCallbackAdapter<Result<HouseOcrBean>>(this) {
                @Override
                public void onResponse(Result<HouseOcrBean> result, Response<?> httpResp, Throwable throwable) {
                    super.onResponse(result, httpResp, throwable);
                    // A failed request, a null result, or a finishing activity all give the retake
                    // toast and end recognition. No preview is opened in these cases.
                    if (!dataCorrect || result == null || isFinishing()) {
                        ToastUtilWrapper.toast("未检测到有效户型，请重新拍摄");
                        KeLog.release(1, 1, "CaptureActivity", "HouseMap scan failed");
                        refreshRecognize(false);
                        return;
                    }
                    // A response code of 0 in the returned data means a floor plan was found. The
                    // bean is passed to the preview route inside a bundle under HOUSE_PREVIEW_KEY.
                    if (result.data != null && result.data.code == 0) {
                        HouseOcrBean ocrBean = result.data;
                        if (ocrBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(HOUSE_PREVIEW_DATA, ocrBean);


                            Router.create("lianjiaatom://platform/housepreview")
                                    .with(HOUSE_PREVIEW_KEY, bundle).navigate(QrcodeActivity.this);

                        }
                    } else {
                        ToastUtilWrapper.toast("未检测到有效户型，请重新拍摄");
                    }
                    // Recognition ends on every path that reaches here, which restores the buttons
                    // and tip text.
                    refreshRecognize(false);
                }
            });
        }
    }

    /**
     * Dismissing the dialog for any reason finishes the activity. The return and borrow actions
     * each send their own request.
     */
    private void showHouseKeyDialog(final String houseCode, HouseScanKeyInfoVo vo) {
        HouseKeyDialog dialog = new HouseKeyDialog(this, houseCode, vo);
        dialog.setOnHouseKeyHandleListener(new HouseKeyDialog.IOnHouseKeyHandleListener() {
            @Override
            public void onReturnClick() {
                returnHouseKey(houseCode);
            }

            @Override
            public void onBorrowClick() {
                borrowHouseKey(houseCode);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The activity finishes after the response, whether it succeeded or failed. The success toast
     * appears only when dataCorrect is true.
     */
    private void returnHouseKey(String houseCode) {
        mProgressBar.show();
        mReturnKeyCall = mBasicApi.returnHouseKey(houseCode);
        mReturnKeyCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> httpResp, Throwable throwable) {
                super.onResponse(result, httpResp, throwable);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.remand_house_key_success);
                }
                finish();
            }
        });
    }

    /**
     * Like returnHouseKey: a success toast only when dataCorrect is true, and the activity
     * finishes in every case.
     */
    private void borrowHouseKey(String houseCode) {
        mProgressBar.show();
        mBorrowKeyCall = mBasicApi.borrowHouseKey(houseCode);
        mBorrowKeyCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> httpResp, Throwable throwable) {
                super.onResponse(result, httpResp, throwable);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.recipients_house_key_success);
                }
                finish();
            }
        });
    }

    /**
     * The animation is created lazily on first start and reused after that. Stopping it clears the
     * line and hides it.
     */
    private void startScanAnimation(boolean start) {
        if (start) {
            if (mAnimation == null) {
                createScanAnimation();
            }

            openAnimation();
        } else {
            closeAnimation();
        }


    }


    private void openAnimation() {

        // setAnimation alone does not start the motion. startNow begins it at once, and the line
        // becomes visible.
        mQrLineView.setAnimation(mAnimation);
        mAnimation.startNow();
        mQrLineView.setVisibility(View.VISIBLE);

    }

    private void closeAnimation() {
        mQrLineView.clearAnimation();
        mQrLineView.setVisibility(View.GONE);
    }

    /**
     * 创建扫描动画
     */
    public void createScanAnimation() {
        // The line stays fixed horizontally and moves from the parent's top to 0.9 of its height.
        // It repeats endlessly from the top at a steady speed, every 2000 ms. For example, in a
        // 1000 px parent it sweeps from 0 to 900 px every 2 s.
        mAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(2000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(new LinearInterpolator()); //匀速
    }

    //更新布局操作
    private void refreshRecognize(boolean isRecognizing) {
        // This flag is what lets handleScanEvent proceed. While it is true the controls are hidden
        // and the line animates; when it is false they reappear and the frozen preview background
        // is removed.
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
            if (mview.provideParseRectView() != null) {
                mview.provideParseRectView().setBackgroundResource(0);
            }
        }
    }

    /**
     * Writes the text as bytes to photo64.txt in the external cache dir. Any earlier file is
     * deleted first, so only the latest failed image is kept. Empty text writes nothing.
     */
    public void creatFile(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            File cacheDir = LibConfig.getContext().getExternalCacheDir();
            File file = new File(cacheDir, "photo64" + "." + "txt");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(msg.getBytes());
            outStream.flush();
            outStream.close();

        } catch (Exception e) {

        }


    }

    /**
     * Vibrates for 150 ms. On API 26 and above it uses a one-shot effect at amplitude 10 on the 1
     * to 255 scale; older versions use the plain duration call.
     */
    public void shakeItBaby() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //震动150毫秒
            ((Vibrator) LibConfig.getContext().getApplicationContext().getSystemService(
                    Service.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, 10));
        } else {
            ((Vibrator) LibConfig.getContext().getApplicationContext().getSystemService(
                    Service.VIBRATOR_SERVICE)).vibrate(150);
        }
    }

}
