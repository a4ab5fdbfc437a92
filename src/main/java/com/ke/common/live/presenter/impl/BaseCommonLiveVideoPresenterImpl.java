/*
 * Drives a live room's mic-video grid: a RecyclerView adapter of MicVideoModel tiles that reacts
 * to video-cloud callbacks and IM control messages for one room. After live info loads, it
 * registers one cloud listener and one message listener under the room id string. onDestroy
 * releases the live controller and unregisters both listeners under the same key. Connect-mic
 * messages reach handConnectMic, which prunes tiles, sets the grid span and placeholders, fills
 * empty tiles with new talkers, and updates mute flags and row heights. Stop-live and switch-video
 * messages collapse the grid to the anchor's single full-screen tile.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.model.MicVideoModel;
import com.ke.common.live.presenter.IBaseCommonLiveVideoPresenter;
import com.ke.common.live.view.IBaseCommonLiveVideoView;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.live.compose.utils.Utils;
import com.ke.live.compose.widget.GridSpacingItemDecoration;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.OperateAudio;
import com.ke.live.controller.im.entity.OperateVideo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.SwitchVideoCdnMap;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.ICloudView;
import com.ke.live.controller.video.VideoController;
import com.ke.live.framework.core.video.CloudConfig;
import com.ke.live.framework.core.video.OnCloudListener;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间视频的Presenter层
 */
