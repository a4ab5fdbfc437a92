/*
 * Runs the anchor (host) side of a live room. It builds the anchor's video tile list, creates or
 * updates a LiveController from the loaded host info, and then registers message, live-node and
 * cloud listeners under a tag taken from the room id; onDestroy removes them with the same tag.
 * The connect-mic dialog is built in loadConnectMicUsersSuccess and stored in mConnectMicDialog.
 * The message and volume listeners update its rows only while it is showing, and
 * getConnectMicModel finds rows by user id. Calls are expected in this order: init, then
 * onLoadLiveInfoSuccessed, then startLocalPreview and startLive, then onDestroy.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.common.live.R;
import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.model.MicVideoModel;
import com.ke.common.live.presenter.ICommonLiveAnchorVideoPresenter;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.ICommonLiveAnchorVideoView;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.ListDialog;
import com.ke.live.compose.model.ConnectMicModel;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.LiveCoreParams;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.VideoCoreParams;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.OperateAudio;
import com.ke.live.controller.im.entity.OperateVideo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.utils.MainThreadHandler;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.VideoController;
import com.ke.live.controller.video.entity.ConnectMicUserList;
import com.ke.live.framework.core.video.OnCloudListener;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter for the anchor activity. It adds connect-mic management, local preview and leave
 * handling on top of the shared video presenter base class.
 */
public class CommonLiveAnchorVideoPresenterImpl extends BaseCommonLiveVideoPresenterImpl<CommonLiveAnchorActivity, ICommonLiveAnchorVideoView> implements ICommonLiveAnchorVideoPresenter {
    /**
     * 连麦管理
     */
    private ListDialog mConnectMicDialog;

    /**
     * Counts the delayed retries startLocalPreview has made while the anchor video view was
     * missing. Once it reaches 5, the preview starts anyway.
     */
    private int tryAcquireAnchorViewCount = 0;

    public CommonLiveAnchorVideoPresenterImpl(ICommonLiveAnchorVideoView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        // The base init runs first, so mVideoAdapter, mCloudView and the getters used below are in
        // place before this method reads them.
        super.init(intent);
        CommonLiveAnchorActivity activity = getActivity();
        ICommonLiveAnchorVideoView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        // One span in vertical orientation gives a single-column list of mic video tiles.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        RecyclerView rvMicVideo = iView.getMicRecyclerView();
        if (rvMicVideo == null) {
            return;
        }
        rvMicVideo.setLayoutManager(layoutManager);
        rvMicVideo.setAdapter(mVideoAdapter);

        //主播
        MicVideoModel anchorModel = new MicVideoModel(getAnchorId(), getAnchorNickName());
        // The anchor's tile is added first, so it sits at the top of the list, and its nickname is
        // hidden.
        anchorModel.setVisiableNickName(false);
        mVideoAdapter.addModel(anchorModel);

        VideoCoreParams coreParams = new VideoCoreParams();
        coreParams.userId = getUserId();
        // Avatar and nickname start empty here. onLoadLiveInfoSuccessed fills them from the host
        // info and pushes the params back into the controller.
        coreParams.avatar = "";
        coreParams.nickName = "";
        // The role is fixed to 3 at this stage and is replaced by data.userInfo.userRole once host
        // info loads.
        coreParams.userRole = 3;
        coreParams.roomId = getRoomId();
        coreParams.broadcastMethod = getBroadcastMethod();
        // A controller built here is reused in onLoadLiveInfoSuccessed, which updates its params
        // instead of making a new one. If init returned early above, that method creates the
        // controller instead.
        mLiveController = new LiveController(activity, coreParams, mCloudView);
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo data) {
        super.onLoadLiveInfoSuccessed(data);
        CommonLiveAnchorActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The controller's existing params object, or fresh params when no controller exists yet,
        // is updated in place and handed back through setCoreParams or the constructor below.
        LiveCoreParams params = mLiveController != null ? mLiveController.getCoreParams() : new VideoCoreParams();
        // Without userInfo, only room and user id are refreshed. Avatar, nickname and role keep
        // whatever the params already held.
        if (data != null && data.userInfo != null) {
            MicVideoModel model = getMicModel("");
            if (model != null) {
                model.setNickName(data.userInfo.nickName);
                // The tile found here gets the loaded nickname and is pinned to the anchor id, so
                // later lookups by the anchor's id reach it.
                model.setUserId(getAnchorId());
            }
            params.avatar = data.userInfo.avator;
            params.nickName = data.userInfo.nickName;
            params.userRole = data.userInfo.userRole;
        }
        params.roomId = getRoomId();
        params.userId = getUserId();
        if (mLiveController == null) {
            mLiveController = new LiveController(activity, params, mCloudView);
        } else {
            mLiveController.setCoreParams(params);
        }

        // The room id string is the key for all three registrations. onDestroy must build the same
        // string, or the listeners stay registered after the presenter is gone.
        String tag = "" + getRoomId();
        LiveController.registerLiveNodeListener(tag, mLiveNodeListener);
        MessageManager.getInstance().registerMessageListener(tag, mMessageListener);
        VideoManager.getInstance().registerCloudListener(tag, mCloudListenerImpl);
    }

