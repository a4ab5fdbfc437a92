/*
 * An abstract base screen for a live showing room that drives entry through a fixed chain.
 * onCreate reads the guide and room ids and an optional room detail from the intent, builds the
 * subclass presenter and loads a token. On success it uses the cached detail or has the presenter
 * fetch it, then for a valid room it asks for microphone permission before entering the room.
 * Failures show a full-screen error overlay whose retry restarts from the token step. Subclasses
 * supply the video view, a presenter that must be ShowingLivePresenterImpl, and the push and IM
 * senders.
 */
package com.ke.live.basicshowing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.showing.dialog.AlertDialog;
import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.entity.Token;
import com.ke.live.basicshowing.network.entity.Result;
import com.ke.live.basicshowing.presenter.IShowingLivePresenter;
import com.ke.live.basicshowing.presenter.impl.ShowingLivePresenterImpl;
import com.ke.live.basicshowing.view.IShowingLiveView;
import com.ke.live.controller.LiveController;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.guideroom.basiclib.R;
import com.cydetec.guideroom.basiclib.util.DigUploadHelper;
import com.cydetec.guideroom.basiclib.util.EventSender;
import com.cydetec.guideroom.basiclib.util.RoomStatus;
import com.cydetec.guideroom.basiclib.util.ShowingConstant;
import com.cydetec.guideroom.basiclib.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.List;

/**
 * Description:  直播基类
 **/
public abstract class BaseShowingLiveActivity extends PluginFragmentActivity implements IShowingLiveView {

    /**
     * Used only when a room whose status reports accompany mode is refused the microphone; other
     * rooms use IM_TYPE_VOICE_PERM_ISSUE.
     */
    private static final int IM_TYPE_ACCOMPANY_VOICE_PERM_ISSUE = 5;
    protected final static int IM_TYPE_VOICE_PERM_ISSUE = 1;
    protected final static int IM_TYPE_REMIND_AGENT = 2;

    protected Activity mActivity;
    protected String mDaikanId;
    protected String mRoomId;
    protected TXCloudVideoView mVideoLayout;
    protected RoomStatus mRoomStatus;//直播间状态

    protected IShowingLivePresenter mLivePresenter;
    protected GuideRoomDetail mGuideRoomDetail;

    protected String TAG = "guide_room";

    private View mNetworkErrorView;
    private LoadingDialog mLoadingDialog;
    private View mFrameLayout;

