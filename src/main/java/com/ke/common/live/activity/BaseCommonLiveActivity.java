/*
 * Runs a live-room screen. It looks up the header, board, message list, operate bar and action
 * column views, builds four presenters in init, and passes lifecycle, live-info and teardown calls
 * on to each of them. When live info loads, it registers a room message listener and rebuilds the
 * operate icons and the paged action icons from the server's icon lists. Most icon taps go through
 * handleOperateClick, which checks login, overlay permission and action type before acting. Views
 * built for icons are kept in a map keyed by type so they can be looked up later, and taps are
 * throttled per view.
 */
package com.ke.common.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ke.common.live.R;
import com.ke.common.live.dialog.LotteryDialog;
import com.ke.common.live.dig.DigController;
import com.ke.common.live.entity.BarrageMsgEntity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.live.basicshowing.entity.Token;
import com.ke.common.live.helper.IconHelper;
import com.ke.common.live.helper.IconModelHelper;
import com.ke.common.live.model.IconModel;
import com.ke.common.live.model.MicVideoModel;
import com.ke.common.live.model.MoreOperateModel;
import com.ke.common.live.presenter.IBaseCommonLiveBaiscPresenter;
import com.ke.common.live.presenter.IBaseCommonLiveBoardPresenter;
import com.ke.common.live.presenter.IBaseCommonLiveIMPresenter;
import com.ke.common.live.presenter.IBaseCommonLiveVideoPresenter;
import com.ke.common.live.utils.ExtraUtil;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.IBaseCommonLiveBasicView;
import com.ke.common.live.view.IBaseCommonLiveBoardView;
import com.ke.common.live.view.IBaseCommonLiveIMView;
import com.ke.common.live.view.IBaseCommonLiveVideoView;
import com.ke.common.live.widget.BarrageView;
import com.ke.common.live.widget.BulletChatView;
import com.ke.common.live.widget.GiftView;
import com.ke.common.live.widget.IconView;
import com.ke.common.live.utils.LiveConstant;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.dialog.CommonWebViewDialog;
import com.ke.live.compose.dialog.LoadFialedDialog;
import com.ke.live.compose.dialog.SimpleListDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.live.compose.helper.EffecttHelper;
import com.ke.live.compose.indicator.CommonNavigator;
import com.ke.live.compose.indicator.ITab;
import com.ke.live.compose.indicator.ITabIndicator;
import com.ke.live.compose.indicator.Indicator;
import com.ke.live.compose.indicator.IndicatorHeleper;
import com.ke.live.compose.indicator.adapter.IndicatorAdapter;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.compose.utils.MainThreadHandler;
import com.ke.live.compose.utils.TextViewUtils;
import com.ke.live.compose.viewpager.OrdinaryPagerAdapter;
import com.ke.live.compose.viewpager.hook.ClickHookView;
import com.ke.live.compose.webview.LiveWebViewFragment;
import com.ke.live.compose.widget.CircleIndicator;
import com.ke.live.compose.widget.MessageRecyclerView;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.gift.GiftController;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.CdnMap;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.GiftInfo;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RobotAddUser;
import com.ke.live.controller.im.entity.SwitchVideoCdnMap;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.VideoController;
import com.ke.live.framework.core.video.CloudConfig;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.ke.live.framework.utils.GsonUtils;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播基类
 *
 * @param <BP> BasicPresenter
 * @param <VP> VideoPresenter
 * @param <IP> IMPresenter
 * @param <WP> BoardPresenter
 */
