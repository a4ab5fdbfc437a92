/*
 * Runs the screen shown before joining a negotiation video room: it reads a room id from the
 * launching intent, lets the user toggle microphone, video and loudspeaker, and on the join button
 * walks a fixed chain. That chain is a mobile-data warning when not on Wi-Fi, then a request for
 * audio and camera permissions, then an enterNegotiation request behind a loading dialog, and
 * finally a launch of LiveRoomActivity carrying the toggle states and the returned room config.
 * Failed responses branch on the error number into login callbacks, dialogs or an error upload.
 * Both login callbacks re-enter the chain at the permission step, and onDestroy cancels the
 * pending request.
 */
package com.ke.negotiate.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.negotiate.R;
import com.ke.negotiate.api.NegotiationLiveRoomApi;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.negotiate.entity.RoomConfig;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.network.model.Result;
import com.ke.negotiate.network.service.NegotiationServiceGenerator;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.negotiate.utils.NetworkUtils;
import com.ke.negotiate.utils.StatusBarUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

/**
 * Implementing LoginResultCallBak lets a completed login or re-login resume the join flow from the
 * permission request, skipping the Wi-Fi warning.
 */
public class EnterLiveRoomActivity extends PluginFragmentActivity implements View.OnClickListener, NegotiationInitializer.LoginResultCallBak {
    /**
     * Stays 0 when the intent carries no extras; it is only read when the join request is sent.
     */
    private int mRoomId;

    private TextView mTvCreateRoom;
    private ImageView mIvVoice, mIvVideo, mIvLoudSpeaker;
    private TextView mTvVoiceTip, mTvVideoTip, mTvLoudSpeakerTip;