    /**
     * Set when the user is sent to system settings, so that onStart asks for the permission again
     * once on return.
     */
    private boolean mReqestingPermToSetting = false;

// 命令
    protected final int MSG_TYPE_AGENT_ENTER_ROOM_PUSH = 1;
    /**
     * 消费者进入房间推送
     */
    protected final int MSG_TYPE_CUSTOMER_ENTER_ROOM_PUSH = 2;
    /**
     * 经纪人退出房间推送
     */
    protected final int MSG_TYPE_AGENT_LEAVE_ROOM_PUSH = 3;
    /**
     * 消费者退出房间推送
     */
    protected final int MSG_TYPE_CUSTOMER_LEAVE_ROOM_PUSH = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);

        // Runs before init, so the window is already transparent and edge-to-edge before any
        // content is shown.
        setContentViewBefore();

        this.setTheme(R.style.ShowingAppTheme);

        mDaikanId = getIntent().getStringExtra("guideId");
        mRoomId = getIntent().getStringExtra("roomId");
        // 解析数据
        String reSting = getIntent().getStringExtra("guide_room_info");
        // When this yields null, loadTokenSuccess fetches the room detail through the presenter
        // instead of using a cached one.
        mGuideRoomDetail = (GuideRoomDetail) GsonUtils.fromJson(reSting, GuideRoomDetail.class);
        init();
    }

    /**
     * 在调用setContentView之前调用
     */
    private void setContentViewBefore() {
        //5.0+状态栏颜色透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags lay content out behind the status bar. The transparent color only takes
            // effect because the translucent flags are cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Hooking setContentView means every layout set by a subclass gets the error overlay
        // attached right away.
        onViewCreated();
    }

    /**
     * 设置内容View之后调用
     */
    protected void onViewCreated() {
        // Layouts without rl_root get no overlay; mNetworkErrorView stays null and onNetworkError
        // then does nothing.
        ViewGroup rootView = (ViewGroup) findViewById(R.id.rl_root);
        if (rootView != null) {
            mNetworkErrorView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.basicguider_network_error_layout, null);
            // Added as the last child at full size, the overlay covers the whole root and draws
            // above the earlier children once made visible.
            rootView.addView(mNetworkErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mNetworkErrorView.setVisibility(View.GONE);
            TextView retryTv = (TextView) mNetworkErrorView.findViewById(R.id.tv_retry);
            View closeView = mNetworkErrorView.findViewById(R.id.iv_close);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge consumes the click, and the
                    // handler does nothing more.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    onBackPressed();
                }
            });
            retryTv.setText(UIUtils.getString(R.string.try_restart));
            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Retrying restarts the chain from the token request and hides the overlay at
                    // once, without waiting for the result.
                    mLivePresenter.loadToken(mDaikanId, mRoomId);
                    mNetworkErrorView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 当网络错误时显示错误view
     */
    private void onNetworkError() {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built lazily once and reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder()
                    .content(getResources().getString(R.string.loading))
                    .build();
        }

        // The isShowing check keeps a second show call from adding the dialog fragment twice.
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
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public TXCloudVideoView getCloudVideoView() {
        // This calls the subclass factory on every call and does no caching here.
        return createCloadVideoView();
    }

    @Override
    public FrameLayout getFrameLayout() {
        return (FrameLayout) findViewById(R.id.fl_content);
    }

    protected void init() {
        // The order matters: the presenter must exist and be initialized from the intent before
        // EventSender receives it and before the token request starts the chain.
        mLivePresenter = createLivePresenter();
        mLivePresenter.init(getIntent());

        // The cast requires createLivePresenter to return a ShowingLivePresenterImpl; any other
        // type throws ClassCastException here and in getLiveController.
        EventSender.getInstance().init((ShowingLivePresenterImpl) mLivePresenter);

        mLivePresenter.loadToken(mDaikanId, mRoomId);


    }

    /**
     * 获取直播对象
     */
    protected LiveController getLiveController() {
        return ((ShowingLivePresenterImpl) mLivePresenter).getController();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void loadTokenSuccess(Token token) {
        // A detail passed in the intent skips the network fetch and jumps straight to the success
        // handler.
        if (mGuideRoomDetail == null) {
            mLivePresenter.loadRoomDetail();
        } else {
            loadGuideRoomDetailSuccess(mGuideRoomDetail);
        }
    }

    @Override
    public void loadTokenFailed(Result result) {
        closeLoading();
        LogUtil.d(TAG, "loadTokenFailed");
        onNetworkError();
        // Error 30001 asks the host to log in, and on success the token is requested again.
        // onError does nothing, and the error overlay stays shown either way.
        if (result != null && result.errno == 30001) {
            // With no LoginCallback registered, onNeedLogin drops the request, so no retry ever
            // follows.
            LiveInitializer.getInstance().onNeedLogin(new LiveInitializer.LoginResult() {
                @Override
                public void onSuccess() {
                    mLivePresenter.loadToken(mDaikanId, mRoomId);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void loadGuideRoomDetailSuccess(GuideRoomDetail guideroomDetail) {
        mRoomStatus = new RoomStatus(guideroomDetail);
        // EventSender receives the new RoomStatus before the presenter is told about the detail.
        EventSender.getInstance().setRoomStatus(mRoomStatus);
        if (mLivePresenter != null) {
            mLivePresenter.onFetchGuideRoomInfoSuccess(guideroomDetail);
        }

        closeLoading();
        // Only a valid room proceeds to permissions and room entry and an invalid one ends as
        // invalid; any other status leaves the screen with loading closed and no further action.
        if (guideroomDetail.status == GuideRoomDetail.ROOM_STATUS_OK) {
            doWithRequestPermission();//直播间状态有效才继续加载数据
        } else if (guideroomDetail.status == GuideRoomDetail.ROOM_STATUS_INVALID) {//直播间状态无效
            onGuideRoomInvalid();
        }
    }

    @Override
    public void loadGuideRoomFailed(Result result) {
        if (result != null) {
            switch (result.errno) {
                // Codes 90004 and 90005 finish the screen. Every other code, or a null result,
                // only reveals the error overlay.
                case 90004://带看结束
                case 90005://带看被取消
                    finish();
                    break;
                default:
                    break;
            }
        }
        onNetworkError();
    }

    @Override
    public BaseShowingLiveActivity getActivity() {
        return this;
    }

    @Override
    public void onRelease() {
        mLivePresenter.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // EventSender is released before the presenter is destroyed through onRelease.
        super.onDestroy();
        EventSender.getInstance().release();
        onRelease();
    }

    /**
     * 请求录音权限和加入直播间
     */
    private void doWithRequestPermission() {
        LjPermissionUtil.with(this).requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied) {
                // Only one permission is requested, so a granted list of size one means the
                // microphone was allowed. A null or empty list leads to the alert.
                if (granted != null && granted.size() == 1) {
                    mLivePresenter.requestEnterRoom();
                } else {
                    doPermissionAlert();
                }
            }
        }).begin();
    }

    /**
     * 没有权限时弹框提示
     */
    private void doPermissionAlert() {
        // Cancel sends an IM reminder whose code depends on accompany mode and then closes the
        // screen. Confirm opens settings and sets the flag that onStart checks.
        AlertDialog dialog = new AlertDialog.Builder()
                .title(UIUtils.getString(R.string.record_perm_title))
                .content(UIUtils.getString(R.string.base_record_perm_msg))
                .cancel(UIUtils.getString(R.string.cancel))
                .confirm(UIUtils.getString(R.string.goto_settings))
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                if (mRoomStatus != null && mRoomStatus.isAccompany()) {
                    uploadRemindIM(IM_TYPE_ACCOMPANY_VOICE_PERM_ISSUE);
                } else {
                    uploadRemindIM(IM_TYPE_VOICE_PERM_ISSUE);
                }
                DigUploadHelper.INSTANCE.uploadVoicePermDialogButtonClickEvent(mDaikanId, "取消");
                finish();
            }

            @Override
            public void onConfirm() {
                LjPermissionUtil.openSettingPage(BaseShowingLiveActivity.this.getApplicationContext());
                mReqestingPermToSetting = true;
                DigUploadHelper.INSTANCE.uploadVoicePermDialogButtonClickEvent(mDaikanId, "去设置");
            }
        });
        dialog.show(getSupportFragmentManager());

        HashMap<String, String> map = new HashMap<>();
        map.put("source_type", "麦克风授权弹窗");
        map.put("app_channel", ShowingConstant.getAppChannel());
        map.put("daikan_id", mDaikanId);
        DigUploadHelper.INSTANCE.upload("31617", "AppModuleExpo");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared after the new request, so later returns to the foreground do not
        // prompt again. If the permission is still refused, the alert appears once more.
        if (mReqestingPermToSetting) {
            doWithRequestPermission();
            mReqestingPermToSetting = false;
        }
    }

    protected abstract TXCloudVideoView createCloadVideoView();

    /**
     * The returned object must be a ShowingLivePresenterImpl, because init and getLiveController
     * cast it to that type.
     */
    protected abstract IShowingLivePresenter createLivePresenter();

    /**
     * 子类进行房间推送时调用
     */
    public abstract void sendRemindPush(int pushTypeCode);

    /**
     * 子类进行上传IM时调用
     */
    public abstract void uploadRemindIM(int issueTypeCode);

}