    @Override
    public void onStopLive() {
        if (mLiveController != null) {
            // Passing null means no callback is given, so the presenter gets no result from
            // stopping the live.
            mLiveController.stopLive(null);
        }
    }

    @Override
    public void startLocalPreview() {
        //如果获取不到LiveView，稍后重试
        if (getAnchorVideoView() == null && tryAcquireAnchorViewCount < 5) {
            //约一帧（1/60秒）后重试
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    // The count is raised before the recursive call. That makes the fifth retry
                    // see 5 and fall through to start the preview.
                    tryAcquireAnchorViewCount++;
                    startLocalPreview();
                }
            }, 1000 / 60);
            return;
        }

        LogUtil.e("tryAcquireAnchorViewCount", "tryAcquireAnchorViewCount.." + tryAcquireAnchorViewCount);

        LiveController liveController = getLiveController();
        if (liveController == null) {
            return;
        }
        // The beauty level is set only after the real preview has started, and only when the video
        // manager offers a beauty manager.
        liveController.realStartLocalPreview();
        TXBeautyManager txBeautyManager = VideoManager.getInstance().getBeautyManager();
        if (txBeautyManager != null) {
            txBeautyManager.setBeautyLevel(7);
        }
    }

    @Override
    public void startLive() {
        LiveController liveController = getLiveController();
        if (liveController == null) {
            return;
        }
        // The false argument is passed straight to LiveController.startLive. Errors come back
        // through mLiveNodeListener.onStartLiveError, which toasts the message.
        liveController.startLive(false);
    }

    @Override
    public boolean isCheckConnectMics() {
        // True only while the dialog exists and is on screen. The message, volume and reload paths
        // all use it to skip dialog updates otherwise.
        return mConnectMicDialog != null && mConnectMicDialog.isShowing();
    }

    @Override
    public void onLeaveForWhile() {
        ICommonLiveAnchorVideoView iView = getView();
        CommonLiveAnchorActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        LiveController liveController = getLiveController();
        if (liveController == null) {
            return;
        }
        // Loading stays visible until the controller answers. The activity is finished only on
        // success, while an error just closes loading and leaves the anchor in the room.
        iView.showLoading();
        liveController.leaveForWhile(new OnCommonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                iView.closeLoading();
            }

            @Override
            public void onSuccess(Object result) {
                iView.closeLoading();
                activity.finish();
            }
        });
    }

    @Override
    public void operateShareSandTanble(int state, String url) {
        BoardController boardController = getBoardController();
        if (boardController == null) {
            return;
        }
        // The view is fetched again inside each callback, since it may be gone by the time the
        // board controller answers. The view gets true on success and false on error.
        boardController.onShareSandTable(state, url, null, new OnCommonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                ICommonLiveAnchorVideoView iView = getView();
                if (iView != null) {
                    iView.onShareSandTableResult(false);
                }
            }

            @Override
            public void onSuccess(Object result) {
                ICommonLiveAnchorVideoView iView = getView();
                if (iView != null) {
                    iView.onShareSandTableResult(true);
                }
            }
        });
    }

    @Override
    public void loadConnectMicUsers(final boolean needOpenDialog) {
        final ICommonLiveAnchorVideoView iView = getView();
        if (iView == null) {
            return;
        }
        final VideoController videoController = iView.getVideoController();
        if (videoController == null) {
            return;
        }
        //用于初始化连麦模块
        if (needOpenDialog) {
            iView.showLoading();
        }
        videoController.getMicUserList(new OnCommonCallback<ConnectMicUserList>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Loading is closed on both paths even when it was never shown, because
                // closeLoading is called regardless of needOpenDialog.
                iView.closeLoading();
                if (needOpenDialog) {
                    iView.showLoadFailedDialog("连麦管理", "暂无申请连麦用户");
                }
            }

            @Override
            public void onSuccess(ConnectMicUserList data) {
                iView.closeLoading();
                //用于初始化连麦模块
                if (needOpenDialog) {
                    // An empty list shows the same "no applicants" dialog as a failed request, so
                    // the anchor never gets an empty management list.
                    if (Utils.isEmpty(data.microphoneUserList)) {
                        iView.showLoadFailedDialog("连麦管理", "暂无申请连麦用户");
                        return;
                    }
                    loadConnectMicUsersSuccess(data);
                } else {
                    // A silent refresh replaces every row with the full server list. Unlike the
                    // opening path, it does not skip users whose connection has ended.
                    if (isCheckConnectMics()) {
                        List<ConnectMicUserList.MicUserItem> models = data.microphoneUserList;
                        List<OrdinaryAdapter.AbstractModel<?>> newModels = new ArrayList<>();
                        for (ConnectMicUserList.MicUserItem micUserItem : models) {
                            newModels.add(new ConnectMicModel(micUserItem));
                        }
                        CommonLiveAnchorVideoPresenterImpl.this.mConnectMicDialog.notityModels(newModels);
                    }
                }

            }
        });
    }

    private void loadConnectMicUsersSuccess(ConnectMicUserList data) {
        final CommonLiveAnchorActivity activity = getActivity();
        ICommonLiveAnchorVideoView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        // This repeats the emptiness check from the caller and also covers a null data object.
        if (data == null || Utils.isEmpty(data.microphoneUserList)) {
            iView.showLoadFailedDialog("连麦管理", "暂无申请连麦用户");
            return;
        }
        List<ConnectMicUserList.MicUserItem> models = data.microphoneUserList;
        List<OrdinaryAdapter.AbstractModel<?>> newModels = new ArrayList<>();
        for (final ConnectMicUserList.MicUserItem micUserItem : models) {
            //跳过已结束连麦的用户
            if (micUserItem.isConnectEnd()) {
                continue;
            }
            newModels.add(new ConnectMicModel(micUserItem));
        }

        //全部静音按钮
        View extendView = View.inflate(getActivity(), R.layout.common_live_single_button, null);
        // 初始化数据
        mConnectMicDialog = new ListDialog.Builder()
                .needClose(true)
                .title("连麦管理")
                .models(newModels)
                .extendView(extendView)
                .build(new ListDialog.ListHandler() {
                    @Override
                    protected int getHeight() {
                        // The dialog takes half the screen height, cast down to whole pixels. An
                        // example: 1920 px becomes 960.
                        return (int) (UIUtils.getScreenHeight() * .5f);
                    }

                    @Override
                    protected List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                        // Only these four child views report clicks to the dialog's
                        // OnClickListener, which tells them apart by view id.
                        return Arrays.asList(
                                holder.findViewById(R.id.img_video),
                                holder.findViewById(R.id.img_audio),
                                holder.findViewById(R.id.img_break),
                                holder.findViewById(R.id.tv_agree)
                        );
                    }

                    @Override
                    protected boolean isClickedDismiss() {
                        // Returning false keeps the dialog open after a row button is tapped, so
                        // several users can be handled in one session.
                        return false;
                    }
                });
        mConnectMicDialog.setOnClickListener(new ListDialog.OnClickListener() {
            @Override
            public void onClick(final View v, final OrdinaryAdapter.ViewHolderWrapper holder, int position, final OrdinaryAdapter.AbstractModel model) {
                if (!(model instanceof ConnectMicModel)) {
                    return;
                }
                final ConnectMicModel connectMicModel = (ConnectMicModel) model;
                final ConnectMicUserList.MicUserItem item = connectMicModel.getMember();
                if (item == null) {
                    return;
                }
                ICommonLiveAnchorVideoView iView = getView();
                if (iView == null) {
                    return;
                }
                VideoController videoController = iView.getVideoController();
                if (videoController == null) {
                    return;
                }

                // The tapped button is disabled until the request returns, so repeated taps cannot
                // send duplicate requests. Every error path enables it again.
                v.setEnabled(false);

                int viewId = v.getId();
                if (viewId == R.id.img_video) {
                    List<String> userIds = new ArrayList<>();
                    // The numeric user id is turned into a string by concatenation, because
                    // operateVideo and operateAudio take lists of string ids.
                    userIds.add("" + item.userId);
                    operateVideo(userIds, 1, new OnCommonCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            ToastWrapperUtil.toast(activity, "摄像头关闭成功");
                        }
                    });
                } else if (viewId == R.id.img_audio) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add("" + item.userId);
                    operateAudio(userIds, 1, new OnCommonCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            ToastWrapperUtil.toast(activity, "静音成功");
                        }
                    });
                } else if (viewId == R.id.img_break) {
                    // When hang-up succeeds, the item's status is set to 0 and its row is removed
                    // from the dialog.
                    videoController.breakConnectMic(item.userId, new OnCommonCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            ToastWrapperUtil.toast(activity, "挂断成功");
                            v.setEnabled(true);
                            item.microphoneStatus = 0;
                            mConnectMicDialog.removeModel(model);
                        }
                    });

                } else if (viewId == R.id.tv_agree) {
                    // When approval succeeds, the item's microphoneStatus becomes 1 and the same
                    // row is redrawn instead of removed.
                    videoController.auditConnnectMic("" + item.userId, 1, new OnCommonCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            v.setEnabled(true);
                            item.microphoneStatus = 1;
                            mConnectMicDialog.notifyModel(model);
                        }
                    });
                }
            }
        });

        extendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as consumed and
                // nothing else runs.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                ICommonLiveAnchorVideoView iView = getView();
                if (iView == null) {
                    return;
                }
                VideoController videoController = iView.getVideoController();
                if (videoController == null) {
                    return;
                }
    
                // The list is passed empty, together with operation value 2, to the video
                // controller's operateAudio for the mute-all action.
                ArrayList<String> userIds = new ArrayList<>();
                v.setEnabled(false);
                videoController.operateAudio(userIds, 2, new OnCommonCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        ToastWrapperUtil.toast(activity, errMsg);
                        v.setEnabled(true);
                    }
    
                    @Override
                    public void onSuccess(Object result) {
                        ToastWrapperUtil.toast(activity, "全部静音成功");
                        v.setEnabled(true);
                    }
                });
            }
        });
        // The dialog is shown only after all listeners are attached, so the first tap on a row is
        // already handled.
        mConnectMicDialog.show(activity.getSupportFragmentManager());
    }

    private ConnectMicModel getConnectMicModel(String userId) {
        // Returns null while no dialog is showing. This lets the listeners below skip every update
        // when the list is not visible.
        if (mConnectMicDialog == null || !mConnectMicDialog.isShowing()) {
            return null;
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = mConnectMicDialog.getModels();
        if (models == null) {
            return null;
        }
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof ConnectMicModel)) {
                continue;
            }
            ConnectMicModel connectMicModel = (ConnectMicModel) model;
            ConnectMicUserList.MicUserItem item = connectMicModel.getMember();
            if (item == null) {
                continue;
            }
            // The item id is turned into text before comparing, so a numeric userId of 42 matches
            // the string "42" from messages and volume reports. The first matching row is
            // returned.
            if (!TextUtils.equals(userId, item.userId + "")) {
                continue;
            }
            return connectMicModel;
        }
        return null;
    }

    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgOperateVideo(ReceiveMessage msg, Message.ControlContent content, OperateVideo operateVideo) {
            super.onMsgOperateVideo(msg, content, operateVideo);
            // Server messages only refresh rows of a showing dialog. A dialog opened later gets
            // fresh state from its own load.
            if (mConnectMicDialog == null || !mConnectMicDialog.isShowing()) {
                return;
            }
            if (Utils.isEmpty(operateVideo.userIds)) {
                return;
            }

            // Switch types 1 and 2 both map to video status 1, and any other type maps to 0. An
            // example: switchType 2 marks each listed user's camera as on.
            int SWITCH_STATUS_ENABLE = 0;
            if (operateVideo.switchType == 1 || operateVideo.switchType == 2) {
                SWITCH_STATUS_ENABLE = 1;
            }

            for (String userIdStr : operateVideo.userIds) {
                //列表中没有此用户则跳过
                ConnectMicModel connectMicModel = getConnectMicModel(userIdStr);
                if (connectMicModel == null) {
                    continue;
                }
                connectMicModel.setVideoStatus(SWITCH_STATUS_ENABLE);
                mConnectMicDialog.notifyModel(connectMicModel);
            }
        }

        @Override
        public void onMsgOperateAudio(ReceiveMessage msg, Message.ControlContent content, OperateAudio operateAudio) {
            super.onMsgOperateAudio(msg, content, operateAudio);
            if (mConnectMicDialog == null || !mConnectMicDialog.isShowing()) {
                return;
            }
            // Unlike the video handler, this one also guards against a null operateAudio before
            // reading its ids.
            if (operateAudio == null || Utils.isEmpty(operateAudio.userIds)) {
                return;
            }

            int SWITCH_STATUS_ENABLE = 0;
            if (operateAudio.switchType == 1 || operateAudio.switchType == 2) {
                SWITCH_STATUS_ENABLE = 1;
            }

            for (String userIdStr : operateAudio.userIds) {
                //列表中没有此用户则跳过
                ConnectMicModel connectMicModel = getConnectMicModel(userIdStr);
                if (connectMicModel == null) {
                    continue;
                }
                // The same mapping applies to audio: switch type 1 or 2 gives 1, and anything else
                // gives 0. The row is redrawn right after.
                connectMicModel.setAudioStatus(SWITCH_STATUS_ENABLE);
                mConnectMicDialog.notifyModel(connectMicModel);
            }
        }

        @Override
        public void onMsgLianMai(ReceiveMessage msg, Message.ControlContent content, LianMai lianMai) {
            super.onMsgLianMai(msg, content, lianMai);
            if (lianMai == null) {
                return;
            }
            //连麦结束时移除对应用户
            if (isCheckConnectMics() && lianMai.startOrEnd == 0 && !Utils.isEmpty(lianMai.userIdList)) {
                for (String userIdStr : lianMai.userIdList) {
                    //列表中没有此用户则跳过
                    ConnectMicModel connectMicModel = getConnectMicModel(userIdStr);
                    if (connectMicModel == null) {
                        continue;
                    }
                    mConnectMicDialog.removeModel(connectMicModel);
                }
            }
        }
    };

    /**
     * SimpleLiveNodeListener
     */
    private final OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {
        @Override
        public void onEnterRoomBefore() {
            super.onEnterRoomBefore();
            final LiveController liveController = getLiveController();
            if (liveController == null) {
                return;
            }
            final VideoController videoController = liveController.getVideoController();
            if (videoController == null) {
                return;
            }
            LiveHostInfo data = getLiveHostInfo();
            // When neither connect_mike nor videoChatStatus is on, there can be no ongoing
            // connection, so no query is made; nor when liveInfo or ext is missing.
            if (data.liveInfo == null || data.liveInfo.ext == null) {
                return;
            }
            if (data.liveInfo.ext.connect_mike == 0 && data.liveInfo.ext.videoChatStatus == 0) {
                return;
            }
            //检查是否在连麦中
            videoController.getTalkingList(getRoomId(), new OnCommonCallback<LianMai>() {
                @Override
                public void onError(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(LianMai talkingLianMai) {
                    if (talkingLianMai == null) {
                        return;
                    }
                    // Only talkingState 1 counts as in progress. The record is marked with
                    // startOrEnd 1 so that handConnectMic and the view layout treat it like a
                    // connect-start message.
                    if (talkingLianMai.talkingState == 1) {
                        talkingLianMai.startOrEnd = 1;
                        handConnectMic(talkingLianMai);
                        ICommonLiveAnchorVideoView iView = getView();
                        if (iView != null) {
                            iView.handConnectMicLayout(talkingLianMai);
                        }
                    }
                }
            });
        }

        @Override
        public void onEnterRoomError(int code, String errorMsg) {
            super.onEnterRoomError(code, errorMsg);
            CommonLiveAnchorActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ToastWrapperUtil.toast(activity, errorMsg);
        }

        @Override
        public void onLoadPermissionError() {
            super.onLoadPermissionError();
            CommonLiveAnchorActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // A permission failure gets a fixed message, while room-entry and start-live errors
            // show the text the controller passed in.
            ToastWrapperUtil.toast(activity, "开播失败，请重试");
        }

        @Override
        public void onStartLiveError(int code, String errorMsg) {
            super.onStartLiveError(code, errorMsg);
            CommonLiveAnchorActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ToastWrapperUtil.toast(activity, errorMsg);
        }
    };

    //接收声音回调
    private final OnCloudListener mCloudListenerImpl = new SimpleCloudImpl() {
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            super.onUserVoiceVolume(userVolumes, totalVolume);
            // Volume reports are ignored when the list is empty or the connect-mic dialog is
            // closed, so no row lookup runs on every report otherwise.
            if (Utils.isEmpty(userVolumes)) {
                return;
            }

            if (!isCheckConnectMics()) {
                return;
            }

            // A volume of 30 or more counts as speaking. An example: 45 starts the animation,
            // while 29 is treated as silent.
            int openMinimunAudioVolme = 30;
            //气泡显示动画
            for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
                ConnectMicModel connectMicModel = getConnectMicModel(volumeInfo.userId);
                if (connectMicModel == null) {
                    continue;
                }
                //如果声音大于最小激活值就显示动画
                boolean isShow = volumeInfo.volume >= openMinimunAudioVolme;
                if (isShow) {
                    // The animation starts only on the change from status 0. Later loud reports
                    // find status 2 and leave the running animation alone.
                    if (connectMicModel.getAudioStatus() == 0) {
                        //第一次改变为说话状态,直接显示动画
                        ImageView imgAudio = connectMicModel.getImgAudio();
                        if (imgAudio != null) {
                            imgAudio.setImageResource(R.drawable.anim_mic_open_progress);
                            AnimationDrawable animationDrawable = (AnimationDrawable) imgAudio.getDrawable();
                            animationDrawable.start();
                        }
                    }
                    // Status 2 marks the row as speaking for the silent branch below. It is set
                    // directly without notifyModel, so the animation is not interrupted.
                    connectMicModel.setAudioStatus(2);
                } else {
                    int audioStatus = connectMicModel.getAudioStatus();
                    // A speaking row, status 2, falls back to 0 when it goes quiet. Any other
                    // status is written back unchanged. Silent reports always redraw the row. An
                    // example: 45 then 10 moves 0 to 2 to 0.
                    if (audioStatus == 2) {
                        connectMicModel.setAudioStatus(0);
                    } else {
                        connectMicModel.setAudioStatus(audioStatus);
                    }
                    mConnectMicDialog.notifyModel(connectMicModel);
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        // The tag is rebuilt from the room id and must match the one used in
        // onLoadLiveInfoSuccessed for unregistering to find the listeners.
        super.onDestroy();
        String tag = "" + getRoomId();
        LiveController.unregisterLiveNodeListener(tag, mLiveNodeListener);
        MessageManager.getInstance().unRegisterMessageListener(tag, mMessageListener);
        VideoManager.getInstance().unRegisterCloudListener(tag, mCloudListenerImpl);
    }
}
