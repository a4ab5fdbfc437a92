/*
 * Runs the audience side of a live room: the base activity builds four presenters through the
 * create methods, and this class implements their four view interfaces so that presenter results
 * come back as the update and callback methods below. Room events arrive through mMessageListener,
 * which is registered per room id once live info loads, and user taps on dynamic icons are routed
 * through handleOperateClick to the presenters. Orientation is locked against the sensor and
 * changed only by switchOrientation, with onLandscape and onPortrait reshaping the layout. A
 * lifecycle monitor moves the anchor video into a floating window when another activity covers
 * this one. init and onRelease are paired and are rerun together whenever the room changes or is
 * refreshed.
 */
package com.ke.common.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ke.common.live.R;
import com.ke.common.live.dialog.NextLiveDialog;
import com.ke.common.live.dialog.RingBellDialog;
import com.ke.common.live.dialog.RingBellShareDialog;
import com.ke.common.live.dig.DigHelper;
import com.ke.common.live.entity.Exhibition;
import com.ke.common.live.entity.HouseEntity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.entity.NextLiveInfo;
import com.ke.common.live.entity.RoomControl;
import com.ke.common.live.floating.FloatingLiveWindow;
import com.ke.common.live.floating.SimpleLifecycle;
import com.ke.common.live.model.CountDownInfo;
import com.ke.common.live.model.IconModel;
import com.ke.common.live.model.MicVideoModel;
import com.ke.common.live.model.QuestionModel;
import com.ke.common.live.presenter.ICommonLiveAudienceBasicPresenter;
import com.ke.common.live.presenter.ICommonLiveAudienceBoardPresenter;
import com.ke.common.live.presenter.ICommonLiveAudienceIMPresenter;
import com.ke.common.live.presenter.ICommonLiveAudienceVideoPresenter;
import com.ke.common.live.presenter.impl.CommonLiveAudienceBasicPresenterImpl;
import com.ke.common.live.presenter.impl.CommonLiveAudienceBoardPresenterImpl;
import com.ke.common.live.presenter.impl.CommonLiveAudienceIMPresenterImpl;
import com.ke.common.live.presenter.impl.CommonLiveAudienceVideoPresenterImpl;
import com.ke.common.live.utils.CheckUtils;
import com.ke.common.live.utils.ExtraUtil;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.ICommonLiveAudienceBasicView;
import com.ke.common.live.view.ICommonLiveAudienceBoardView;
import com.ke.common.live.view.ICommonLiveAudienceIMView;
import com.ke.common.live.view.ICommonLiveAudienceVideoView;
import com.ke.common.live.widget.CommonLivePopupWindiw;
import com.ke.common.live.widget.IIconInfo;
import com.ke.common.live.widget.IconView;
import com.ke.common.live.widget.QuestionAnswerView;
import com.ke.common.live.utils.LiveConstant;
import com.ke.live.basic.floating.ActivityLifecycleMonitor;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.SendMsgDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.live.compose.helper.EffecttHelper;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.compose.utils.MainThreadHandler;
import com.ke.live.compose.viewpager.OrdinaryPagerAdapter;
import com.ke.live.compose.widget.FabulousUtils;
import com.ke.live.compose.widget.FabulousView;
import com.ke.live.compose.widget.FadingEdgeRecyclerView;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.AuditResponse;
import com.ke.live.controller.im.entity.CdnMap;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.KickPeople;
import com.ke.live.controller.im.entity.LeaveForWhile;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.OperateAudio;
import com.ke.live.controller.im.entity.OperateVideo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.ShareSandTable;
import com.ke.live.controller.im.entity.WhiteBoardStatus;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.utils.GsonUtils;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Audience activity that wires the base live screen to the audience presenters and adds playback,
 * question, connect-mic, floating-window and orientation handling on top of it.
 */
