/*
 * Share screen shown after a puzzle has been edited, working on the image path passed in "data".
 * onCreate reads that path and the "action" flag, binds the views, and wires the share buttons to
 * the single onClick; the add-continue button is shown only when the flag is true. onClick sends
 * the path to WeChat, QQ, Qzone or the in-app chat picker with one statistics event each, or opens
 * the photo-picking dialog to add more. The title bar's right button opens the main activity
 * instead, and PuzzleShareActivity$$Router$$ParamInjector reads the same two keys into the same
 * fields.
 */
package com.cydetec.link.platform.puzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.share.activity.ShareQQHandlerActivity;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.utils.GetPhotoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @Description: 拼图编辑完成之后的分享页面
 */
public class PuzzleShareActivity extends BaseActivity implements View.OnClickListener {

    private TextView mShareWechat;
    private TextView mShareCircle;
    private TextView mShareQQ;
    private TextView mShareQzone;
    private TextView mShareWeibo;
    private TextView mShareLink;
    private TextView mBtnAddContinue;

    /**
     * Image to share; when it is null or empty, every button handled in onClick does nothing,
     * add-continue included.
     */
    private String mImagePath;
    /**
     * Whether the add-continue button is offered; it defaults to true when the extra is absent.
     */
    private boolean mCanAdd;

    private LinkTitleBar mLinkTitleBar;

    /**
     * Convenience overload that keeps the add-continue button by passing true.
     */
    public static void startActivity(Context fromActivity, String data) {
        startActivity(fromActivity, data, true);
    }

    /**
     * Puts the path under "data" and the flag under "action", the keys that onCreate and the param
     * injector both read.
     */
    public static void startActivity(Context fromActivity, String data, boolean canAdd) {
        Intent intent = new Intent(fromActivity, PuzzleShareActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("action", canAdd);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_share);
        mImagePath = getIntent().getStringExtra("data");
        // The default of true matches the one-argument startActivity, so only an explicit false
        // hides add-continue.
        mCanAdd = getIntent().getBooleanExtra("action", true);
        bindView();

        mShareWechat.setOnClickListener(this);
        mShareCircle.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        mShareQzone.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
        mShareLink.setOnClickListener(this);
        // The listener is attached only when the button is shown, so the btn_add_continue branch
        // of onClick is reached only when mCanAdd is true.
        if (mCanAdd) {
            mBtnAddContinue.setVisibility(View.VISIBLE);
            mBtnAddContinue.setOnClickListener(this);
        } else {
            mBtnAddContinue.setVisibility(View.GONE);
        }

        mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bridge result of 1 swallows the click.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Leaves the share flow for the main activity, passing pageIndex 0.
                bundle.putInt("pageIndex", 0);
                PlatformBusUtil.startMainActivity(PuzzleShareActivity.this, bundle);
            }
        });
    }

    private void bindView() {
        mShareWechat = findViewById(R.id.wechat);
        mShareCircle = findViewById(R.id.wechat_circle);
        mShareQQ = findViewById(R.id.qq);
        mShareQzone = findViewById(R.id.qzone);
        mShareWeibo = findViewById(R.id.weibo);
        mShareLink = findViewById(R.id.link);
        mBtnAddContinue = findViewById(R.id.btn_add_continue);
        mLinkTitleBar = findViewById(R.id.title_bar);
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        // This check comes before the id dispatch, so with no path even add-continue does nothing.
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }
        String imagePath = mImagePath;
        int id = v.getId();
        // Each channel posts a single postShareItemClick carrying its ShareConstants id; the
        // boolean for shareImgToWechat is false here and true for the wechat_circle button.
        if (id == R.id.wechat) {
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), imagePath, false);
            PlatformDigStatisticsManager.postShareItemClick("", String.valueOf(ShareConstants.ShareChannel.SHARE_WEIXIN.id));
        } else if (id == R.id.wechat_circle) {
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(), imagePath, true);
            PlatformDigStatisticsManager.postShareItemClick("", String.valueOf(ShareConstants.ShareChannel.SHARE_FRIEND.id));
        } else if (id == R.id.qq) {
            ShareQQHandlerActivity.shareToQQ(LibConfig.getContext().getApplicationContext(), imagePath);
            PlatformDigStatisticsManager.postShareItemClick("", String.valueOf(ShareConstants.ShareChannel.SHARE_QQ.id));
        } else if (id == R.id.qzone) {
            ShareQQHandlerActivity.shareToQzone(LibConfig.getContext().getApplicationContext(), imagePath);
            PlatformDigStatisticsManager.postShareItemClick("", String.valueOf(ShareConstants.ShareChannel.SHARE_QZONE.id));
        } else if (id == R.id.link) {
            CommonMethodRouterUtil.goToChooseChatUserActivity(-2, imagePath);
            PlatformDigStatisticsManager.postShareItemClick("", String.valueOf(ShareConstants.ShareChannel.SHARE_LINK.id));
        } else if (id == R.id.btn_add_continue) {
            // Opens the photo-picking dialog from GetPhotoUtils with this activity as its host.
            GetPhotoUtils.showGetPictureDialog(PuzzleShareActivity.this);
        }
    }
}
