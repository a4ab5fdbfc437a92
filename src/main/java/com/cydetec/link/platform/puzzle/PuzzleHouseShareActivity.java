/*
 * Presents the share screen for a finished house-puzzle image whose path arrives in the "data"
 * extra. onCreate reads that path and binds the views, and bindView in turn starts three remote
 * image loads that paint the top banner and two illustration views. All five share buttons route
 * to the single onClick, which hands the path to the WeChat, QQ or in-app chat share helpers and
 * logs two statistics events per share. The title bar's right button leaves the flow by opening
 * the main activity with pageIndex 0 in its bundle.
 */
package com.cydetec.link.platform.puzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.share.activity.ShareQQHandlerActivity;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Analytics page identifier for this screen; the click handlers below also pass each click through
 * AnalyticsEventsBridge first.
 */
@PageId("ershoufang/pinturesult")
public class PuzzleHouseShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The five share buttons all use this activity as their listener and are told apart in onClick
     * by view id.
     */
    private TextView mShareWeChat;
    private TextView mShareCircle;
    private TextView mShareQQ;
    private TextView mShareQZone;
    private TextView mShareLink;
    private LinkTitleBar mLinkTitleBar;
    /**
     * These three views receive downloaded images as backgrounds in loadBackgroud; findViewById
     * yields null when the layout lacks the id, which is why every load is guarded.
     */
    private ViewGroup mTopBanner;
    private ImageView mShowCustomer;
    private ImageView mShowShare;

    /**
     * Path of the image to share, set once in onCreate from the "data" extra; when it is null or
     * empty, every share click returns without sharing or logging.
     */
    private String mImagePath;

    /**
     * Stores imagePath under "data", the same key onCreate reads, so the two must stay in step.
     */
    public static void startActivity(Context fromActivity, String imagePath) {
        Intent intent = new Intent(fromActivity, PuzzleHouseShareActivity.class);
        intent.putExtra("data", imagePath);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_house_share);
        // Read before any listener is attached, so a click never sees an unset field; a missing
        // extra leaves it null, which onClick treats as nothing to share.
        mImagePath = getIntent().getStringExtra("data");
        bindView();

        mShareWeChat.setOnClickListener(this);
        mShareCircle.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        mShareQZone.setOnClickListener(this);
        mShareLink.setOnClickListener(this);

        // The right title-bar action abandons sharing and opens the main activity with pageIndex 0
        // in its bundle.
        mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here, so navigation happens
                // only for any other result.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 0);
                PlatformBusUtil.startMainActivity(PuzzleHouseShareActivity.this, bundle);
            }
        });
    }

    private void bindView() {
        mShareWeChat = findViewById(R.id.wechat);
        mShareCircle = findViewById(R.id.wechat_circle);
        mShareQQ = findViewById(R.id.qq);
        mShareQZone = findViewById(R.id.qzone);
        mShareLink = findViewById(R.id.link);

        mLinkTitleBar = findViewById(R.id.title_bar);
        mTopBanner = findViewById(R.id.fl_share_top);
        mShowCustomer = findViewById(R.id.iv_show_customer);
        mShowShare = findViewById(R.id.iv_show_share);

        // Remote decoration loading starts while onCreate is still running, right after the views
        // are found.
        loadBackgroud();
    }

    /**
     * 加载背景等运营位置
     */
    private void loadBackgroud() {
        // All three blocks follow one pattern: preload the image without a target view, then in
        // onResourceReady convert the drawable to a Bitmap and install it as the view's background
        // rather than its image content. A failed load only returns false, so the view keeps the
        // background it already has.
        if (mTopBanner != null) {
            LJImageLoader.with(this)
                    .url("https://img.cdn.example/plugin/1569225693565.png")
                    .dontAnimate()
                    .placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default))
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onException(Exception e, String tag) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, String tag) {
                            // A null drawable and a failed Bitmap conversion are both skipped,
                            // leaving the current background unchanged.
                            if (drawable != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                                if (bitmap != null) {
                                    // Wrapping the Bitmap with this activity's Resources makes the
                                    // BitmapDrawable use the display density.
                                    mTopBanner.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }
                    })
                    .preload();
        }

        // Same preload-then-set-background pattern, for the customer illustration view.
        if (mShowCustomer != null) {
            LJImageLoader.with(this)
                    .url("https://img.cdn.example/plugin/1569225693557.png")
                    .dontAnimate()
                    .placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default))
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onException(Exception e, String tag) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, String tag) {
                            if (drawable != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                                if (bitmap != null) {
                                    mShowCustomer.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }
                    })
                    .preload();
        }

        // Same preload-then-set-background pattern, for the share illustration view.
        if (mShowShare != null) {
            LJImageLoader.with(this)
                    .url("https://img.cdn.example/plugin/1569225693673.png")
                    .dontAnimate()
                    .placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default))
                    .listener(new ILoadListener() {
                        @Override
                        public boolean onException(Exception e, String tag) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, String tag) {
                            if (drawable != null) {
                                Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                                if (bitmap != null) {
                                    mShowShare.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                            return false;
                        }
                    })
                    .preload();
        }
    }

    @Override
    public void onClick(View v) {
        // A bridge result of 1 skips both the share and its statistics.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        // With no image path, no channel is opened and no statistics are sent, whichever button
        // was tapped.
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }
        String imagePath = mImagePath;
        int id = v.getId();
        // The application context from LibConfig is passed rather than this activity; the third
        // argument of shareImgToWechat is false for the wechat button and true for the
        // wechat_circle button below.
        if (id == R.id.wechat) {
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(),
                    imagePath, false);
            // Each branch posts two events: postShareItemClick with an empty first argument and
            // the channel id from ShareConstants, then postPuzzleShareClick with a channel label
            // (weixin, pyq, QQ, QQspace or IM).
            PlatformDigStatisticsManager.postShareItemClick("",
                    String.valueOf(ShareConstants.ShareChannel.SHARE_WEIXIN.id));
            PlatformDigStatisticsManager.postPuzzleShareClick("weixin");
        } else if (id == R.id.wechat_circle) {
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext().getApplicationContext(),
                    imagePath, true);
            PlatformDigStatisticsManager.postShareItemClick("",
                    String.valueOf(ShareConstants.ShareChannel.SHARE_FRIEND.id));
            PlatformDigStatisticsManager.postPuzzleShareClick("pyq");
        } else if (id == R.id.qq) {
            // QQ and Qzone go through static helpers on ShareQQHandlerActivity that take only the
            // application context and the path.
            ShareQQHandlerActivity.shareToQQ(LibConfig.getContext().getApplicationContext(), imagePath);
            PlatformDigStatisticsManager.postShareItemClick("",
                    String.valueOf(ShareConstants.ShareChannel.SHARE_QQ.id));
            PlatformDigStatisticsManager.postPuzzleShareClick("QQ");
        } else if (id == R.id.qzone) {
            ShareQQHandlerActivity.shareToQzone(LibConfig.getContext().getApplicationContext(), imagePath);
            PlatformDigStatisticsManager.postShareItemClick("",
                    String.valueOf(ShareConstants.ShareChannel.SHARE_QZONE.id));
            PlatformDigStatisticsManager.postPuzzleShareClick("QQspace");
        } else if (id == R.id.link) {
            // The chat branch opens the chat-user chooser through CommonMethodRouterUtil, passing
            // -2 and the image path.
            CommonMethodRouterUtil.goToChooseChatUserActivity(-2, imagePath);
            PlatformDigStatisticsManager.postShareItemClick("",
                    String.valueOf(ShareConstants.ShareChannel.SHARE_LINK.id));
            PlatformDigStatisticsManager.postPuzzleShareClick("IM");
        }
    }
}
