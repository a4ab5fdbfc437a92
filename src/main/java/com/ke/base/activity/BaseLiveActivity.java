/*
 * Hosts a live video room that wires four presenters (live, video, IM and whiteboard) to one
 * screen and serves as the view for all of them. onCreate sets the subclass layout, finds the
 * video and board views, creates and initialises each presenter from the launch Intent, and then
 * checks the network and the camera and microphone permissions. Only when both permissions are
 * granted does it show loading and ask the live presenter for a token. Fetch callbacks pass room
 * info and config to every presenter that is non-null, and failures just close the loading dialog.
 * onRelease destroys the presenters; onDestroy calls it unless mIsQuitLogin is set, and onLogined
 * calls it before running init again.
 */
package com.ke.base.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.entity.LiveUserlistInfo;
import com.ke.base.presenter.ILiveBoardPresenter;
import com.ke.base.presenter.ILiveIMPresenter;
import com.ke.base.presenter.ILivePresenter;
import com.ke.base.presenter.ILiveVideoPresenter;
import com.ke.base.view.IBaseLiveView;
import com.ke.base.view.IBoardView;
import com.ke.base.view.IIMView;
import com.ke.base.view.ILiveView;
import com.ke.base.view.IVideoView;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.WhiteBoardStatus;
import com.ke.live.utils.UIUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.negotiate.R;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.negotiate.utils.NetworkUtils;
import com.ke.negotiate.utils.StatusBarUtil;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽象视频、直播Activity，处理通用逻辑
 */
public abstract class BaseLiveActivity<LP extends ILivePresenter, IP extends ILiveIMPresenter, VP extends ILiveVideoPresenter, BP extends ILiveBoardPresenter> extends PluginFragmentActivity implements IIMView, ILiveView, IVideoView, IBoardView, IBaseLiveView {