public class CommonLiveAudienceActivity
        extends BaseCommonLiveActivity<ICommonLiveAudienceBasicPresenter, ICommonLiveAudienceVideoPresenter, ICommonLiveAudienceIMPresenter, ICommonLiveAudienceBoardPresenter>
        implements ICommonLiveAudienceBasicView, ICommonLiveAudienceVideoView, ICommonLiveAudienceIMView, ICommonLiveAudienceBoardView {

    private View vodParent;
    private Button btnVodPlay;
    private TextView tvVodProgress;
    private SeekBar seekBar;
    private TextView tvVodDuration;
    private FrameLayout videoContainer;
    private TextView tvExceptionTip;
    private FrameLayout flExceptionTipParent;
    private FadingEdgeRecyclerView questionRecyclerView;
    private TextView tvNextLive;
    private SendMsgDialog mSendMsgDialog;
    private FabulousView mFabulousView;

    private ImageView iconShare;//分享
    private ImageView imgObsTitle;
    private ImageView imgSwitchMode;
    /**
     * Set only by onLandscape and onPortrait, so it follows the configuration actually applied;
     * icon filtering, the pager loop, back handling and dialog orientation all read it.
     */
    private boolean mIsLandscape = false;
    /**
     * Created once in initView and reused across room changes; destroyed only in onDestroy.
     */
    private FloatingLiveWindow mFloatingLiveWindow;
    /**
     * Time of the last accepted template question, used for the three-second limit in the question
     * click hook.
     */
    private long mLastQuestionTime;
    /**
     * True once the user leaves through onExitFinish; while set, the lifecycle callbacks do not
     * move the video into or out of the floating window. onNewIntent clears it for a new session.
     */
    private boolean isActiveExit = false;
    /**
     * Holds the latest next-live dialog so onSubscribeLiveResult can update its subscribe state;
     * each updateNextLiveDetail call replaces it.
     */
    private NextLiveDialog dialog;

    //业务观摩
    private ImageView imgOperateVideo;
    private ImageView imgOperateCamera;
    private ImageView imgOperateAudio;
    private LinearLayout mMicOperateContainer;
    /**
     * Built lazily on the first waiting state and dropped in onRelease and onDestroy, so a room
     * change gets a fresh popup.
     */
    private CommonLivePopupWindiw mCancelMicPopupWindow;
    /**
     * Built once on the first bell message; later calls reuse it, so the countdown and orientation
     * given to the first build stay in effect.
     */
    private RingBellDialog ringBellDialog;
    /**
     * Cached window position of the like icon where like animations start; cleared on every
     * orientation switch and on release so it is measured again in the current layout.
     */
    private int[] mFabulousLoc;
    /**
     * Set when the bell dialog is first shown and not cleared anywhere in this class, so later
     * bell control messages are ignored.
     */
    private boolean isShowIPOBell;
    /**
     * Generation counter for the pager rotation loops; each posted step compares its captured
     * value with this one and stops if they differ.
     */
    private int mRotationGeneration;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_common_live_audience_layout;
    }

    @Override
    protected ICommonLiveAudienceBasicPresenter createBasicPresenter() {
        return new CommonLiveAudienceBasicPresenterImpl(this);
    }

    @Override
    protected ICommonLiveAudienceVideoPresenter createVideoPresenter() {
        return new CommonLiveAudienceVideoPresenterImpl(this);
    }

    @Override
    protected ICommonLiveAudienceIMPresenter createIMPresenter() {
        return new CommonLiveAudienceIMPresenterImpl(this);
    }

    @Override
    protected ICommonLiveAudienceBoardPresenter createBoardPresenter() {
        return new CommonLiveAudienceBoardPresenterImpl(this);
    }

    @Override
    protected void setContentBefore() {
        super.setContentBefore();
        // NOSENSOR keeps the device sensor from rotating the screen, so orientation only changes
        // through switchOrientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Watches the system auto-rotate setting; the observer below reapplies NOSENSOR on any
        // change, which also replaces an orientation that switchOrientation requested.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
    }

    @Override
    protected void initView() {
        super.initView();
        iconShare = findViewById(R.id.icon_view_share);
        questionRecyclerView = findViewById(R.id.recycler_view_question);
        mFabulousView = findViewById(R.id.fabulous_view);

        /*点播相关*/
        vodParent = findViewById(R.id.ll_vod_play_parent);
        btnVodPlay = findViewById(R.id.btn_play);
        // The whole playback area is the tap target; a return value of 1 from the analytics bridge
        // swallows the click before it reaches the presenter.
        findViewById(R.id.fl_vod_play_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mVideoPresenter.onClickVodPlay();
            }
        });
        tvVodProgress = findViewById(R.id.tv_vod_duration);
        seekBar = findViewById(R.id.vod_seek_bar);
        tvVodDuration = findViewById(R.id.tv_vod_len);

        videoContainer = findViewById(R.id.fl_video_view_container);

        /*异常提示*/
        flExceptionTipParent = findViewById(R.id.fl_exception_tip_parent);
        tvExceptionTip = findViewById(R.id.tv_exception_tip);
        /*异常提示*/

        /*下一场*/
        tvNextLive = findViewById(R.id.tv_next_live);

        // Opens the anchor detail only when the host info carries a non-empty detail; while the
        // live is still running, the float permission check must pass first, so that a false
        // result cancels the action.
        findViewById(R.id.rl_anchor_info_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                LiveHostInfo liveInfo = mBasicPresenter.getLiveHostInfo();
                if (liveInfo == null
                        || liveInfo.anchorInfo == null
                        || TextUtils.isEmpty(liveInfo.anchorInfo.detail)) {
                    return;
                }
                if (!isLiveEnd()) {
                    if (!requestFloatPermission()) {
                        return;
                    }
                }
                if (mBasicPresenter == null) {
                    return;
                }
                mBasicPresenter.lookAnchorDetail();
            }
        });

        // Guarded so repeated initView calls keep the one window that the lifecycle callbacks and
        // onDestroy refer to.
        if (mFloatingLiveWindow == null) {
            mFloatingLiveWindow = new FloatingLiveWindow();
            mFloatingLiveWindow.init(this);
        }
    }

    @Override
    protected void init(Intent intent) {
        super.init(intent);
        // Starts the presenter work for this room; onRelease undoes what init registers, which is
        // why room changes call onRelease before init again.
        mBasicPresenter.loadToken();
        seekBar.setOnSeekBarChangeListener(mVideoPresenter.getSeekBarChangeListener());
        // Registration is balanced by the unregister in onRelease, so every init must be paired
        // with one onRelease.
        ActivityLifecycleMonitor.registerActivityLifecycleCallback(mWindowLifecycle);
    }

    @Override
    protected void handleClearView(boolean isVisible) {
        super.handleClearView(isVisible);
        iconShare.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents carrying the floating-window flag only bring this activity back to the front;
        // the running session is kept untouched.
        if (intent.getBooleanExtra("key_floating_window", false)) {
            return;
        }
        isActiveExit = false;
        // The room id defaults to 0 when the extra is missing. The session is rebuilt only when
        // the id differs, e.g. an intent for room 42 while room 42 plays does nothing, while room
        // 43 releases and reinitialises.
        int newRoomId = ExtraUtil.getInt(intent.getExtras(), 0, new String[]{"roomId"});
        int oldRoomId = mBasicPresenter.getRoomId();
        if (newRoomId != oldRoomId) {
            onRelease();
            init(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
        }
    }

    /**
     * Landscape hides share, mode switch, questions and banner, lets messages take up to 30% of
     * the height instead of 20%, rotates the anchor render by 270 degrees and then refilters icons
     * for landscape.
     */
    private void onLandscape() {
        mIsLandscape = true;
        videoContainer.setPadding(0, 0, 0, 0);

        iconShare.setVisibility(View.GONE);
        if (imgSwitchMode != null) {
            imgSwitchMode.setVisibility(View.GONE);
        }
        questionRecyclerView.setVisibility(View.GONE);
        msgRecyclerView.setMaxHeightPercent(0.3f);
        if (imgObsTitle != null) {
            imgObsTitle.setVisibility(View.GONE);
        }

        // Passing false here and true in onPortrait lets the base class size the mic list for the
        // current orientation.
        fixedConnectMicLayoutHeight(false);

        MicVideoModel anchorMicModel = mVideoPresenter.getMicModel(mVideoPresenter.getAnchorId());
        if (anchorMicModel != null) {
            TXCloudVideoView videoView = anchorMicModel.getVideoView();
            if (videoView != null) {
                //大屏下调整视频渲染模式
                videoView.setRenderMode(1);
                videoView.setRenderRotation(270);
            }
        }

        if (mIMPresenter != null) {
            // Scrolls the message list to the end, since its height has just changed.
            mIMPresenter.moveMessageToLasePosition();
        }

        filterMode();
    }

    /**
     * Undoes onLandscape: restores the portrait controls, resets the anchor render rotation to 0
     * and shows every icon that carries icon info again.
     */
    private void onPortrait() {
        mIsLandscape = false;
        iconShare.setVisibility(View.VISIBLE);
        imgExit.setVisibility(View.VISIBLE);
        if (imgObsTitle != null) {
            imgObsTitle.setVisibility(View.VISIBLE);
        }
        if (imgSwitchMode != null) {
            imgSwitchMode.setVisibility(View.VISIBLE);
        }
        questionRecyclerView.setVisibility(View.VISIBLE);
        msgRecyclerView.setMaxHeightPercent(0.2f);
        videoContainer.setPadding(0, 0, 0, 0);

        fixedConnectMicLayoutHeight(true);

        MicVideoModel anchorMicModel = mVideoPresenter.getMicModel(mVideoPresenter.getAnchorId());
        if (anchorMicModel != null) {
            TXCloudVideoView videoView = anchorMicModel.getVideoView();
            if (videoView != null) {
                videoView.setRenderMode(1);
                videoView.setRenderRotation(0);
            }
        }

        filterMode();
    }

    /**
     * Icons in both operate containers follow their landscapeShow flag in landscape and are all
     * shown in portrait; views without icon info are left as they are. The action pagers are then
     * restarted with no delay so the current page fits the new orientation at once.
     */
    private void filterMode() {
        int size = mOperateLeftContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mOperateLeftContainer.getChildAt(i);
            if (view instanceof IIconInfo) {
                LiveHostInfo.IconInfo info = ((IIconInfo) view).getIconInfo();
                if (info == null) {
                    continue;
                }
                if (mIsLandscape) {
                    view.setVisibility(info.landscapeShow ? View.VISIBLE : View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        size = mOperateRightContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mOperateRightContainer.getChildAt(i);
            if (view instanceof IIconInfo) {
                LiveHostInfo.IconInfo info = ((IIconInfo) view).getIconInfo();
                if (info == null) {
                    continue;
                }
                if (mIsLandscape) {
                    view.setVisibility(info.landscapeShow ? View.VISIBLE : View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        // The loops already running on the pagers end once their generation is out of date.
        mRotationGeneration++;
        size = mActionContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mActionContainer.getChildAt(i);
            if (view instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) view;
                // The cast assumes every pager in the action container uses an
                // OrdinaryPagerAdapter; a null adapter is handled by rotation returning early.
                OrdinaryPagerAdapter adapter = (OrdinaryPagerAdapter) viewPager.getAdapter();
                rotation(viewPager, adapter, 0);
            }
        }
    }

    /**
     * Advances the pager and then reposts itself every 4000 ms under the activity task tag. The
     * loop runs until those tagged tasks are cleared. Each call to filterMode replaces the running
     * loop on the same pager.
     */
    @Override
    protected void rotation(final ViewPager viewPager, final OrdinaryPagerAdapter adapter, long delay) {
        if (viewPager == null || adapter == null) {
            return;
        }
        // Size is read once when the loop step is scheduled, and each step schedules the next one
        // with a freshly read count.
        final int size = adapter.getCount();
        final int generation = mRotationGeneration;
        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                // Stale loops from before the last filterMode return here without rescheduling,
                // which ends them.
                if (generation != mRotationGeneration) {
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                if (mIsLandscape) {
                    // In landscape, the search starts after the current page and wraps around, so
                    // the pager moves to the next allowed page. When no page qualifies, the pager
                    // is hidden, and it reappears once a rotation back to portrait shows it.
                    int nextItem = getNextLandscapeItem(currentItem, adapter);
                    if (nextItem != -1) {
                        // nextItem is already below size, so the modulo leaves it unchanged.
                        viewPager.setCurrentItem(nextItem % size);
                        viewPager.setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setVisibility(View.GONE);
                    }
                } else {
                    // Portrait advances one page and wraps, e.g. with 3 pages current item 2 moves
                    // to 0.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % size);
                    viewPager.setVisibility(View.VISIBLE);
                }

                // Every later step waits 4000 ms; only the first step after filterMode runs with
                // delay 0.
                rotation(viewPager, adapter, 4000);
            }
        }, delay);
    }

    /**
     * Returns the first index after currentItem, wrapping around and ending at currentItem, whose
     * model is an IconModel with landscapeShow set, or -1 if there is none.
     */
    private int getNextLandscapeItem(int currentItem, OrdinaryPagerAdapter adapter) {
        if (adapter == null) {
            return -1;
        }
        List<OrdinaryPagerAdapter.Model> models = adapter.getModels();
        final int size = models.size();
        // A current item outside the model list yields -1, which hides the pager in landscape.
        if (currentItem >= size) {
            return -1;
        }
        // Steps run from 1 to size, so the current item itself is checked last. Example: 4 models,
        // current item 2, landscapeShow on items 0 and 3 gives i=3 at step 1, so 3 is returned.
        for (int step = 1; step <= size; step++) {
            int i = (currentItem + step) % size;
            OrdinaryPagerAdapter.Model m = models.get(i);
            if (!(m instanceof IconModel)) {
                continue;
            }
            LiveHostInfo.IconInfo info = ((IconModel) m).getIconInfo();
            if (info != null && info.landscapeShow) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFabulousView != null) {
            // Clears running like animations when the screen leaves the foreground.
            mFabulousView.clear();
        }
    }

    @Override
    public void onLogined() {
        super.onLogined();
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo info) {
        super.onLoadLiveInfoSuccessed(info);
        // Live info replaces the playback controls; loadVodSuccessed shows them again when a
        // replay is loaded.
        vodParent.setVisibility(View.GONE);
        if (mBasicPresenter != null) {
            // The clear-screen button is offered only while the live is still running.
            imgClearScreen.setVisibility(mBasicPresenter.isLiveEnd() ? View.GONE : View.VISIBLE);
        }

        updateQuestion(info);

        if (info != null && info.liveInfo != null) {
            // Messages are subscribed per room id string. The listener is removed only in
            // onDestroy, even though the room can change through onNewIntent.
            String roomId = "" + info.liveInfo.roomId;
            MessageManager.getInstance().registerMessageListener(roomId, mMessageListener);
        }
    }

    @Override
    protected void updateBasicInfo(final LiveHostInfo liveInfo) {
        super.updateBasicInfo(liveInfo);
        if (liveInfo == null) {
            return;
        }
        // The share icon is only bound when an icon URL is present; its click goes through
        // handleOperateClick, so landscape and login rules apply to it too.
        if (liveInfo.shareIcon != null && !TextUtils.isEmpty(liveInfo.shareIcon.iconUrl)) {
            ImageUtil.loadCenterCrop(getActivity(), liveInfo.shareIcon.iconUrl, null, null, iconShare);
            iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    handleOperateClick(liveInfo.shareIcon);
                }
            });
            if (liveInfo.shareIcon.digData != null) {
                // Adds the share icon's tracking view to the dig controller when tracking data
                // comes with it.
                mDigController.addView(liveInfo.shareIcon.digData.view, true);
            }
        }
    }

    @Override
    protected void requestEnterRoom() {
        if (mVideoPresenter != null) {
            mVideoPresenter.requestEnterRoom();
        }
    }

    @Override
    public void handleOperateClick(LiveHostInfo.IconInfo iconInfo) {
        // In landscape, only the like icon is allowed. Every other icon asks the user to
        // rotate to portrait first. This toast is shown even before the null check below.
        if (mIsLandscape && iconInfo != null && iconInfo.type != LiveConstant.IconType.TYPE_LIKE) {
            ToastWrapperUtil.toast(getActivity(), "请切换到竖屏");
            return;
        }

        // A null icon stops here, after the landscape check.
        if (iconInfo == null) {
            return;
        }

        // Logged-out users are sent to login instead of the action. Sharing logs in right
        // away. Other icons first secure overlay permission, because login leaves this screen
        // while the stream keeps playing.
        if (iconInfo.needLogin) {
            if (!LiveInitializer.getInstance().isLogined()) {
                // Share starts login right away; other icons start it only when the float
                // permission check returns true, and in both cases the icon action itself is
                // dropped.
                if (iconInfo.type == LiveConstant.IconType.TYPE_SHARE) {
                    mBasicPresenter.login();
                } else if (requestFloatPermission()) {
                    mBasicPresenter.login();
                }
                return;
            }
        }

        // The base class handles the shared behaviour first. Only icons with the native action fall
        // through to the native handling below.
        super.handleOperateClick(iconInfo);

        if (iconInfo.actionType != LiveConstant.IconActionType.ACTION_TYPE_NATIVE) {
            return;
        }

        switch (iconInfo.type) {
            case LiveConstant.IconType.TYPE_INPUT:
                sendMessage();
                break;
            case LiveConstant.IconType.TYPE_QUESTION:
                mBasicPresenter.sendQuestion();
                break;
            case LiveConstant.IconType.TYPE_SHARE:
                mBasicPresenter.share();
                break;
            case LiveConstant.IconType.TYPE_CONNECT_MIC:
                // White users get the inquire flow and white agent users are refused with a toast;
                // both return before any mic action.
                if (mBasicPresenter.isWhiteUser()) {
                    mBasicPresenter.whiteUserInquire();
                    return;
                } else if (mBasicPresenter.isWhiteAgentUser()) {
                    ToastWrapperUtil.toast(getActivity(), "无权使用该功能");
                    return;
                }
                // The same icon toggles: while connected it breaks the connection, otherwise it
                // requests one, but only when the icon info is a MoreIconInfo, since the request
                // needs that type.
                if (mVideoPresenter.isConnectMicing()) {
                    mVideoPresenter.breakConnectMic();
                } else {
                    if (iconInfo instanceof LiveHostInfo.MoreIconInfo) {
                        mVideoPresenter.requestConnectMic((LiveHostInfo.MoreIconInfo) iconInfo);
                    }
                }
                break;
            case LiveConstant.IconType.TYPE_LIKE:
                like();
                break;
            case LiveConstant.IconType.TYPE_GIFT:
                mVideoPresenter.sendGift();
                break;
            case LiveConstant.IconType.TYPE_INQUIRE:
                // During a running live, inquire waits for the float permission check to pass;
                // after the live ends it proceeds directly.
                if (!isLiveEnd()) {
                    if (!requestFloatPermission()) {
                        return;
                    }
                }
                mBasicPresenter.inquire();
                break;

            case LiveConstant.IconType.TYPE_EXCLUSIVE_SERVICE_AUDIENCE:
                mBasicPresenter.clickExclusiveService();
                break;

            case LiveConstant.IconType.TYPE_MIC_AUDIO:
                // The audio icon passes 1 and the video icon passes 2 to the same presenter call.
                mVideoPresenter.onConnectMic(1);
                break;

            case LiveConstant.IconType.TYPE_MIC_VIDEO:
                mVideoPresenter.onConnectMic(2);
                break;
        }
    }

    @Override
    protected void onActionWithUrlInNative(String url) {
        super.onActionWithUrlInNative(url);
        // Native URL actions follow the same rule as other navigation: while the live runs the
        // float permission check must return true before routing.
        if (!isLiveEnd()) {
            if (!requestFloatPermission()) {
                return;
            }
        }
        Router.create(url).navigate(getActivity());
    }

    @Override
    protected boolean filterMoreIconInfo(LiveHostInfo.IconInfo iconInfo) {
        // Connect-mic icons are marked by this filter. The base class decides what the filter
        // result means.
        if (iconInfo.type == LiveConstant.IconType.TYPE_CONNECT_MIC) {
            return true;
        }
        return false;
    }

    /**
     * Plays a like animation from the cached like icon position, reports the like to the presenter
     * and resets the like icon image.
     */
    private void like() {
        ensureFabulousLoc();
        FabulousUtils.addFabulous(mFabulousLoc[0], mFabulousLoc[1], mFabulousView);
        mVideoPresenter.addLike();
        // The like icon's image is reset to the like selector after each tap.
        View view = getDynamicView(LiveConstant.IconType.TYPE_LIKE);
        if (!(view instanceof IconView)) {
            return;
        }
        ((IconView) view).setImageIconView(R.drawable.common_live_like_selector);
    }

    @Override
    public void onConnectMicWating() {
        // Shows the waiting state on the connect-mic icon and a cancel popup anchored above it;
        // tapping the popup cancels the request, enables the icon again and closes the popup.
        View view = getDynamicView(LiveConstant.IconType.TYPE_CONNECT_MIC);
        if (!(view instanceof IconView)) {
            return;
        }
        IconView iconView = (IconView) view;

        iconView.onPlaceImageVisiable(false);
        iconView.setImageIconView(R.drawable.common_live_connect_mic_waiting);

        int[] location = new int[2];
        iconView.getLocationInWindow(location);

        if (mCancelMicPopupWindow == null) {
            mCancelMicPopupWindow = new CommonLivePopupWindiw(getActivity());
            // Outside taps do not close the popup, so the request is only cancelled through its
            // content view or dismissed by mic and stop-live messages.
            mCancelMicPopupWindow.setOutsideCancelable(false);

            View contentView = View.inflate(getActivity(), R.layout.common_live_mic_cancel_popup_window_layout, null);
            mCancelMicPopupWindow.setContentView(contentView);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mVideoPresenter.cancelConnectMic();
                    setMicEnable(true);
                    mCancelMicPopupWindow.dismiss();
                }
            });
        }

        // The popup is placed relative to the icon's window position: if getPixel(6) returns 18,
        // an icon at (100, 1500) with height 120 shows the popup at (118, 1398).
        int x = location[0] + UIUtils.getPixel(6);
        int y = location[1] - iconView.getHeight() + UIUtils.getPixel(6);
        mCancelMicPopupWindow.showAtLocation(iconView, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void updateBannner(final Exhibition.Banner banner) {
        if (banner != null) {
            // imgObsTitle is only set in onObsMode, so a banner that arrives outside that mode is
            // ignored.
            if (imgObsTitle != null && !TextUtils.isEmpty(banner.picUrl)) {
                ImageUtil.loadCenterCrop(getActivity(), banner.picUrl, null, null, imgObsTitle);
                imgObsTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Banners without an action URL only show the image; taps do nothing.
                        if (TextUtils.isEmpty(banner.actionUrl)) {
                            return;
                        }
                        if (!isLiveEnd()) {
                            if (!requestFloatPermission()) {
                                return;
                            }
                        }
                        Router.create(banner.actionUrl).navigate(getActivity());
                    }
                });
            }
        }
    }

    @Override
    public void updateNextLiveNotice(String notice) {
        // An empty notice leaves the next-live label as it was, hidden or showing an older text.
        if (tvNextLive != null && !TextUtils.isEmpty(notice)) {
            tvNextLive.setText(notice);
            tvNextLive.setVisibility(View.VISIBLE);
            tvNextLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Taps are passed to the quick-click check before loading the next live
                    // details.
                    CheckUtils.checkQuickClick(v);
                    mBasicPresenter.loadNextLiveInfo();
                }
            });
        }
    }

    @Override
    public void updateNextLiveDetail(final NextLiveInfo nextLiveInfo) {
        // A new dialog is built for each details result, and its order button subscribes to the
        // next room id from the same result.
        dialog = new NextLiveDialog.Builder().setParam(nextLiveInfo).build();
        dialog.show(getSupportFragmentManager());
        dialog.setOnClickListener(new NextLiveDialog.OnClickListener() {
            @Override
            public void onOrderClick(View view) {
                mBasicPresenter.subscribeLive(nextLiveInfo.nextRoomId);
            }
        });
    }

    @Override
    public void onSubscribeLiveResult(boolean isSuccess) {
        // The result is applied to the last dialog built, then a toast reports success or failure.
        if (dialog != null) {
            dialog.updateSubscribe(isSuccess);
        }

        if (isSuccess) {
            ToastWrapperUtil.toast(this, "预约成功，开播前会短信提醒您");
        } else {
            ToastWrapperUtil.toast(this, "预约失败，请稍后再试");
        }
    }

    @Override
    public void updateExclusiveIconView(boolean show) {
        // The exclusive service icon may be absent from the current icon set, in which case
        // nothing changes.
        View view = getDynamicView(LiveConstant.IconType.TYPE_EXCLUSIVE_SERVICE_AUDIENCE);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onObsMode() {
        // Observer mode replaces whatever layout the video container held and rebinds the mic list
        // from the newly inflated layout.
        videoContainer.removeAllViews();
        videoContainer.setPadding(0, 0, 0, 0);
        View.inflate(getActivity(), R.layout.common_live_obs_mode_video_layout, videoContainer);

        mMicRecyclerView = findViewById(R.id.mic_recycler_view);
        fixedConnectMicLayoutHeight(true);

        imgObsTitle = findViewById(R.id.img_obs_title);
        // Banner height follows the screen width, e.g. a 1080 px wide screen gives a 135 px
        // banner.
        adapterObsTitleHeight();

        imgSwitchMode = findViewById(R.id.img_obs_video_mode);
        imgSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The mode switch button toggles between portrait and landscape.
                switchOrientation();
            }
        });
    }

    private void adapterObsTitleHeight() {
        if (imgObsTitle == null) {
            return;

        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgObsTitle.getLayoutParams();
        // The cast assumes the banner sits inside a RelativeLayout in the observer layout.
        layoutParams.height = UIUtils.getScreenWidth() / 8;
        imgObsTitle.setLayoutParams(layoutParams);
    }

    /**
     * Requests the opposite orientation; the resulting configuration change calls onLandscape or
     * onPortrait. The like position is reset so it is measured again in the new layout.
     */
    private void switchOrientation() {
        mFabulousLoc = null;
        if (mIsLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onBusinessMode() {
        // Business mode replaces the video container with its own layout, so the operate buttons
        // below belong to that layout.
        videoContainer.removeAllViews();
        View.inflate(getActivity(), R.layout.common_live_business_model_video_layout, videoContainer);

        mMicRecyclerView = findViewById(R.id.mic_recycler_view);

        mMicOperateContainer = findViewById(R.id.ll_mic_operate_container);

        imgOperateVideo = findViewById(R.id.img_mic_operate_video);
        imgOperateCamera = findViewById(R.id.img_mic_operate_camera);
        imgOperateAudio = findViewById(R.id.img_mic_operate_audio);

        imgOperateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The selected state marks video as open, so a tap while open sends 1 to close it
                // and a tap while closed sends 3 to open it, always for the current user only.
                boolean isSelected = imgOperateVideo.isSelected();
                String userId = mVideoPresenter.getUserId();
                List<String> userIds = new ArrayList<>();
                userIds.add(userId);

                // 1: close for this user, 3: open for this user
                mVideoPresenter.operateVideo(userIds, isSelected ? 1 : 3, null);
            }
        });

        imgOperateCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                VideoManager.getInstance().switchCamera();
            }
        });

        imgOperateAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Same toggle as video: selected means audio is open, so the tap sends 1 to close
                // or 3 to open for the current user.
                boolean isSelected = imgOperateAudio.isSelected();
                String userId = mVideoPresenter.getUserId();
                List<String> userIds = new ArrayList<>();
                userIds.add(userId);

                mVideoPresenter.operateAudio(userIds, isSelected ? 1 : 3, null);
            }
        });
    }

    @Override
    public void switchVideoWindow(boolean isShareBoard) {
        // While the floating window shows, or before it exists, the window switch is skipped, so
        // the video stays in the floating window.
        if (mFloatingLiveWindow == null || mFloatingLiveWindow.isShowing()) {
            return;
        }
        super.switchVideoWindow(isShareBoard);
    }

    @Override
    public void loadVodSuccessed() {
        // A loaded replay shows the playback controls and hides any exception tip.
        vodParent.setVisibility(View.VISIBLE);
        tvExceptionTip.setVisibility(View.GONE);
    }

    @Override
    public void setVodProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void setVodSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    @Override
    public void setVodPlayProgress(String time) {
        tvVodProgress.setText(time);
    }

    @Override
    public void setVodDuration(String duration) {
        tvVodDuration.setText(duration);
    }

    @Override
    public void setVodMaxLength(int duration) {
        // The max must be set for progress values from the presenter to map onto the seek bar.
        seekBar.setMax(duration);
    }

    @Override
    public void setMicEnable(boolean enable) {
        View view = getDynamicView(LiveConstant.IconType.TYPE_CONNECT_MIC);
        if (view == null) {
            return;
        }
        view.setEnabled(enable);
    }

    @Override
    public void onLiveStoped() {
        // Shows the ended tip, stops sand table and board sharing, then clears the live controls.
        flExceptionTipParent.setVisibility(View.VISIBLE);
        tvExceptionTip.setText("直播已结束");
        tvExceptionTip.setVisibility(View.VISIBLE);
        onShareSandTable(false, null);
        onStartShareBoard(false);

        clearBasicUI();
    }

    @Override
    protected void clearBasicUI() {
        super.clearBasicUI();
        if (imgSwitchMode != null) {
            imgSwitchMode.setVisibility(View.GONE);
        }
        // Question chips are removed only when the adapter is a DefaultAdapter, as updateQuestion
        // sets.
        RecyclerView.Adapter adapter = questionRecyclerView.getAdapter();
        if (adapter instanceof DefaultAdapter) {
            ((DefaultAdapter) adapter).removeAll();
        }

        // Removes the mic buttons from their container; the button fields still refer to the
        // removed views.
        if (mMicOperateContainer != null) {
            mMicOperateContainer.removeAllViews();
        }
    }

    @Override
    public void setVodPlayResource(int resource) {
        btnVodPlay.setBackgroundResource(resource);
    }

    private void switchOperateVideo(boolean isOpen) {
        // Does nothing until a business layout and a live controller exist.
        LiveController controller = getLiveController();
        if (imgOperateVideo == null || controller == null) {
            return;
        }
        // Selected records whether video is open and drives the tap handler in onBusinessMode; the
        // camera switch is shown only while video is open.
        imgOperateVideo.setSelected(isOpen);
        if (isOpen) {
            imgOperateVideo.setImageResource(R.drawable.common_live_operate_video_open);
            imgOperateCamera.setVisibility(View.VISIBLE);
        } else {
            imgOperateVideo.setImageResource(R.drawable.common_live_operate_video_close);
            imgOperateCamera.setVisibility(View.GONE);
        }
    }

    private void switchOperateAudio(boolean isOpen) {
        if (imgOperateAudio == null) {
            return;
        }
        // Selected records whether audio is open and drives the audio tap handler.
        imgOperateAudio.setSelected(isOpen);
        if (isOpen) {
            imgOperateAudio.setImageResource(R.drawable.common_live_operate_audio_open);
        } else {
            imgOperateAudio.setImageResource(R.drawable.common_live_operate_audio_close);
        }
    }

    @Override
    public void onAnchorOffLine(boolean isOffLine) {
        // Offline hides the anchor video and the whiteboard and shows the tip. Back online
        // restores the video and hides the tip, and shows the whiteboard again while a share runs.
        TXCloudVideoView anchorVideoView = mVideoPresenter.getAnchorVideoView();

        if (isOffLine) {
            flExceptionTipParent.setVisibility(View.VISIBLE);
            tvExceptionTip.setText("主播意外掉线了\n请稍等片刻");
            tvExceptionTip.setVisibility(View.VISIBLE);

            if (anchorVideoView != null) {
                anchorVideoView.setVisibility(View.GONE);
            }
            mBoardContainer.setVisibility(View.GONE);
        } else {
            tvExceptionTip.setVisibility(View.GONE);
            flExceptionTipParent.setVisibility(View.GONE);

            if (anchorVideoView != null) {
                anchorVideoView.setVisibility(View.VISIBLE);
            }
            // The board is shown again only when the board presenter still reports sharing.
            if (mBoardPresenter.isSharing()) {
                mBoardContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConnectMicSuccess() {

    }

    @Override
    public void onConnectMicFailed() {

    }

    private void sendMessage() {
        // Muted users get a toast and no input dialog.
        if (mIMPresenter.isForbidden()) {
            ToastWrapperUtil.toast(getActivity(), "您已被禁言，可以发送模版弹幕");
            return;
        }

        SendMsgDialog dialog = ensureSendMsgDialog();
        dialog.show(getSupportFragmentManager());
    }

    private void updateQuestion(LiveHostInfo liveHostInfo) {
        // An empty or missing question list leaves the current adapter untouched.
        if (liveHostInfo == null || Utils.isEmpty(liveHostInfo.commonQuestion)) {
            return;
        }

        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        DefaultAdapter adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel model) {
                if (!(model instanceof QuestionModel)) {
                    return;
                }

                LiveHostInfo.Question question = ((QuestionModel) model).getQuestion();
                if (question == null) {
                    return;
                }

                // Logged-out users are sent to login and the question is not sent.
                if (!LiveInitializer.getInstance().isLogined()) {
                    mBasicPresenter.login();
                    return;
                }

                // Taps within 3000 ms of the last accepted one are refused: last at 10000 ms, a
                // tap at 12500 ms is rejected, a tap at 13000 ms is sent and becomes the new last
                // time.
                if (System.currentTimeMillis() - mLastQuestionTime < 3 * 1000) {
                    ToastWrapperUtil.toast(getActivity(), "不要太贪心哦，稍后再试");
                    return;
                }
                mLastQuestionTime = System.currentTimeMillis();
                mIMPresenter.sendTemplateMessage(question.question);

                // Questions with an answer also show it: the first time a new answer view is
                // added, later the existing view is updated and animated again.
                if (!TextUtils.isEmpty(question.answer)) {
                    EffecttHelper effecttHelper = getEffectHelper();
                    View questionView = effecttHelper.findQuestionView();
                    if (questionView == null) {
                        QuestionAnswerView answerView = new QuestionAnswerView(getActivity());
                        answerView.updateAnswer(question);
                        effecttHelper.addQuestionView(answerView);
                    } else {
                        if (questionView instanceof QuestionAnswerView) {
                            ((QuestionAnswerView) questionView).updateAnswer(question);
                        }
                        effecttHelper.startAnimView(questionView);
                    }
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper vh) {
                return vh.itemView;
            }
        });

        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (LiveHostInfo.Question question : liveHostInfo.commonQuestion) {
            models.add(new QuestionModel(question));
        }
        adapter.addModels(models);
        questionRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void exit() {
        // Exit from landscape only turns back to portrait; a second exit then finishes.
        if (mIsLandscape) {
            switchOrientation();
        } else {
            onExitFinish();
        }
    }

    private SendMsgDialog ensureSendMsgDialog() {
        if (mSendMsgDialog == null) {
            // Built once and reused; input is limited to 30 characters.
            mSendMsgDialog = new SendMsgDialog.Builder()
                    .maxLength(30)
                    .build();
            mSendMsgDialog.setOnSendListener(new SendMsgDialog.OnSendListener() {
                @Override
                public void onSendMessage(String msg) {
                    // Blank or whitespace-only input gets a toast and is not sent.
                    if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(msg.trim())) {
                        ToastWrapperUtil.toast(getActivity(), "不能发送空白内容");
                    } else {
                        if (mIMPresenter != null) {
                            mIMPresenter.sendMessage(msg);
                        }
                    }
                }
            });
            mSendMsgDialog.setOnKeyboardStatueChangeListener(new SendMsgDialog.OnKeyboardStatueChangeListener() {
                @Override
                public void onShow() {
                    // When the keyboard opens, messages and effects move down by the question bar
                    // height, so the bar's space is given back to the lifted content.
                    int bottomViewH = questionRecyclerView.getHeight();
                    msgRecyclerView.setTranslationY(msgRecyclerView.getTranslationY() + bottomViewH);
                    mEffectContainer.setTranslationY(mEffectContainer.getTranslationY() + bottomViewH);
                }

                @Override
                public void onTranslationY(int translationY) {
                    // Offsets add up across calls, and onHide resets both views to 0 to drop any
                    // accumulated shift.
                    msgRecyclerView.setTranslationY(msgRecyclerView.getTranslationY() + translationY);
                    mEffectContainer.setTranslationY(translationY + mEffectContainer.getTranslationY());
                }

                @Override
                public void onHide() {
                    msgRecyclerView.setTranslationY(0);
                    mEffectContainer.setTranslationY(0);
                }
            });
        }
        return mSendMsgDialog;
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as exit: landscape first returns to portrait.
        if (mIsLandscape) {
            switchOrientation();
        } else {
            onExitFinish();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Balances the registration in init; the popup is dropped so the next waiting state builds
        // a new one.
        ActivityLifecycleMonitor.unRegisterActivityLifecycleCallback(mWindowLifecycle);
        mFabulousLoc = null;
        if (mCancelMicPopupWindow != null && mCancelMicPopupWindow.isShowing()) {
            mCancelMicPopupWindow.dismiss();
        }
        mCancelMicPopupWindow = null;
    }

    @Override
    protected void onDestroy() {
        // The floating window is destroyed before the base teardown runs.
        if (mFloatingLiveWindow != null) {
            mFloatingLiveWindow.destroy();
        }
        super.onDestroy();
        if (mFabulousView != null) {
            mFabulousView.stop();
        }
        if (mCancelMicPopupWindow != null && mCancelMicPopupWindow.isShowing()) {
            mCancelMicPopupWindow.dismiss();
        }
        mCancelMicPopupWindow = null;

        // Observer and message listener live for the whole activity, so they are removed only
        // here.
        getContentResolver().unregisterContentObserver(rotationObserver);
        MessageManager.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void onExitFinish() {
        // Marks the exit as chosen by the user before the base exit runs, so the stop callback
        // does not float the video.
        isActiveExit = true;
        super.onExitFinish();
    }

    private void ensureFabulousLoc() {
        // The cached position is reused until an orientation switch or release clears it.
        if (mFabulousLoc != null) {
            return;
        }
        mFabulousLoc = new int[2];

        View operateView = null;
        // Searches from the last child backwards for the like icon, first in the left
        // container and then in the right one.
        for (int i = mOperateLeftContainer.getChildCount() - 1; i >= 0; i--) {
            View v = mOperateLeftContainer.getChildAt(i);
            if (v instanceof IconView) {
                LiveHostInfo.IconInfo iconInfo = ((IconView) v).getIconInfo();
                if (iconInfo == null || iconInfo.type != LiveConstant.IconType.TYPE_LIKE) {
                    continue;
                }
                operateView = v;
                break;
            }
        }
        if (operateView == null) {
            for (int i = mOperateRightContainer.getChildCount() - 1; i >= 0; i--) {
                View v = mOperateRightContainer.getChildAt(i);
                if (v instanceof IconView) {
                    LiveHostInfo.IconInfo iconInfo = ((IconView) v).getIconInfo();
                    if (iconInfo == null || iconInfo.type != LiveConstant.IconType.TYPE_LIKE) {
                        continue;
                    }
                    operateView = v;
                    break;
                }
            }
        }
        // If no like icon is found the position stays at its initial values and is still cached.
        if (operateView != null) {
            operateView.getLocationInWindow(mFabulousLoc);
            if (!mIsLandscape) {
                // The x coordinate moves to the icon's horizontal centre while y stays at its top
                // edge, e.g. an icon at (900, 1600) that is 120 px wide gives (960, 1600).
                mFabulousLoc[0] += operateView.getWidth() / 2;
            } else {
                mFabulousLoc[0] += operateView.getWidth() / 2;
            }
        }
    }

    private void switchFloatingWidnow(boolean isFolat) {
        // On API 23 and above, without overlay permission nothing moves and the video stays in the
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Settings.canDrawOverlays(this);
            if (!canDrawOverlays) {
                return;
            }
        }

        if (isFolat) {
            // Floating moves the anchor video out of the small parent into the window and takes
            // the exception tip along as an overlay.
            TXCloudVideoView anchorView = mVideoPresenter.getAnchorVideoView();
            if (mVideoViewLitteParent != null) {
                mVideoViewLitteParent.removeView(anchorView);
            }

            mFloatingLiveWindow.addVideoView(anchorView);
            mFloatingLiveWindow.addOverView(tvExceptionTip);
            mFloatingLiveWindow.show();
        } else {
            // Returning detaches the video from the window and lets the anchor mic model add its
            // view back into its own container.
            View videoView = mFloatingLiveWindow.getVideoView();
            if (videoView != null) {
                ViewParent pv = videoView.getParent();
                if (pv instanceof ViewGroup) {
                    ((ViewGroup) pv).removeView(videoView);
                }
                MicVideoModel anchorMicModel = mVideoPresenter.getAnchorMicModel();
                if (anchorMicModel != null) {
                    anchorMicModel.addVideoView();
                }
            }

            View overView = mFloatingLiveWindow.getOverView();
            if (overView != null) {
                ViewParent pv = overView.getParent();
                if (pv instanceof ViewGroup) {
                    ((ViewGroup) pv).removeView(overView);
                }

                // The tip goes back into its parent in this screen, filling it.
                flExceptionTipParent.addView(overView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The window is hidden first because switchVideoWindow returns early while the
            // floating window shows.
            mFloatingLiveWindow.hide();
            switchVideoWindow(mBoardPresenter.isSharing());
        }
    }

    private void handleRingBell(String data) {
        // Countdown defaults to 15 when the payload fails to parse.
        int time = 15;
        try {
            CountDownInfo info = GsonUtils.getData(data, CountDownInfo.class);
            time = info.countDownTime;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.toString());
        }

        if (ringBellDialog == null) {
            ringBellDialog = new RingBellDialog.Builder()
                    .setParam(time, mIsLandscape)
                    .build();
        }

        isShowIPOBell = true;
        ringBellDialog.show(getSupportFragmentManager());
        ringBellDialog.setOnEventListener(new RingBellDialog.OnEventListener() {
            @Override
            public void onShareDialogCallback() {//鸣钟
                // A one-element array lets the delayed save below hand the picture URL to the
                // share listener.
                final String[] sharePicUrl = new String[1];
                String prefix = "我是";
                String avatar = null;
                LiveHostInfo liveHostInfo = mBasicPresenter.getLiveHostInfo();
                if (liveHostInfo != null && liveHostInfo.userInfo != null) {
                    avatar = liveHostInfo.userInfo.avator;
                    // Nickname and avatar come from the host info's user info when present;
                    // otherwise only the fixed text is used.
                    prefix += liveHostInfo.userInfo.nickName + "\n";
                }

                String rank = prefix + "与40余万服务者一起\n敲响了贝壳上市钟声";
                RingBellShareDialog dialog = new RingBellShareDialog.Builder()
                        .avatar(avatar)
                        .rank(rank)
                        .orientation(mIsLandscape)
                        .build();
                dialog.setOnListener(new RingBellShareDialog.OnClickListener() {
                    @Override
                    public void onShare(View v) {
                        mBasicPresenter.onShareRingBell(sharePicUrl[0]);
                        onClickDig(DigHelper.generateRingShareClick(getRoomId(), "1"));
                    }
                });
                dialog.setShowListener(new RingBellShareDialog.OnShowListener() {
                    @Override
                    public void onShow(final View v) {
                        // The share picture is saved 32 ms after the dialog reports it is shown; a
                        // share tap before that passes null.
                        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                            @Override
                            public void run() {
                                sharePicUrl[0] = mBasicPresenter.onSaveShareBitmap(v);
                            }
                        }, 32);
                    }
                });
                dialog.show(getSupportFragmentManager());
            }

            @Override
            public void onClickBellCallback(View v) {
                final long clickTime = System.currentTimeMillis();
                // The bell click is reported after a random delay of whole seconds, 0 to 9000 ms:
                // a random value of 0.57 gives 5, so 5000 ms. The click time is captured before
                // the delay.
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        mVideoPresenter.clickIpoRing(clickTime);
                    }
                }, ((int) (Math.random() * 10)) * 1000);
            }
        });
    }

    /**
     * Returns the first talking user with the given id, or null when the list or id is empty.
     */
    private LianMai.TalkingUser getTalkingUser(List<LianMai.TalkingUser> users, String userId) {
        if (Utils.isEmpty(users) || TextUtils.isEmpty(userId)) {
            return null;
        }
        for (LianMai.TalkingUser u : users) {
            if (TextUtils.equals(userId, u.userId)) {
                return u;
            }
        }
        return null;
    }

    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgStartLive(ReceiveMessage receiveMessage, Message.ControlContent content, CdnMap data) {
            super.onMsgStartLive(receiveMessage, content, data);
            // A start message treats the anchor as back online and clears the tip.
            onAnchorOffLine(false);
        }

        @Override
        public void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent content, EnterRoom data) {
            super.onMsgEnterRoom(receiveMessage, content, data);
        }

        @Override
        public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent content, LiveStopInfo data) {
            super.onMsgStopLive(receiveMessage, content, data);
            // The cancel popup closes on any stop message, even one without data.
            if (mCancelMicPopupWindow != null && mCancelMicPopupWindow.isShowing()) {
                mCancelMicPopupWindow.dismiss();
            }
            if (data == null) {
                return;
            }
            // A normal stop leaves landscape first, then shows the anchor offline state and the
            // ended state.
            if (data.isNormal()) {//正常关播
                if (mIsLandscape) {
                    switchOrientation();
                }

                onAnchorOffLine(true);
                onLiveStoped();
            } else if (data.isLostConnection()) {//掉线关播
                // Lost-connection stops show an alert whose confirm exits the room.
                SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                        .title("很抱歉，由于主播长时间掉线系统已自动结束本场直播")
                        .confirm("我知道了")
                        .build();
                dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        onExitFinish();
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        }

        @Override
        public void onMsgWiteBoardStatus(ReceiveMessage receiveMessage, Message.ControlContent content, WhiteBoardStatus data) {
            super.onMsgWiteBoardStatus(receiveMessage, content, data);
            if (data == null) {
                return;
            }
            // Stops board sync, shows the page index only for board type 0, then starts or stops
            // sharing and switches the video window to match.
            mBoardPresenter.fordidSync();
            tvBoardIndex.setVisibility(data.whiteBoardType == 0 ? View.VISIBLE : View.GONE);
            onStartShareBoard(data.isStart());

            switchVideoWindow(data.isStart());
        }

        @Override
        public void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent content) {
            super.onMsgUserOffLine(receiveMessage, content);
            if (mBasicPresenter == null) {
                return;
            }
            String anchorId = mBasicPresenter.getAnchorId();
            // Only the anchor going offline changes the screen; other users are ignored.
            if (TextUtils.equals(receiveMessage.fromUserId, anchorId)) {
                onAnchorOffLine(true);
            }
        }

        @Override
        public void onMsgKickPeople(ReceiveMessage receiveMessage, Message.ControlContent content, KickPeople data) {
            super.onMsgKickPeople(receiveMessage, content, data);
            if (data == null || mBasicPresenter == null) {
                return;
            }
            // Only a kick aimed at this user acts; the alert cannot be cancelled by back or
            // outside taps, so the user can only confirm and exit.
            if (TextUtils.equals(data.userId, mBasicPresenter.getUserId())) {
                SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                        .title("您被管理员移出了直播间")
                        .confirm("我知道了")
                        .build(new SingleAlertDialog.SingleAlterHandler() {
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
        }

        @Override
        public void onMsgCustom(ReceiveMessage receiveMessage, Message.CustomContent data) {
            super.onMsgCustom(receiveMessage, data);
            // Only messages with the broadcast-api biz type are handled; commands not matched here
            // go to the exclusive service handler.
            if (TextUtils.equals(data.bizType, "broadcast-api")) {
                if (TextUtils.equals("entity_on_live", data.command)) {
                    String anchorId = mBasicPresenter.getAnchorId();
                    // House list updates are accepted only from the anchor.
                    if (!TextUtils.equals(receiveMessage.fromUserId, anchorId)) {
                        return;
                    }
                    onCustomSwitchHouse(data);
                } else if (TextUtils.equals("popup_for_user_action", data.command)) {
                    mBasicPresenter.handAuthUserAction(data.data);
                } else if (TextUtils.equals("popup_for_room_control", data.command)) {//房间刷新
                    handleRoomRefresh(data.data);
                } else if (mBasicPresenter.onMsgExclusiveService(data)) {

                }
            }
        }

        private void handleRoomRefresh(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            RoomControl control = GsonUtils.getData(data, RoomControl.class);
            if (control == null) {
                return;
            }
            // The refresh key rebuilds the session with the current intent, the same
            // release-then-init pair used for a room change.
            if (TextUtils.equals(control.key, "room_control_refresh")) {
                onRelease();
                init(getIntent());
            }
        }

        @Override
        public void onMsgLianMai(ReceiveMessage receiveMessage, Message.ControlContent content, LianMai data) {
            super.onMsgLianMai(receiveMessage, content, data);
            if (mBasicPresenter == null) {
                return;
            }
            String userId = mBasicPresenter.getUserId();

            if (data == null || Utils.isEmpty(data.userIdList)) {
                return;
            }

            // Only updates that list the current user change this screen.
            if (!data.userIdList.contains(userId)) {
                return;
            }

            if (mMicOperateContainer != null) {
                // Mic users see the operate buttons set from their own talking state, video open
                // when videoState is 1 and audio open when isSilence is 0; other users get the
                // buttons hidden.
                if (mVideoPresenter.isMicUser(data.talkingUserList)) {
                    mMicOperateContainer.setVisibility(View.VISIBLE);

                    LianMai.TalkingUser user = getTalkingUser(data.talkingUserList, userId);
                    if (user != null) {
                        switchOperateVideo(user.videoState == 1);
                        if (user.videoState == 1) {
                            imgOperateVideo.setVisibility(View.VISIBLE);
                            imgOperateCamera.setVisibility(View.VISIBLE);
                        } else {
                            imgOperateVideo.setVisibility(View.GONE);
                            imgOperateCamera.setVisibility(View.GONE);
                        }
                        switchOperateAudio(user.isSilence == 0);
                    }
                } else {
                    mMicOperateContainer.setVisibility(View.GONE);
                }
            }

            if (mCancelMicPopupWindow != null && mCancelMicPopupWindow.isShowing()) {
                mCancelMicPopupWindow.dismiss();
            }

            // Any mic update ends the waiting state, so the icon is enabled again.
            setMicEnable(true);
            View view = getDynamicView(LiveConstant.IconType.TYPE_CONNECT_MIC);
            if (!(view instanceof IconView)) {
                return;
            }
            // startOrEnd 0 restores the icon and says whether the user or the anchor hung up, by
            // comparing the sender with the current user; 1 shows the hang-up image.
            if (data.startOrEnd == 0) {
                ((IconView) view).updateIconInfo();
                ToastWrapperUtil.toast(getActivity(), TextUtils.equals(receiveMessage.fromUserId, mVideoPresenter.getUserId()) ? "挂断成功" : "主播已挂断与您的连麦");
            } else if (data.startOrEnd == 1) {
                ((IconView) view).setImageIconView(R.drawable.common_live_icon_mic_break);
            }
        }

        @Override
        public void onMsgAudit(ReceiveMessage receiveMessage, Message.ControlContent content, AuditResponse data) {
            super.onMsgAudit(receiveMessage, content, data);
            if (mBasicPresenter == null || data == null || !TextUtils.equals(data.userId, mBasicPresenter.getUserId())) {
                return;
            }
            // Only a rejected audit for this user shows a toast.
            if (data.audit == 0) {//未通过审核
                ToastWrapperUtil.toast(getActivity(), "未通过审核");
            }
        }

        @Override
        public void onMsgOperateVideo(ReceiveMessage receiveMessage, Message.ControlContent content, OperateVideo data) {
            if (data == null) {
                return;
            }
            // Types 1 and 3 act only when the id list contains this user; types 2 and 4 apply to
            // everyone, so no user check is made.
            if (data.switchType == 1) {// 单人关闭
                if (Utils.isEmpty(data.userIds) || !data.userIds.contains(mVideoPresenter.getUserId())) {
                    return;
                }
                switchOperateVideo(false);
            } else if (data.switchType == 2) {// 全体关闭
                switchOperateVideo(false);
            } else if (data.switchType == 3) {//单人开启
                if (Utils.isEmpty(data.userIds) || !data.userIds.contains(mVideoPresenter.getUserId())) {
                    return;
                }
                switchOperateVideo(true);
            } else if (data.switchType == 4) {
                switchOperateVideo(true);
            }
        }

        @Override
        public void onMsgOperateAudio(ReceiveMessage receiveMessage, Message.ControlContent content, OperateAudio data) {
            if (data == null) {
                return;
            }
            // Same switch types as video: 1 and 3 target listed users, 2 and 4 apply to all.
            if (data.switchType == 1) {// 单人关闭
                if (Utils.isEmpty(data.userIds) || !data.userIds.contains(mVideoPresenter.getUserId())) {
                    return;
                }
                switchOperateAudio(false);
            } else if (data.switchType == 2) {// 全体关闭
                switchOperateAudio(false);
            } else if (data.switchType == 3) {//单人开启
                if (Utils.isEmpty(data.userIds) || !data.userIds.contains(mVideoPresenter.getUserId())) {
                    return;
                }
                switchOperateAudio(true);
            } else if (data.switchType == 4) {
                switchOperateAudio(true);
            }
        }

        @Override
        public void onMsgShareSandTable(ReceiveMessage receiveMessage, Message.ControlContent content, ShareSandTable data) {
            if (data == null) {
                return;
            }
            // Status 1 starts the sand table with its URL; any other status stops it.
            onShareSandTable(data.shareSandTableStatus == 1, data.subscribeUrl);
        }

        @Override
        public void onMsgLeaveForWhile(ReceiveMessage receiveMessage, Message.ControlContent content, LeaveForWhile data) {
            super.onMsgLeaveForWhile(receiveMessage, content, data);
            // Shows the away tip; a later start or online change hides it again.
            tvExceptionTip.setText("主播暂时离开，请稍等片刻~");
            tvExceptionTip.setVisibility(View.VISIBLE);
            flExceptionTipParent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMsgContorl(ReceiveMessage receiveMessage, Message.ControlContent data) {
            super.onMsgContorl(receiveMessage, data);
            if (data == null) {
                return;
            }
            if (TextUtils.equals(data.command, "ringTheBell")) {
                // The bell is handled at most once, guarded by isShowIPOBell.
                if (!isShowIPOBell) {
                    handleRingBell(data.ext);
                }
            }
        }
    };

    private void onCustomSwitchHouse(Message.CustomContent data) {
        // House updates are pushed only into a half web view that is currently showing; the entity
        // list is passed as JSON to the page function.
        HouseEntity entity = GsonUtils.getData(data.data, HouseEntity.class);
        if (entity == null || mHalfWebViewDialog == null || !mHalfWebViewDialog.isShowing()) {
            return;
        }
        String jsonHouses = GsonUtils.toJson(entity.entities);
        mHalfWebViewDialog.loadUrl("JavaScript:bridgeFn.refreshHouseList(" + jsonHouses + ")");
    }

    private final SimpleLifecycle mWindowLifecycle = new SimpleLifecycle() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // Only acts while the top record is in the foreground.
            ActivityLifecycleMonitor.ActivityRecorder record = ActivityLifecycleMonitor.getTopActivityRecord();
            if (record == null || !record.isForeground) {
                return;
            }
            if (activity instanceof CommonLiveAudienceActivity) {
                // When this screen resumes, the video comes back from the floating window unless
                // the user is exiting.
                if (!isActiveExit) {
                    switchFloatingWidnow(false);
                }
            } else {
                if (!mFloatingLiveWindow.isShowing()) {
                    // Another activity resuming shows the window again only if it was hidden by
                    // going to the background, and then clears that mark.
                    if (mFloatingLiveWindow.isFloated()) {
                        mFloatingLiveWindow.show();
                        mFloatingLiveWindow.setFloated(false);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            ActivityLifecycleMonitor.ActivityRecorder record = ActivityLifecycleMonitor.getTopActivityRecord();
            if (record == null) {
                return;
            }
            // This screen stopping while the app stays in the foreground moves the video into the
            // floating window, unless the live has ended or the user is exiting.
            if (record.isForeground && activity instanceof CommonLiveAudienceActivity) {
                if (isLiveEnd()) {
                    return;
                }
                if (!isActiveExit) {
                    switchFloatingWidnow(true);
                }
            } else if (!record.isForeground && mFloatingLiveWindow.isShowing()) {
                mFloatingLiveWindow.hide();
                mFloatingLiveWindow.setFloated(true);
            }
        }
    };

    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Any change to the auto-rotate setting reapplies NOSENSOR, so the setting never lets
            // the sensor rotate this screen.
            if (selfChange) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }
    };
}
