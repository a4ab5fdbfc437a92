/*
 * Hosts an H5 page in a WebView and bridges it to native features. The page calls in through
 * LinkJsBridgeCallBack: actionWithUrlInNative handles one-way scheme URLs, and callAndBackInNative
 * handles requests that answer a named JavaScript function. In both, the first matching URL prefix
 * wins, and unmatched URLs go to JsApiManager and then to PluginDispatcher. Answers reach the page
 * through notifyWeb, which quotes the value as a JavaScript string literal and runs
 * functionName(literal) on the main thread. Requests that open another activity store the callback
 * name in mJsCallBackName, and onActivityResult later routes the result to it by request code.
 * mSubscribeMap holds functions the page registered for native events such as share, close and
 * right-button clicks.
 */
package com.cydetec.link.platform.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.ke.base.entity.ScreenStatusInfo;
import com.ke.ljplugin.LjPlugin;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.ModuleUri;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.IPageId;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.JsonUtil;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.pickerview.TakePhotoDialog;
import com.cydetec.alliance.lib_castscreen.interfaces.CastScreenListener;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.audio_recognition.audio_recognition.AudioRecognitionListener;
import com.cydetec.common.browser.AuthorityJsBridgeCallBack;
import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.BaseWebView;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.LogUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.lightapp.IRouterInvoke;
import com.cydetec.lightapp.PluginDispatcher;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.audio_recognition.AudioRecognitionHelper;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.cast_screen.CastScreenHelper;
import com.cydetec.link.platform.self.MyIdentificationHelper;
import com.cydetec.link.platform.smartcamera.H5CallBackVo;
import com.cydetec.link.platform.smartcamera.SmartCameraActivity;
import com.cydetec.link.platform.smartcamera.SmartCropperActivity;
import com.cydetec.link.platform.utils.CommonWebViewHelper;
import com.cydetec.link.platform.utils.FileUploadUtils;
import com.cydetec.link.platform.utils.WebViewHelper;
import com.cydetec.link.platform.web.jsapi.JsApiManager;
import com.cydetec.link.platform.web.model.CoordEdit;
import com.cydetec.link.platform.web.model.FranchiseeStoreBean;
import com.cydetec.link.platform.web.model.PictureVo;
import com.cydetec.link.platform.web.model.StaticDataBean;
import com.cydetec.link.platform.web.model.WebShareFeedbackBean;
import com.cydetec.link.platform.web.utils.CalendarReminderHelper;
import com.cydetec.link.platform.web.utils.ShareHelper;
import com.cydetec.link.platform.web.utils.VoiceHelper;
import com.cydetec.link.platform.web.utils.WebChromeUtils;
import com.cydetec.link.platform.web.utils.WifiHelper;
import com.cydetec.link.platform.web.utils.thirdpartymap.LocationMapJsApi;
import com.cydetec.pay.LogEnv;
import com.cydetec.pay.PayAPI;
import com.cydetec.pay.PayUtils;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.ljfaceverify.FaceVerifyOption;
import com.cydetec.sdk.ljfaceverify.IVerifyResult;
import com.cydetec.sdk.ljfaceverify.LJFaceVerifySdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * onAttach passes this to PluginDispatcher as its IRouterInvoke. Bridge URLs this class does not
 * match, and activity results with request codes it does not know, are forwarded to that
 * dispatcher.
 */
public class CommonWebViewFragment extends AuthorityWebViewFragment implements IRouterInvoke {

    public static final String SHARE_TO_IM = "web/sharetoim";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String TAG = "CommonWebViewFragment";
    public static final String NOTIFY_NATIVE_CHANGEINFO = "notifyNativeChangeInfo";
    public static final String GET_NATIVE_CHANGE_INFO = "getNativeChangeInfo";
    public static final String CLOSE_THIS_STORE = "closeThisStore";
    /**
     * onActivityResult tells results apart only by these numbers, so each must stay distinct. Any
     * code not matched there is passed on to mPluginDispatcher.
     */
    public static final int REQUEST_CODE_FILE_CHOOSE = 200;
    public static final int REQUEST_CODE_TAKE_PHOTO = 201;
    public static final int REQUEST_CODE_RELEVANCY_STORE = 202;
    public static final int REQUEST_CODE_GET_QRCODE = 203;
    public static final int REQUEST_CODE_OPEN_FILE_CHOOSER = 204;
    private static final int REQUEST_CODE_COORD_EDIT = 205;
    private static final int REQUEST_CODE_HOUSE_FILTER_MORE = 207;
    private static final int REQUEST_CODE_NICEHOUSE_VOTE_COIN = 208;

    private static final int REQUEST_CODE_SMART_CROPPER_STEP_ONE = 209;
    private static final int REQUEST_CODE_SMART_CROPPER_FINISH = 210;
    public static final int REQUEST_CODE_VIDIO_CAPTURE = 211;
    private static final int REQUEST_CODE_BKJF_WALLET_PAY = 212;
    private static final int REQUEST_CODE_START_FOR_RESULT = 213;
    private static final int REQUEST_OUTSIDE_LOCATION_FOR_RESULT = 214;
    private static final int REQUEST_CODE_SELECT_CUSTOMER = 303;

    private static final String SELECTED_TITLE = "selectedTitle";
    private static final String SELECTED_TEXT = "selectedText";
    private static final String AUTH_UA_TAIL = " Auth";
    /**
     * Static, so every instance of this fragment shares it. Posts made from background threads use
     * the posting WebView as their token, which lets one page drop only its own pending calls.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each code listed here is one whose result onActivityResult hands to the function named by
     * mJsCallBackName. The list is wrapped as unmodifiable, so callers can read it but not change
     * it.
     */
    static final List<Integer> SPECIAL_REQUEST_CODE = Collections.unmodifiableList(
            Arrays.asList(REQUEST_CODE_RELEVANCY_STORE,
                    REQUEST_CODE_COORD_EDIT,
                    REQUEST_CODE_GET_QRCODE,
                    REQUEST_CODE_HOUSE_FILTER_MORE,
                    REQUEST_CODE_NICEHOUSE_VOTE_COIN,
                    REQUEST_CODE_BKJF_WALLET_PAY,
                    REQUEST_CODE_START_FOR_RESULT,
                    REQUEST_OUTSIDE_LOCATION_FOR_RESULT,
                    REQUEST_CODE_SELECT_CUSTOMER));
    /**
     * setPopMenuActionList rebuilds the selection menu only when the page passes exactly this
     * value; any other value, such as "0", leaves the menu alone.
     */
    private static final String NEED_CUSTOM_VIEW = "1";

    /**
     * Chooser callback that takes a single Uri. Each result path in onActivityResult, and
     * cancelFileChooser, calls it at most once and then nulls it, so one chooser request is never
     * answered twice.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Chooser callback that takes an array of Uris, with the same once-then-null rule. When both
     * callbacks are set, most result paths answer the single-Uri one first.
     */
    private ValueCallback<Uri[]> mValueCallback5;

    /**
     * Read from the arguments in initIntentData. For house-wap pages it may be rewritten with a
     * scheme and an agent parameter, and setUrl can replace it later.
     */
    protected String mUrl;
    private String mTitle;
    private HashMap<String, String> mParams;
    private boolean mIsFromHouseWap;
    private boolean mIsHideTitleBar;
    private String mImagePath;
    private TextView mRightForwardBtn;
    private boolean mNeedShowSend;
    private boolean isForward;
    private String mFromAgent;
    /**
     * A single slot for the pending callback name. A newer request overwrites it, so only the most
     * recent waiting request receives an activity result or event-bus answer.
     */
    private String mJsCallBackName;
    private WifiHelper mWifiHelper;
    /**
     * Holds the last selection returned by the more-filter page. The morefilter branch sends it
     * back so that page can restore the selection, and onDestroyView clears it.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;

    private VideoEnabledWebChromeClient mWebChromeClient;
    private ProgressLayout mProgressLayout;

    private CommonWebViewHelper mCommonWebViewHelper;
    /**
     * Set in onCreateView and cleared by the first onResume, so the page is told it reappeared
     * only on later resumes.
     */
    private boolean mIsFirstIn;

    private JsApiManager jsApiManager;


    //插件分发器
    private PluginDispatcher mPluginDispatcher;
    /**
     * Maps a tag named by the page to the JavaScript function it registered through the
     * callback/subscribe scheme. This file reads the tags share, closeEvent and
     * clickRightButtonEvent.
     */
    private HashMap<String, String> mSubscribeMap = new HashMap<>();
    /**
     * When a share runs, the function subscribed under "share", if any, receives a
     * WebShareFeedbackBean built from the channel id. Success reports are not forwarded.
     */
    private ShareDialog.IShareStateListener shareStateListener = new ShareDialog.IShareStateListener() {
        public void onShareExecute(ShareConstants.ShareChannel channel, ShareDialog.ShareToThirdAppBean bean) {
            String functionName = mSubscribeMap.get("share");
            if (!TextUtils.isEmpty(functionName)) {
                WebShareFeedbackBean feedbackBean = new WebShareFeedbackBean(channel.id);
                notifyWeb(functionName, GsonUtils.toJson(feedbackBean));
            }
        }

        public void onShareSucc(ShareConstants.ShareChannel channel, List<String> list) {
        }
    };
    private IMProxy mImProxy;
    private String mAudioRecogmitionJsFunc;
    private AudioRecognitionListener mAudioRecognitionListener;
    private CastScreenListener mCastScreenListener;
    private String mCastScreenJsFunc;
    /**
     * Subclasses can clear this through setIsAllowAutoRefreshH5 to stop onResume from calling the
     * page's h5WillReAppear hook.
     */
    private boolean mIsAllowAutoRefreshH5 = true;//默认允许h5页面自动刷新