public abstract class BaseCommonLiveVideoPresenterImpl<A extends BaseCommonLiveActivity, V extends IBaseCommonLiveVideoView>
        extends BaseCommonLivePresenterImpl<A, V>
        implements IBaseCommonLiveVideoPresenter {

    /**
     * Every use in this class is null-checked: requestEnterRoom and onDestroy skip it when null,
     * and getBoardController then returns null.
     */
    protected LiveController mLiveController;

    /**
     * Holds the tiles of the mic RecyclerView, placeholders included; created in init, so every
     * helper that iterates it must run after init, and only getTRTCVideoCount tolerates null.
     */
    protected DefaultAdapter mVideoAdapter;
    /**
     * Kept so fixedMicLayout can remove the previous decoration before adding one built for the
     * new span count; otherwise spacing decorations would pile up on each relayout.
     */
    private GridSpacingItemDecoration mGridSpacingItemDecoration;

    public BaseCommonLiveVideoPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // The adapter exists from init on, before live info or any listener callback arrives.
        mVideoAdapter = new DefaultAdapter();
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo response) {
        super.onLoadLiveInfoSuccessed(response);
        // The room id is stringified the same way in onDestroy, so unregistering uses exactly the
        // key registered here.
        String roomId = String.valueOf(getRoomId());
        // Listeners are attached only once live info has loaded, so cloud and message events are
        // not handled before then.
        VideoManager.getInstance().registerCloudListener(roomId, mCloudListenerImpl);
        /*注册消息接口的监听器*/
        MessageManager.getInstance().registerMessageListener(roomId, mMessageListener);
    }

    @Override
    public void requestEnterRoom() {
        if (mLiveController != null) {
            mLiveController.requestEnterRoom();
        }
    }

    @Override
    public void switchBeauty() {
        // With no beauty manager or no view, the toggle is skipped and the stored config stays
        // unchanged.
        TXBeautyManager beautyManager = VideoManager.getInstance().getBeautyManager();
        if (beautyManager == null) {
            return;
        }
        IBaseCommonLiveVideoView iView = getView();
        if (iView == null) {
            return;
        }
        String roomId = String.valueOf(getRoomId());
        // Toggles the room's shared CloudConfig flag and applies it: switching off sets level 0,
        // switching on restores the configured level, e.g. beautyLevel 5 leads to
        // setBeautyLevel(5).
        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(roomId);
        if (cloudConfig.videoConfig.enableBeauty) {
            cloudConfig.videoConfig.enableBeauty = false;
            beautyManager.setBeautyLevel(0);
        } else {
            cloudConfig.videoConfig.enableBeauty = true;
            beautyManager.setBeautyLevel(cloudConfig.videoConfig.beautyLevel);
        }
    }

    @Override
    public boolean isMicUser(List<LianMai.TalkingUser> talkingUserList) {
        // Checks whether the current user is among the talkers.
        return isMicUser(talkingUserList, getUserId());
    }

    @Override
    public boolean isMicUser(List<LianMai.TalkingUser> talkingUserList, String userId) {
        // A list that Utils.isEmpty reports as empty yields false without any comparison.
        if (Utils.isEmpty(talkingUserList)) {
            return false;
        }
        for (LianMai.TalkingUser user : talkingUserList) {
            // TextUtils.equals treats two nulls as equal, so a null userId matches a talker whose
            // userId is null.
            boolean sameAsMe = TextUtils.equals(userId, user.userId);
            if (sameAsMe) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void operateVideo(List<String> userIds, int operateType, final OnCommonCallback callback) {
        // With no view or no controller the method returns silently and the callback is not
        // invoked at all.
        final V iView = getView();
        if (iView == null) {
            return;
        }
        VideoController videoController = iView.getVideoController();
        if (videoController == null) {
            return;
        }
        // Loading is shown before the request and closed in both callbacks before forwarding, so
        // it is dismissed on success and on error; the caller's callback is optional.
        iView.showLoading();
        videoController.operateVideo(userIds, operateType, new OnCommonCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                iView.closeLoading();
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                iView.closeLoading();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void operateAudio(List<String> userIds, int operateType, final OnCommonCallback callback) {
        // Mirrors operateVideo: same guards, same loading handling, but calls operateAudio on the
        // controller.
        final V iView = getView();
        if (iView == null) {
            return;
        }
        VideoController videoController = iView.getVideoController();
        if (videoController == null) {
            return;
        }
        iView.showLoading();
        videoController.operateAudio(userIds, operateType, new OnCommonCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                iView.closeLoading();
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                iView.closeLoading();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public int getTRTCVideoCount() {
        // Counts adapter tiles, placeholders added by fixedMicLayout or findEmptyModel included,
        // so it can exceed the number of users with streams.
        return mVideoAdapter != null ? mVideoAdapter.getItemCount() : 0;
    }

    @Override
    public LiveController getLiveController() {
        return mLiveController;
    }

    @Override
    public BoardController getBoardController() {
        LiveController liveController = getLiveController();
        return liveController == null ? null : liveController.getBoardController();
    }

    @Override
    public MicVideoModel getMicModel(String userId) {
        // Linear scan returning the first MicVideoModel whose userId equals the argument; non-mic
        // models are skipped and null means no tile.
        for (OrdinaryAdapter.AbstractModel it : mVideoAdapter.getModels()) {
            if (!(it instanceof MicVideoModel)) {
                continue;
            }
            MicVideoModel micModel = (MicVideoModel) it;
            if (TextUtils.equals(micModel.getUserId(), userId)) {
                return micModel;
            }
        }
        return null;
    }

    @Override
    public MicVideoModel getAnchorMicModel() {
        return getMicModel(getAnchorId());
    }

    @Override
    public TXCloudVideoView getAnchorVideoView() {
        // Null when the anchor has no tile; otherwise that tile's video view.
        MicVideoModel micModel = getMicModel(getAnchorId());
        if (micModel == null) {
            return null;
        }
        return micModel.getVideoView();
    }

    @Override
    public void onDestroy() {
        // Releases the controller, then detaches both room listeners with the same key used when
        // registering.
        super.onDestroy();
        if (mLiveController != null) {
            mLiveController.onRelease();
        }
        String roomId = String.valueOf(getRoomId());
        VideoManager.getInstance().unRegisterCloudListener(roomId, mCloudListenerImpl);
        MessageManager.getInstance().unRegisterMessageListener(roomId, mMessageListener);
    }

    protected void handConnectMic(LianMai lianMai) {
        if (lianMai == null) {
            return;
        }
        int curTalkingUserSize = lianMai.talkingUserSize;
        List<LianMai.TalkingUser> curTalkingUserList = lianMai.talkingUserList;
        // Start branch acts only when the current user is a talker. Example: tiles A,B and list
        // A,B,C of size 3: pruning keeps A,B, layout pads to 4 tiles, C takes the first empty
        // tile, and heights become half the mic height.
        if (lianMai.startOrEnd == 1) { // 开始连麦
            if (!isMicUser(curTalkingUserList)) {
                return;
            }
            // 移除不在list的画面
            fixedMicModel(curTalkingUserList);
            // 固定布局
            fixedMicLayout(curTalkingUserSize);
            // 分配画面
            allocateModel(curTalkingUserList);
            // 更新音频状态
            updateAudioStatus(curTalkingUserList);
            // 主播昵称是否显示
            MicVideoModel micModel = getAnchorMicModel();
            if (micModel != null) {
                // The anchor nickname shows only when more than one user is talking.
                micModel.setVisiableNickName(curTalkingUserSize > 1);// 两个以上显示
            }
            // 更新布局高度
            updateModelHeight(curTalkingUserSize);
        } else if (lianMai.startOrEnd == 0) { // 结束连麦
            // The grid is reshaped only if the current user holds a tile; if they left the list,
            // everything but the anchor is dropped and the anchor goes full screen.
            if (isAllocated(getUserId())) {
                if (!isMicUser(curTalkingUserList)) {
                    // 移除其他人的画面
                    removeOtherModels(getAnchorId());
                    // 更新布局为全屏
                    fixedMicLayout(1);
                    // 设置主播昵称隐藏
                    MicVideoModel micModel = getAnchorMicModel();
                    if (micModel != null) {
                        micModel.setVisiableNickName(false);
                    }
                } else {
                    // 移除不在list的画面
                    fixedMicModel(curTalkingUserList);
                    // 更新布局
                    fixedMicLayout(curTalkingUserSize);
                    // 主播昵称是否显示
                    MicVideoModel micModel = getAnchorMicModel();
                    if (micModel != null) {
                        micModel.setVisiableNickName(curTalkingUserSize > 1);// 两个以上显示
                    }
                }
            }
            // 更新静音状态
            updateAudioStatus(curTalkingUserList);
            // 更新布局高度
            updateModelHeight(mVideoAdapter.getItemCount());
        }
    }

    /**
     * Drops every MicVideoModel whose userId differs from the anchor's, placeholders included.
     * Matches are collected first and removed after the loop, so the model list is not changed
     * while it is iterated.
     */
    private void removeOtherModels(String anchorId) {
        List<OrdinaryAdapter.AbstractModel<?>> mModels = mVideoAdapter.getModels();
        List<OrdinaryAdapter.AbstractModel<?>> removeModels = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel it : mModels) {
            if ((it instanceof MicVideoModel)) {
                MicVideoModel videoModel = (MicVideoModel) it;
                boolean isAnchor = TextUtils.equals(videoModel.getUserId(), anchorId);
                if (!isAnchor) {
                    removeModels.add(videoModel);
                }
            }
        }
        for (OrdinaryAdapter.AbstractModel it : removeModels) {
            mVideoAdapter.remove(it);
        }
    }

    /**
     * Maps the talker count to grid columns and pads with empty tiles: 1 → 1 column; 2 → 2 columns
     * padded to 2; 3–4 → 2 padded to 4; 5–6 → 3 padded to 6; 7–9 → 3 padded to 9; above 9 → 1
     * column with no padding. A count of 0 or less takes the 2-column branch.
     */
    private void fixedMicLayout(int videoCount) {
        V iView = getView();
        A activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        RecyclerView micRecyclerView = iView.getMicRecyclerView();
        if (micRecyclerView == null) {
            return;
        }
        // Padding is measured against the current tile count; if tiles already exceed the target,
        // the count goes negative and nothing is added.
        int mediaViewCount = mVideoAdapter.getItemCount();
        int placeholderViewCount = 0;
        int spanCount;
        if (videoCount == 1) {
            spanCount = 1;
        } else {
            if (videoCount <= 2) {
                spanCount = 2;
                placeholderViewCount = 2 - mediaViewCount;
            } else if (videoCount <= 4) {
                spanCount = 2;
                placeholderViewCount = 4 - mediaViewCount;
            } else if (videoCount <= 6) {
                spanCount = 3;
                placeholderViewCount = 6 - mediaViewCount;
            } else if (videoCount <= 9) {
                spanCount = 3;
                placeholderViewCount = 9 - mediaViewCount;
            } else {
                spanCount = 1;
            }
        }
        // 填充占位View
        for (int i = 0; i < placeholderViewCount; i++) {
            MicVideoModel model = new MicVideoModel(null, null);
            mVideoAdapter.addModel(model);
        }
        // An existing GridLayoutManager keeps its instance with a new span; any other manager is
        // replaced by a new grid built on the activity.
        RecyclerView.LayoutManager layoutManager = micRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        } else {
            layoutManager = new GridLayoutManager(activity, spanCount);
        }
        micRecyclerView.setLayoutManager(layoutManager);

        // 设置分割线
        micRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(spanCount, UIUtils.getPixel(1.0F));
        micRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
    }

    // 为连麦用户分配一个填充画面
    private void allocateModel(List<LianMai.TalkingUser> talkingUsers) {
        // Users that already have a tile are skipped; each other user takes the first empty tile,
        // or a newly appended one, and shows a nickname.
        if (Utils.isEmpty(talkingUsers)) {
            return;
        }
        for (LianMai.TalkingUser user : talkingUsers) {
            MicVideoModel model = getMicModel(user.userId);
            if (model != null) {
                continue;
            }
            MicVideoModel emptyModel = findEmptyModel();
            emptyModel.setUserId(user.userId);
            emptyModel.setNickName(user.nickname);
            emptyModel.setVisiableNickName(true);
            // Notifies the adapter so the reused tile rebinds with its new user and nickname.
            mVideoAdapter.notifyModelChanged(emptyModel);
        }
    }

    // 查找一个空画面，没有则重新new一个
    private MicVideoModel findEmptyModel() {
        // An empty tile is one whose userId is null or "", as TextUtils.isEmpty checks; the first
        // such tile in adapter order is returned.
        for (OrdinaryAdapter.AbstractModel it : mVideoAdapter.getModels()) {
            if ((it instanceof MicVideoModel)) {
                MicVideoModel videoModel = (MicVideoModel) it;
                boolean isEmpty = TextUtils.isEmpty(videoModel.getUserId());
                // 只取一个空画面
                if (isEmpty) {
                    return videoModel;
                }
            }
        }
        // 如果没有空画面则返回一个新的空画面
        MicVideoModel newModel = new MicVideoModel(null, null);
        // The new tile goes at the end and may exceed the padding chosen by fixedMicLayout.
        mVideoAdapter.addModel(newModel);
        return newModel;
    }

    /**
     * isSilence equal to 1 marks a talker muted and any other value unmuted; talkers without a
     * tile are skipped.
     */
    private void updateAudioStatus(List<LianMai.TalkingUser> talkingUsers) {
        if (Utils.isEmpty(talkingUsers)) {
            return;
        }
        for (LianMai.TalkingUser user : talkingUsers) {
            MicVideoModel model = getMicModel(user.userId);
            if (model == null) {
                continue;
            }
            model.setMute(user.isSilence == 1);
            model.onMute();
        }
    }

    // 更新布局高度
    private void updateModelHeight(int talkingUserSize) {
        // Every mic tile gets the same row height, computed once from the given count.
        int rowVideoHeight = caculateVideoHeight(talkingUserSize);
        for (OrdinaryAdapter.AbstractModel it : mVideoAdapter.getModels()) {
            if (!(it instanceof MicVideoModel)) {
                continue;
            }
            MicVideoModel videoModel = (MicVideoModel) it;
            videoModel.updateVideoHeight(rowVideoHeight);
        }
    }

    //计算画面高度
    private int caculateVideoHeight(int talkingUserSize) {
        IBaseCommonLiveVideoView iView = getView();
        if (iView == null) {
            return 0;
        }
        int rowVideoHeight = 0;
        // Height per tile: count ≤1 → MATCH_PARENT; 2 → full mic height in one row; 3–6 → half for
        // two rows; 7 or more → a third. E.g. mic height 900 with 5 talkers → 450. With no view
        // the result is 0.
        if (talkingUserSize <= 1) {
            // MATCH_PARENT
            rowVideoHeight = RecyclerView.LayoutParams.MATCH_PARENT;
        } else if (talkingUserSize <= 2) {
            // 一行，占满高度
            rowVideoHeight = iView.getMicVideoHeight();
        } else if (talkingUserSize <= 6) {
            // 两行，各占一半
            rowVideoHeight = iView.getMicVideoHeight() / 2;
        } else {
            // 三行，各占三分之一
            rowVideoHeight = iView.getMicVideoHeight() / 3;
        }
        return rowVideoHeight;
    }

    /**
     * True when any mic tile carries this userId; handConnectMic uses it to tell whether the
     * current user is on screen.
     */
    private boolean isAllocated(String userId) {
        for (OrdinaryAdapter.AbstractModel it : mVideoAdapter.getModels()) {
            if (!(it instanceof MicVideoModel)) {
                continue;
            }
            MicVideoModel videoModel = (MicVideoModel) it;
            boolean isMyself = TextUtils.equals(userId, videoModel.getUserId());
            if (isMyself) {
                return true;
            }
        }
        return false;
    }

    // 移除不在连麦列表中的画面
    private void fixedMicModel(List<LianMai.TalkingUser> talkingUserList) {
        // An empty list removes nothing. Otherwise any tile whose userId matches no talker is
        // removed, and empty placeholders go too unless a talker has the same id.
        if (Utils.isEmpty(talkingUserList)) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel<?>> removeModels = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel it : mVideoAdapter.getModels()) {
            if (!(it instanceof MicVideoModel)) {
                continue;
            }
            MicVideoModel videoModel = (MicVideoModel) it;
            boolean find = false;
            String userId = videoModel.getUserId();
            for (LianMai.TalkingUser user : talkingUserList) {
                if (TextUtils.equals(user.userId, userId)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                removeModels.add(it);
            }
        }
        for (OrdinaryAdapter.AbstractModel it : removeModels) {
            mVideoAdapter.remove(it);
        }
    }

    /**
     * Lets callers look up the view's TXCloudVideoView for an account; returns null once the view
     * is gone.
     */
    protected final ICloudView mCloudView = new ICloudView() {
        @Override
        public TXCloudVideoView getCloudVideoView(String aliAccount) {
            IBaseCommonLiveVideoView iView = getView();
            return iView != null ? iView.getCloudVideoView(aliAccount) : null;
        }
    };

    /**
     * Registered per room in onLoadLiveInfoSuccessed; each first local or remote audio/video frame
     * callback closes the loading indicator.
     */
    private final OnCloudListener mCloudListenerImpl = new SimpleCloudImpl() {

        @Override
        public void onSendFirstLocalAudioFrame() {
            super.onSendFirstLocalAudioFrame();
            IBaseCommonLiveVideoView iView = getView();
            if (iView != null) {
                iView.closeLoading();
            }
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            super.onSendFirstLocalVideoFrame(streamType);
            IBaseCommonLiveVideoView iView = getView();
            if (iView != null) {
                iView.closeLoading();
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int width, int height, int streamType) {
            super.onFirstVideoFrame(userId, width, height, streamType);
            IBaseCommonLiveVideoView iView = getView();
            if (iView != null) {
                iView.closeLoading();
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
            IBaseCommonLiveVideoView iView = getView();
            if (iView != null) {
                iView.closeLoading();
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
            A activity = getActivity();
            final IBaseCommonLiveVideoView iView = getView();
            if (activity != null && iView != null) {
                // Any cloud error raises a dialog that neither the outside tap nor the back key
                // can cancel, 80% of screen width; confirming calls onExitFinish on the view.
                final SingleAlertDialog alertDialog = new SingleAlertDialog.Builder()
                        .content("进入直播间失败，请重试")
                        .confirm("确定")
                        .build(new SingleAlertDialog.SingleAlterHandler() {
                            @Override
                            protected boolean isOutCancelable() {
                                return false;
                            }

                            @Override
                            protected boolean isCancelable() {
                                return false;
                            }

                            @Override
                            protected int getWidth() {
                                float scale = 0.8F;
                                return (int) (UIUtils.getScreenWidth() * scale);
                            }
                        });
                alertDialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        iView.onExitFinish();
                    }
                });

                alertDialog.show(activity.getSupportFragmentManager());
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            super.onNetworkQuality(localQuality, remoteQuality);
            A activity = getActivity();
            if (activity == null) {
                return;
            }
            // A local report for the current user shows only the own-network toast; remote entries
            // are examined only when that local check fails.
            boolean isMyself = localQuality != null && TextUtils.equals(localQuality.userId, getUserId());
            if (isMyself) {
                // In TRTC's quality scale 5 and 6 are the two worst ratings, so both trigger the
                // toast.
                if (5 <= localQuality.quality) {
                    ToastWrapperUtil.toastInCenter(activity, "当前你的网络不佳");
                }
            } else {
                if (remoteQuality != null) {
                    for (TRTCCloudDef.TRTCQuality it : remoteQuality) {
                        // Each poorly rated remote entry raises its own toast, so several bad
                        // peers can toast repeatedly in one callback.
                        if (5 <= it.quality) {
                            ToastWrapperUtil.toastInCenter(activity, "当前对方网络不佳");
                        }
                    }
                }

            }
        }

        @Override
        public void onConnectionLost() {
            // Only the base handling runs on connection loss; the grid is left as it is.
            super.onConnectionLost();
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            super.onUserVoiceVolume(userVolumes, totalVolume);
            List<OrdinaryAdapter.AbstractModel<?>> mModels = mVideoAdapter.getModels();
            for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                MicVideoModel micModel = getMicModel(info.userId);
                if (micModel == null) {
                    continue;
                }
                // Volume 30 or more shows the speaking state, lower calls onMute; users without a
                // tile are ignored.
                if (info.volume >= 30) {
                    micModel.onVoiceVolume();
                } else {
                    micModel.onMute();
                }
            }
        }
    };

    /**
     * Registered per room after live info loads; routes connect-mic, audio and stop/switch
     * messages into the grid helpers above.
     */
    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgLianMai(ReceiveMessage message, Message.ControlContent request, LianMai lianMai) {
            super.onMsgLianMai(message, request, lianMai);
            // Null connect-mic payloads are dropped before handConnectMic.
            if (lianMai == null) {
                return;
            }
            handConnectMic(lianMai);
        }

        @Override
        public void onMsgOperateAudio(ReceiveMessage message, Message.ControlContent request, OperateAudio operateAudio) {
            super.onMsgOperateAudio(message, request, operateAudio);
            // Null payloads or empty id lists are ignored; ids without a tile are skipped.
            if (operateAudio == null || Utils.isEmpty(operateAudio.userIds)) {
                return;
            }
            for (String userId : operateAudio.userIds) {
                MicVideoModel videoModel = getMicModel(userId);
                if (videoModel == null) {
                    continue;
                }
                // switchType 为 1 或 2 时标记为静音
                videoModel.setMute(operateAudio.switchType == 1 || operateAudio.switchType == 2);
                videoModel.onMute();
            }
        }

        @Override
        public void onMsgOperateVideo(ReceiveMessage message, Message.ControlContent request, OperateVideo operateVideo) {
            // Video operations leave the grid unchanged beyond the base handling.
            super.onMsgOperateVideo(message, request, operateVideo);
        }

        @Override
        public void onMsgStopLive(ReceiveMessage message, Message.ControlContent request, LiveStopInfo stopInfo) {
            super.onMsgStopLive(message, request, stopInfo);
            // Collapses to the anchor: every other tile, placeholders included, is removed, the
            // span becomes 1 with no padding, and the height resolves to MATCH_PARENT.
            removeOtherModels(getAnchorId());
            // 更新布局为全屏
            fixedMicLayout(1);
            // 设置昵称不显示
            MicVideoModel micModel = getAnchorMicModel();
            if (micModel != null) {
                micModel.setVisiableNickName(false);
            }
            // 更新布局高度
            updateModelHeight(1);
        }

        @Override
        public void onMsgSwitchVideo(ReceiveMessage message, Message.ControlContent request, SwitchVideoCdnMap switchVideoCdnMap) {
            // Same collapse as stop-live, except the base handler is not called first.
            removeOtherModels(getAnchorId());
            // 更新布局为全屏
            fixedMicLayout(1);
            // 设置昵称不显示
            MicVideoModel micModel = getAnchorMicModel();
            if (micModel != null) {
                micModel.setVisiableNickName(false);
            }
            // 更新布局高度
            updateModelHeight(1);
        }
    };
}
