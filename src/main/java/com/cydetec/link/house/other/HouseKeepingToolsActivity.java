/*
 * Shows an agent share page: a remote background image, then on request a mini-program code card,
 * and finally renders the page into a JPEG that is shared to WeChat. The share button stays
 * disabled until createMiniAgentCode gets a usable response and replaceAddToMiniCodeView swaps the
 * card into mFlInfo, so the captured image holds the code. saveAndShareBitmap draws
 * mLlShareContent into mShareBitmap on the main thread and writes it on an IO thread. It then
 * toasts, triggers a media scan and shares back on the main thread. mSubscription holds that chain
 * so onDestroy can cancel it.
 */
package com.cydetec.link.house.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.other.bean.AgentMainMiniCodeVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 房联版-房勤工具
 */
@PageId("Agenttool_share")
public class HouseKeepingToolsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Background picture loaded in initView; if loading fails the image view is hidden instead of
     * showing an empty box.
     */
    private static final String IMAGE_URL = "https://img.ljcdn.com/prirevio/bannner/1581663915107.jpg";
    /**
     * Sent as the "source" field of the JSON params when requesting the mini-program code.
     */
    private static final String SOURCE = "qrcode_maifangtool_linkshare_agentprofile";
    /**
     * Page path passed with the code request, so the generated code opens this mini-program page.
     */
    private static final String MINI_PATH = "pages/agentMainPage/agentMainPage";
    private ImageView mIvBg;
    private FrameLayout mFlInfo;
    private TextView mTvShareFriend;
    private TextView mTvAddCode;
    /**
     * Created at construction, so it is ready before any click; used only for the code request.
     */
    private HouseSourceApi mHouseApi = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Read once in onCreate from stored config and may be null, so every use falls back to an
     * empty value or null.
     */
    private AgentInfoVo mAgentInfo;//经纪人数据
    private LinearLayout mLlShareContent;
    /**
     * Captured page image: created on the main thread, written to disk on an IO thread, and
     * recycled after its file path is handed to the WeChat share.
     */
    private Bitmap mShareBitmap;
    private Subscription mSubscription;//保存并分享bitmap

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_keep_tools_layout);
        // Loaded before any click can happen, since both the code request and the saved file name
        // read it.
        mAgentInfo = ConfigSpUtils.getAgentInfoVo();
        mIvBg = findViewById(R.id.iv_house_keep_img);
        mFlInfo = findViewById(R.id.fl_other_info);
        mTvShareFriend = findViewById(R.id.tv_house_keep_share);
        mTvAddCode = findViewById(R.id.tv_add_program_code);
        mLlShareContent = findViewById(R.id.ll_share_content);
        initView();
    }

    private void initView() {
        // Sharing starts disabled because the share area has no code yet; replaceAddToMiniCodeView
        // enables it and restores the main colour.
        mTvShareFriend.setEnabled(false);//置灰
        mTvShareFriend.setBackgroundColor(UIUtils.getColor(R.color.color_BBBBBB));
        mTvShareFriend.setOnClickListener(this);
        ImageUtil.loadWithBitmapListener(this, IMAGE_URL, new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                mIvBg.setImageBitmap(bitmap);
            }

            @Override
            public void onFail() {
                mIvBg.setVisibility(View.GONE);
            }
        });

        mTvAddCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, handling ends, so neither the tracking post nor the
        // action runs for that click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.tv_add_program_code) {
            //提交埋点
            HouseDigStaticsManager.postHouseKeepToolsGetMiniClick();
            createMiniAgentCode();
        }
        if (v.getId() == R.id.tv_house_keep_share) {
            //提交埋点
            HouseDigStaticsManager.postHouseKeepToolsShareClick();
            saveAndShareBitmap();
        }
    }

    /**
     * 将生成小程序码替换到展示框
     */
    private void replaceAddToMiniCodeView(String wxBase64Pic, String qrcodeUrl, int qrcodeStatus) {
        // With both the base64 picture and the URL empty there is nothing to show, so the old card
        // and the disabled share button stay as they were.
        if (TextUtils.isEmpty(wxBase64Pic) && TextUtils.isEmpty(qrcodeUrl)) {
            return;
        }
        // Clearing first means a repeated request replaces the card instead of stacking copies.
        mFlInfo.removeAllViews();
        View infoView = UIUtils.inflate(R.layout.house_keep_other_info_view);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 149));
        infoView.setLayoutParams(params);
        ImageView ivAgentIcon = infoView.findViewById(R.id.iv_keep_tools_agent);
        TextView tvAgentName = infoView.findViewById(R.id.tv_keep_tools_agent_name);
        TextView tvAgentStore = infoView.findViewById(R.id.tv_keep_tools_agent_store);
        TextView tvAgentMobile = infoView.findViewById(R.id.tv_keep_tools_agent_mobile);
        ImageView ivAgentMiniCode = infoView.findViewById(R.id.iv_keep_tools_mini);
        // The avatar prefers avatarHD and falls back to avatar when the HD one is empty; with no
        // agent info an empty URL is passed and the default avatar drawable serves as both
        // placeholder and error image.
        ImageUtil.loadCenterCropWithCircle(this, mAgentInfo == null ? "" : (TextUtils.isEmpty(mAgentInfo.avatarHD) ? mAgentInfo.avatar : mAgentInfo.avatarHD), UIUtils.getDrawable(R.drawable.img_avatar_new), UIUtils.getDrawable(R.drawable.img_avatar_new), ivAgentIcon);
        UIUtils.setTextEmptyGone(tvAgentName, mAgentInfo != null ? mAgentInfo.name : "");
        UIUtils.setTextEmptyGone(tvAgentStore, mAgentInfo != null ? mAgentInfo.orgName : "");
        UIUtils.setTextEmptyGone(tvAgentMobile, mAgentInfo != null ? mAgentInfo.mobile : "");
        // Status 0 decodes the inline base64 picture and status 1 loads the URL. Any other status,
        // or a matching status whose source is empty, leaves the code image unset while the card
        // is still added.
        if (!TextUtils.isEmpty(wxBase64Pic) && qrcodeStatus == 0) {
            Bitmap bitmap = ImageUtil.getBitmapFromBase64(wxBase64Pic);
            ivAgentMiniCode.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(qrcodeUrl) && qrcodeStatus == 1) {
            ImageUtil.loadCenterCrop(this, qrcodeUrl, R.drawable.img_default, R.drawable.img_default, ivAgentMiniCode);
        }
        mFlInfo.addView(infoView);

        // Share becomes available only once a card has been added, so the captured image includes
        // the agent details.
        mTvShareFriend.setEnabled(true);
        mTvShareFriend.setBackgroundColor(UIUtils.getColor(R.color.main_color));
    }

    /**
     * 获取小程序码
     */
    private void createMiniAgentCode() {
        // Missing agent info sends an empty ucid rather than skipping the request; for example, id
        // "123" gives params {"ucid":"123","source":SOURCE}.
        String agentUcid = mAgentInfo != null ? mAgentInfo.id : "";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ucid", agentUcid);
        jsonObject.addProperty("source", SOURCE);
        String params = jsonObject.toString();
        HttpCall<Result<AgentMainMiniCodeVo>> call = mHouseApi.createMiniAgentCode(0, MINI_PATH, params);
        // The dialog is dismissed in onResponse, which handles both success and failure, so it
        // closes on either outcome.
        MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();
        call.enqueue(new LinkCallbackAdapter<Result<AgentMainMiniCodeVo>>(this) {
            @Override
            public void onResponse(Result<AgentMainMiniCodeVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                myProgressBar.dismiss();
                // dataCorrect is read after the base onResponse has run; when it is false, the &&
                // skips result.data, so a null result is not dereferenced here.
                if (dataCorrect && result.data != null) {
                    replaceAddToMiniCodeView(result.data.wxBase64Pic, result.data.qrcodeUrlOutside, result.data.qrcodeStatus);
                } else {
                    // On failure the share button stays disabled, so the user can only retry the
                    // code request.
                    ToastUtilWrapper.toast("小程序码获取失败，请重试");
                }
            }
        });
    }

    private void saveAndShareBitmap() {
        //创建bitmap
        int bitmapWidth = mLlShareContent.getWidth();
        int bitmapHeight = 0;
        int total = mLlShareContent.getChildCount();
        for (int i = 0; i < total; i++) {
            View itemChild = mLlShareContent.getChildAt(i);
            bitmapHeight = bitmapHeight + itemChild.getHeight();
        }
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888, which is
        // enough for a JPEG that has no alpha anyway.
        mShareBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mShareBitmap);
        // Drawing the LinearLayout renders all its children at their laid-out positions onto the
        // bitmap.
        mLlShareContent.draw(canvas);
        MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();

        // The file write runs on an IO thread; every step after observeOn runs on the main thread,
        // where toasts and the share call are made.
        mSubscription = Observable.just(mShareBitmap)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Bitmap, Observable<File>>() {
                    @Override
                    public Observable<File> call(Bitmap bitmap) {
                        String ucid = mAgentInfo != null ? mAgentInfo.id : null;
                        String dirPath = StorageUtil.getLinkPublicDirectory(HouseKeepingToolsActivity.this, "LinkPic").getPath();
                        // Names are unique per save; for example, ucid "123" gives
                        // keep_123_<current millis>.jpg.
                        String fileName = "keep_" + StringUtil.trim(ucid) + "_" + System.currentTimeMillis() + ".jpg";
                        File file = new File(dirPath, fileName);
                        boolean result = BitmapUtils.saveBitmapToFile(dirPath, fileName, bitmap, Bitmap.CompressFormat.JPEG);
                        if (result) {
                            return Observable.just(file);
                        } else {
                            // A failed write emits null instead of an error, so the filter below
                            // reports it as a save failure rather than reaching onError.
                            return Observable.just(null);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File result) {
                        // The progress dialog is dismissed before the filter, so it closes whether
                        // the save worked or not.
                        myProgressBar.dismiss();
                    }
                }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                boolean success = file != null && file.exists();
                if (!success) {
                    ToastUtilWrapper.toast(R.string.save_failed);
                } else {
                    ToastUtilWrapper.toast(R.string.save_success);
                    // The media scan broadcast makes the new JPEG appear in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
                // Only an existing file passes on to the share step.
                return success;
            }
        }).subscribe(new SimpleSubscriber<File>() {
            @Override
            public void onNext(File file) {
                // Runs only for a saved file; the bitmap is recycled after its path has been
                // passed to the share call.
                WeiXinShareUtil.shareImgToWechat(HouseKeepingToolsActivity.this, file.getPath(), true);
                BitmapUtils.recycleBitmap(mShareBitmap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {//destroy时反订阅
            // Unsubscribing stops a pending save from toasting or sharing after the activity is
            // gone.
            mSubscription.unsubscribe();
        }
    }
}