    /**
     * Replaced on every join attempt and kept so onDestroy can cancel the latest pending request.
     */
    private HttpCall<Result<RoomConfig>> enterNegotiationHttpcall; // 进入房间
    /**
     * A new dialog is built per attempt and dismissed as soon as any response arrives.
     */
    private LoadingDialog mEnteringDialog; // 进入房间等待框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.nego_activity_enter_live_room);
        initView();
        initData();
    }

    private void initStatusBar() {
        // On Flyme the transparency step is skipped, while light status bar mode is applied on
        // every device.
        if (!StatusBarUtil.isFlyme()) {
            StatusBarUtil.transparencyBar(this);
        }
        StatusBarUtil.statusBarLightMode(this);
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Looks the value up under the "roomId" key, with 0 as the fallback argument.
            mRoomId = ExtraUtil.getInt(bundle, 0, new String[]{"roomId"});
        }
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed, so
                // the handler exits without acting; every click handler here follows the same
                // pattern.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });

        mTvVoiceTip = findViewById(R.id.tv_voice_tip);
        mTvVideoTip = findViewById(R.id.tv_video_tip);
        mTvLoudSpeakerTip = findViewById(R.id.tv_loudspeaker_tip);

        mIvVoice = findViewById(R.id.iv_voice);
        // Each toggle starts selected, so a user who changes nothing enters the room with
        // microphone, video and loudspeaker all on.
        mIvVoice.setSelected(true);
        mIvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The selected state is the only record of the choice; the tip text just mirrors
                // it, and doStartNegotiationRoom reads the state back later.
                mIvVoice.setSelected(!mIvVoice.isSelected());
                mTvVoiceTip.setText(mIvVoice.isSelected() ? "麦克风已打开" : "麦克风已关闭");
            }
        });
        mIvVideo = findViewById(R.id.iv_video);
        mIvVideo.setSelected(true);
        mIvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                mIvVideo.setSelected(!mIvVideo.isSelected());
                mTvVideoTip.setText(mIvVideo.isSelected() ? "视频已打开" : "视频已关闭");
            }
        });
        mIvLoudSpeaker = findViewById(R.id.iv_loudspeaker);
        mIvLoudSpeaker.setSelected(true);
        mIvLoudSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                mIvLoudSpeaker.setSelected(!mIvLoudSpeaker.isSelected());
                mTvLoudSpeakerTip.setText(mIvLoudSpeaker.isSelected() ? "扬声器已打开" : "扬声器已关闭");
            }
        });

        mTvCreateRoom = findViewById(R.id.btn_create_room);
        mTvCreateRoom.setEnabled(true);
        mTvCreateRoom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // Only the join button is routed through this activity-level listener.
        if (R.id.btn_create_room == v.getId()) { // 点击进入房间
            // Off Wi-Fi the flow continues only if the user confirms; cancelling leaves the screen
            // as it was.
            if (!NetworkUtils.isWifiConnected(this)) {
                AlertDialog alertDialog = new AlertDialog.Builder()
                        .title("提示")
                        .content("非wifi环境下，使用视频可能消耗较多流量")
                        .cancel("取消")
                        .confirm("使用视频")
                        .build();
                alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        doWithRequestPermissioin();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                alertDialog.show(getSupportFragmentManager());
                // Returning here keeps the permission request from starting until the dialog is
                // confirmed.
                return;
            }

            doWithRequestPermissioin();
        }
    }

    private void doWithRequestPermissioin() {
        LjPermissionUtil.with(this)
                .requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {

                    @Override
                    public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
                        // Both requested permissions must be granted; for example, if the camera
                        // is denied grantedList holds one entry and the settings alert is shown
                        // instead.
                        if (grantedList.size() == 2) {
                            doEnterLiveRoom();
                            return;
                        }

                        doPermissionAlert();
                    }
                })
                .begin();
    }

    private void doPermissionAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder()
                .title("提示")
                .content("禁止相机、麦克风权限将导致无法开启通关直播，请前往设置")
                .cancel("取消")
                .confirm("去设置")
                .build();
        alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Only opens system settings; the user must tap join again after returning for the
                // flow to restart.
                LjPermissionUtil.openSettingPage(getApplicationContext());
            }

            @Override
            public void onCancel() {
            }
        });
        alertDialog.show(getSupportFragmentManager());
    }

    private void doEnterLiveRoom() {
        // The room name is always empty here, so LiveRoomActivity receives "" as roomName.
        doEnterNegotiationRoom(mRoomId, "");
    }

    private void doEnterNegotiationRoom(int roomId, String roomName) {
        mEnteringDialog = new LoadingDialog.Builder().content("正在加载房间信息").build();
        // Tagged "enter" when added to the fragment manager.
        mEnteringDialog.show(getSupportFragmentManager(), "enter");
        enterNegotiationHttpcall = NegotiationServiceGenerator.createService(NegotiationLiveRoomApi.class)
                .enterNegotiation(roomId);
        enterNegotiationHttpcall.enqueue(new NegoCallbackAdapter<Result<RoomConfig>>(this) {
            @Override
            public void onResponse(Result<RoomConfig> result, Response<?> response, Throwable throwable) {
                // The adapter's handling runs first; dataCorrect, checked below, is a field
                // inherited from NegoCallbackAdapter.
                super.onResponse(result, response, throwable);
                if (mEnteringDialog != null) {
                    // Allowing state loss lets the dismissal go through even if the response
                    // arrives after the activity saved its state.
                    mEnteringDialog.dismissAllowingStateLoss();
                }
                // Entry needs all three: dataCorrect true, a non-null result and non-null data;
                // anything else falls to the error branches.
                if (dataCorrect && result != null && result.data != null) {
                    doStartNegotiationRoom(roomId, roomName, result.data);
                } else {
                    // With a null result nothing more happens here beyond what the adapter did.
                    if (result != null) {
                        // Error 30000 hands the activity to the global login callback; a
                        // successful login comes back through onLoginSuccess.
                        if (result.errno == 30000) {
                            if (NegotiationInitializer.mLoginStateCallBack != null) {
                                NegotiationInitializer.mLoginStateCallBack.onNeedLogin(EnterLiveRoomActivity.this);
                            }
                        } else if (result.errno == 2000001) {
                            new SingleAlertDialog.Builder()
                                    .title("加入会议失败")
                                    .content("会议室已解散，如有疑问请咨询邀请您的相关经纪人。")
                                    .confirm("确定")
                                    .build().show(getSupportFragmentManager());
                        } else if (result.errno == 60000) { // 无权限加入视频谈判
                            AlertDialog alertDialog = new AlertDialog.Builder()
                                    .title("暂无权限加入视频谈判")
                                    .content("抱歉，当前登录账号不在受邀请范围内，您可以切换账号或者联系经纪人重新发送。")
                                    .cancel("知道了")
                                    .confirm("切换账号")
                                    .build();
                            alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming asks for a re-login, which resumes the flow
                                    // through onReLoginSuccess.
                                    if (NegotiationInitializer.mLoginStateCallBack != null) {
                                        NegotiationInitializer.mLoginStateCallBack.onNeedReLogin(EnterLiveRoomActivity.this);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            alertDialog.show(getSupportFragmentManager());
                        } else {
                            // Any other error number is uploaded with the room id, room name and
                            // the result as JSON, and no message is shown to the user.
                            CustomerErrorUtil.simpleUpload("doEnterNegotiationRoomError", "roomId=" + roomId + ", rooName=" + roomName, "", GsonUtils.toJson(result));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                // Transport failures show a toast and upload the same room details with an empty
                // payload.
                ToastWrapperUtil.toast(EnterLiveRoomActivity.this, "加入视频会议失败");
                CustomerErrorUtil.simpleUpload("doEnterNegotiationRoomError", "roomId=" + roomId + ", rooName=" + roomName, "", "");
            }
        });
    }

    private void doStartNegotiationRoom(int roomId, String roomName, RoomConfig roomConfig) {
        Intent intent = new Intent(this, LiveRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        // userId is added only when the config has a non-empty one.
        if (roomConfig != null) {
            if (!TextUtils.isEmpty(roomConfig.userId)) {
                intent.putExtra("userId", roomConfig.userId);
            }
        }
        // Toggle states are read when the response arrives, so a change made while the loading
        // dialog is up is still carried over.
        intent.putExtra("permissioin_voice", mIvVoice.isSelected());
        intent.putExtra("permissioin_video", mIvVideo.isSelected());
        intent.putExtra("permissioin_loudspeaker", mIvLoudSpeaker.isSelected());
        // The whole config also travels as a JSON string, including userId, which is sent
        // separately above.
        intent.putExtra("roomConfig", GsonUtils.toJson(roomConfig));
        // This activity stays on the back stack after the live room opens.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (enterNegotiationHttpcall != null) {
            // Cancelling stops a late response from showing dialogs or starting LiveRoomActivity
            // from a destroyed activity.
            enterNegotiationHttpcall.cancel();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Restarts at the permission request with the same mRoomId, so a login triggered by error
        // 30000 retries the join.
        doWithRequestPermissioin();
    }

    @Override
    public void onReLoginSuccess() {
        // Re-login after the 60000 dialog follows the same path as a first login.
        doWithRequestPermissioin();
    }
}