    /**
     * Bundle key under which the framework Activity keeps saved fragment state; it is removed in
     * onCreate together with the support-library key below.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";

    protected FrameLayout mBoardParent;
    protected LP mLivePresenter;
    protected VP mLiveVideoPresenter;
    protected IP mLiveIMPresenter;
    protected BP mBoardPresenter;
    protected LinearLayout mConnectHandUpLayout;
    protected TextView mTvHandUp;
    protected FloatTRTCVideoLayoutManager mVideoLayout;

    protected View mVideoContainer;
    protected View mImContainer;
    protected View mBasicContainer;
    protected View mBoardContainer;
    protected boolean mIsQuitLogin = false; //为true时onDestroy中不调用onRelease
    protected int mRoomId;
    /**
     * Built lazily on the first showLoading and reused after that, so at most one loading dialog
     * exists per activity.
     */
    private LoadingDialog mLoadingDialog;
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";
    /**
     * 记录view点击的时间戳，用于防止重复点击
     */
    private Map<View, Long> mClickViews = new HashMap<View, Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping both fragment-state keys before super.onCreate stops the fragment manager from
        // recreating fragments saved from a previous instance when the activity is rebuilt.
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks views up by id; initView
        // runs before init so mBoardParent exists before any board callback can arrive.
        setContentView(getLayoutRes());
        initView();
        init();
    }

    /**
     * Switches the status bar to light mode and makes it transparent on every ROM except Flyme,
     * where only light mode is applied.
     */
    private void setContentViewBefore() {
        StatusBarUtil.statusBarLightMode(this);
        if (!StatusBarUtil.isFlyme()) {
            StatusBarUtil.transparencyBar(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are routed to exit(), which is empty here, so back does nothing unless a
        // subclass overrides exit.
        exit();
    }

    protected void initView() {
        mVideoLayout = findViewById(R.id.float_live_video_view_layout);
        mBoardContainer = findViewById(R.id.container_board);
        initBoardView();
    }

    protected void initBoardView() {
        // Container that onBoardInitCompleted fills with the whiteboard view and that onRelease
        // empties.
        mBoardParent = (FrameLayout) findViewById(R.id.fl_board_container);
    }

    protected abstract BP createBoardPresenter();

    /**
     * Presenters are created and initialised in a fixed order: live, video, IM, board, all from
     * the same launch Intent. checkPermission runs last because its success path calls
     * mLivePresenter.loadToken, which needs mLivePresenter already set. This method also runs
     * again from onLogined, after the previous presenters have been released.
     */
    protected void init() {
        // Each presenter is created and then initialised before the next one is created, so a
        // presenter's init never sees a later presenter field still null on first launch.
        mLivePresenter = createLivePresenter();
        mLivePresenter.init(getIntent());
        mLiveVideoPresenter = createVideoPresenter();
        mLiveVideoPresenter.init(getIntent());
        mLiveIMPresenter = createIMPresenter();
        mLiveIMPresenter.init(getIntent());
        mBoardPresenter = createBoardPresenter();
        mBoardPresenter.init(getIntent());

        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {
        // The isLoading check below keeps repeated calls from showing the same dialog again while
        // it is already visible.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder().content(getResources().getString(R.string.nego_loading)).build();
        }
        if (!isLoading()) {
            mLoadingDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public boolean isLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    public void closeLoading() {
        if (isLoading()) {
            // Dismissing with state loss allowed lets this run from network callbacks even after
            // the activity state has been saved.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void loadTokenFailed() {
        closeLoading();
    }

    @Override
    public void loadLiveInfoSuccess(LiveRoomInfo liveRoomInfo) {
        // Room info is passed in the order live, IM, video, board; each null check skips a
        // presenter not yet created.
        if (mLivePresenter != null) {
            mLivePresenter.onFetchLiveInfoSuccess(liveRoomInfo);
        }
        if (mLiveIMPresenter != null) {
            mLiveIMPresenter.onFetchLiveInfoSuccess(liveRoomInfo);
        }
        if (mLiveVideoPresenter != null) {
            mLiveVideoPresenter.onFetchLiveInfoSuccess(liveRoomInfo);
        }
        if (mBoardPresenter != null) {
            mBoardPresenter.onFetchLiveInfoSuccess(liveRoomInfo);
        }
    }

    @Override
    public void loadLiveInfoFailed() {
        closeLoading();
    }

    @Override
    public void onMsgDismissRoom(ReceiveMessage message, Message.ControlContent controlContent) {
        finish();
    }

    @Override
    public void onMsgWiteBoardStatus(ReceiveMessage message, Message.ControlContent controlContent, WhiteBoardStatus whiteBoardStatus) {
        // A null status is ignored; otherwise the board presenter's sharing flag simply follows
        // isStart().
        if (whiteBoardStatus != null) {
            mBoardPresenter.setIsSharing(whiteBoardStatus.isStart());
        }
    }

    @Override
    public void onMsgKickPeople(ReceiveMessage message, Message.ControlContent controlContent, KickPeople kickPeople) {
    }

    @Override
    public void onMsgForbiddenWords(ReceiveMessage message, Message.ControlContent controlContent, ForbiddenWords forbiddenWords) {

    }

    @Override
    public void onMsgBusyLine(ReceiveMessage message, Message.ControlContent controlContent) {

    }

    @Override
    public void onMsgUserOffLine(ReceiveMessage message, Message.ControlContent controlContent) {

    }

    @Override
    public void onBoardInitCompleted(boolean isSharing, View boardView, String ownerId) {
        if (boardView == null) {
            return;
        }
        // A View can have only one parent, so the board view is detached from any previous
        // container first; otherwise addView would throw.
        ViewParent viewParent = boardView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(boardView);
        }
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the board beneath any other children of mBoardParent.
        mBoardParent.addView(boardView, 0, layoutParams);
        mBoardParent.setVisibility(isSharing ? View.VISIBLE : View.GONE);

        // An owner id of "0" is excluded, so setSharedBoardStatus runs only while sharing and with
        // any other owner id.
        if (isSharing && !"0".equals(ownerId)) {
            setSharedBoardStatus(ownerId);
        }
    }

    @Override
    public void switchVideoWindow(boolean isSmallWindow) {
        // Small mode pins a fixed-size window near the right edge; for example, if getPixel(80) is
        // 240, getPixel(16) is 48 and the screen is 1080 wide, leftMargin is 1080 - 240 - 48 =
        // 792.
        if (isSmallWindow) {
            FrameLayout.LayoutParams videoLayoutParam = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
            videoLayoutParam.width = UIUtils.getPixel(80);
            videoLayoutParam.height = UIUtils.getPixel(140);
            videoLayoutParam.leftMargin = UIUtils.getScreenWidth() - videoLayoutParam.width - UIUtils.getPixel(16);
            videoLayoutParam.topMargin = UIUtils.getPixel(470);
            mVideoLayout.setLayoutParams(videoLayoutParam);
        } else {
            // Full mode resets size and margins so the video fills its parent again.
            FrameLayout.LayoutParams videoLayoutParam = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
            videoLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParam.topMargin = 0;
            videoLayoutParam.leftMargin = 0;
            mVideoLayout.setLayoutParams(videoLayoutParam);
        }
    }

    protected abstract void setSharedBoardStatus(String ownerId);

    /**
     * Empty hook for subclasses.
     */
    protected void closeActivity() {
    }

    protected void onConfirmStopLive() {
        finish();
    }

    @Override
    public BaseLiveActivity getActivity() {
        return this;
    }

    @Override
    public void onTokenOutDate() {
    }

    @Override
    public void loadUserListSuccess(LiveUserlistInfo info) {
    }

    @Override
    public void onRoomUsersChanged(List<RoomUser> users) {
    }

    @Override
    public void onLiveTickTime(String time) {
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // Entering the room ends the loading that the permission path started before loadToken.
        closeLoading();
    }

    @Override
    public void applyJoinGroupError(int code) {
        // Error and success both lead to the same board call, so the board join goes ahead
        // whatever the group-join result.
        mBoardPresenter.applyJoinGroup();
    }

    @Override
    public void applyJoinGroupSuccess() {
        mBoardPresenter.applyJoinGroup();
    }

    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        closeLoading();
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        // If the report's local entry belongs to the current user, the remote list is not
        // examined; otherwise each remote entry at quality 5 or above shows its own toast, so two
        // such peers give two toasts.
        if (trtcQuality != null && trtcQuality.userId.equals(mLivePresenter.getCurrentUserId())) {
            int quality = trtcQuality.quality;
        } else if (arrayList != null) {
            for (TRTCCloudDef.TRTCQuality tqu : arrayList) {
                if (5 <= tqu.quality) {
                    ToastWrapperUtil.toastInCenter(getActivity(), "当前对方网络不佳");
                }
            }
        }
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
    }

    @Override
    public void onFetchConfigFailed(int code, String msg, Throwable e) {
        closeLoading();
    }

    @Override
    public void onFetchConfigSuccess(VideoRoomConfigBean config) {
        // Config goes to live, video, board and then IM, in a different order from
        // loadLiveInfoSuccess, and loading closes only after every presenter has received it.
        if (mLivePresenter != null) {
            mLivePresenter.onFetchConfigSuccess(config);
        }
        if (mLiveVideoPresenter != null) {
            mLiveVideoPresenter.onFetchConfigSuccess(config);
        }
        if (mBoardPresenter != null) {
            mBoardPresenter.onFetchConfigSuccess(config);
        }
        if (mLiveIMPresenter != null) {
            mLiveIMPresenter.onFetchConfigSuccess(config);
        }
        closeLoading();
    }

    protected abstract IP createIMPresenter();

    protected abstract VP createVideoPresenter();

    protected abstract LP createLivePresenter();

    protected abstract int getLayoutRes();

    @Override
    public void onRelease() {
        // Board views are removed before the presenters are destroyed, so the board view is no
        // longer attached when the board presenter tears down.
        if (mBoardParent != null) {
            mBoardParent.removeAllViews();
        }
        if (mLivePresenter != null) {
            mLivePresenter.onDestroy();
        }
        if (mLiveIMPresenter != null) {
            mLiveIMPresenter.onDestroy();
        }
        if (mLiveVideoPresenter != null) {
            mLiveVideoPresenter.onDestroy();
        }
        if (mBoardPresenter != null) {
            mBoardPresenter.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With mIsQuitLogin set, the presenters are left alive at destroy time.
        if (!mIsQuitLogin) {
            onRelease();
        }
    }

    @Override
    public boolean requestFloatPermission() {
        // Overlay permission is checked only on Android M and above; older versions always return
        // true. When the permission is missing, the method shows the dialog and returns false
        // without reporting the outcome, so callers have to ask again later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            AlertDialog dialog = new AlertDialog.Builder()
                    .title("需要在应用设置中开启悬浮窗权限，是否前往开启权限？")
                    .cancel("否")
                    .confirm("是")
                    .build();
            dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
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
     * Empty hook; subclasses decide what leaving the room does.
     */
    protected void exit() {
    }

    protected boolean enableClick(View view) {
        // Allows one click per view per second. For example, a first click at t=0 is stored and
        // allowed, a click at t=500 ms is rejected with a toast, and a click at t=1000 ms is
        // allowed and becomes the new stamp. Rejected clicks do not update the stamp, so they
        // never lengthen the wait.
        Long lastClickTime = mClickViews.get(view);
        if (lastClickTime == null) {
            mClickViews.put(view, System.currentTimeMillis());
            return true;
        } else if (System.currentTimeMillis() - lastClickTime >= 1000) {
            mClickViews.put(view, System.currentTimeMillis());
            return true;
        } else {
            ToastWrapperUtil.toastInCenter(this, "点击过于频繁");
            return false;
        }
    }

    @Override
    public void onLogined() {
        // Old presenters are destroyed before init replaces the fields; init also reruns
        // checkPermission, so the Wi-Fi and permission dialogs can appear again.
        onRelease();
        init();
    }

    /**
     * 开启直播前检查权限: 权限管控-录音/视频录制 & 非wifi环境下风险提醒
     * <p>
     * 权限管控相机、录音权限
     * 非wifi环境下提醒
     */
    private void checkPermission() {
        // Off Wi-Fi the user must confirm first; cancelling does nothing, so no token is loaded
        // and the loading dialog is never shown.
        if (!NetworkUtils.isWifiConnected(this)) {
            AlertDialog dialog = new AlertDialog.Builder()
                    .title("提示")
                    .content("非wifi环境下，使用视频可能消耗较多流量")
                    .cancel("取消")
                    .confirm("使用视频")
                    .build();
            dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    doWithRequestPermissioin();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(getSupportFragmentManager());
        } else {
            doWithRequestPermissioin();
        }
    }

    private void doWithRequestPermissioin() {
        // Both audio recording and camera are requested in one call; the result arrives in the
        // callback below.
        LjPermissionUtil.with(this)
                .requestPermissions(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                })
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                        // Size 2 means both requested permissions were granted; a single denial
                        // routes to the settings alert instead of loading the token.
                        if (grantedPermissions.size() == 2) {
                            showLoading();
                            mLivePresenter.loadToken();
                        } else {
                            doPermissionAlert();
                        }
                    }
                }).begin();
    }

    private void doPermissionAlert() {
        AlertDialog dialog = new AlertDialog.Builder()
                .title("提示")
                .content("禁止相机、麦克风权限将导致无法开启通关直播，请前往设置")
                .cancel("取消")
                .confirm("去设置")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Opens the app's permission settings page; nothing in this class rechecks
                // permissions when the user returns.
                LjPermissionUtil.openSettingPage(getApplicationContext());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager());
    }

}