    @Override
    public void onAttach(Context context) {
        // The plugin context is fetched before the dispatcher is built and before super.onAttach
        // runs.
        LjPlugin.fetchContext("newlink");
        mPluginDispatcher = new PluginDispatcher(this);
        super.onAttach(context);
        // An InternalError from the dispatcher is uploaded together with the plugin version and
        // then swallowed, so attaching still completes without the dispatcher's own attach step.
        try {
            mPluginDispatcher.onAttach(context, getArguments(), this);
        } catch (InternalError error) {
            String version = CommonMethodRouterUtil.getNewHousePluginVersion();
            CustomerErrorUtil.simpleUpload("webviewInternalError", this.getClass().getSimpleName(), version, "", error);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.isDebug = UriUtil.isDebug();
        // When the fragment sits in some activity other than CommonWebViewActivity, resources are
        // taken from the plugin context.
        if (isAttachedToHostActivity()) {
            setResourceContext(LjPlugin.getPluginContext());
        }
        // The image loader is installed before super.onCreate. It loads images centre-inside,
        // using the same default drawable as both placeholder and error image.
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageUtil.loadCenterInside(context, url, LibConfig.getContext().getDrawable(R.drawable.ic_rs_me_def),
                        LibConfig.getContext().getDrawable(R.drawable.ic_rs_me_def),
                        imageView);
            }
        });
        super.onCreate(savedInstanceState);

        // The arguments are parsed after the base class has been created. The JsApiManager built
        // next is tied to this fragment's lifecycle.
        initIntentData();
        jsApiManager = new JsApiManager(getLifecycle());
        CommonWebViewHelper.isNeedStartHardware(mUrl, this);
    }

    /**
     * The check compares class names as strings. It returns false when there is no activity yet or
     * when the host is CommonWebViewActivity itself.
     */
    private boolean isAttachedToHostActivity() {
        FragmentActivity activity = getActivity();
        return activity != null &&
                !activity.getClass().getName().equals(CommonWebViewActivity.class.getName());
    }

    /**
     * The arguments bundle must not be null. When the URL is empty the method returns at once, and
     * title, params and every flag keep their defaults.
     */
    private void initIntentData() {
        Bundle bundle = getArguments();
        mUrl = bundle.getString(KEY_URL);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        mTitle = bundle.getString(KEY_TITLE);
        mParams = (HashMap<String, String>) bundle.getSerializable(KEY_PARAMS);
        // The is_fullscreen flag feeds mIsFloating. resetTitleBar reads it to hide an empty title.
        mIsFloating = bundle.getBoolean("is_fullscreen");
        mIsFromHouseWap = bundle.getBoolean("house_wap", false);
        if (mIsFromHouseWap) {
            initIntentDataForHouseWap(bundle);
        }
        mImagePath = bundle.getString("capture_image_path");
        //是否隐藏标题栏
        mIsHideTitleBar = bundle.getBoolean("isHideTitleBar", false);
    }

    /**
     * The bundle must be read after mUrl is set, because both URL rewrites below work on it.
     */
    private void initIntentDataForHouseWap(Bundle intent) {
        if (intent != null) {
            mNeedShowSend = intent.getBoolean("need_send");
            isForward = intent.getBoolean("data");
            mFromAgent = intent.getString("from");

            if (!TextUtils.isEmpty(mUrl)) {
                if (UriUtil.isUrl(mUrl) && mUrl.startsWith("m.house-portal.example")) {
                    StringBuilder temp = new StringBuilder(mUrl);
                    temp.insert(0, "http://");
                    mUrl = temp.toString();
                }
                if (!TextUtils.isEmpty(mFromAgent) && !mUrl.contains("agUCId=")) {
                    mUrl += (mUrl.contains("?") ? "&" : "?") + "agUCId=" + mFromAgent;
                }
            }
        }
    }


    /**
     * The base bar is rebuilt first, then the house-wap button is added. A floating page with no
     * title hides the title text, and isHideTitleBar hides the whole bar.
     */
    @Override
    public void resetTitleBar() {
        super.resetTitleBar();

        if (mIsFromHouseWap) {
            addRightButtonForHouseWap();
        }
        if (mIsFloating) {
            if (TextUtils.isEmpty(mTitle)) {
                mTvTitle.setVisibility(View.GONE);
            }
        }
        //根据传递参数的是否隐藏标题
        if (mIsHideTitleBar) mTitleBar.setVisibility(View.GONE);

    }

    /**
     * The button reads "share count" when isForward is set and "send" otherwise. Tapping it sends
     * a new-house card when the button carries a tag, or a house card for mUrl when it has none.
     */
    private void addRightButtonForHouseWap() {
        BaseRightButtonBean rightButton = new BaseRightButtonBean();
        rightButton.name = getString(isForward ? R.string.content_share_count : R.string.send);
        rightButton.action = new Runnable() {
            @Override
            public void run() {

                if(mRightForwardBtn == null) {
                    return;
                }
                if(mRightForwardBtn.getTag() != null) {
                    // IMProxy is created on first tap and reused afterwards. onDestroyView cancels
                    // its call and drops it.
                    if(mImProxy == null) {
                        mImProxy = new IMProxy();
                    }
                    mImProxy.sendNewHouseCardForHouseWap((String) mRightForwardBtn.getTag(), mActivity, mUrl, isForward);
                }  else {
                    if(mImProxy == null) {
                        mImProxy = new IMProxy();
                    }
                    mImProxy.sendHouseCardForHouseWap(mUrl, mActivity, isForward);
                }
            }
        };

        // The view is kept only when it is a TextView. That lets the tap action read its tag and
        // lets showRightSendBtnForHouseWap change its visibility.
        View view = addRightButton(rightButton, true);
        if(view != null && view instanceof TextView) {
            mRightForwardBtn = (TextView) view;
        }
        mBtnClose.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation, so a rebuilt view does not trigger h5WillReAppear on its
        // first resume.
        mIsFirstIn = true;
        // Registered here and unregistered in onDestroyView. This keeps selectHouse and
        // onScreenStatusBack tied to the view's lifetime.
        PluginEventBusUtil.register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Context context = isAttachedToHostActivity() ? LjPlugin.getPluginContext() : getContext();
        mProgressLayout = new ProgressLayout(context);
        mProgressLayout.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressLayout.setBackgroundColor(
                LibConfig.getResources().getColor(R.color.white));
        // The overlay is attached only when the base class supplied mStateLayout. It is still
        // created either way, because onPageFinished calls it unconditionally.
        if (mStateLayout != null) {
            mStateLayout.addView(mProgressLayout);
        }

        // The WebView does not download files itself. The URL is handed to whatever activity
        // handles ACTION_VIEW, and empty URLs are ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        // Remote debugging of page contents is switched on only in debug or preview builds.
        // setWebContentsDebuggingEnabled exists from KitKat onward.
        if ((UriUtil.isDebug() || UriUtil.isPreview()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setDefaultShareButton();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: opening the page only clears mIsFirstIn. Returning to it later from another
        // activity calls h5WillReAppear, unless auto refresh was turned off.
        if (!mIsFirstIn && mIsAllowAutoRefreshH5) {
            h5WillReAppear();
        }
        if (mIsFirstIn) {
            mIsFirstIn = false;
        }
    }

    private void h5WillReAppear(){
        // The script tests window.h5WillReAppear first, so pages that do not define the hook get
        // no script error.
        mWebView.loadUrl("javascript:window.h5WillReAppear && h5WillReAppear()");
    }

    protected void setIsAllowAutoRefreshH5(boolean isAllowAutoRefreshH5) {
        this.mIsAllowAutoRefreshH5 = isAllowAutoRefreshH5;
    }

    /**
     * A share button is added only for a non-empty URL that contains none of the five listed host
     * fragments. Tapping it shares whatever getShareData returns at that moment.
     */
    private void setDefaultShareButton() {
        if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("house-portal") && !mUrl.contains("portal-b.example")
                && !mUrl.contains("rental-portal") && !mUrl.contains("life-portal") && !mUrl.contains("vip-portal")) {
            BaseRightButtonBean rightButton = new BaseRightButtonBean();
            rightButton.name = "分享";
            rightButton.action = new Runnable() {
                @Override
                public void run() {
                    ShareHelper.showShareDialog(getActivity(), getShareData(), shareStateListener);
                }
            };

            View view = addRightButton(rightButton, true);
            if (view != null) {
                try {
                    // View.setTag with a key throws IllegalArgumentException when the key is not a
                    // valid resource id. That case is caught and printed, so the button stays
                    // without the tag.
                    view.setTag(WebViewClient.getWebViewResourceId("com.cydetec.common.browser",
                            "string", "lib_cwb_local_button"), null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void load(String url) {
        super.load(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
        // The handler is shared by every web page, so only this page's posts are dropped.
        if (mWebView != null) {
            // Uses the WebView as the token, matching the postAtTime calls made in notifyWeb.
            mHandler.removeCallbacksAndMessages(mWebView);
        }
        // This releases the network listener that the getNativeChangeInfo branch registered.
        if (mCommonWebViewHelper != null) {
            mCommonWebViewHelper.destroy();
        }
        if (mIsFromHouseWap) {
            if(mImProxy != null) {
                mImProxy.cancelHttpCall();
                mImProxy = null;
            }
        }
        if(this.mConfigVos != null) {
            this.mConfigVos.clear();
        }
        mPluginDispatcher.onDestroyView();
        // getContext() is cast to Activity, so this call assumes the fragment is still hosted by
        // an activity.
        VoiceHelper.getInstance((Activity) getContext(), mWebView).close();
        // Audio recognition and screen casting are released so their helpers no longer hold
        // listeners that post back into this page.
        releaseAudioRecognition();
        releaseCastScreen();
    }

    @Override
    protected void initView(View view) {
        // The bar colour is set before super.initView, presumably so the base class builds the bar
        // with it.
        setTitleBarColor(UIUtils.getColor(R.color.main_black));
        super.initView(view);

        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click counts as handled and
                    // onClosePress is not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    onClosePress();
                }
            });
        }
        mPluginDispatcher.initView(view);
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();

        WebSettings webSettings = mWebView.getSettings();
        // The user agent is the default string passed through NetHeaderDataUtil with " Auth"
        // appended, so it reads like "<h5 agent> Auth".
        webSettings.setUserAgentString(NetHeaderDataUtil.getH5UserAgent(webSettings.getUserAgentString(),
                getContext()) + AUTH_UA_TAIL);
        // Text zoom is fixed at 100 percent, so page text is not scaled by the WebView.
        webSettings.setTextZoom(100);
    }


    @Override
    protected void onClickRightButton(BaseRightButtonBean item) {
        // A button without a clickUrl simply calls its functionName with no arguments.
        if (null == item || TextUtils.isEmpty(item.clickUrl)) {
            notifyWeb(item.functionName);
        } else {
            // A button with a clickUrl first notifies the clickRightButtonEvent subscriber. It
            // then routes the URL by prefix, and the first match wins.
            String functionName = mSubscribeMap.get("clickRightButtonEvent");
            if (!TextUtils.isEmpty(functionName)) {
                notifyWeb(functionName);
            }

            if (item.clickUrl.startsWith("lianjiaatom://web_path_compaign/share")) {
                onClickRightButtonToShare(item.clickUrl);
            } else if (item.clickUrl.startsWith(ModuleUri.Platform.URL_CONFIGURABLE_SHARE)) {
                ShareHelper.doShareBySchema(getActivity(), item.clickUrl, shareStateListener);
            } else if (isOpenWebPage(item.clickUrl)) {
                Uri uri = Uri.parse(item.clickUrl);
                String url = uri.getQueryParameter("htmlurlstring");
                if (TextUtils.isEmpty(url)) {
                    url = uri.getQueryParameter("url");
                }
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                } else {
                    ToastUtilWrapper.toast(R.string.error_param_invalid);
                }
            } else {
                SchemeAction.doUriAction(getContext(), item.clickUrl);
            }
        }
    }

    /**
     * 网页中右上角按钮为"分享"按钮点击分享Action
     */
    private void onClickRightButtonToShare(String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }

        ShareHelper.showShareDialog(getActivity(), Uri.parse(clickUrl), shareStateListener);
    }

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        return new LinkJsBridgeCallBack();
    }

    @Override
    protected HashMap<String, String> initPostParams() {
        // Returns the serialized params from the arguments, or null when none were given or the
        // URL was empty.
        return mParams;
    }


    @Override
    protected String initUrl() {
        // When there is no URL argument, a launch by ACTION_VIEW supplies the URL from the intent
        // data. Otherwise the empty mUrl is returned as it is.
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }

        if (TextUtils.equals(getActivity().getIntent().getAction(), Intent.ACTION_VIEW)) {
            Uri data = getActivity().getIntent().getData();
            if (data != null) {
                return data.toString();
            }
        }

        return mUrl;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logg.d(TAG, "shouldOverrideUrlLoading >>> url=" + url);

        // Returning true stops the WebView from loading the URL. tel: goes to the dialler helper,
        // and the other listed prefixes open through IntentUtils.
        if (url.startsWith("tel:")) {
            ContactUtil.goToCall(getContext(), Uri.parse(url));
            return true;
        } else if (url.startsWith("sms:") || url.startsWith("weixin")) {
            IntentUtils.startActivityFromUri(getContext(), Uri.parse(url));
            return true;
        }
        // Every other URL returns false, so the WebView loads it normally.
        return false;
    }

    @Override
    protected void onPageFinished(WebView view, String url, boolean hasTitle) {
        super.onPageFinished(view, url, hasTitle);

        // An activity that implements IPageId is told the URL of each finished page.
        if (getActivity() instanceof IPageId) {
            ((IPageId) getActivity()).updatePageId(url);
        }

        // A page that finished without a title is treated as a failed load. The overlay shows a
        // generic failure when a network is connected, and a network error otherwise.
        if (!hasTitle) {
            if (NetworkUtil.isConnected((getContext()))) {
                mProgressLayout.showFailed();
            } else {
                mProgressLayout.showNetError();
            }
        }

        // The close button is shown after every page finishes, so it appears once the user has
        // moved past the first page.
        mBtnClose.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectHouse(HouseSelectIdEvent event) {
        // Example: an event with ids "a" and "b" sends {"code":1,"houseList":["a","b"]}, while a
        // null event sends {"code":0}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", event == null ? 0 : 1); // 0失败 1成功
            if (event != null) {
                // event 不为null就视为成功
                ArrayList<String> houseList = event.getHouseIddList();
                JSONArray jsonArray = new JSONArray();
                for (String houseId : houseList) {
                    jsonArray.put(houseId);
                }
                jsonObject.put("houseList", jsonArray);
            }
        } catch (JSONException e) {
            CustomerErrorUtil.simpleUpload("selectHouse", "AlliancePlugin/m_platform/CommonWebViewFragment",
                    e.getMessage(), jsonObject.toString(), e);
        } finally {
            // Because this call sits in finally, the page still receives whatever JSON was built
            // when a put throws JSONException.
            notifyWeb(mJsCallBackName, jsonObject.toString());
        }
    }

    private void showRightSendBtnForHouseWap(boolean can) {
        if (mRightForwardBtn != null) {
            // The button is shown only when the arguments asked for a send button and the caller
            // passes true.
            if ((!mNeedShowSend) || !can) {
                mRightForwardBtn.setVisibility(View.GONE);
            } else {
                mRightForwardBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected WebChromeClient initWebChromeClient() {
        // The client is kept so onBackPress can give it the first chance to handle back. It
        // receives the house-wap flag and button as they stand when this runs.
        mWebChromeClient = WebChromeUtils.getWebChromeClient(this, mWebView, mIsFromHouseWap, mProgressBar, mRightForwardBtn, mNeedShowSend);
        return mWebChromeClient;
    }


    /**
     * 网页设置对应横竖屏
     */
    public void resetOrientation() {
        try {
            // On API 26 the method returns before touching orientation.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                return;
            }
            Uri uri = Uri.parse(mWebView.getUrl());
            String orientation;
            // A missing or empty webview_screen_orientation parameter counts as "1", portrait.
            // Example: "?webview_screen_orientation=2" follows the sensor.
            if (TextUtils.isEmpty(uri.getQueryParameter("webview_screen_orientation"))) {
                orientation = "1";
            } else {
                orientation = uri.getQueryParameter("webview_screen_orientation");
            }


            // 网页添加 webview_screen_orientation=1(默认)表示竖屏 2 随传感器旋转 3、4 横屏
            if (orientation != null && getActivity() != null) {
                // Values outside 1 to 4 leave the current orientation as it is.
                switch (orientation) {
                    case "1":
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case "2":
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                    case "3":
                    case "4":
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 取消调起文件选择器
     */
    public void cancelFileChooser() {
        // Passing null tells the WebView the chooser ended with nothing picked. Both callbacks are
        // then cleared, so a late result cannot reuse them.
        if (mValueCallback != null) {
            mValueCallback.onReceiveValue(null);
            mValueCallback = null;
        }

        if (mValueCallback5 != null) {
            mValueCallback5.onReceiveValue(null);
            mValueCallback5 = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is a list of ImageItem. The single-Uri callback gets the first item
        // that has a path and returns at once. The array callback gets every item that has a path.
        if (requestCode == REQUEST_CODE_FILE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("data");
                if (images != null && images.size() > 0) {
                    List<Uri> uris = new ArrayList<>();
                    // Example: three items, with the second holding an empty path, give the array
                    // callback two Uris.
                    for (int i = 0; i < images.size(); i++) {
                        ImageItem imageItem = images.get(i);
                        String imagePath = imageItem.getImagePath();
                        if (!TextUtils.isEmpty(imagePath)) {
                            // 只取第一个
                            Uri imageUri = Uri.fromFile(new File(imagePath));
                            uris.add(imageUri);
                            if (mValueCallback != null) {
                                mValueCallback.onReceiveValue(imageUri);
                                mValueCallback = null;

                                // This return skips the cancelFileChooser call below. That call
                                // would otherwise answer the array callback with null.
                                return;
                            }
                        }
                    }
                    if (mValueCallback5 != null) {
                        mValueCallback5.onReceiveValue(uris.toArray(new Uri[uris.size()]));
                        mValueCallback5 = null;
                    }
                }
            }
            // A cancel, or a pick that gave no image with a path, still answers the page.
            cancelFileChooser();
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = data.getStringExtra("data");
                if (!TextUtils.isEmpty(path)) {
                    Uri uri = Uri.fromFile(new File(path));
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(uri);
                        mValueCallback = null;
                    } else if (mValueCallback5 != null) {
                        mValueCallback5.onReceiveValue(new Uri[]{uri});
                        mValueCallback5 = null;
                    }
                }
            } else {
                cancelFileChooser();
            }
        } else if (requestCode == REQUEST_CODE_GET_QRCODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String qrCode = data.getStringExtra("data");
                    notifyWeb(mJsCallBackName, qrCode);
                }
            }
        } else if (requestCode == REQUEST_CODE_RELEVANCY_STORE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String storeId = data.getStringExtra("id");
                    String storeName = data.getStringExtra("name");
                    Gson gson = new Gson();
                    FranchiseeStoreBean franchiseeStoreBean = new FranchiseeStoreBean(storeId, storeName);
                    String result = gson.toJson(franchiseeStoreBean);
                    notifyWeb(mJsCallBackName, result);
                }
            }
        } else if (requestCode == REQUEST_CODE_OPEN_FILE_CHOOSER) {
            // The array callback uses FileChooserParams.parseResult, which exists from Lollipop.
            // The single-Uri callback takes data.getData().
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (mValueCallback5 != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                        mValueCallback5.onReceiveValue(results);
                        mValueCallback5 = null;
                    }
                } else if (mValueCallback != null) {
                    Uri result = data.getData();
                    mValueCallback.onReceiveValue(result);
                    mValueCallback = null;
                }
            } else {
                cancelFileChooser();
            }
        } else if ((requestCode == REQUEST_CODE_COORD_EDIT || requestCode == REQUEST_OUTSIDE_LOCATION_FOR_RESULT)
                && resultCode == Activity.RESULT_OK) {
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            String storeAddress = data.getStringExtra("storeAddress");
            CoordEdit coordEdit = new CoordEdit(longitude, latitude, storeAddress);
            String callBack = GsonUtils.toJson(coordEdit);
            notifyWeb(mJsCallBackName, callBack);
        } else if (requestCode == REQUEST_CODE_NICEHOUSE_VOTE_COIN && resultCode == Activity.RESULT_OK) {
            // A missing count extra reads as -1, and the page receives the string "-1".
            int voucherCount = data.getIntExtra("data", -1);
            notifyWeb(mJsCallBackName, String.valueOf(voucherCount));
        } else if (requestCode == REQUEST_CODE_HOUSE_FILTER_MORE && resultCode == Activity.RESULT_OK && data != null) {
            String callBackResult = data.getStringExtra("selected_info");
            // The selection is stored in mConfigVos, so the next morefilter request can send it
            // back to the filter page.
            mConfigVos = GsonUtils.getInstance().fromJson(callBackResult, new TypeToken<List<FilterGroupListView.FilterItem>>(){}.getType());
            HashMap<String, Object> tempMap = new HashMap<>();
            HashMap<String, List<String>> tempListMap = new HashMap<>();
            // Single-choice items map their key straight to a value. Multi-choice items collect
            // their values per key.
            for(FilterGroupListView.FilterItem item : mConfigVos) {
                if(!item.mIsMulti) {
                    tempMap.put(item.mKey, item.mConfigVo.value);
                } else {
                    List<String> temp = tempListMap.get(item.mKey);
                    if(temp == null) {
                        temp = new ArrayList<>();
                        tempListMap.put(item.mKey, temp);
                    }
                    temp.add(item.mConfigVo.value);
                }
            }
            // Each list here holds at least one value, because a list is created only right before
            // its first add.
            Iterator<String> it = tempListMap.keySet().iterator();
            while(it.hasNext()) {
                String key = it.next();
                List<String> list = tempListMap.get(key);
                StringBuilder tempBuilder = new StringBuilder();
                tempBuilder.append(list.get(0));
                for(int i = 1 ; i < list.size() ; i++) {
                    tempBuilder.append(",").append(list.get(i));
                }
                // The joined values are written after the single values. Example: a single "b"="1"
                // plus multi "b" values "x" and "y" gives {"b":"x,y"}, and {"a":"1"} stays as it
                // is.
                tempMap.put(key, tempBuilder.toString());
            }

            StaticDataBean.FilterStatus status = new StaticDataBean.FilterStatus(tempMap);
            notifyWeb(mJsCallBackName, JsonTools.toJson(status));
        } else if (requestCode == REQUEST_CODE_SMART_CROPPER_STEP_ONE && resultCode == Activity.RESULT_OK && data != null) {
            // The first picked image goes to the cropper, whose result comes back under
            // REQUEST_CODE_SMART_CROPPER_FINISH.
            List<ImageItem> items = (List<ImageItem>) data.getSerializableExtra("data");
            if (CollectionUtil.isNotEmpty(items)) {
                ImageItem item = items.get(0);
                SmartCropperActivity.startActivityForResult(this, item.getImagePath(),
                        1024, 4096,
                        REQUEST_CODE_SMART_CROPPER_FINISH);
            }
        } else if (requestCode == REQUEST_CODE_SMART_CROPPER_FINISH && resultCode == Activity.RESULT_OK) {
            // The cropped image is read from a static holder on SmartCropperActivity, given a data
            // header, and tagged as an album photo.
            String base64 = SmartCropperActivity.getBase64Result();
            H5CallBackVo callBackVo = new H5CallBackVo(BitmapUtils.addBitmapBase64Header(base64),
                    H5CallBackVo.PhotoSource.ALBUM);
            notifyWeb(mJsCallBackName, GsonUtils.toJson(callBackVo));
        } else if (requestCode == REQUEST_CODE_VIDIO_CAPTURE) {
            // A recorded video arrives as the intent's data Uri, with the single-Uri callback
            // answered first. Any other outcome cancels the chooser.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(uri);
                    mValueCallback = null;
                } else if (mValueCallback5 != null) {
                    mValueCallback5.onReceiveValue(new Uri[]{uri});
                    mValueCallback5 = null;
                }
            } else {
                cancelFileChooser();
            }
        } else if(requestCode == REQUEST_CODE_BKJF_WALLET_PAY) {
            // This branch runs whatever the result code. An empty or missing string calls the
            // function with a JavaScript null directly, because notifyWeb drops empty values.
            String stringResultFromActivity = data != null ? data.getStringExtra("data") : null;
            if(TextUtils.isEmpty(stringResultFromActivity)) {
                // 跳转失败时,回调一个空值
                mWebView.loadUrl("javascript:" + mJsCallBackName + "(null)");
            } else {
                notifyWeb(mJsCallBackName, stringResultFromActivity);
            }
        } else if(requestCode == REQUEST_CODE_START_FOR_RESULT) {
            // This follows the same rule as the wallet branch: empty data calls the function with
            // a JavaScript null through loadUrl.
            String stringResultFromActivity = data != null ? data.getStringExtra("data") : null;
            if(TextUtils.isEmpty(stringResultFromActivity)) {
                // 跳转失败时,回调一个空值
                mWebView.loadUrl("javascript:" + mJsCallBackName + "(null)");
            } else {
                notifyWeb(mJsCallBackName, stringResultFromActivity);
            }
        } else if(requestCode == REQUEST_CODE_SELECT_CUSTOMER) {
            // The customer picker returns a map under "_flutter_result_". Only a String stored
            // under "params" is forwarded, and any other shape is ignored.
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null && data.getExtras().get("_flutter_result_") != null) {
                Object obj = data.getExtras().get("_flutter_result_");
                if (obj instanceof HashMap) {
                    HashMap mapData = (HashMap) obj;
                    Object object = mapData.get("params");
                    if(object instanceof String) {
                        notifyWeb(mJsCallBackName, (String) object);
                    }
                }
            }
        } else {
            // Codes not matched above are passed on to the plugin dispatcher.
            mPluginDispatcher.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 调用h5中动能函数，通知h5 close事件被处理
     * @param type =0 标识H5页面返回事件, =1 标识标题关闭事件
     */
    private boolean onCloseForH5(int type) {
        com.cydetec.alliance.common.util.LogUtil.d(TAG, "onCloseForH5");
        // A page that subscribed to closeEvent takes over closing. It receives {"type":0} for back
        // or {"type":1} for the close button, and the true return stops native handling.
        String functionName = mSubscribeMap.get("closeEvent");
        if (!TextUtils.isEmpty(functionName)) {
            JSONObject object = new JSONObject();
            String json = "";
            try {
                object.put("type", type);
                json = object.toString();
            } catch (Exception e) {

            }
            notifyWeb(functionName, json);
            com.cydetec.alliance.common.util.LogUtil.d(TAG, "onCloseForH5, 消费了此次关闭事件" + json);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭事件按下
     */
    private void onClosePress() {
        com.cydetec.alliance.common.util.LogUtil.d(TAG, "onClosePress");
        // The page gets the first chance to handle the close. Only when it has not subscribed is
        // the activity finished.
        if (onCloseForH5(1)) {
            return;
        }
        if (mActivity != null) {
            mActivity.finish();
        }

    }

    @Override
    public void goBack() {
        // Goes through the host activity's back handling, not the WebView history.
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * 后退事件按下
     */
    public boolean onBackPress() {
        com.cydetec.alliance.common.util.LogUtil.d(TAG, "onBackPress");
        // The order is: page subscriber, then the chrome client, then the WebView history. False
        // tells the caller nothing here consumed the back press.
        if(onCloseForH5(0)) {
            return true;
        }
        if (mWebChromeClient != null && mWebChromeClient.onBackPressed()) {
            return true;
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                //音频识别webview页面实例，离开时则释放该实例
                releaseAudioRecognition();
                releaseCastScreen();
                WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
                if(webBackForwardList != null && webBackForwardList.getCurrentItem() != null) {
                    // The activity's page id is refreshed with the original URL of the history
                    // entry that is current after going back.
                    String oUrl = webBackForwardList.getCurrentItem().getOriginalUrl();
                    if (getActivity() instanceof IPageId) {
                        ((IPageId) getActivity()).updatePageId(oUrl);
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }


    protected void doActionWithUrlInNative(String url) {
        Context context = getContext();
        // A fragment that is no longer attached has no context, so the URL is dropped.
        if(context != null) {
            SchemeAction.doUriAction(context, url);
        }
    }

    /**
     * 从js端调用的url被传递到native端，由native端做lianjiaatom对应的事件相关处理
     *
     * @param schemeUrl 需要 native 端执行的事件
     */
    public boolean actionWithUrlInNativeForRouter(String schemeUrl) {
        // Always reports the URL as handled, whatever SchemeAction did with it.
        doActionWithUrlInNative(schemeUrl);
        return true;
    }

    /**
     * 从 js 端调用的 url 被传递到 native 端进行处理
     *
     * @param schemeUrl    需要 native 端执行的事件
     * @param functionname js 端回调函数名字
     */
    public boolean callAndBackInNativeForRouter(String schemeUrl, String functionname) {
        // Hands the scheme to SchemeAction and always reports it as handled.
        SchemeAction.doUriAction(getContext(), schemeUrl);
        return true;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * This callback and the one below are answered and cleared by onActivityResult and
     * cancelFileChooser.
     */
    public void setValueCallback(ValueCallback<Uri> uploadFile) {
        this.mValueCallback = uploadFile;
    }

    public void setValueCallback5(ValueCallback<Uri[]> uploadFile5) {
        this.mValueCallback5 = uploadFile5;
    }

    public void requestCalendarPermission(Context context, final String functionName) {
        // Either way the page gets {"hasAuthority":1} when granted or {"hasAuthority":0} when
        // denied, as JSON text.
        PermissionHelper.requestCalendars(context, new PermissionHelper.OnRequestResultListener2() {

            @Override
            public void onDenied() {
                HashMap<String, Integer> params = new HashMap<>();
                params.put("hasAuthority", 0);
                notifyWeb(functionName, GsonUtils.getInstance().toJson(params));
            }

            @Override
            public void onGranted() {
                HashMap<String, Integer> params = new HashMap<>();
                params.put("hasAuthority", 1);
                notifyWeb(functionName, GsonUtils.getInstance().toJson(params));
            }
        });
    }

    public void getLocation(final String functionName) {
        // The router's callback string is passed to the page unchanged.
        Router.create("lianjiaatom://platform/getLocation")
                .with("routerCallback", new IRouterCallback() {

                    @Override
                    public void callback(String callBackResult) {
                        notifyWeb(functionName, callBackResult);
                    }
                })
                .call();
    }

    private void uploadImages(String uriStr, final String functionName) {
        if (!TextUtils.isEmpty(uriStr) && !TextUtils.isEmpty(functionName)) {
            // Example: "...uploadImages?imgs=[...]" with no source gets the source "nts". Without
            // both a URI and a function name, only a toast is shown.
            Uri uri = Uri.parse(uriStr);
            String imgs = uri.getQueryParameter("imgs");
            String source = uri.getQueryParameter("source");
            if (TextUtils.isEmpty(source)) {
                source = "nts";
            }

            ArrayList<PictureEntity> entities = new ArrayList<>();
            List<PictureVo> pictureVos = null;
            // Malformed imgs JSON is reported and leaves pictureVos null. The photo page then
            // opens with an empty list instead of failing.
            try {
                pictureVos = (List<PictureVo>) GsonUtils.getInstance().fromJson(imgs, new TypeToken<List<PictureVo>>() {
                }.getType());
            } catch (Exception e) {
                com.cydetec.alliance.common.util.LogUtil.i(TAG, "上传图片，e=" + e.getMessage());

                CustomerErrorUtil.simpleUpload(
                        "actionWithUrlInNative",
                        "AlliancePlugin/m_platform/CommonWebViewFragment",
                        "H5交易上传图片接口出错，" + " uri=" + (uri == null ? "" : uri.toString()),
                        e);
            }
            if (CollectionUtil.isNotEmpty(pictureVos)) {
                for (PictureVo pictureVo : pictureVos) {
                    // Each existing picture uses its url as both of the path arguments.
                    entities.add(new PictureEntity(pictureVo.id, pictureVo.url, pictureVo.url));
                }
            }

            final String sourceCopy = source;
            // The photo page opens only after camera and storage read permissions are granted. A
            // denial gives the page no answer.
            PermissionHelper.requestPermission(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, UIUtils.getString(R.string.permission_hint2), false, new PermissionHelper.OnRequestResultListener() {

                @Override
                public void onGranted() {
                    goToPhotoActivity(functionName, entities, sourceCopy);
                }
            });
        } else {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
        }
    }

    private void runOnUiThreadWithCheckActivity(Activity activity, Runnable action) {
        // Callbacks that arrive after the fragment has left its activity are dropped instead of
        // posted.
        if (activity == null || action == null) {
            return;
        }

        activity.runOnUiThread(action);
    }

    private void goToPhotoActivity(final String functionName, ArrayList<PictureEntity> entities, final String source) {
        if (TextUtils.isEmpty(functionName) || TextUtils.isEmpty(source)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }

        // The source travels with the upload as a single "source" key/value entry.
        final List<MapInfoVo<String, String>> extraInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(source)) {
            MapInfoVo<String, String> vos = new MapInfoVo<>();
            vos.key = "source";
            vos.val = source;
            extraInfos.add(vos);
        }

        // The photo page is started without a request code. Its result comes back through the
        // OnDataBack callback.
        Intent go = PhotoMainActivity.getStartActivityIntent(entities, PageName.SortPage, 200, 500, getActivity(), true, new PhotoMainActivity.OnDataBack() {

            @Override
            public void onDataBack(final List<PictureEntity> entities) {
                // A non-empty selection is uploaded first, and only onSuccess answers the page,
                // with a list of {id, scale path}. An empty selection answers "[]" at once.
                if (CollectionUtil.isNotEmpty(entities)) {
                    String url = "nts/app/attachment/create.json";
                    FileUploadUtils.startUpload(getActivity(), url, entities, extraInfos, new FileUploadInputContainer.OnUploadListener() {

                        @Override
                        public void onSuccess() {
                            List<PictureVo> vos = new ArrayList<>();
                            for (PictureEntity entity : entities) {
                                vos.add(new PictureVo(entity.getId(), entity.getScalePath()));
                            }
                            String result = GsonUtils.getInstance().toJson(vos);
                            notifyWeb(functionName, result);
                        }
                    });
                } else {
                    List<PictureVo> vos = new ArrayList<>();
                    String result = GsonUtils.getInstance().toJson(vos);
                    notifyWeb(functionName, result);
                }
            }
        });
        getActivity().startActivity(go);
    }


    /**
     * Retrofit endpoints, built by ServiceGenerator, that send form-encoded POST bodies.
     */
    public interface RequestAPI {
        @FormUrlEncoded
        @POST("secondhand/customer/convert.json")
        HttpCall<Result<CustomerConvertResult>> getSecondCustomerConvertNew(@Field("customerId") String customerId,
                                                                            @Field("type") String type,
                                                                            @Field("isRetain") boolean isRetain);

        @FormUrlEncoded
        @POST("passport/getst.json")
        HttpCall<Result<Map<String, Object>>> getH5LoginSt(@Field("devId") String androidId,
                                                           @Field("tgt") String tgt,
                                                           @Field("service") String service);
    }

    public void getStForH5Login(final String service, final String functionName) {
        // A blocking progress dialog stays up until the response arrives, and is dismissed in
        // onResponse.
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();

        // The device id is sent as "Android_" plus the device id, together with the stored login
        // ticket and the requested service.
        ServiceGenerator.createService(RequestAPI.class).getH5LoginSt(
                "Android_" + DeviceUtil.getDeviceID(getActivity()), ConfigSpUtils.getTgt(), service)
                .enqueue(
                        new LinkCallbackAdapter<Result<Map<String, Object>>>(getActivity()) {
                            @Override
                            public void onResponse(Result<java.util.Map<String, Object>> object,
                                                   Response<?> rawResponse,
                                                   Throwable error) {
                                super.onResponse(object, rawResponse, error);

                                progressBar.dismiss();

                                // HTML escaping is off, so characters such as < stay as they are.
                                // The whole Result is serialized, and on a failed call Gson gives
                                // "null", which the page receives as the string "null".
                                String jsonStr =
                                        new GsonBuilder().disableHtmlEscaping().create().toJson(object);
                                // The JSON is passed as a quoted string literal through
                                // evaluateJavascript, with its result ignored.
                                mWebView.evaluateJavascript("javascript:" + functionName + "(" + toJsStringLiteral(jsonStr) + ")",
                                        null);
                            }
                        });
    }


    public void goToSmartCameraActivity(final String functionName, float ratio) {
        // The camera returns a base64 image, which gets a data header and is tagged as a camera
        // photo before reaching the page.
        SmartCameraActivity.startActivity(getContext(), 1024,
                4096, ratio, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String base64) {
                        H5CallBackVo callBackVo = new H5CallBackVo(BitmapUtils.addBitmapBase64Header(base64),
                                H5CallBackVo.PhotoSource.CAMERA);
                        notifyWeb(functionName, GsonUtils.toJson(callBackVo));
                        return null;
                    }
                });
    }

    public void gotoSmartCropperActivity(String functionName) {
        // The function is stored first, because the result comes back through two activity
        // results, STEP_ONE and then FINISH, which read it.
        mJsCallBackName = functionName;
        GalleryActivity.startActivityForResult(this, 1,
                REQUEST_CODE_SMART_CROPPER_STEP_ONE);
    }

    /**
     * Carries the server errno and trimmed description back to the page for the customer-convert
     * request.
     */
    public static class ResultForWeb {
        public int errorCode;
        public String errorMsg;

        public ResultForWeb(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    public static class CustomerConvertResult {
        public String description;
    }

    private boolean isOpenWebPage(String clickUrl) {
        // These are the prefixes treated as requests to open another web page.
        return !TextUtils.isEmpty(clickUrl) && (clickUrl.startsWith("lianjiaatom://platform/commonWeb")
                || clickUrl.startsWith("lianjiaatom://platform/commonWebview")
                || clickUrl.startsWith("lianjiaatom://web/compaign")
                || clickUrl.startsWith("lianjiaatom://web_path_compaign/compaign"));
    }

    private void initAudioRecognitionListener() {
        // A new listener is built on every request. Results are moved to the UI thread and
        // forwarded only while a function name is set.
        mAudioRecognitionListener = new AudioRecognitionListener() {
            @Override
            public void onAudioRecognize(final String json) {
                runOnUiThreadWithCheckActivity(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mAudioRecogmitionJsFunc)) {
                            notifyWeb(mAudioRecogmitionJsFunc, json);
                        }
                    }
                });
            }
        };
    }

    private void releaseAudioRecognition() {
        // The listener is nulled before the helper releases its instance.
        mAudioRecognitionListener = null;
        AudioRecognitionHelper.releaseAudioRecogniton();
    }

    private void initCastScreenListener() {
        // An existing listener is reused, so repeated cast requests share one listener. Only
        // mCastScreenJsFunc changes between them.
        if (mCastScreenListener != null) {
            return;
        }
        mCastScreenListener = new CastScreenListener() {
            @Override
            public void onCastScreen(final Map<String, Object> map) {
                runOnUiThreadWithCheckActivity(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mCastScreenJsFunc)) {
                            notifyWeb(mCastScreenJsFunc, GsonUtils.toJson(map));
                        }
                    }
                });
            }
        };
    }

    private void releaseCastScreen() {
        // The current listener is handed to the helper for release and then nulled, so the next
        // request builds a fresh one.
        CastScreenHelper.releaseCastScreen(mCastScreenListener);
        mCastScreenListener = null;
    }


    public static void notifyWeb(final WebView webView, final String functionName, final String value) {
        com.cydetec.alliance.common.util.LogUtil.d(TAG, "notifyWeb：有参, functionName=" + functionName + ", value" + value);
        // Nothing is sent for a null WebView, an empty value, or a WebView not attached to a
        // window. The page's function is simply never called in those cases.
        if (null == webView || TextUtils.isEmpty(value)) {
            return;
        }
        if(!webView.isAttachedToWindow()) {
            return;
        }
        // Only the value is quoted; functionName is placed into the script as it is.
        final String literal = toJsStringLiteral(value);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Off the main thread, the call is posted for now with the WebView as token, so
            // onDestroyView can remove exactly these pending calls.
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + functionName + "(" + literal + ")");
                }
            }, webView, SystemClock.uptimeMillis());
        } else {
            webView.loadUrl("javascript:" + functionName + "(" + literal + ")");
        }
    }

    private static String toJsStringLiteral(String value) {
        // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
        // control characters. Example: a"b becomes "a\"b".
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    private void notifyWeb(final String functionName, final String value) {
        notifyWeb(mWebView, functionName, value);

    }

    private void notifyWeb(final String functionName) {
        // Unlike the valued form, this one skips the attach and thread checks. It calls loadUrl
        // directly, so callers must already be on the main thread.
        com.cydetec.alliance.common.util.LogUtil.d(TAG, "notifyWeb：无参, functionName=" + functionName);
        if (null == mWebView) {
            return;
        }
        mWebView.loadUrl("javascript:" + functionName + "()");
    }

    /**
     * 根据前端传来的action列表，重新设置弹出菜单
     *
     * @param needCustomMenu 是否需要自定义内容，1：需要；0：不需要
     * @param itemTitles     前端传来的每个菜单项的标题，并以","为分割符
     */
    public void setPopMenuActionList(String needCustomMenu, String itemTitles) {
        if (needCustomMenu == null || itemTitles == null || itemTitles.length() == 0 || !NEED_CUSTOM_VIEW.equals(needCustomMenu)) {
            return;
        }
        List<String> itemTitleList = new ArrayList<>();
        // split drops trailing empty strings, so "," gives an empty array and the method returns.
        // Example: " Copy, Search ,," gives ["Copy","Search"].
        String[] itemTitleArray = itemTitles.split(",");
        if (itemTitleArray == null || itemTitleArray.length == 0) {
            return;
        }

        for (String str : itemTitleArray) {
            String title = str.trim();
            if (!TextUtils.isEmpty(title)) {
                itemTitleList.add(title);
            }
        }

        if (mWebView instanceof BaseWebView) {
            BaseWebView baseWebView = (BaseWebView) mWebView;
            baseWebView.setActionList(itemTitleList);
            baseWebView.setActionItemClickListener(new BaseWebView.MenuItemClickListener() {
                @Override
                public void onMenuItemClick(MenuItem item, String selectedText) {
                    String selectedTitle = (String) item.getTitle();
                    JSONObject obj = new JSONObject();

                    // Double quotes in the selected text become spaces and the text is trimmed.
                    // The page receives {"selectedTitle":...,"selectedText":...} under
                    // mJsCallBackName.
                    selectedText = TextUtils.isEmpty(selectedText) ? "" : selectedText.replace('"' , ' ');
                    try {
                        obj.putOpt(SELECTED_TITLE, selectedTitle);
                        obj.putOpt(SELECTED_TEXT, selectedText.trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyWeb(mJsCallBackName, obj.toString());
                }
            });
        }
    }

    //同步加载的js 用此方法回调
    private void h5CallBack(String functionName, final String value) {
        // Skips notifyWeb's checks but uses the same literal escaping. Its only caller in this
        // file runs on the main thread through the event bus.
        mWebView.loadUrl("javascript:" + functionName + "(" + toJsStringLiteral(value) + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenStatusBack(ScreenStatusInfo info) {
        // The screen status object is serialized to JSON and handed to whichever function
        // mJsCallBackName holds.
        String key = GsonUtils.toJson(info);
        h5CallBack(mJsCallBackName, key);
        com.cydetec.alliance.common.util.LogUtil.d(TAG, "key = " + key);
    }

    private void faceVerify(String urlSchema, final String functionName) {
        Uri uri = Uri.parse(urlSchema);
        // The verification options come from the userId, randomStr, sign, orderNo and faceId query
        // parameters.
        String userId = uri.getQueryParameter("userId");
        String nonceStr = uri.getQueryParameter("randomStr");
        String signature = uri.getQueryParameter("sign");
        String orderId = uri.getQueryParameter("orderNo");
        String faceId = uri.getQueryParameter("faceId");
        // The app's package name is used as the business id.
        String bizId = LibConfig.getContext().getApplicationContext().getPackageName();
        LJFaceVerifySdk verifySdk = new LJFaceVerifySdk();
        FaceVerifyOption faceVerifyOption = new FaceVerifyOption.Builder(nonceStr, bizId, orderId, signature, faceId, userId).build();
        // The SDK's result string is passed to the page unchanged.
        verifySdk.doVerify(getContext(), faceVerifyOption, new IVerifyResult() {
            @Override
            public void call(String s) {
                notifyWeb(functionName, s);
            }
        });

    }


    /**
     * An inner class, so every callback reads and writes this fragment's fields, including
     * mJsCallBackName and mSubscribeMap.
     */
    public class LinkJsBridgeCallBack implements AuthorityJsBridgeCallBack {
        private WebViewHelper mWebViewHelper = new WebViewHelper();

        @Override
        public String getStaticData() {
            Logg.d(TAG, "getStaticData");
            // Returns the data synchronously as the bridge call's return value, instead of through
            // a callback.
            return mWebViewHelper.getFullData(getContext());
        }

        @Override
        public void actionWithUrlInNative(final String url) {
            com.cydetec.alliance.common.util.LogUtil.d(TAG, "actionWithUrlInNative, url=" + url);

            if (TextUtils.isEmpty(url)) {
                return;
            }
            // An exact match, not a prefix. The current share data goes to the chat-user picker as
            // title, content, coverUrl and url JSON, and a missing share entity does nothing.
            if (TextUtils.equals(url, "lianjiaatom://web/sharetoim")) {
                BaseShareEntity shareEntity = getShareData();
                if (null == shareEntity) return;
                JSONObject shareObject = new JSONObject();
                try {
                    shareObject.put("title", shareEntity.getTitle());
                    shareObject.put("content", shareEntity.getDescription());
                    shareObject.put("coverUrl", shareEntity.getImageUrl());
                    shareObject.put("url", shareEntity.getWebUrl());
                    CommonMethodRouterUtil.goToChooseChatUserActivity(99, shareObject.toString());
                } catch (JSONException ex) {
                    CustomerErrorUtil.simpleUpload("actionWithUrlInNative", "AlliancePlugin/m_platform/CommonWebViewFragment", "JSONObject构造错误", ex);
                }

            } else if (url.startsWith("lianjiaatom://share/getoverseasucid")) {
                Uri uri = Uri.parse(url);
                String ucid = uri.getQueryParameter("ucid");
                String name = uri.getQueryParameter("name");
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(ucid)) {
                    intent.putExtra("ucid", ucid);
                }
                if (!TextUtils.isEmpty(name)) {
                    intent.putExtra("name", name);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (url.startsWith("lianjiaatom://closeThisStore")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (url.startsWith("lianjiaatom://notifyNativeChangeInfo")) {
                CommonWebViewHelper.handlerUrlAction(url);
            } else if (!TextUtils.isEmpty(url) && isOpenWebPage(url)) {
                Router.create(url).requestCode(-1).navigate(getContext());
            } else if (url.startsWith(ModuleUri.Platform.URL_CONFIGURABLE_SHARE)) {
                ShareHelper.doShareBySchema(getActivity(), url, shareStateListener);
            } else if (url.startsWith("lianjiaatom://platform/voiceRecognition")) {
                // This one-way form and the castScreen one below pass no listener, so the page
                // gets no results. The callAndBackInNative forms attach one.
                AudioRecognitionHelper.handleAudioRecognitonScheme(getActivity(), url, null);
            } else if (url.startsWith("lianjiaatom://platform/castScreen")) {
                CastScreenHelper.handleCastScreenScheme(getActivity(), url, null);
            } else if (url.startsWith("lianjiaatom://invokeNativeMapWindow")) {
                LocationMapJsApi.showLocationMapWindow(url, getActivity());
            } else if (url.startsWith("lianjiaatom://platform/identity/cancelIdentity")) {
                MyIdentificationHelper.sendIdentityCancelEvent();
            } else if (url.startsWith("lianjiaatom://iot/method/sharebadge")) {
                Router.create("lianjiaatom://iot/method/sharebadge")
                        .with(null)
                        .call();
            } else if (jsApiManager.handleEvent(url, null, getActivity(), mWebView)) {
                // 已经被JsApi处理

            } else {
                com.cydetec.alliance.common.util.LogUtil.d(TAG, "actionWithUrlInNative, dispatcher插件");
                mPluginDispatcher.actionWithUrlInNative(url);
            }
        }

        @Override
        public void onUserInfoObtained(String userInfo, String functionName) {
            Gson gson = new Gson();
            // The result is inserted as a JavaScript object, not a quoted string, so only % is
            // escaped.
            ResultForH5 resultForH5 = new ResultForH5(0, mWebViewHelper.getUserStaticData(getContext()), userInfo);
            String jsonStr = gson.toJson(resultForH5).replace("%", "\\u0025");
            mWebView.loadUrl("javascript:" + functionName + "(" + jsonStr + ")");

        }

        @Override
        public void actionShareInNative(BaseShareEntity entity) {
            // No share dialog is shown for a null entity or an activity that is gone or finishing.
            if ((getActivity() == null) || getActivity().isFinishing() || entity == null) {
                return;
            }

            ShareHelper.showShareDialog(getActivity(), entity, shareStateListener);
        }

        @Override
        public void closeWebInNative(String msg) {
            Activity activity = getActivity();
            if (activity != null) {
                // A non-empty msg is returned to the caller as a "msg" extra with the OK result.
                if (!TextUtils.isEmpty(msg)) {
                    Intent intent = new Intent();
                    intent.putExtra("msg", msg);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        }


        @Override
        public void callAndBackInNative(final String url, final String functionName) {
            com.cydetec.alliance.common.util.LogUtil.d(TAG, "callAndBackInNative, url=" + url + ",func=" + functionName);

            // The first matching prefix wins. Branches that end in return skip the final
            // mJsCallBackName assignment, and the rest fall through to it.
            if (TextUtils.isEmpty(url)) {
                return;
            } else if (url.startsWith("cydetec://pay") || url.startsWith("cydetec://checkinstall")) {
                // The pay and install-check branches both read the "data" parameter, but only the
                // install check uses it directly.
                LogEnv.setIsDebug(false);
                String param = Uri.parse(url).getQueryParameter("data");
                if (url.startsWith("cydetec://pay")) {
                    String payData = PayUtils.getdataFromURL(url);
                    // The pay callback may arrive off the UI thread, so its result is posted back
                    // before notifying the page.
                    PayAPI.pay(getActivity(), payData, new PayAPI.PayCallBack() {
                        @Override
                        public void callback(final String callBackResult) {
                            runOnUiThreadWithCheckActivity(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    notifyWeb(functionName, callBackResult);
                                }
                            });
                        }
                    });
                } else if (url.startsWith("cydetec://checkinstall")) {
                    // The install info is computed synchronously and then posted to the UI thread
                    // for delivery.
                    final String result = PayAPI.getInstallInfo(getActivity(), param);

                    runOnUiThreadWithCheckActivity(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            notifyWeb(functionName, result);
                        }
                    });
                }
                return;
            } else if (url.startsWith("lianjiaatom://ershou/customer/transToNHCustomer")) {
                Uri uri = Uri.parse(url);
                String customerId = uri.getQueryParameter("customerId");
                String customerType = uri.getQueryParameter("transformType");
                // isRetain defaults to false when the parameter is missing.
                boolean isRetain = uri.getBooleanQueryParameter("isRetain", false);

                ServiceGenerator.createService(RequestAPI.class)
                        .getSecondCustomerConvertNew(customerId, customerType, isRetain)
                        .enqueue(
                                new LinkCallbackAdapter<Result<CustomerConvertResult>>(
                                        getContext()) {
                                    @Override
                                    public void onResponse(Result<CustomerConvertResult> result,
                                                           Response<?> rawResponse,
                                                           Throwable error) {

                                        runOnUiThreadWithCheckActivity(getActivity(), new Runnable() {
                                            @Override
                                            public void run() {
                                                // The page is answered only when a description came
                                                // back. It receives {errorCode, errorMsg} with the
                                                // description trimmed.
                                                if (result != null && result.data != null
                                                        && result.data.description != null) {
                                                    ResultForWeb resultForWeb =
                                                            new ResultForWeb(result.errno, result.data.description.trim());
                                                    Gson gson = new Gson();
                                                    String jsonStr = gson.toJson(resultForWeb);
                                                    notifyWeb(functionName, jsonStr);
                                                }
                                            }
                                        });
                                    }
                                });
                return;
            } else if (url.startsWith("lianjiaatom://transaction/uploadImages")) {
                uploadImages(url, functionName);
                return;
            } else if (url.startsWith("lianjiaatom://platform/smartPhoto")) {
                // Example: ratio=1.33 gives 1.33. A missing or malformed ratio makes Float.valueOf
                // throw, and the caught exception leaves the default 1.5.
                float ratio = 1.5F;
                String strRatio = Uri.parse(url).getQueryParameter("ratio");
                try{
                    ratio = Float.valueOf(strRatio);
                } catch (Exception e) {

                }
                final float finalRatio = ratio;
                TakePhotoDialog takePhotoDialog = new TakePhotoDialog(getActivity());
                // Taking a photo opens the camera with this ratio, and picking a photo goes
                // through the gallery and the cropper. Cancelling sends nothing.
                takePhotoDialog.setOnClickListener(new TakePhotoDialog.onClickListener() {
                    @Override
                    public void takePhoto() {
                        goToSmartCameraActivity(functionName, finalRatio);
                    }

                    @Override
                    public void selectPic() {
                        gotoSmartCropperActivity(functionName);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                takePhotoDialog.show();
                return;
            } else if (url.startsWith("lianjiaatom://getStoreInfoList")) {
                // The store result arrives under REQUEST_CODE_RELEVANCY_STORE. The function name
                // reaches mJsCallBackName only through the assignment at the end of this method.
                PlatformBusUtil.startStoreRelevancyListActivityForResult(getActivity(),
                        CommonWebViewFragment.REQUEST_CODE_RELEVANCY_STORE);
            } else if (url.startsWith("lianjiaatom://platform/getimage")) {
                // The path comes from the capture_image_path argument.
                notifyWeb(functionName, BitmapUtils.getBitmapBase64(mImagePath));
            } else if (!TextUtils.isEmpty(url) && url.startsWith("lianjiaatom://getNativeChangeInfo")) {
                // The helper and its network listener are created once. Later network changes
                // therefore push info to the function named in the first request, while every
                // request also gets the current info immediately.
                if (mCommonWebViewHelper == null) {
                    mCommonWebViewHelper = new CommonWebViewHelper(getContext());
                    mCommonWebViewHelper.setNetWorkChangeListener(new CommonWebViewHelper.NetWorkChangeListener() {
                        @Override
                        public void onNetWorkChange(String type) {
                            notifyWeb(functionName, mCommonWebViewHelper.collectVideoInfo());
                        }
                    }).register();
                }
                notifyWeb(functionName, mCommonWebViewHelper.collectVideoInfo());
            } else if (url.startsWith("lianjiaatom://getBarcode")) {
                PlatformBusUtil.startCaptureForBarCodeActivity(mActivity, true, REQUEST_CODE_GET_QRCODE);
                mJsCallBackName = functionName;
            } else if (url.startsWith("lianjiaatom://getLocationFromApp")) {
                Uri uri = Uri.parse(url);
                // Missing coordinates default to 0. startCoordEdit takes latitude before
                // longitude.
                if (uri != null) {
                    String lon = uri.getQueryParameter("longitude");
                    String lat = uri.getQueryParameter("latitude");
                    double longitude = 0;
                    double latitude = 0;
                    if (!TextUtils.isEmpty(lon)) {
                        longitude = Double.parseDouble(lon);
                    }
                    if (!TextUtils.isEmpty(lat)) {
                        latitude = Double.parseDouble(lat);
                    }

                    PlatformBusUtil.startCoordEdit(getActivity(), REQUEST_CODE_COORD_EDIT, latitude, longitude);
                } else {
                    PlatformBusUtil.startCoordEdit(getActivity(), REQUEST_CODE_COORD_EDIT, 0.0, 0.0);
                }
            } else if (url.startsWith("lianjiaatom://house/niceHouse/vote/coin")) {
                Bundle bundle = new Bundle();
                // The from_webview flag is passed to the target page along with the request.
                bundle.putBoolean("from_webview", true);
                NewCommonBusUtil.startForResult(getActivity(), url, REQUEST_CODE_NICEHOUSE_VOTE_COIN, bundle);
                mJsCallBackName = functionName;
            } else if (url.startsWith("lianjiaatom://house/morefilter")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_webview", true);
                // The previous selection is sent back so the filter page opens with it already
                // applied.
                if(CollectionUtil.isNotEmpty(mConfigVos)) {
                    bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                }
                NewCommonBusUtil.startForResult(getActivity(), url, REQUEST_CODE_HOUSE_FILTER_MORE, bundle);
                mJsCallBackName = functionName;
            } else if(url.startsWith("lianjiaatom://web/getH5LoginSt")) {
                Uri uri = Uri.parse(url);
                String service = uri.getQueryParameter("service");
                // Without a service parameter no request is made, and the page gets no answer.
                if (!TextUtils.isEmpty(service)) {
                    getStForH5Login(service, functionName);
                }
            } else if(url.startsWith("lianjiaatom://component/wifiinfo")) {
                if(mWifiHelper==null){
                    mWifiHelper = new WifiHelper();
                }
                // WifiHelper answers the page itself, so the branch returns without touching
                // mJsCallBackName.
                mWifiHelper.getConnectionToWeb(getContext(), mWebView, functionName);
                return;
            } else if (url.startsWith("lianjiaatom://callback/subscribe")) {
                Uri uri = Uri.parse(url);
                String tag = uri.getQueryParameter("tag");
                // Example: tag=closeEvent registers this function for close events, and adding
                // cancel=true removes it. Each tag keeps one function, and a later subscription
                // replaces it.
                boolean isCancel = uri.getBooleanQueryParameter("cancel", false);
                if (!TextUtils.isEmpty(tag)) {
                    if (isCancel) {
                        mSubscribeMap.remove(tag);
                    } else {
                        mSubscribeMap.put(tag, functionName);
                    }
                }
                return;
            } else if(url.startsWith("lianjiaatom://bkjfwallet/home")) {
                Logg.d(TAG, "callAndBackInNative() >>> functionName=" + functionName + "," + "lianjiaatom://bkjfwallet/home");
                NewCommonBusUtil.startForResult(getActivity(), url, REQUEST_CODE_BKJF_WALLET_PAY, null);
                mJsCallBackName = functionName;
            } else if(url.startsWith("lianjiaatom://startForResult")) {
                // The target URL comes from the "url" parameter, and its result arrives under
                // REQUEST_CODE_START_FOR_RESULT.
                String targetUrl = Uri.parse(url).getQueryParameter("url");
                mJsCallBackName = functionName;
                SchemeAction.doUriAction(getContext(), targetUrl, REQUEST_CODE_START_FOR_RESULT);
            } else if(url.startsWith("lianjiaatom://franchiser_eventTrack_location")) {
                double[] locations = (double[]) MethodRouterUtil.call("lianjiaatom://cadesk/location/coordinate");
                // Index 0 is sent as latitude and index 1 as longitude. A missing result or one
                // with fewer than two values sends nothing.
                if(locations != null && locations.length >=2) {
                    Map<String, String> locationMap = new HashMap<>(2);
                    locationMap.put("latitude", String.valueOf(locations[0]));
                    locationMap.put("longitude", String.valueOf(locations[1]));
                    notifyWeb(functionName, GsonUtils.toJson(locationMap));
                }
                return;
            } else if (url.startsWith("lianjiaatom://getOutsideLocationFromApp")) {
                // 弹出新页面来进行定位
                mJsCallBackName = functionName;

                String longitudeStr = Uri.parse(url).getQueryParameter("longitude");
                String latitudeStr = Uri.parse(url).getQueryParameter("latitude");
                String address = Uri.parse(url).getQueryParameter("selectedCityName");
                String editable = Uri.parse(url).getQueryParameter("editable");

                double longitude = 0;
                double latitude = 0;
                if (!TextUtils.isEmpty(longitudeStr)) {
                    longitude = Double.parseDouble(longitudeStr);
                }

                if (!TextUtils.isEmpty(latitudeStr)) {
                    latitude = Double.parseDouble(latitudeStr);
                }
                // Only editable=1 opens the page as editable. A missing value counts as 0.
                int editableInt = 0;
                if (!TextUtils.isEmpty(editable)) {
                    editableInt = Integer.parseInt(editable);
                }

                PlatformBusUtil.startOutsideLocationFromApp(getActivity(), REQUEST_OUTSIDE_LOCATION_FOR_RESULT, longitude, latitude, address, editableInt == 1);
            } else if(url.startsWith(ModuleUri.Platform.URL_CONFIGURABLE_SHARE)) {
                mJsCallBackName = functionName;
                ShareHelper.doShareBySchema(getActivity(), url, shareStateListener);
            } else if(url.startsWith("lianjiaatom://voice/startRecord")) {
                String limitStr = Uri.parse(url).getQueryParameter("limit");
                // VoiceHelper answers the page itself for start, stop, cancel and volume, so each
                // of these returns early.
                VoiceHelper.getInstance((Activity) getContext(), mWebView).startRecord(functionName, limitStr);
                return;
            } else if(url.startsWith("lianjiaatom://voice/stopRecord")) {
                String uploadUrl = Uri.parse(url).getQueryParameter("url");
                String isNeedCallBack = Uri.parse(url).getQueryParameter("needCallback");
                VoiceHelper.getInstance((Activity) getContext(), mWebView).stopRecord(functionName, uploadUrl, isNeedCallBack);
                return;
            } else if(url.startsWith("lianjiaatom://voice/cancelRecord")) {
                VoiceHelper.getInstance((Activity) getContext(), mWebView).cancelRecord(functionName);
                return;
            } else if(url.startsWith("lianjiaatom://voice/observeVolume")) {
                VoiceHelper.getInstance((Activity) getContext(), mWebView).observeVolume(functionName);
                return;
            } else if(url.startsWith("lianjiaatom://platform/getLocation")) {
                getLocation(functionName);
                return;
            } else if(url.startsWith("lianjiaatom://platform/voiceRecognition")) {
                // A call without a function name keeps the previously stored one. A fresh listener
                // is built before the helper handles the scheme.
                if (!TextUtils.isEmpty(functionName)) {
                    mAudioRecogmitionJsFunc = functionName;
                }
                initAudioRecognitionListener();
                AudioRecognitionHelper.handleAudioRecognitonScheme(getActivity(), url, mAudioRecognitionListener);
            } else if(url.startsWith("lianjiaatom://platform/castScreen")) {
                // This follows the same rule as voice recognition, except that an existing cast
                // listener is reused.
                if (!TextUtils.isEmpty(functionName)) {
                    mCastScreenJsFunc = functionName;
                }
                initCastScreenListener();
                CastScreenHelper.handleCastScreenScheme(getActivity(), url, mCastScreenListener);
            } else if (url.startsWith("lianjiaatom://ershou/customer/requestCalendarPermission")) {
                requestCalendarPermission(getActivity(), functionName);
            } else if (url.startsWith("lianjiaatom://ershou/customer/addCalendar")) {
                Uri uri = Uri.parse(url);
                String bookingData = uri.getQueryParameter("data");
                // The page receives the data the helper reports on success. The update and delete
                // branches below call the function with no arguments.
                CalendarReminderHelper.requestAddCalendarEvent(getActivity(), bookingData, new CalendarReminderHelper.OnAddCalendarEventListener() {
                    @Override
                    public void addCalendarsSuccess(String data) {
                        notifyWeb(functionName, data);
                    }
                });
            } else if (url.startsWith("lianjiaatom://ershou/customer/deleteCalendar")) {
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("data");
                CalendarReminderHelper.deleteCalendarEvent(getActivity(), key, new CalendarReminderHelper.OnDeleteCalendarEventListener() {
                    @Override
                    public void deleteCalendarsSuccess() {
                        notifyWeb(functionName);
                    }
                });
            } else if (url.startsWith("lianjiaatom://ershou/customer/editCalendar")) {
                Uri uri = Uri.parse(url);
                String info = uri.getQueryParameter("data");
                CalendarReminderHelper.updateCalendarEvent(getActivity(), info, new CalendarReminderHelper.OnUpdateCalendarEventListener() {
                    @Override
                    public void updateCalendarsSuccess() {
                        notifyWeb(functionName);
                    }
                });
            } else if(url.startsWith("lianjiaatom://customer/select/service")) {
                // The JSON in "params" becomes the Bundle for the customer picker.
                // onActivityResult reads its result under REQUEST_CODE_SELECT_CUSTOMER.
                Bundle bundle = JsonUtil.jsonStringToBundle(Uri.parse(url).getQueryParameter("params"));
                FlutterBusUtil.startFlutterActivityForResult(getActivity(), "alliance/customer/selected/customer", REQUEST_CODE_SELECT_CUSTOMER, bundle);
            } else if(url.startsWith("lianjiaatom://webAction/upload/deviceInfo")) {
                // 上报一些指标操作
                if(url.startsWith("lianjiaatom://webAction/upload/deviceInfo/withParameters")) {
                    String action = Uri.parse(url).getQueryParameter("action");
                    String params = Uri.parse(url).getQueryParameter("params");

                    Map<String, Object> map = new HashMap<>();
                    if (!TextUtils.isEmpty(action)) {
                        // Example: action=3&params={"a":"b"} uploads {action:3, a:"b"} as a
                        // clickEvent. Keys in params are merged afterwards, so a params "action"
                        // entry replaces the parsed one.
                        map.put("action", Integer.parseInt(action));
                    }
                    if (!TextUtils.isEmpty(params)) {
                        Gson gson = new Gson();
                        // Gson reads JSON numbers inside params as Double values.
                        Map<String, Object> unpackMap = gson.fromJson(params, new TypeToken<Map<String, Object>>() {}.getType());
                        map.putAll(unpackMap);
                    }
                    DeviceInfoManager.getInstance(getContext()).upload("clickEvent", map);
                } else {
                    // Without parameters, a fixed action of 10 is uploaded through the plain
                    // upload call.
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", 10);
                    DeviceInfoManager.getInstance(getContext()).upload(map);
                }
            } else if(url.startsWith("lianjiaatom://faceVerify")) {
                faceVerify(url, functionName);
            } else if (url.contains("lianjiaatom://configPopMenu")) {
                String needCustomMenu = Uri.parse(url).getQueryParameter("needCustomMenu");
                String itemTitleList = Uri.parse(url).getQueryParameter("itemTitleList");
                mJsCallBackName = functionName;
                setPopMenuActionList(needCustomMenu, itemTitleList);
            } else if (jsApiManager.handleEvent(url, functionName, getActivity(), mWebView)) {
                // 由 JsApiManager 处理

            } else {
                // Any URL still unmatched, including one JsApiManager declined, goes to the plugin
                // dispatcher with the function name.
                com.cydetec.alliance.common.util.LogUtil.d(TAG, "callAndBackInNative, 插件分发");
                mPluginDispatcher.callAndBackInNative(url, functionName);
            }

            // Every branch that did not return ends here. This is how getStoreInfoList,
            // getLocationFromApp and customer/select make their results reach the requesting
            // function.
            mJsCallBackName = functionName;
        }

    }
}
