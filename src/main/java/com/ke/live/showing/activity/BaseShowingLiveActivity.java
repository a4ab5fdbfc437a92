/*
 * Base screen for a guided live showing room; subclasses supply the video view and the presenter.
 * onCreate reads the guide id and an optional room detail JSON from the intent, then init creates
 * the presenter and loads a token. When the token loads, the screen uses the intent's room detail
 * or fetches one. A loaded room sets up RoomStatus, updates analytics parameters on reloads, and
 * on the first load of a valid room asks for the microphone, whose grant lets the presenter
 * request entry. Load failures show a retryable error overlay, and a refused permission leads to a
 * dialog.
 */
package com.ke.live.showing.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.framework.core.DigParams;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.live.showing.dialog.AlertDialog;
import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.live.showing.entity.GuideRoomDetail;
import com.ke.live.showing.entity.Token;
import com.ke.live.showing.network.callback.ShowingCallbackAdapter;
import com.ke.live.showing.network.entity.Result;
import com.ke.live.showing.network.service.ShowingServiceGenerator;
import com.ke.live.showing.presenter.IShowingLivePresenter;
import com.ke.live.showing.presenter.impl.ShowingLivePresenterImpl;
import com.ke.live.showing.utils.ShowingConstant;
import com.ke.live.showing.view.IShowingLiveView;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.guideroom.R;
import com.cydetec.guideroom.net.GuideRoomApi;
import com.cydetec.guideroom.utils.DigUploadHelper;
import com.cydetec.guideroom.utils.EventSender;
import com.cydetec.guideroom.utils.RoomStatus;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseShowingLiveActivity extends PluginFragmentActivity implements IShowingLiveView {

    protected static final int IM_TYPE_VOICE_PERM_ISSUE = 1;//语音权限问题
    protected static final int IM_TYPE_REMIND_AGENT = 2;
    private static final int IM_TYPE_ACCOMPANY_VOICE_PERM_ISSUE = 5;//陪看语音权限问题

    protected Activity mActivity;
    protected TXCloudVideoView mVideoLayout;
    private LoadingDialog mLoadingDialog;
    protected String TAG = "guide_room";

    protected IShowingLivePresenter mLivePresenter;

    /**
     * Points at the RoomStatus singleton once a room detail has loaded; null before that.
     */
    protected RoomStatus mRoomStatus;
    protected String mDaikanId;
    /**
     * Room detail taken from the intent. When it is present, token success uses it instead of
     * fetching a new one.
     */
    protected GuideRoomDetail mGuideRoomDetail;

    private View mNetworkErrorView;

    /**
     * True while the user has been sent to the system settings page to grant the microphone.
     */
    private boolean mReqestingPermToSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already non-null for any code that call reaches.
        mActivity = this;
        super.onCreate(savedInstanceState);
        setContentViewBefore();
        setTheme(R.style.ShowingAppTheme);
        mDaikanId = getIntent().getStringExtra("guideId");
        mGuideRoomDetail = (GuideRoomDetail) GsonUtils.fromJson(getIntent().getStringExtra("guide_room_info"),
                GuideRoomDetail.class);
        // Runs last because loadToken needs mDaikanId, which is read from the intent above.
        init();
    }

    private void setContentViewBefore() {
        // From Lollipop on, the layout extends under a transparent status bar and keeps stable
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-id overload is hooked, so the error overlay is added whenever a subclass
        // sets its layout this way.
        super.setContentView(layoutResID);
        onViewCreated();
    }

    protected void onViewCreated() {
        // A layout without an rl_root view gets no overlay, and onNetworkError then does nothing.
        ViewGroup rootView = (ViewGroup) findViewById(R.id.rl_root);
        if (rootView != null) {

            mNetworkErrorView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.network_error_layout, null);
            // Added last and at full size, so it covers the rest of the root; it stays hidden
            // until an error.
            rootView.addView(mNetworkErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mNetworkErrorView.setVisibility(View.GONE);

            TextView tvRetry = (TextView) mNetworkErrorView.findViewById(R.id.tv_retry);
            View ivClose = mNetworkErrorView.findViewById(R.id.iv_close);
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    onBackPressed();
                }
            });

            tvRetry.setText(UIUtils.getString(R.string.try_restart));

            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    // Retry starts the whole chain again, beginning with the token.
                    mLivePresenter.loadToken(mDaikanId);
                    mNetworkErrorView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Only shows the overlay; the retry button hides it again.
     */
    private void onNetworkError() {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // Built once and reused by every later showLoading call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder()
                    .content(getResources().getString(R.string.loading))
                    .build();
        }

        // The isLoading check keeps a repeated call from showing the dialog twice.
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
        // Each call is handed to the subclass's createCloadVideoView.
        return createCloadVideoView();
    }

    protected abstract TXCloudVideoView createCloadVideoView();

    protected void init() {
        // The presenter must be a ShowingLivePresenterImpl, or the cast for EventSender throws a
        // ClassCastException.
        mLivePresenter = createLivePresenter();
        mLivePresenter.init(getIntent());
        EventSender.getInstance().init((ShowingLivePresenterImpl) mLivePresenter);
        mLivePresenter.loadToken(mDaikanId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadTokenSuccess(Token data) {
        // A room detail from the intent skips the fetch and is treated as the first load.
        // Otherwise the fetch runs with needRefreshConsult set to true.
        if (mGuideRoomDetail == null) {
            loadRoomDetail(true);
        } else {
            loadGuideRoomDetailSuccess(mGuideRoomDetail, true);
        }
    }

    protected void loadRoomDetail(boolean needRefreshConsult) {
        mLivePresenter.loadRoomDetail(needRefreshConsult);
    }

    protected abstract IShowingLivePresenter createLivePresenter();

    protected void reloadRoomDetail() {
        // Reloads pass false, unlike the first fetch that follows the token.
        loadRoomDetail(false);
    }

    @Override
    public void loadTokenFailed(Result result) {
        closeLoading();
        LogUtil.d(TAG, "loadTokenFailed");

        onNetworkError();


        // Error 30001 asks the user to log in and, once login succeeds, loads the token again. A
        // failed login leaves the error overlay showing.
        if (result != null && result.errno == 30001) {
            LiveInitializer.getInstance().onNeedLogin(new LiveInitializer.LoginResult() {
                @Override
                public void onSuccess() {
                    mLivePresenter.loadToken(mDaikanId);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void loadGuideRoomDetailSuccess(GuideRoomDetail detail, boolean isFirstLoad) {

        // The shared RoomStatus is initialized again from each loaded detail, and onDestroy
        // releases it.
        mRoomStatus = RoomStatus.getInstance();
        mRoomStatus.init(detail);
        if (isFirstLoad) {
            EventSender.getInstance().setRoomStatus(mRoomStatus);
        } else {
            //刷新获取房间信息的时候修改一下BizDataExt的公共参数
            Map<String, String> params = new HashMap<>();
            // userType is 2 for a customer and 1 for anyone else. entityCodes and userId are added
            // only when they have values.
            params.put("userType", String.valueOf(RoomStatus.getInstance().isCustomer() ? 2 : 1));

            String houseCode = RoomStatus.getInstance().getHouseCode();
            if (!TextUtils.isEmpty(houseCode)) {
                params.put("entityCodes", houseCode);
            }

            if (RoomStatus.getInstance().getCurrentUserUcid() != null) {
                params.put("userId", RoomStatus.getInstance().getCurrentUserUcid());
            }

            DigParams.getInstance().changeBizDataExt(params);
        }

        if(mLivePresenter!=null){
            mLivePresenter.onFetchGuideRoomInfoSuccess(detail);
        }
        closeLoading();
        // A valid room asks for microphone permission only on the first load, so a reload does not
        // prompt again. An invalid room is reported as such.
        if (detail.status == GuideRoomDetail.ROOM_STATUS_OK) {
            if (isFirstLoad) {
                doWithRequestPermission();
            }
        }
        if (detail.status == GuideRoomDetail.ROOM_STATUS_INVALID) {
            onGuideRoomInvalid();
        }
    }

    @Override
    public void loadGuideRoomFailed(Result result) {
        if (result != null) {
            int errorCode = result.errno;
            // Codes 90004 and 90005 close the screen. Every failure, these two included, still
            // shows the error overlay.
            switch (errorCode) {
                case 90004:
                case 90005:
                    finish();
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
    protected void onDestroy() {
        super.onDestroy();
        // Both singletons are released after the activity's own teardown.
        EventSender.getInstance().release();
        RoomStatus.getInstance().release();
    }

    private void doWithRequestPermission() {
        LjPermissionUtil
                .with(this)
                .requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> succGrantPermissions, List<String> deniedPermissions) {
                        // Success needs exactly one granted permission, the single one requested;
                        // any other result opens the alert dialog.
                        if (succGrantPermissions != null && succGrantPermissions.size() == 1) {
                            mLivePresenter.requestEnterRoom();
                        } else {
                            doPermissionAlert();
                        }
                    }
                })
                .begin();
    }

    private void doPermissionAlert() {
        final AlertDialog dialog = new AlertDialog.Builder()
                .title(UIUtils.getString(R.string.record_perm_title))
                .content(UIUtils.getString(R.string.ershou_guideroom_record_perm_msg))
                .cancel(UIUtils.getString(R.string.cancel))
                .confirm(UIUtils.getString(R.string.goto_settings))
                .build();

        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                // Cancel reports the microphone problem over IM: type 5 when mRoomStatus reports
                // isAccompany, type 1 otherwise, including when mRoomStatus is null. It then logs
                // the choice and closes the screen.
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
                LjPermissionUtil.openSettingPage(getApplicationContext());
                // The flag makes onStart ask for the permission again once the user returns from
                // settings.
                mReqestingPermToSetting = true;
                DigUploadHelper.INSTANCE.uploadVoicePermDialogButtonClickEvent(mDaikanId, "去设置");
            }
        });

        dialog.show(getSupportFragmentManager());

        Map<String, String> map = new HashMap<String, String>();
        map.put("source_type", "麦克风授权弹窗");
        map.put("app_channel", ShowingConstant.getAppChannel());
        map.put("daikan_id", mDaikanId);
        DigUploadHelper.INSTANCE.upload("31617", "AppModuleExpo");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared after asking again; a second refusal shows the dialog again.
        if (mReqestingPermToSetting) {
            doWithRequestPermission();
            mReqestingPermToSetting = false;
        }
    }

    protected void uploadRemindIM(int imType) {
        // Nothing here waits for the reply; the default ShowingCallbackAdapter handles it.
        ShowingServiceGenerator.createService(GuideRoomApi.class).
                remindWithIM(mDaikanId, imType)
                .enqueue(new ShowingCallbackAdapter<>());
    }

}
