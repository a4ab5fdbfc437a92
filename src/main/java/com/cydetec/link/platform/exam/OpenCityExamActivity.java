/*
 * Renders an ExamStatusVo as three exam sections (XueLi, Caibei, Pinzhimofang), a waiting banner
 * and an information text, each section showing either its pass marks or a link to act on it. The
 * status comes either as JSON in the "data" extra, parsed in onCreate, or from getExamStatus when
 * no usable extra was given. mIsNeedUpdate decides what onResume does: false draws the status
 * already held and arms a reload for the next resume, true fetches a fresh status, which closes
 * the page when isEnter() is true and redraws it otherwise. Leaving by the exit button or by Back
 * logs out before finishing, and onDestroy posts OpenCityExamPageFinishEvent and cancels a pending
 * status request.
 */
package com.cydetec.link.platform.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.event.OpenCityExamPageFinishEvent;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.exam.model.ExamStatusVo;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 开城考试结果页
 */
public class OpenCityExamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller passes the status already serialised to JSON; it travels as the "data" extra that
     * onCreate parses.
     */
    public static void start(Context context, String examStatusVoJson) {
        Intent intent = new Intent(context, OpenCityExamActivity.class);
        intent.putExtra("data", examStatusVoJson);
        context.startActivity(intent);
    }

    /**
     * Opened in a web view when the Caibei action link is tapped.
     */
    private static final String URL_TRAING = "https://m.training.example/SearchList?cid1=116&cid2=116005"; // 培训

    /**
     * ARGB with alpha 0x07, so the popup backdrop is white at 7 of 255 opacity, almost fully
     * transparent.
     */
    private static final int COLOR_WHITE_97 = 0x07ffffff;
    private PopupWindow mPopupWindow;

    private ProgressLayout mProgressLayout;
    private TextView mTvExit;
    private RelativeLayout mRlExamXueLi;
    private TextView mTvUnpassXueLi;
    private ImageView mIvPassXueLi;
    private TextView mTvPassXueLi;
    private RelativeLayout mRlExamCaibei;
    private TextView mTvUnpassCaibei;
    private ImageView mIvPassCaibei;
    private TextView mTvPassCaibei;
    private RelativeLayout mRlExamPinzhimofang;
    private TextView mTvUnpassPinzhimofang;
    private ImageView mIvPassPinzhimofang;
    private TextView mTvPassPinzhimofang;
    private RelativeLayout mRlWaitEnter;
    private TextView mTvInformation;

    private ExamStatusVo mExamStatusVo;
    private String mExamStatusVoJson;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private HttpCall<Result<ExamStatusVo>> mStatusCall;
    /**
     * True means the next onResume fetches the status from the server; false means it draws
     * mExamStatusVo and then sets the flag back to true.
     */
    private boolean mIsNeedUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_city_exam);
        Intent intent = getIntent();
        if (intent != null) {
            String json = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(json)) {
                // A missing or empty extra leaves mExamStatusVo null, which makes initView set
                // mIsNeedUpdate so the first onResume loads from the server.
                mExamStatusVo = GsonUtils.getInstance().fromJson(json, ExamStatusVo.class);
            }
        }
        initView();
    }

    private void initView() {
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mRlExamXueLi = (RelativeLayout) findViewById(R.id.rl_exam_xueli);
        mTvUnpassXueLi = (TextView) findViewById(R.id.tv_unpass_xueli);
        mIvPassXueLi = (ImageView) findViewById(R.id.iv_pass_xueli);
        mTvPassXueLi = (TextView) findViewById(R.id.tv_pass_xueli);
        mRlExamCaibei = (RelativeLayout) findViewById(R.id.rl_exam_caibei);
        mTvUnpassCaibei = (TextView) findViewById(R.id.tv_unpass_caibei);
        mIvPassCaibei = (ImageView) findViewById(R.id.iv_pass_caibei);
        mTvPassCaibei = (TextView) findViewById(R.id.tv_pass_caibei);
        mRlExamPinzhimofang = (RelativeLayout) findViewById(R.id.rl_exam_pinzhimofang);
        mTvUnpassPinzhimofang = (TextView) findViewById(R.id.tv_unpass_pinzhimofang);
        mIvPassPinzhimofang = (ImageView) findViewById(R.id.iv_pass_pinzhimofang);
        mTvPassPinzhimofang = (TextView) findViewById(R.id.tv_pass_pinzhimofang);
        mRlWaitEnter = (RelativeLayout) findViewById(R.id.rl_wait_enter);
        mTvInformation = (TextView) findViewById(R.id.tv_information);

        // The scan icon, the exit text and the three action links all share onClick below, which
        // dispatches on view id.
        findViewById(R.id.qr_icon).setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvUnpassXueLi.setOnClickListener(this);
        mTvUnpassCaibei.setOnClickListener(this);
        mTvUnpassPinzhimofang.setOnClickListener(this);

        // Inflated with a null parent because the PopupWindow supplies its own container;
        // full-screen and focusable, with its iv_exit icon wired to the same click handler so that
        // tapping it dismisses the popup.
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_caibei_training_tips, null);
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(popupWindowView);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(COLOR_WHITE_97));
        popupWindowView.findViewById(R.id.iv_exit).setOnClickListener(this);

        // Same as mExamStatusVo == null: a status from the extra is drawn first, with no status it
        // is loaded.
        mIsNeedUpdate = mExamStatusVo == null ? true : false;

        loadBackground();
    }

    private void loadBackground() {
        // Each background is fetched with preload() and applied in the listener by converting the
        // drawable to a bitmap rather than being bound to a view; each container is null-checked
        // so a layout without that view is skipped, and a failed load leaves the background as
        // laid out.
        if (mRlExamXueLi != null) {
            LJImageLoader.with(this).url("https://img.cdn.example/assets/1569295751073.png")
                    .dontAnimate()
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onResourceReady(Drawable resource, String url) {
                            if (resource != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    mRlExamXueLi.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String url) {
                            return false;
                        }
                    })
                    .preload();
        }
        if (mRlExamCaibei != null) {
            LJImageLoader.with(this).url("https://img.cdn.example/assets/1569225693354.png")
                    .dontAnimate()
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onResourceReady(Drawable resource, String url) {
                            if (resource != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    mRlExamCaibei.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String url) {
                            return false;
                        }
                    })
                    .preload();
        }
        if (mRlExamPinzhimofang != null) {
            LJImageLoader.with(this).url("https://img.cdn.example/assets/1569225693385.png")
                    .dontAnimate()
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onResourceReady(Drawable resource, String url) {
                            if (resource != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    mRlExamPinzhimofang.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String url) {
                            return false;
                        }
                    })
                    .preload();
        }
        if (mRlWaitEnter != null) {
            LJImageLoader.with(this).url("https://img.cdn.example/assets/1569225693367.png")
                    .dontAnimate()
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onResourceReady(Drawable resource, String url) {
                            if (resource != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    mRlWaitEnter.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String url) {
                            return false;
                        }
                    })
                    .preload();
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is not handled here and none of the
        // branches below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_exit) {
            exit();

        } else if (i == R.id.tv_unpass_xueli) {
            // Chooses the test or production page by UriUtil.isDebug() and opens it in the common
            // web view with an empty third argument.
            PlatformBusUtil.startCommonWebView(this,
                    UriUtil.isDebug() ? "http://test.hr.example/h5/academic" : "https://hr.example/h5/academic",
                    "");

        } else if (i == R.id.tv_unpass_caibei) {
            // 打开培训
            PlatformBusUtil.startCommonWebView(this, URL_TRAING, "");

        } else if (i == R.id.tv_unpass_pinzhimofang) {
            // Passes the detail from the last status held by the activity to the splash page.
            NewCommonBusUtil.startZhidaoSplashPage(this, mExamStatusVo.getZhiDaoDetail());

        } else if (i == R.id.iv_exit) {
            mPopupWindow.dismiss();
        } else if (i == R.id.qr_icon) {// 扫一扫
            PlatformDigStatisticsManager.postCaptureClicked();
            PlatformBusUtil.startCaptureActivity(OpenCityExamActivity.this, false);
            // Cleared so the onResume after returning from the scanner redraws the held status
            // instead of reloading it; that onResume then sets the flag back to true.
            mIsNeedUpdate = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through exit() and never calls super, so leaving by Back also logs out.
        exit();
    }

    private void exit() {
        // Logout runs before finish(), which only closes this activity.
        PlatformMethodRouterUtil.logout();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: opened with a status in the extra, the flag is false, so the first resume draws
        // it and sets the flag; the next resume, for example after returning from a web page,
        // reloads. Opened without one, the flag starts true and the first resume loads.
        if (mIsNeedUpdate) {
            loadData();
        } else {
            mIsNeedUpdate = true;
            fillView();
        }
    }

    private void loadData() {
        // The loading state stays until onResponse switches to the content or to the network error
        // view.
        mProgressLayout.showLoading(false);
        MainApi mainApi = ServiceGenerator.createService(MainApi.class);
        mStatusCall = mainApi.getExamStatus();
        mStatusCall.enqueue(new LinkCallbackAdapter<Result<ExamStatusVo>>(this) {
            @Override
            public void onResponse(Result<ExamStatusVo> result, Response<?> response, Throwable t) {
                // The adapter's own handling runs first; dataCorrect, inherited from it, is
                // checked afterwards together with a non-null payload.
                super.onResponse(result, response, t);
                if (dataCorrect && result.data != null) {
                    mProgressLayout.showContent();
                    mExamStatusVo = result.data;
                    // Saves the inverse of isEnter(): a status that has not entered saves true, an
                    // entered one saves false, before the page either closes or redraws.
                    ConfigSpUtils.saveOpenExamReqLabel(!mExamStatusVo.isEnter());
                    // When isEnter() is true the page closes without drawing; otherwise the loaded
                    // status is drawn in place.
                    if (mExamStatusVo.isEnter()) {
                        finish();
                    } else {
                        fillView();
                    }
                } else {
                    // A failed call and a correct response without data both end on the network
                    // error view, and mExamStatusVo keeps its previous value.
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    private void fillView() {
        // Returns when no status has been parsed or loaded yet, for example after a failed load
        // followed by a return from the scanner.
        if (mExamStatusVo == null) {
            return;
        }

        // Each section follows the same pattern: one flag decides whether its container is
        // visible, and a second swaps the action link for the pass marks. XueLi has only a pass
        // text and no pass icon, so it toggles two views where the other sections toggle three.
        if (mExamStatusVo.isShowEduPopUp()) { // 学历
            mRlExamXueLi.setVisibility(View.VISIBLE);
            if (mExamStatusVo.isVerifyState()) {
                mTvUnpassXueLi.setVisibility(View.GONE);
                mTvPassXueLi.setVisibility(View.VISIBLE);
            } else {
                mTvUnpassXueLi.setVisibility(View.VISIBLE);
                mTvPassXueLi.setVisibility(View.GONE);
            }
        } else {
            mRlExamXueLi.setVisibility(View.GONE);
        }

        if (mExamStatusVo.isAttendCaiBei()) { // 财贝
            mRlExamCaibei.setVisibility(View.VISIBLE);
            if (mExamStatusVo.isPassCaiBei()) {
                mTvUnpassCaibei.setVisibility(View.GONE);
                mIvPassCaibei.setVisibility(View.VISIBLE);
                mTvPassCaibei.setVisibility(View.VISIBLE);
            } else {
                mTvUnpassCaibei.setVisibility(View.VISIBLE);
                mIvPassCaibei.setVisibility(View.GONE);
                mTvPassCaibei.setVisibility(View.GONE);
            }
        } else {
            mRlExamCaibei.setVisibility(View.GONE);
        }

        if (mExamStatusVo.isAttendPinZhiMoFang()) { // 品质魔方
            mRlExamPinzhimofang.setVisibility(View.VISIBLE);
            if (mExamStatusVo.isPassPinZhiMoFang()) {
                mTvUnpassPinzhimofang.setVisibility(View.GONE);
                mIvPassPinzhimofang.setVisibility(View.VISIBLE);
                mTvPassPinzhimofang.setVisibility(View.VISIBLE);
            } else {
                mTvUnpassPinzhimofang.setVisibility(View.VISIBLE);
                mIvPassPinzhimofang.setVisibility(View.GONE);
                mTvPassPinzhimofang.setVisibility(View.GONE);
            }
        } else {
            mRlExamPinzhimofang.setVisibility(View.GONE);
        }

        // The waiting banner is the inverse of isOpen(): shown while not open, hidden once open.
        mRlWaitEnter.setVisibility(mExamStatusVo.isOpen() ? View.GONE : View.VISIBLE);
        // The description is refreshed on every draw, whether the status came from the extra or
        // from the server.
        mTvInformation.setText(mExamStatusVo.getDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the page closed through exit(), because the status had
        // entered, or by the system.
        PluginEventBusUtil.post(new OpenCityExamPageFinishEvent());
        // Only a request that was created and is not already cancelled is cancelled.
        if (mStatusCall != null && !mStatusCall.isCanceled()) {
            mStatusCall.cancel();
        }
    }
}