public abstract class BaseCommonLiveActivity<BP extends IBaseCommonLiveBaiscPresenter, VP extends IBaseCommonLiveVideoPresenter, IP extends IBaseCommonLiveIMPresenter, WP extends IBaseCommonLiveBoardPresenter>
        extends BaseLoadingActivity implements IBaseCommonLiveBasicView, IBaseCommonLiveVideoView, IBaseCommonLiveIMView, IBaseCommonLiveBoardView {

    /**
     * Header container that the clear-screen toggle hides and shows through handleClearView.
     */
    protected View rootView;

    /**
     * Host for webViewFragment while a sand table is shared; onShareSandTable adds the fragment
     * under this container's id.
     */
    protected FrameLayout mShareSandTableContainer;

    /**
     * Created in init. Room state such as live info, room id, user id and live-end status is read
     * back from it, and several methods here call it directly, so they assume init has already
     * run.
     */
    protected BP mBasicPresenter;

    /**
     * Supplies the live controller, the mic models and the audio and video operations used by the
     * camera, torch, mute and video switches.
     */
    protected VP mVideoPresenter;

    protected IP mIMPresenter;

    protected WP mBoardPresenter;

    /**
     * Holds the board view inserted by onBoardInitCompleted; onRelease and onDestroy empty it.
     */
    private FrameLayout mBoardParent;

    private ImageView imgAnchorAvatar;

    private TextView tvAnchorName;

    private TextView tvLike;

    private TextView tvLiveTitle;

    private TextView tvAudienceCount;

    private BarrageView mBarrageView;

    /**
     * Board section made visible while a board is shared; clearBasicUI hides it again.
     */
    protected LinearLayout mBoardContainer;

    protected TextView tvBoardIndex;

    /**
     * Small window that receives the anchor's video view when switchVideoWindow is called with
     * true.
     */
    protected FrameLayout mVideoViewLitteParent;

    protected LinearLayout mEffectContainer;

    protected MessageRecyclerView msgRecyclerView;

    protected LinearLayout mActionContainer;

    protected LinearLayout mOperateParent;

    protected LinearLayout mOperateLeftContainer;

    protected LinearLayout mOperateRightContainer;

    protected ImageView imgExit;

    protected ImageView imgClearScreen;

    /**
     * Connect-mic list. initView does not look it up, and the methods that size it return early
     * while it is null.
     */
    protected RecyclerView mMicRecyclerView;

    private TextView tvBoardTitle;

    /**
     * Created lazily by getEffectHelper around mEffectContainer. It stays null until a gift effect
     * is first needed, so read it through the getter.
     */
    protected EffecttHelper mEffectHelper;

    /**
     * Built once by showLoadFailedDialog and then only updated, so later failures reuse the same
     * dialog.
     */
    private LoadFialedDialog mFailedDialog;

    protected int mVideoOriginHeight;

    /**
     * One fragment instance reused for every sand-table share; each share replaces its arguments.
     */
    protected LiveWebViewFragment webViewFragment = new LiveWebViewFragment();

    /**
     * The last bottom half-screen web dialog. A new one replaces it after the old one is
     * dismissed, and onRelease dismisses it.
     */
    protected CommonWebViewDialog mHalfWebViewDialog;

    /**
     * Maps an icon type to the view last created or bound for it, so a later icon of the same type
     * replaces the earlier entry. updateOperateInfo and pager binding fill it, getDynamicView
     * reads it, and onRelease clears it.
     */
    private Map<Integer, View> mDynamicViews = new HashMap<>();

    /**
     * Time in milliseconds of the last accepted click for each view, read and written only by
     * validClick.
     */
    private Map<View, Long> mClickViews = new HashMap<>();

    /**
     * Collects analytics events. onResume calls onView on it, the icon builders queue view events,
     * and handleOperateClick queues click events.
     */
    protected DigController mDigController = new DigController();

    /**
     * The current lottery dialog. onShowLottery replaces it, and onRealLotteryFinished delivers a
     * result only while it is showing.
     */
    private LotteryDialog mLotteryDialog;

    /**
     * Looks up every view this class uses, so it must run before any update method touches them;
     * the header, board and operate fields are used elsewhere without null checks.
     */
    @Override
    protected void initView() {
        super.initView();
        rootView = findViewById(R.id.rl_header_container);
        // 沙盘
        mShareSandTableContainer = findViewById(R.id.fl_share_sand_table_container);
        // 退出
        imgExit = findViewById(R.id.img_exit);
        // When the analytics bridge returns 1 the click stops there; otherwise exit runs, which is
        // an empty hook in this class.
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                exit();
            }
        });
        // 主播头像
        imgAnchorAvatar = findViewById(R.id.iv_anchor_avatar);
        // 主播昵称
        tvAnchorName = findViewById(R.id.tv_anchor_name);
        // 直播主题
        tvLiveTitle = findViewById(R.id.tv_live_title);
        // 点赞数
        tvLike = findViewById(R.id.tv_audience_like);
        // 观众人数
        tvAudienceCount = findViewById(R.id.tv_audience_count);
        // 板书
        mBoardContainer = findViewById(R.id.ll_board_container);
        // 板书进度
        tvBoardIndex = findViewById(R.id.tv_board_progress);
        // 板书
        mBoardParent = findViewById(R.id.fl_board_parent);
        // 文档标题
        tvBoardTitle = findViewById(R.id.tv_document_title);
        // 小窗口
        mVideoViewLitteParent = findViewById(R.id.fl_video_view_little_parent);
        // 礼物特效
        mEffectContainer = findViewById(R.id.ll_effect_container);
        // 消息列表
        msgRecyclerView = (MessageRecyclerView) findViewById(R.id.recycler_view_im);
        // 高级互动
        mActionContainer = (LinearLayout) findViewById(R.id.ll_action_container);
        // 操作按钮
        mOperateParent = (LinearLayout) findViewById(R.id.ll_operate_container_parent);
        mOperateLeftContainer = (LinearLayout) findViewById(R.id.ll_operate_container_left);
        mOperateRightContainer = (LinearLayout) findViewById(R.id.ll_operate_container_right);
        // 一键清屏
        imgClearScreen = (ImageView) findViewById(R.id.img_clear_screen);
        // Selected means the header is currently hidden. Trace: the first tap reads false, shows
        // the close image, selects the button and calls handleClearView(false), which hides
        // rootView. The next tap reads true, restores the open image, deselects the button and
        // shows the header again.
        imgClearScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                boolean anim = imgClearScreen.isSelected();
                imgClearScreen.setImageResource(anim ? R.drawable.common_live_clear_screen_open : R.drawable.common_live_clear_screen_close);
                imgClearScreen.setSelected(!anim);
                handleClearView(anim);
            }
        });
    }

    /**
     * Creates and initializes the presenters in a fixed order: basic, video, IM, board. Each one
     * receives the launch intent. onLogined calls this again after onRelease to rebuild all four.
     */
    @Override
    protected void init(Intent savedInstanceState) {
        super.init(savedInstanceState);
        mBasicPresenter = createBasicPresenter();
        mBasicPresenter.init(savedInstanceState);
        mVideoPresenter = createVideoPresenter();
        mVideoPresenter.init(savedInstanceState);
        mIMPresenter = createIMPresenter();
        mIMPresenter.init(savedInstanceState);
        mBoardPresenter = createBoardPresenter();
        mBoardPresenter.init(savedInstanceState);
    }

    /**
     * Shows rootView when close is true and hides it when false, matching the inverted flag passed
     * from the clear-screen click.
     */
    protected void handleClearView(boolean close) {
        rootView.setVisibility(close ? View.VISIBLE : View.GONE);
    }

    /**
     * Analytics view reporting runs first, then each existing presenter's onResume in the same
     * order init created them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDigController.onView();
        if (mBasicPresenter != null) {
            mBasicPresenter.onResume();
        }
        if (mVideoPresenter != null) {
            mVideoPresenter.onResume();
        }
        if (mIMPresenter != null) {
            mIMPresenter.onResume();
        }
        if (mBoardPresenter != null) {
            mBoardPresenter.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Tears everything down through onRelease and then runs init again with the current intent, so
     * all presenters are recreated from scratch after login.
     */
    @Override
    public void onLogined() {
        onRelease();
        init(getIntent());
    }

    /**
     * A token only starts the live-info load; the result arrives later in onLoadLiveInfoSuccessed
     * or onLoadLiveInfoFailed.
     */
    @Override
    public void onLoadTokenSuccessed(Token token) {
        if (mBasicPresenter != null) {
            mBasicPresenter.loadLiveInfo();
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or by an outside tap, so confirming is the
     * only way out, and confirming finishes the activity through onExitFinish. Width is 80% of the
     * screen: 1080 px gives 864.
     */
    @Override
    public void onLoadTokenFailed() {
        SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                .content("直播间信息获取失败，请重试")
                .confirm("确定")
                .build(new SingleAlertDialog.SingleAlterHandler() {
                    @Override
                    protected int getWidth() {
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }

                    @Override
                    protected boolean isCancelable() {
                        return false;
                    }

                    @Override
                    protected boolean isOutCancelable() {
                        return false;
                    }
                });
        dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                onExitFinish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The order of steps matters. The message listener is registered, all four presenters receive
     * the info, the room is entered only while the live has not ended, and only then are the
     * header, operate bar and action column rebuilt from the same object.
     */
    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveHostInfo) {
        if (liveHostInfo != null && liveHostInfo.userInfo != null && liveHostInfo.liveInfo != null) {
            // The listener is keyed by liveInfo.roomId, so the guard checks both userInfo and liveInfo.
            // onDestroy unregisters it by the basic presenter's room id.
            String userId = liveHostInfo.liveInfo.roomId + "";
            MessageManager.getInstance().registerMessageListener(userId, mMessageListener);
        }
        if (mBasicPresenter != null) {
            mBasicPresenter.onLoadLiveInfoSuccessed(liveHostInfo);
        }
        if (mVideoPresenter != null) {
            mVideoPresenter.onLoadLiveInfoSuccessed(liveHostInfo);
        }
        if (mIMPresenter != null) {
            mIMPresenter.onLoadLiveInfoSuccessed(liveHostInfo);
        }
        if (mBoardPresenter != null) {
            mBoardPresenter.onLoadLiveInfoSuccessed(liveHostInfo);
        }
        // 以下逻辑根据具体业务添加
        if (mBasicPresenter != null && !mBasicPresenter.isLiveEnd()) {
            LogUtil.i(TAG, "onLoadLiveInfoSuccessed()...isLiveEnd:false");
            requestEnterRoom();
        } else {
            LogUtil.i(TAG, "onLoadLiveInfoSuccessed()...isLiveEnd:true");
        }

        // 根据liveHostInfo刷新基础信息
        updateBasicInfo(liveHostInfo);
        // 根据liveHostInfo刷新操作按钮
        updateOperateInfo(liveHostInfo);
        // 根据liveHostInfo刷新高级互动
        updateActionInfo(liveHostInfo);

        // Starts the lottery countdown after the views are rebuilt; this call assumes init created
        // the basic presenter.
        mBasicPresenter.onLotteryCountdown();

        // The page-level analytics view event is queued only when the info carries dig data.
        if (liveHostInfo != null && liveHostInfo.digInfo != null) {
            mDigController.addView(liveHostInfo.digInfo.view, true);
        }
    }

    /**
     * Empty hook that onLoadLiveInfoSuccessed calls only when the live has not ended.
     */
    protected void requestEnterRoom() {

    }

    /**
     * Same dialog as a token failure: it cannot be dismissed, it is 80% of the screen width, and
     * confirming finishes the activity.
     */
    @Override
    public void onLoadLiveInfoFailed() {
        SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                .content("直播间信息获取失败，请重试")
                .confirm("确定")
                .build(new SingleAlertDialog.SingleAlterHandler() {
                    @Override
                    protected int getWidth() {
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }

                    @Override
                    protected boolean isCancelable() {
                        return false;
                    }

                    @Override
                    protected boolean isOutCancelable() {
                        return false;
                    }
                });
        dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                onExitFinish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }


    /**
     * Reuses one dialog. The first call builds it, later calls only replace its title and tips,
     * and a dialog already on screen is not shown a second time.
     */
    @Override
    public void showLoadFailedDialog(String title, String tips) {
        if (mFailedDialog == null) {
            mFailedDialog = new LoadFialedDialog.Builder().title(title).tips(tips).build();
        } else {
            mFailedDialog.updateTitle(title);
            mFailedDialog.updateTips(tips);
        }
        if (mFailedDialog.isShowing()) {
            return;
        }
        mFailedDialog.show(getSupportFragmentManager());
    }

    /**
     * 更新主播信息及在线数信息
     */
    protected void updateBasicInfo(LiveHostInfo liveHostInfo) {
        // The anchor name, title and avatar are written only when anchorInfo is present, so the
        // title stays unchanged if anchorInfo is missing, even when liveInfo has one. The counts
        // depend on liveInfo alone.
        if (liveHostInfo == null) {
            return;
        }
        // 主播信息
        if (liveHostInfo.anchorInfo != null) {
            tvAnchorName.setText(liveHostInfo.anchorInfo.name);
            if (liveHostInfo.liveInfo != null) {
                tvLiveTitle.setText(liveHostInfo.liveInfo.title);
            }
            // Selection is set one second later; a TextView set to marquee scrolls only while it
            // is selected.
            tvLiveTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvLiveTitle.setSelected(true);
                }
            }, 1000);
            // Loads the anchor photo center-cropped into a circle, with the default avatar passed
            // for both drawable arguments.
            ImageUtil.loadCenterCropWithCircle(this, liveHostInfo.anchorInfo.photoUrl, R.drawable.compose_default_avatar, R.drawable.compose_default_avatar, imgAnchorAvatar);
        }

        // 在线
        if (liveHostInfo.liveInfo != null) {
            // Both counts are formatted with formatDecimalNum and 10000 as its second argument,
            // the same call the room messages use when they update these labels later.
            long joinerNum = liveHostInfo.liveInfo.joinerNum;
            tvAudienceCount.setText(TextViewUtils.formatDecimalNum(joinerNum, 10000));
            tvLike.setText(TextViewUtils.formatDecimalNum(liveHostInfo.liveInfo.likeNum, 10000));
        }
    }

    /**
     * 更新操作按钮信息
     */
    protected void updateOperateInfo(LiveHostInfo liveHostInfo) {
        // Both containers are always emptied first, so a null info or an empty list leaves the
        // operate bar blank instead of showing stale icons.
        mOperateLeftContainer.removeAllViews();
        mOperateRightContainer.removeAllViews();

        if (liveHostInfo == null) {
            return;
        }

        List<LiveHostInfo.MoreIconInfo> bottomIconList = liveHostInfo.bottomIconList;
        if (Utils.isEmpty(bottomIconList)) {
            return;
        }

        // Null entries are skipped. Each kept icon gets a view, a map entry under its type, a
        // click listener and, when it carries dig data, a queued view event.
        for (final LiveHostInfo.MoreIconInfo iconInfo : bottomIconList) {
            if (iconInfo == null) {
                continue;
            }
            final View view;
            // The input icon becomes a bullet-chat view. Every other type becomes an IconView sized
            // from iconSize.
            if (iconInfo.type == LiveConstant.IconType.TYPE_INPUT) {
                view = new BulletChatView(this);
                ((BulletChatView) view).setIconInfo(iconInfo);
            } else {
                view = new IconView(this);
                // iconSize is converted to pixels and used for both width and height, so these
                // icons are square.
                int size = UIUtils.getPixel(iconInfo.iconSize);
                ((IconView) view).updateSize(size, size);
                ((IconView) view).updateIconInfo(iconInfo);
            }
            // Left icons are appended in list order, while right icons are inserted at index 0, so
            // the right side ends up reversed: right icons A then B display as B, A.
            if (iconInfo.isDirectionLeft()) {
                mOperateLeftContainer.addView(view);
            } else {
                mOperateRightContainer.addView(view, 0);
            }

            // A later icon with the same type overwrites this entry, so getDynamicView returns the
            // last one built.
            mDynamicViews.put(iconInfo.type, view);

            // Throttled types must pass validClick (one accepted tap per view per second) before
            // handleOperateClick runs.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (isFilterValidClick(iconInfo)) {
                        if (!validClick(v)) {
                            return;
                        }
                    }
                    handleOperateClick(iconInfo);
                }
            });
            // 埋点
            if (iconInfo.digData != null) {
                mDigController.addView(iconInfo.digData.view, true);
            }
        }
    }

    /**
     * Central dispatcher for icon taps. It returns early for null or subclass-filtered icons,
     * diverts to login when required, and then branches on actionType. Native actions with
     * children open the more dialog; other native actions switch on type. The click analytics at
     * the end is recorded only when no early return was taken.
     */
    @Override
    public void handleOperateClick(final LiveHostInfo.IconInfo iconInfo) {
        if (iconInfo == null) {
            return;
        }

        if (filterMoreIconInfo(iconInfo)) {
            return;
        }

        // 需要登录
        if (iconInfo.needLogin && !LiveInitializer.getInstance().isLogined()) {
            // For login-required icons other than share, overlay permission is checked first.
            // Without it the permission dialog is shown and login is not started.
            if (iconInfo.type != LiveConstant.IconType.TYPE_SHARE) {
                if (!requestFloatPermission()) {
                    return;
                }
            }
            // Share icons skip the overlay check and go straight to login. The tapped action is
            // not run afterwards; onLogined rebuilds the screen instead.
            mBasicPresenter.login();
            return;
        }

        if (iconInfo.actionType == LiveConstant.IconActionType.ACTION_TYPE_HALF_H5) {
            // 半屏h5
            onClickHalfH5(iconInfo);
        } else if (iconInfo.actionType == LiveConstant.IconActionType.ACTION_TYPE_GOTO_H5) {
            // go h5
            onClickGoH5(iconInfo);
        } else if (iconInfo.actionType == LiveConstant.IconActionType.ACTION_TYPE_CENTER_H5) {
            // 中屏h5
            onClickCenterH5(iconInfo);
        } else if (iconInfo.actionType == LiveConstant.IconActionType.ACTION_TYPE_NATIVE_SCHEME) {
            // 跳转链接
            BaseCommonLiveActivity activity = getActivity();
            // Navigates only while the activity is alive and the URL is non-empty. Until the live
            // ends, overlay permission is required: without it the permission dialog is shown and
            // the navigation is dropped. isLiveEnd is false when there is no basic presenter, so
            // the check applies then too.
            if ((activity != null && !activity.isFinishing()) && !TextUtils.isEmpty(iconInfo.actionUrl)) {
                if (!isLiveEnd()) {
                    if (!requestFloatPermission()) {
                        return;
                    }
                }
                Router.create(iconInfo.actionUrl).navigate(getActivity());
            }
        } else if (iconInfo.actionType == LiveConstant.IconActionType.ACTION_TYPE_NATIVE) {
            // 子节点列表
            if (iconInfo instanceof LiveHostInfo.MoreIconInfo && !Utils.isEmpty(((LiveHostInfo.MoreIconInfo) iconInfo).moreIcon)) {
                onClickMore((LiveHostInfo.MoreIconInfo) iconInfo);
                return;
            } else {
                // Types not listed here take no action, but the click analytics below still runs
                // for them.
                switch (iconInfo.type) {
                    case LiveConstant.IconType.TYPE_LOTTERY:
                        // 抽奖
                        mBasicPresenter.lottery();
                        break;
                    case LiveConstant.IconType.TYPE_AUDIENCE_HOUSE:
                    case LiveConstant.IconType.TYPE_ANCHOR_HOUSE:
                        // 房源
                        onClickHouseDetail(iconInfo);
                        break;
                    case LiveConstant.IconType.TYPE_SWITCH_CAMERA:
                        // 视频翻转
                        switchCamera();
                        break;
                    case LiveConstant.IconType.TYPE_MUTE:
                        // 音频开关
                        switchMute(iconInfo);
                        break;
                    case LiveConstant.IconType.TYPE_TORCH:
                        // 闪光灯
                        switchTorch();
                        break;
                    case LiveConstant.IconType.TYPE_OPERATE_MORE:
                        // 更多
                        if (iconInfo instanceof LiveHostInfo.MoreIconInfo) {
                            onClickMore((LiveHostInfo.MoreIconInfo) iconInfo);
                        }
                        break;
                    case LiveConstant.IconType.TYPE_BEAUTY:
                        // 美颜
                        mVideoPresenter.switchBeauty();
                        break;
                    case LiveConstant.IconType.TYPE_SWITCH_VIDEO:
                        // 视频开关
                        switchVideo();
                        break;

                }
            }
        }
        // 埋点
        if (iconInfo.digData != null) {
            mDigController.addClick(iconInfo.digData.click, true);
        }

    }

    /**
     * The camera and torch switches do nothing when the video presenter has no live controller.
     */
    private void switchCamera() {
        LiveController liveController = mVideoPresenter.getLiveController();
        if (liveController != null) {
            liveController.switchCamera();
        }
    }

    /**
     * Passes 1 to operateAudio when the room's CloudConfig has audio enabled and 3 otherwise, with
     * no callback, targeting only the presenter's own user id. The room's CloudConfig must exist,
     * because its fields are read directly.
     */
    private void switchMute(LiveHostInfo.IconInfo iconInfo) {
        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
        List<String> userIds = new ArrayList();
        userIds.add(mVideoPresenter.getUserId());
        mVideoPresenter.operateAudio(userIds, cloudConfig.audioConfig.enableAudio ? 1 : 3, null);
    }

    private void switchTorch() {
        LiveController liveController = mVideoPresenter.getLiveController();
        if (liveController != null) {
            liveController.switchTorch();
        }
    }

    /**
     * Follows the same pattern as switchMute for video: 1 when enableVideo is true and 3
     * otherwise. The callback ignores both success and error, so no icon state changes here.
     */
    private void switchVideo() {
        List<String> userIds = new ArrayList();
        userIds.add(mVideoPresenter.getUserId());
        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
        mVideoPresenter.operateVideo(userIds, cloudConfig.videoConfig.enableVideo ? 1 : 3, new OnCommonCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 更新高级互动
     */
    protected void updateActionInfo(LiveHostInfo liveHostInfo) {

        // Clears the action column first. Each group with at least one child becomes one paged row
        // through addSingleLineIconList; null or empty groups are skipped.
        mActionContainer.removeAllViews();
        if (liveHostInfo == null) {
            return;
        }
        List<LiveHostInfo.RightIconInfo> rightIconInfoList = liveHostInfo.rightIconList;
        if (Utils.isEmpty(rightIconInfoList)) {
            return;
        }
        // 每个分组添加一行
        for (LiveHostInfo.RightIconInfo rightIconInfo : rightIconInfoList) {
            if (rightIconInfo == null || Utils.isEmpty(rightIconInfo.childIconList)) {
                continue;
            }
            addSingleLineIconList(rightIconInfo.childIconList);
        }

    }

    /**
     * 高级互动单行添加
     */
    private void addSingleLineIconList(List<LiveHostInfo.IconInfo> childIconList) {
        // Each group becomes a 52 dp square ViewPager with a 16 dp top margin, backed by one model
        // per icon.
        if (Utils.isEmpty(childIconList)) {
            return;
        }
        int dpSize = UIUtils.getPixel(52);
        ViewPager pager = new ViewPager(this);
        LinearLayout.LayoutParams lpBetter = new LinearLayout.LayoutParams(dpSize, dpSize);
        lpBetter.topMargin = UIUtils.getPixel(16);

        mActionContainer.addView(pager, lpBetter);

        final int size = childIconList.size();
        final OrdinaryPagerAdapter adapter = new OrdinaryPagerAdapter();
        // Page clicks go through the same throttle and handleOperateClick as the operate bar; a
        // model that is not an IconModel, or that has no icon info, is ignored.
        adapter.addHook(new ClickHookView<OrdinaryPagerAdapter.ViewHolderWrapper>(OrdinaryPagerAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryPagerAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryPagerAdapter.Model model) {
                if (!(model instanceof IconModel)) {
                    return;
                }
                final LiveHostInfo.IconInfo info = ((IconModel) model).getIconInfo();
                if (info == null) {
                    return;
                }
                if (isFilterValidClick(info)) {
                    if (!validClick(v)) {
                        return;
                    }
                }

                handleOperateClick(info);
            }

            @Override
            public View onHook(OrdinaryPagerAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }
        });

        List<OrdinaryPagerAdapter.Model> models = new ArrayList<>();

        for (LiveHostInfo.IconInfo iconInfo : childIconList) {
            // Views enter mDynamicViews only when the pager binds them, so a page that has not
            // been bound yet has no entry under its type.
            models.add(new IconModel(iconInfo, new IconModel.OnBindIconView() {
                @Override
                public void onBind(IconView iconView, LiveHostInfo.IconInfo source) {
                    if (source == null || iconView == null) {
                        return;
                    }
                    mDynamicViews.put(source.type, iconView);
                }
            }));
            // 上报
            if (iconInfo.digData != null) {
                mDigController.addView(iconInfo.digData.view, true);
            }
        }
        adapter.addModels(models);

        pager.setAdapter(adapter);

        // A single icon gets no indicator and no rotation. Two or more get a circle indicator with
        // one dot per icon, bound to the pager, and the pager advances on its own every 4000 ms.
        if (size > 1) {
            final Indicator indicator = new Indicator(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = UIUtils.getPixel(4);
            mActionContainer.addView(indicator, lp);
            CommonNavigator navigator = new CommonNavigator(this);
            navigator.setAdapter(new IndicatorAdapter() {
                @Override
                public int getCount() {
                    return size;
                }

                @Override
                public ITab getTab(int index) {
                    // Only the circle indicator is drawn; no per-tab views are supplied.
                    return null;
                }

                @Override
                public ITabIndicator getIndicator() {
                    CircleIndicator circleIndicator = new CircleIndicator(getActivity());
                    circleIndicator.setTotalCount(size);
                    return circleIndicator;
                }
            });
            indicator.setNavigator(navigator);
            IndicatorHeleper.bind(pager, navigator);
            rotation(pager, adapter, 4000L);
        }

    }

    /**
     * 自动轮播
     */
    protected void rotation(final ViewPager viewPager, final OrdinaryPagerAdapter adapter, long du) {
        // Moves the pager one page forward after du ms, then schedules itself again every 4000 ms
        // under the task tag, wrapping at the end: with three pages it goes 0, 1, 2, 0. Each call
        // reads the page count from the adapter again.
        if (viewPager == null || adapter == null) {
            return;
        }
        final int size = adapter.getCount();
        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                int nextPosition = (viewPager.getCurrentItem() + 1) % size;
                viewPager.setCurrentItem(nextPosition);
                rotation(viewPager, adapter, 4000);
            }
        }, du);
    }

    /**
     * 获取礼物特效帮助类
     */
    protected EffecttHelper getEffectHelper() {
        if (mEffectHelper == null) {
            mEffectHelper = new EffecttHelper(mEffectContainer);
        }
        return mEffectHelper;
    }

    /********************** h5弹窗 ***************************/
    protected void onClickHalfH5(final LiveHostInfo.IconInfo iconInfo) {
        // Keeps a single half-screen dialog, dismissing any visible one before the field is
        // replaced. The new dialog opens actionUrl at the bottom at 70% of the screen height: 2340
        // px gives 1638.
        if (iconInfo == null) {
            return;
        }
        if (mHalfWebViewDialog != null && mHalfWebViewDialog.isShowing()) {
            mHalfWebViewDialog.dismiss();
        }
        mHalfWebViewDialog = new CommonWebViewDialog.Builder()
                .url(iconInfo.actionUrl)
                .build(new CommonWebViewDialog.WebViewHandler() {
                    @Override
                    protected int getHeight() {
                        return (int) (UIUtils.getScreenHeight() * 0.7F);
                    }

                    @Override
                    protected int getGravity() {
                        return Gravity.BOTTOM;
                    }

                    @Override
                    protected void actionWithUrlInNative(String url) {
                        super.actionWithUrlInNative(url);
                        // The subclass hook runs after the dialog's own handling of the URL.
                        onActionWithUrlInNative(url);
                    }

                    @Override
                    protected void callAndBackInNative(String name, String params) {
                        super.callAndBackInNative(name, params);
                        onCallAndBackInNative(name, params);
                        // The dialog is dismissed after the subclass hook runs, so a native
                        // callback always closes the half-screen page.
                        mHalfWebViewDialog.dismiss();
                    }
                });
        mHalfWebViewDialog.show(getSupportFragmentManager());
    }

    /**
     * 半屏h5请求原生处理链接时回调，子类实现
     */
    protected void onActionWithUrlInNative(String url) {

    }

    /**
     * 半屏h5回调原生后回调，随后关闭弹窗，子类实现
     */
    protected void onCallAndBackInNative(String name, String params) {

    }

    /********************** h5 go页面 直接跳转h5页面***************************/
    protected void onClickGoH5(LiveHostInfo.IconInfo iconInfo) {
        // Routes to actionUrl through the router. Until the live ends, overlay permission is
        // required; without it the permission dialog appears and nothing opens.
        if (!isLiveEnd()) {
            if (!requestFloatPermission()) {
                return;
            }
        }
        Router.create(iconInfo.actionUrl).navigate(getActivity());
    }

    /********************** h5中间弹窗 ***************************/
    protected void onClickCenterH5(LiveHostInfo.IconInfo iconInfo) {
        // Opens actionUrl in a centered dialog at 80% of the width and 50% of the height. The
        // dialog is not stored, so nothing here dismisses it later.
        new CommonWebViewDialog.Builder().url(iconInfo.actionUrl)
                .build(new CommonWebViewDialog.WebViewHandler() {
                    @Override
                    protected int getWidth() {
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }

                    @Override
                    protected int getHeight() {
                        return (int) (UIUtils.getScreenHeight() * 0.5f);
                    }

                    @Override
                    protected int getGravity() {
                        return Gravity.CENTER;
                    }
                }).show(getSupportFragmentManager());
    }


    /**
     * 过滤IconInfo，需要过滤的在子类实现，没有则可以不实现
     */
    protected boolean filterMoreIconInfo(LiveHostInfo.IconInfo iconInfo) {
        // Returning true makes handleOperateClick drop the icon before any login or action
        // handling.
        return false;
    }

    /**
     * Builds a four-column grid dialog of operate models from the child icons after syncing their
     * switch states. Video and mute requests go to the server here and update their model only on
     * success. Every other icon flips its state at once and then runs through handleOperateClick.
     */
    protected void onClickMore(final LiveHostInfo.MoreIconInfo moreIconInfo) {
        if (moreIconInfo == null || Utils.isEmpty(moreIconInfo.moreIcon)) {
            return;
        }
        final List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (LiveHostInfo.IconInfo iconInfo : moreIconInfo.moreIcon) {
            // Torch, beauty, mute and video switch are refreshed from the room's CloudConfig before
            // the models are built, so the dialog shows live state rather than stale server flags.
            fixedIconStatus(iconInfo);
            models.add(IconModelHelper.getOperateModel(iconInfo));
        }

        final SimpleListDialog dialog = new SimpleListDialog.Builder()
                .layoutManager(new GridLayoutManager(this, 4))
                .models(models)
                .build(new SimpleListDialog.SimpleListHandler() {
                    @Override
                    protected boolean isClickedDismiss() {
                        // Taps do not dismiss the dialog; toggled models are redrawn in place
                        // through notifyModel.
                        return false;
                    }
                });
        dialog.setOnClickListener(new SimpleListDialog.OnClickListener() {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, final OrdinaryAdapter.AbstractModel model) {
                if (!(model instanceof MoreOperateModel)) {
                    return;
                }
                MoreOperateModel moreOperateModel = (MoreOperateModel) model;
                // A forbidden model ignores clicks. Mute sets this flag itself while its audio
                // request is in flight, so repeat taps are blocked until the callback clears it.
                if (moreOperateModel.isForbidden()) {
                    LogUtil.e("operateAudio", "forbidden...");
                    return;
                }
                final LiveHostInfo.IconInfo icon = moreOperateModel.getIconInfo();
                if (isFilterValidClick(icon)) {
                    if (!validClick(view)) {
                        return;
                    }
                }

                LogUtil.e("operateAudio", "icon.isOpen.." + icon.isOpen);

                if (LiveConstant.IconType.TYPE_SWITCH_VIDEO == icon.type) {
                    List<String> userIds = new ArrayList();
                    userIds.add(mVideoPresenter.getUserId());
                    CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                    // Sends 1 when video is currently enabled and 3 otherwise. Nothing changes on
                    // error, and this model is not locked while the request runs.
                    mVideoPresenter.operateVideo(userIds, cloudConfig.videoConfig.enableVideo ? 1 : 3, new OnCommonCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // isOpen flips only after the server call succeeds. Every other icon
                            // except mute is then forbidden while video is off, and
                            // re-enabled when it is on.
                            icon.isOpen = !icon.isOpen;
                            for (OrdinaryAdapter.AbstractModel model2 : models) {
                                if (model2 == model) {
                                    continue;
                                }
                                MoreOperateModel moreOperateModel2 = (MoreOperateModel) model2;
                                final LiveHostInfo.IconInfo icon2 = moreOperateModel2.getIconInfo();
                                if (icon2.type == LiveConstant.IconType.TYPE_MUTE) {
                                    continue;
                                }
                                // Trace: turning video off sets icon.isOpen to false, so every
                                // other non-mute icon gets isForbid true and its forbidden image;
                                // turning video on clears isForbid again.
                                icon2.isForbid = !icon.isOpen;
                                moreOperateModel2.setSelect(icon2.isOpen);
                                moreOperateModel2.setForbidden(icon2.isForbid);
                                moreOperateModel2.setImgRes(IconHelper.getIconRes(icon2.type, icon2.isForbid, icon2.isOpen));
                                dialog.notifyModel(model2);
                            }
                            ((MoreOperateModel) model).setSelect(icon.isOpen);
                            ((MoreOperateModel) model).setImgRes(IconHelper.getIconRes(icon.type, icon.isOpen));
                            dialog.notifyModel(model);
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
                } else if (LiveConstant.IconType.TYPE_MUTE == icon.type) {
                    CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                    List<String> userIds = new ArrayList();
                    userIds.add(mVideoPresenter.getUserId());
                    // The model is locked before the request. Success and error both unlock it,
                    // but only success flips isOpen and redraws the model.
                    moreOperateModel.setForbidden(true);
                    mVideoPresenter.operateAudio(userIds, cloudConfig.audioConfig.enableAudio ? 1 : 3, new OnCommonCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            icon.isOpen = !icon.isOpen;
                            ((MoreOperateModel) model).setForbidden(false);
                            LogUtil.e("operateAudio", "onSuccess..");
                            ((MoreOperateModel) model).setSelect(icon.isOpen);
                            ((MoreOperateModel) model).setImgRes(IconHelper.getIconRes(icon.type, icon.isOpen));
                            dialog.notifyModel(model);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ((MoreOperateModel) model).setForbidden(false);
                        }
                    });
                } else {
                    // Torch taps are ignored while the front camera is active, leaving the model
                    // unchanged.
                    if (icon.type == LiveConstant.IconType.TYPE_TORCH) {
                        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                        if (cloudConfig.videoConfig.frontCamera) {
                            return;
                        }
                    } else if (icon.type == LiveConstant.IconType.TYPE_SWITCH_CAMERA) {
                        // Switching from the back camera also turns the torch model off. The torch
                        // icon is looked up in the top-level bottom icon list and matched to a
                        // model by reference, so it is updated only when that same object is in
                        // this dialog's models.
                        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                        if (!cloudConfig.videoConfig.frontCamera) {
                            LiveHostInfo.IconInfo iconInfo = findIconInfoByType(LiveConstant.IconType.TYPE_TORCH);
                            if (iconInfo != null) {
                                MoreOperateModel moreOperateModel2 = findIconModel(models, iconInfo);
                                if (moreOperateModel2 != null) {
                                    iconInfo.isOpen = false;
                                    moreOperateModel2.setSelect(iconInfo.isOpen);
                                    moreOperateModel2.setImgRes(IconHelper.getIconRes(iconInfo.type, iconInfo.isOpen));
                                    dialog.notifyModel(moreOperateModel2);
                                }
                            }
                        }
                    }
                    // Other icons flip isOpen and redraw first; handleOperateClick then runs the
                    // action for the type and records the click.
                    icon.isOpen = !icon.isOpen;
                    ((MoreOperateModel) model).setSelect(icon.isOpen);
                    ((MoreOperateModel) model).setImgRes(IconHelper.getIconRes(icon.type, icon.isOpen));
                    dialog.notifyModel(model);
                    handleOperateClick(icon);
                }

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Returns the first top-level bottom icon with this type, or null when live info or the list
     * is missing. Children inside moreIcon are not searched.
     */
    private LiveHostInfo.IconInfo findIconInfoByType(int type) {
        LiveHostInfo liveHostInfo = mBasicPresenter.getLiveHostInfo();
        if (liveHostInfo == null) {
            return null;
        }
        List<LiveHostInfo.MoreIconInfo> bottomIconList = liveHostInfo.bottomIconList;
        if (Utils.isEmpty(bottomIconList)) {
            return null;
        }
        for (LiveHostInfo.MoreIconInfo moreIconInfo : bottomIconList) {
            if (type == moreIconInfo.type) {
                return moreIconInfo;
            }
        }
        return null;
    }

    /**
     * Matches by object identity rather than by type, casting every model to MoreOperateModel;
     * returns null when no model holds this exact icon.
     */
    private MoreOperateModel findIconModel(List<OrdinaryAdapter.AbstractModel<?>> models, LiveHostInfo.IconInfo icon) {
        for (OrdinaryAdapter.AbstractModel<?> model : models) {
            MoreOperateModel moreOperateModel = (MoreOperateModel) model;
            if (moreOperateModel.getIconInfo() == icon) {
                return moreOperateModel;
            }
        }
        return null;
    }

    /**
     * Icon types other than the four switch types keep their own isOpen. The room's CloudConfig
     * must exist, because its fields are read without a check.
     */
    private void fixedIconStatus(LiveHostInfo.IconInfo iconInfo) {
        if (iconInfo == null) {
            return;
        }
        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
        if (iconInfo.type == LiveConstant.IconType.TYPE_TORCH) {
            iconInfo.isOpen = cloudConfig.videoConfig.enableTorch;
        } else if (iconInfo.type == LiveConstant.IconType.TYPE_BEAUTY) {
            iconInfo.isOpen = cloudConfig.videoConfig.enableBeauty;
        } else if (iconInfo.type == LiveConstant.IconType.TYPE_MUTE) {
            iconInfo.isOpen = cloudConfig.audioConfig.enableAudio;
        } else if (iconInfo.type == LiveConstant.IconType.TYPE_SWITCH_VIDEO) {
            iconInfo.isOpen = cloudConfig.videoConfig.enableVideo;
        }
    }

    /**
     * May return null; fixedConnectMicLayoutHeight returns early in that case.
     */
    @Override
    public RecyclerView getMicRecyclerView() {
        return mMicRecyclerView;
    }

    /**
     * Returns null when the video presenter has no mic model for this user.
     */
    @Override
    public TXCloudVideoView getCloudVideoView(String userId) {
        MicVideoModel micVideoModel = mVideoPresenter.getMicModel(userId);
        if (micVideoModel == null) {
            return null;
        }
        return micVideoModel.getVideoView();
    }

    @Override
    public BaseCommonLiveActivity getActivity() {
        return this;
    }

    @Override
    public void setAdapter(DefaultAdapter defaultAdapter) {
        msgRecyclerView.setAdapter(defaultAdapter);
    }

    /**
     * Goes through the list's layout manager, so the message list must already have one.
     */
    @Override
    public void scrollToPosition(int position) {
        msgRecyclerView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Null when no icon of this type has been built or bound since the last onRelease.
     */
    @Override
    public View getDynamicView(int type) {
        return mDynamicViews.get(type);
    }

    /**
     * Detaches the board view from any earlier parent, since a view can have only one parent. It
     * then sizes the board area to 16:9 of the screen width (1080 px gives 607) and inserts the
     * view at index 0, below the other children. Finally it moves the anchor video according to
     * show.
     */
    @Override
    public void onBoardInitCompleted(boolean show, View view) {
        if (view == null) {
            return;
        }
        // 先将view移除
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        mBoardParent.getLayoutParams().height = UIUtils.getScreenWidth() * 9 / 16;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.bringToFront();
        mBoardParent.addView(view, 0, lp);
        switchVideoWindow(show);

    }

    /**
     * The progress label becomes visible on the first update and nothing here hides it again.
     */
    @Override
    public void setBoardPageProgress(String pageProgress) {
        if (tvBoardIndex.getVisibility() != View.VISIBLE) {
            tvBoardIndex.setVisibility(View.VISIBLE);
        }
        tvBoardIndex.setText(pageProgress);
    }

    /**
     * Only the container's visibility changes; the board view stays attached to mBoardParent.
     */
    @Override
    public void onStartShareBoard(boolean shareBoard) {
        mBoardContainer.setVisibility(shareBoard ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the anchor's video view between its mic slot and the small window. With show true, the
     * view is taken from the mic model, detached from any parent and stretched to fill the small
     * window. With false, it is removed from the small window and handed back through
     * addVideoView. Nothing happens if the small window or the anchor mic model is missing.
     */
    @Override
    public void switchVideoWindow(boolean show) {
        if (mVideoViewLitteParent == null) {
            return;
        }
        // 获取主播mic
        MicVideoModel anchorMicModel = mVideoPresenter.getAnchorMicModel();
        if (anchorMicModel == null) {
            return;
        }
        if (show) {
            // 拉流预览布局
            TXCloudVideoView videoView = anchorMicModel.removeVideoView();
            ViewParent parent = videoView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(videoView);
            }
            mVideoViewLitteParent.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // 拉流本地预览
            TXCloudVideoView videoView = anchorMicModel.getVideoView();
            mVideoViewLitteParent.removeView(videoView);
            anchorMicModel.addVideoView();
        }
    }

    /**
     * Skipped for a landscape broadcast shown in landscape. A gift view returned by the helper is
     * refreshed and its animation restarted; otherwise a new GiftView is filled in and added.
     */
    @Override
    public void showGiftEffect(String userName, GiftInfo giftInfo) {
        if (!shouldShowGiftEffect()) {
            return;
        }
        EffecttHelper effecttHelper = getEffectHelper();
        final View view = effecttHelper.findGiftView();
        if (view == null) {
            GiftView newView = new GiftView(getActivity());
            newView.updateGift(userName, giftInfo);
            effecttHelper.addGiftView(newView);
        } else {
            if (view instanceof GiftView) {
                ((GiftView) view).updateGift(userName, giftInfo);
            }
            effecttHelper.startAnimView(view);
        }
    }

    /**
     * On a turn to landscape, effects already on screen are cleared when shouldShowGiftEffect says
     * effects are not wanted. Portrait takes no action.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!shouldShowGiftEffect()) {
                EffecttHelper effecttHelper = getEffectHelper();
                if (effecttHelper != null) {
                    effecttHelper.clear();
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * 横屏直播且页面为横屏方向时不展示礼物特效
     */
    private boolean shouldShowGiftEffect() {
        // broadcastMethod 3 is the value handConnectMicLayout also treats as landscape. The check
        // uses the requested orientation, not the current configuration, and it returns true while
        // live info is missing.
        LiveHostInfo liveHostInfo = mBasicPresenter.getLiveHostInfo();
        if (liveHostInfo != null && liveHostInfo.liveInfo != null && liveHostInfo.liveInfo.broadcastMethod == 3 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        }
        return true;
    }

    /**
     * Replaces any visible lottery dialog with a new one. A tap plays the animation and waits
     * duration seconds before calling realLottery: a duration of 3 waits 3000 ms. The result comes
     * back through onRealLotteryFinished.
     */
    @Override
    public void onShowLottery(final long duration) {
        // 抽奖状态改变，showDialog
        if (mLotteryDialog != null && mLotteryDialog.isShowing()) {
            mLotteryDialog.dismiss();
        }
        mLotteryDialog = new LotteryDialog.Builder().tips("点击抽奖").build();
        mLotteryDialog.setOnClickListener(new LotteryDialog.OnClickListener() {
            @Override
            public void onClickLottery(View view) {
                mLotteryDialog.onLotteryAnim();
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        mBasicPresenter.realLottery();
                    }
                }, duration * 1000);
            }
        });
        mLotteryDialog.show(getSupportFragmentManager());
    }

    /**
     * A result is dropped if the dialog was closed in the meantime.
     */
    @Override
    public void onRealLotteryFinished(boolean success, String prizeName, String desc) {
        if (mLotteryDialog != null && mLotteryDialog.isShowing()) {
            mLotteryDialog.onLotteryResult(success, prizeName, desc);
        }
    }

    @Override
    public void onLotteryStatusChanged(String end) {
        // The lottery icon registered in mDynamicViews shows the status text in its bubble.
        View view = getDynamicView(LiveConstant.IconType.TYPE_LOTTERY);
        if (!(view instanceof IconView)) {
            return;
        }
        ((IconView) view).setBubble(end);
    }

    /**
     * Each controller getter below goes through this one and returns null when the video presenter
     * or its live controller is missing.
     */
    @Override
    public LiveController getLiveController() {
        if (mVideoPresenter != null) {
            return mVideoPresenter.getLiveController();
        }
        return null;
    }

    @Override
    public VideoController getVideoController() {
        LiveController liveController = getLiveController();
        if (liveController != null) {
            return liveController.getVideoController();
        }
        return null;
    }

    @Override
    public IMController getIMController() {
        LiveController liveController = getLiveController();
        if (liveController != null) {
            return liveController.getIMController();
        }
        return null;
    }

    @Override
    public BoardController getBoardController() {
        LiveController liveController = getLiveController();
        if (liveController != null) {
            return liveController.getBoardController();
        }
        return null;
    }

    @Override
    public GiftController getGiftController() {
        LiveController liveController = getLiveController();
        if (liveController != null) {
            return liveController.getGiftController();
        }
        return null;
    }

    @Override
    public VodPlayerController getVodPlayerController() {
        LiveController liveController = getLiveController();
        if (liveController != null) {
            return liveController.getVodPlayerController();
        }
        return null;
    }

    @Override
    public int findLastVisibleItemPosition() {
        return msgRecyclerView.findLastVisibleItemPosition();
    }

    /**
     * Empty hook that the exit button calls once the analytics check lets the click through.
     */
    protected void exit() {

    }

    /**
     * 请求悬浮窗权限
     *
     * @return 是否有悬浮窗权限
     */
    protected boolean requestFloatPermission() {
        // Returns true at once below API 23, or when drawing over other apps is allowed. Otherwise
        // it shows a confirm dialog whose yes opens the system overlay settings for this package,
        // and it returns false without waiting for an answer. Callers then drop the current
        // action, so the user has to tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            AlertDialog dialog = new AlertDialog.Builder()
                    .title("直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？")
                    .cancel("否").confirm("是").build();
            dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(getSupportFragmentManager());
            return false;
        }
        return true;
    }

    /**
     * Hides the board and removes all children of the operate parent and all action rows; a
     * switch-video message that carries a CDN map triggers this.
     */
    protected void clearBasicUI() {
        mBoardContainer.setVisibility(View.GONE);
        mOperateParent.removeAllViews();
        mActionContainer.removeAllViews();
    }

    /**
     * Sharing sets the url argument on the single fragment and adds it to the sand-table container
     * only if it is not already added; stopping removes it. Both commits allow state loss, so they
     * do not throw after state is saved, but they may be dropped.
     */
    @Override
    public void onShareSandTable(boolean share, String url) {
        if (share) {
            Bundle arg = new Bundle();
            arg.putString("url", url);
            webViewFragment.setArguments(arg);
            if (!webViewFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_share_sand_table_container, webViewFragment).commitAllowingStateLoss();
            }
        } else {
            getSupportFragmentManager().beginTransaction().remove(webViewFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Passes the five dig fields of the view event to the dig controller; a null event is ignored.
     */
    @Override
    public void onViewDig(LiveHostInfo.View view) {
        if (view != null) {
            mDigController.onDig(view.evt, view.event, view.pid, view.uicode, view.action);
        }
    }

    /**
     * Passes the five dig fields of the click event to the dig controller; a null click is
     * ignored.
     */
    @Override
    public void onClickDig(LiveHostInfo.Click click) {
        if (click != null) {
            mDigController.onDig(click.evt, click.event, click.pid, click.uicode, click.action);
        }
    }

    /**
     * Dismisses the half-screen dialog, forgets the dynamic icon views, empties the board area and
     * calls onDestroy on each presenter. The presenter fields are kept, so init must run again
     * before they are used, which is what onLogined does.
     */
    @Override
    public void onRelease() {
        if (mHalfWebViewDialog != null && mHalfWebViewDialog.isShowing()) {
            mHalfWebViewDialog.dismiss();
            mHalfWebViewDialog = null;
        }
        mDynamicViews.clear();
        if (mBoardParent != null) {
            mBoardParent.removeAllViews();
        }
        if (mBasicPresenter != null) {
            mBasicPresenter.onDestroy();
        }
        if (mVideoPresenter != null) {
            mVideoPresenter.onDestroy();
        }
        if (mIMPresenter != null) {
            mIMPresenter.onDestroy();
        }
        if (mBoardPresenter != null) {
            mBoardPresenter.onDestroy();
        }
    }

    /**
     * After onRelease, also destroys the effect helper, unregisters the room message listener
     * under the basic presenter's room id, and calls the basic presenter's onDestroy once more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onRelease();
        if (mEffectHelper != null) {
            mEffectHelper.onDestroy();
        }
        if (mBoardParent != null) {
            mBoardParent.removeAllViews();
        }
        if (mBasicPresenter != null) {
            String roomId = mBasicPresenter.getRoomId() + "";
            MessageManager.getInstance().unRegisterMessageListener(roomId);
            mBasicPresenter.onDestroy();
        }
    }

    protected boolean isFilterValidClick(LiveHostInfo.IconInfo iconInfo) {
        // Like, mute and video switch skip the click throttle. Every other type must pass
        // validClick before it is handled.
        return !(iconInfo.type == LiveConstant.IconType.TYPE_LIKE || iconInfo.type == LiveConstant.IconType.TYPE_MUTE || iconInfo.type == LiveConstant.IconType.TYPE_SWITCH_VIDEO);
    }

    /**
     * Per-view throttle with a 1000 ms window measured from the last accepted tap. Trace: taps at
     * 0, 600 and 1000 ms are accepted, rejected with a toast, and accepted; the rejected tap does
     * not move the window.
     */
    private boolean validClick(View v) {
        Long timestamp = mClickViews.get(v);
        if (timestamp == null) {
            mClickViews.put(v, System.currentTimeMillis());
            return true;
        } else if (System.currentTimeMillis() - timestamp >= 1000) {
            mClickViews.put(v, System.currentTimeMillis());
            return true;
        } else {
            ToastWrapperUtil.toast(this, "点击过于频繁");
            return false;
        }
    }

    /**
     * The failure dialogs call this on confirm to close the screen.
     */
    @Override
    public void onExitFinish() {
        finish();
    }

    /**
     * Ignored before live info loads and for broadcastMethod 3 (landscape). Otherwise the mic list
     * gets a fixed height only while more than one user is talking: two talkers fix it, while one
     * or none let it fill its parent.
     */
    @Override
    public void handConnectMicLayout(LianMai lianMai) {
        if (lianMai == null) {
            return;
        }
        if (mBasicPresenter == null) {
            return;
        }
        LiveHostInfo liveHostInfo = mBasicPresenter.getLiveHostInfo();
        if (liveHostInfo == null || liveHostInfo.liveInfo == null) {
            return;
        }
        if (liveHostInfo.liveInfo.broadcastMethod == 3) {
            // 横屏
            return;
        }
        fixedConnectMicLayoutHeight(lianMai.talkingUserSize > 1);
    }

    /**
     * Fixed mode uses getMicVideoHeight with a 120 dp top margin; otherwise the list fills its
     * parent with no margin. The cast requires the mic list to sit in a RelativeLayout.
     */
    @Override
    public void fixedConnectMicLayoutHeight(boolean show) {
        // 设置连麦固定高度
        if (mMicRecyclerView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMicRecyclerView.getLayoutParams();
        if (show) {
            layoutParams.height = getMicVideoHeight();
            layoutParams.topMargin = UIUtils.getPixel(120);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
        }
        mMicRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Height at 16:9 for the full screen width: 1080 px wide gives 607 px, the same ratio as the
     * board area.
     */
    @Override
    public int getMicVideoHeight() {
        return UIUtils.getScreenWidth() * 9 / 16;
    }

    /**
     * 子类实现
     */
    protected void onClickHouseDetail(LiveHostInfo.IconInfo iconInfo) {
    }

    /**
     * 子类实现
     */
    protected abstract BP createBasicPresenter();

    /**
     * Called by init right after the basic presenter is initialized; the IM and board presenters
     * follow in that order.
     */
    protected abstract VP createVideoPresenter();

    protected abstract IP createIMPresenter();

    protected abstract WP createBoardPresenter();

    /**
     * Prefers the basic presenter's room id. Before init it falls back to the intent's roomId
     * extra, which defaults to 0. Both paths return a string, such as "0".
     */
    protected String getRoomId() {
        if (mBasicPresenter != null) {
            return mBasicPresenter.getRoomId() + "";
        }
        return ExtraUtil.getInt(getIntent().getExtras(), 0, "roomId") + "";
    }

    /**
     * All three state checks return false when the basic presenter does not exist, so isLiveEnd
     * being false does not by itself mean the live is running.
     */
    protected boolean isLiveEnd() {
        return mBasicPresenter != null && mBasicPresenter.isLiveEnd();
    }

    protected boolean isLiving() {
        return mBasicPresenter != null && mBasicPresenter.isLiving();
    }

    protected boolean isPreLive() {
        return mBasicPresenter != null && mBasicPresenter.isPreLive();
    }

    /**
     * 消息监听
     */
    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {

        // Callbacks of the room message listener, which is registered under the room id in
        // onLoadLiveInfoSuccessed. The start, stop, busy-line and offline messages only run the
        // base handling.
        @Override
        public void onMsgStartLive(ReceiveMessage receiveMessage, Message.ControlContent content, CdnMap extraData) {
            super.onMsgStartLive(receiveMessage, content, extraData);

        }

        @Override
        public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent content, LiveStopInfo liveInfo) {
            super.onMsgStopLive(receiveMessage, content, liveInfo);
        }

        @Override
        public void onMsgBusyLine(ReceiveMessage receiveMessage, Message.ControlContent content) {
            super.onMsgBusyLine(receiveMessage, content);
        }

        // Enter, leave and robot messages each carry the current online count and overwrite the
        // audience label, formatted the same way as in updateBasicInfo.
        @Override
        public void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent content, EnterRoom enterRoom) {
            super.onMsgEnterRoom(receiveMessage, content, enterRoom);
            if (enterRoom != null) {
                tvAudienceCount.setText(TextViewUtils.formatDecimalNum(enterRoom.onlineUserCount, 10000));
            }
        }

        @Override
        public void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent content, LeaveRoom leaveRoom) {
            super.onMsgLeaveRoom(receiveMessage, content, leaveRoom);
            if (leaveRoom != null) {
                tvAudienceCount.setText(TextViewUtils.formatDecimalNum(leaveRoom.onlineUserCount, 10000));
            }
        }

        @Override
        public void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent content) {
            super.onMsgUserOffLine(receiveMessage, content);

        }

        // Room dismissal finishes the activity directly, without going through onExitFinish.
        @Override
        public void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
            super.onMsgDismissRoom(receiveMessage, content);
            finish();
        }

        // Likes messages overwrite the like label with the total count they carry.
        @Override
        public void onMsgLikesIncrease(ReceiveMessage receiveMessage, Message.ControlContent content, LikeCountsInfo likesInfo) {
            super.onMsgLikesIncrease(receiveMessage, content, likesInfo);
            if (likesInfo != null) {
                tvLike.setText(TextViewUtils.formatDecimalNum(likesInfo.getLikeCount(), 10000));
            }
        }

        @Override
        public void onMsgRobotUsers(ReceiveMessage receiveMessage, Message.ControlContent content, RobotAddUser robotAddUser) {
            super.onMsgRobotUsers(receiveMessage, content, robotAddUser);
            if (robotAddUser != null) {
                tvAudienceCount.setText(TextViewUtils.formatDecimalNum(robotAddUser.onlineUserCount, 10000));
            }
        }

        // Gifts sent by the current user are skipped, as are gifts that are not normal; the rest
        // show an effect under the sender's nickname.
        @Override
        public void onMsgGiftSend(ReceiveMessage receiveMessage, Message.ControlContent content, GiftInfo giftInfo) {
            super.onMsgGiftSend(receiveMessage, content, giftInfo);
            if (giftInfo == null) {
                return;
            }
            if (TextUtils.equals(receiveMessage.fromUserId, mBasicPresenter.getUserId())) {
                return;
            }
            if (giftInfo.isNormal()) {
                showGiftEffect(receiveMessage.fromUserInfo.nickname, giftInfo);
            }
        }

        // Passes connect-mic changes on to the mic layout sizing.
        @Override
        public void onMsgLianMai(ReceiveMessage receiveMessage, Message.ControlContent content, LianMai lianMai) {
            super.onMsgLianMai(receiveMessage, content, lianMai);
            handConnectMicLayout(lianMai);
        }

        // A switch-video message with a CDN map clears the board, operate and action views; one
        // without a map is ignored.
        @Override
        public void onMsgSwitchVideo(ReceiveMessage receiveMessage, Message.ControlContent content, SwitchVideoCdnMap extraData) {
            super.onMsgSwitchVideo(receiveMessage, content, extraData);
            if (extraData == null || extraData.cdnMap == null) {
                return;
            }
            // switch video
            clearBasicUI();
        }

        // Only broadcast-api messages with the barrage_live_msg command are handled. Their JSON
        // data is parsed into a BarrageMsgEntity and given to one barrage view, which is created
        // inside the effect container on first use and reused afterwards.
        @Override
        public void onMsgCustom(ReceiveMessage receiveMessage, Message.CustomContent content) {
            super.onMsgCustom(receiveMessage, content);
            if (TextUtils.equals(content.bizType, "broadcast-api")) {
                if (TextUtils.equals("barrage_live_msg", content.command)) {
                    // 弹幕消息
                    BarrageMsgEntity entity = GsonUtils.getData(content.data, BarrageMsgEntity.class);
                    if (mBarrageView == null) {
                        mBarrageView = new BarrageView(getActivity());
                        mEffectContainer.addView(mBarrageView);
                    }
                    mBarrageView.setData(entity);
                }
            }
        }
    };
}
