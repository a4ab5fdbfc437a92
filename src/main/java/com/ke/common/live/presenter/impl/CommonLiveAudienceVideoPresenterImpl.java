/*
 * Runs the audience side of a live room. When host info loads, it fills the mic video grid with
 * the anchor's tile, builds a LiveController from the host and room info, and registers a message
 * listener and a live-node listener keyed by the room id; onDestroy removes both with the same
 * key. For a live that has ended, it plays the replay URL through the vod player and feeds that
 * player's progress events to the view's seek bar and time labels. It also handles viewer actions:
 * batched likes, picking and sending gifts with a five-second throttle, connect-mic requests gated
 * on camera and audio permissions, cancelling or breaking the mic link, and ringing a bell. Mic
 * state lives in isMicing, which lianmai messages naming this user update and a successful break
 * clears.
 */
package com.ke.common.live.presenter.impl;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.common.live.R;
import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.helper.IconHelper;
import com.ke.common.live.model.CancelMore;
import com.ke.common.live.model.IconTextModel;
import com.ke.common.live.model.MicVideoModel;
import com.ke.common.live.presenter.ICommonLiveAudienceVideoPresenter;
import com.ke.common.live.view.ICommonLiveAudienceVideoView;
import com.ke.common.live.widget.IconView;
import com.ke.common.live.utils.LiveConstant;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.dialog.GiftListDialog;
import com.ke.live.compose.dialog.SimpleListDialog;
import com.ke.live.compose.model.GiftModel;
import com.ke.live.compose.utils.MainThreadHandler;
import com.ke.live.compose.utils.Utils;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.VideoCoreParams;
import com.ke.live.controller.gift.GiftController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.GiftInfo;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.SubmitMicInfo;
import com.ke.live.controller.network.ListResult;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.VideoController;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CommonLiveAudienceVideoPresenterImpl extends BaseCommonLiveVideoPresenterImpl<CommonLiveAudienceActivity, ICommonLiveAudienceVideoView> implements ICommonLiveAudienceVideoPresenter {

    /**
     * True while this user is linked on the mic. Lianmai messages that list this user set or clear
     * it, a successful breakConnectMic clears it, and isConnectMicing reads it.
     */
    private boolean isMicing = false;
    /**
     * Likes tapped since the last flush. addLike schedules one upload when it is zero, and the
     * scheduled task resets it.
     */
    private int likeCount;
    /**
     * Wall-clock millis of the last accepted gift send, used by realSendGift for its throttle. It
     * starts at 0, so the first send passes.
     */
    private long mLastGiftTime;
    /**
     * True while the user drags the seek bar and for 500 ms after release, so vod progress events
     * do not move the bar during a seek.
     */
    private boolean isSeeking = false;
    private boolean isStarted = false;
    private boolean isMicConfirmed = false;

    public CommonLiveAudienceVideoPresenterImpl(ICommonLiveAudienceVideoView iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // mLiveController is created only in onLoadLiveInfoSuccessed, so pause, resume and stop
        // calls that arrive before host info has loaded are ignored.
        if (mLiveController != null) {
            mLiveController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLiveController != null) {
            mLiveController.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLiveController != null) {
            mLiveController.stop();
        }
    }

    /**
     * Runs after the base presenter has handled the host info. It returns early if the activity,
     * view or mic RecyclerView is gone, and in that case no LiveController is built and no
     * listeners are registered.
     */
    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo hostInfo) {
        super.onLoadLiveInfoSuccessed(hostInfo);
        CommonLiveAudienceActivity activity = getActivity();
        ICommonLiveAudienceVideoView iView = getView();

        if (activity == null || iView == null) {
            return;
        }

        // A one-column vertical grid, so each mic video tile takes a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);

        RecyclerView micRecyclerView = iView.getMicRecyclerView();
        if (micRecyclerView == null) {
            return;
        }
        micRecyclerView.setLayoutManager(layoutManager);
        micRecyclerView.setAdapter(mVideoAdapter);

        //添加主播的摄像头信息
        MicVideoModel videoModel = new MicVideoModel(getAnchorId(), getAnchorNickName());
        // The anchor's tile is added with its nickname hidden, before any other tile is added
        // here.
        videoModel.setVisiableNickName(false);
        mVideoAdapter.addModel(videoModel);


        //初始化LiveController
        VideoCoreParams params = new VideoCoreParams();
        // When hostInfo or its userInfo is null, the user fields keep the defaults of a new
        // VideoCoreParams; the room fields below follow the same rule for liveInfo.
        if (hostInfo != null && hostInfo.userInfo != null) {
            params.userId = hostInfo.userInfo.userId;
            params.avatar = hostInfo.userInfo.avator;
            params.nickName = hostInfo.userInfo.nickName;
            params.userRole = hostInfo.userInfo.userRole;
        }
        if (hostInfo != null && hostInfo.liveInfo != null) {
            params.roomId = hostInfo.liveInfo.roomId;
            params.broadcastMethod = hostInfo.liveInfo.broadcastMethod;
        }
        mLiveController = new LiveController(activity, params, mCloudView);
        mLiveController.setLivePlayListener(mLivePlayListener);
        // Both registries are keyed by this string form of the room id, so room 1024 gives the key
        // "1024".
        String roomId = "" + getRoomId();
        MessageManager.getInstance().registerMessageListener(roomId, mMessageListener);
        LiveController.registerLiveNodeListener(roomId, mLiveNodeListener);
        // An ended live either plays its replay or, with no replay URL, tells the view the live
        // has stopped. For a live that is still running, nothing more is started here.
        if (isLiveEnd() && mLiveController != null) {
            if (hostInfo != null && hostInfo.liveInfo != null && !TextUtils.isEmpty(hostInfo.liveInfo.replayUrl)) {
                final String replayUrl = hostInfo.liveInfo.replayUrl;
                // The replay starts 300 ms later on the main thread. onLoadVodSuccess runs after
                // startVodPlay and attaches its listener to whatever vod controller
                // mLiveController returns at that point.
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //开始播放回看
                        mLiveController.startVodPlay(getAnchorId(), replayUrl);
                        iView.loadVodSuccessed();
                        onLoadVodSuccess();
                        iView.closeLoading();
                    }
                }, 300);
            } else {
                iView.onLiveStoped();
                iView.closeLoading();
            }
        }
    }

    /**
     * Batches likes. The first tap of a batch (count 0) posts a flush one second later, and every
     * tap increments the count, so three taps within a second send a single addLikeCount(3). The
     * flush resets the count to zero even when no VideoController is available, which drops those
     * likes.
     */
    @Override
    public void addLike() {
        if (likeCount <= 0) {
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    ICommonLiveAudienceVideoView iView = getView();
                    VideoController videoController = iView.getVideoController();
                    if (videoController == null) {
                        likeCount = 0;
                        return;
                    }
                    videoController.addLikeCount(likeCount, null);
                    likeCount = 0;

                }
            }, 1000);
        }
        likeCount++;
    }

    /**
     * Shows loading while the gift list loads. A non-null result goes to loadGiftSuccess, which
     * opens the picker; an error shows a failure dialog. A null result just closes the loading
     * indicator.
     */
    @Override
    public void sendGift() {
        final ICommonLiveAudienceVideoView iView = getView();
        if (iView == null) {
            return;
        }
        GiftController giftController = iView.getGiftController();
        if (giftController == null) {
            return;
        }
        iView.showLoading();
        giftController.loadGiftList(new OnCommonCallback<ListResult<GiftInfo>>() {
            @Override
            public void onSuccess(ListResult<GiftInfo> data) {
                iView.closeLoading();
                if (data != null) {
                    loadGiftSuccess(data.list);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                iView.closeLoading();
                iView.showLoadFailedDialog("礼物赠送", "礼物获取失败");
            }
        });
    }

    /**
     * Delegates directly to onRealConnectMic, which does the permission check before submitting.
     */
    @Override
    public void onConnectMic(final int microphoneType) {
        onRealConnectMic(microphoneType);
    }

    /**
     * Asks for confirmation in a dialog, then calls breakConnectMic with the user id parsed by
     * Long.parseLong, so the id must be a decimal number. isMicing is cleared only when the call
     * succeeds.
     */
    @Override
    public void breakConnectMic() {
        final LiveController liveController = getLiveController();
        final String userId = getUserId();
        final CommonLiveAudienceActivity activity = getActivity();
        final ICommonLiveAudienceVideoView iView = getView();

        if (liveController == null || TextUtils.isEmpty(userId) || activity == null || iView == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder()
                .title("确定取消连麦？")
                .cancel("取消")
                .confirm("确定")
                .build(new AlertDialog.AlertHandler() {
                    @Override
                    protected int getWidth() {
                        // The dialog is 70% of the screen width; a 1080 px wide screen gives a 756
                        // px dialog.
                        return (int) (UIUtils.getScreenWidth() * 0.7f);
                    }
                });

        alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                liveController.breakConnectMic(Long.parseLong(userId), new OnCommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        iView.closeLoading();
                        isMicing = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        iView.closeLoading();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        alertDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public boolean isConnectMicing() {
        return isMicing;
    }

    /**
     * Lists the "more" icons in a dialog, one row per IconInfo with its icon from IconHelper,
     * followed by a cancel row. Clicking an icon row hands its IconInfo to the view, and
     * isClickedDismiss returning true closes the dialog on any click. Nothing is shown when
     * moreIcon is null or empty.
     */
    @Override
    public void requestConnectMic(LiveHostInfo.MoreIconInfo moreIconInfo) {
        final CommonLiveAudienceActivity activity = getActivity();
        final ICommonLiveAudienceVideoView iView = getView();
        if (moreIconInfo == null || activity == null || iView == null) {
            return;
        }
        List<LiveHostInfo.IconInfo> iconInfos = moreIconInfo.moreIcon;
        if (Utils.isEmpty(iconInfos)) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (LiveHostInfo.IconInfo iconInfo : iconInfos) {
            int resId = IconHelper.getIconRes(iconInfo.type, true);
            models.add(new IconTextModel(iconInfo, resId));
        }
        models.add(new CancelMore());

        SimpleListDialog listDialog = new SimpleListDialog.Builder()
                .layoutManager(new LinearLayoutManager(activity))
                .models(models)
                .build(new SimpleListDialog.SimpleListHandler() {
                    @Override
                    protected boolean isClickedDismiss() {
                        return true;
                    }
                });

        listDialog.setOnClickListener(new SimpleListDialog.OnClickListener() {

            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // The CancelMore row is not an IconTextModel, so tapping it only dismisses the
                // dialog.
                if (!(model instanceof IconTextModel)) {
                    return;
                }
                iView.handleOperateClick(((IconTextModel) model).getIconInfo());
            }
        });
        listDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Withdraws a mic request, passing the user id as a string rather than a long as
     * breakConnectMic does. On success it toasts and sets the connect-mic icon back to the plain
     * mic drawable. isMicing is not changed here.
     */
    @Override
    public void cancelConnectMic() {
        LiveController liveController = getLiveController();
        final String userId = getUserId();
        final ICommonLiveAudienceVideoView iView = getView();

        if (liveController == null || TextUtils.isEmpty(userId) || iView == null) {
            return;
        }

        iView.showLoading();
        liveController.cancelConnectMic(userId, new OnCommonCallback() {
            @Override
            public void onSuccess(Object o) {
                iView.closeLoading();
                ToastWrapperUtil.toast(getActivity(), "取消成功");
                //连麦按钮
                View view = iView.getDynamicView(LiveConstant.IconType.TYPE_CONNECT_MIC);
                if (view instanceof IconView) {
                    ((IconView) view).setImageIconView(R.drawable.common_live_icon_mic);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                iView.closeLoading();
            }
        });
    }

    /**
     * Three cases. If the player is not started, it sets the pause drawable and starts play. If it
     * is playing, it pauses and sets the start drawable. If it is started but paused, it resumes
     * and sets the pause drawable.
     */
    @Override
    public void onClickVodPlay() {
        final ICommonLiveAudienceVideoView iView = getView();
        if (iView == null) {
            return;
        }
        VodPlayerController vodPlayerController = iView.getVodPlayerController();
        if (vodPlayerController == null) {
            return;
        }
        if (vodPlayerController.isStarted()) {
            if (vodPlayerController.isPlaying()) {
                vodPlayerController.pause();
                iView.setVodPlayResource(R.drawable.common_live_vod_play_start);
            } else {
                vodPlayerController.resume();
                iView.setVodPlayResource(R.drawable.common_live_vod_play_pause);
            }
        } else {
            iView.setVodPlayResource(R.drawable.common_live_vod_play_pause);
            vodPlayerController.startPlay();
        }
    }

    /**
     * Builds a new listener on each call. The seek bar works in milliseconds, matching the vod
     * progress values set in onLoadVodSuccess.
     */
    @Override
    public SeekBar.OnSeekBarChangeListener getSeekBarChangeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ICommonLiveAudienceVideoView iView = getView();
                if (iView == null) {
                    return;
                }
                VodPlayerController vodPlayerController = iView.getVodPlayerController();
                if (vodPlayerController == null) {
                    return;
                }
                // Milliseconds are cut down to whole seconds for the mm:ss label; 125400 ms gives
                // 125 s, shown as "02:05".
                int value = progress / 1000;
                // When the position is zero and the player is not playing, the start drawable is
                // shown again.
                if (value <= 0 && !vodPlayerController.isPlaying()) {
                    iView.setVodPlayResource(R.drawable.common_live_vod_play_start);
                }
                LogUtil.e("onProgressChanged", "progress.." + progress);
                iView.setVodPlayProgress(String.format(Locale.CHINA, "%02d:%02d", value / 60, value % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is set, onPlayEvent drops progress events, so dragging is not
                // overridden.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ICommonLiveAudienceVideoView iView = getView();
                if (iView == null) {
                    return;
                }
                VodPlayerController vodPlayerController = iView.getVodPlayerController();
                if (vodPlayerController == null) {
                    return;
                }
                // seek takes seconds as a float, so a bar position of 90500 ms seeks to 90.5 s.
                vodPlayerController.seek(seekBar.getProgress() / 1000f);
                // isSeeking stays true for 500 ms after the seek, so progress events that arrive
                // right after it are still ignored.
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        isSeeking = false;
                    }
                }, 500);
            }
        };
    }

    /**
     * Requests camera and audio permissions and goes on only if both are granted. It then disables
     * the mic button and submits the request. submitResult 1 calls onConnectMicSuccess and 2 calls
     * onConnectMicWating. Any other value, or a null result, leaves the button disabled; only an
     * error re-enables it.
     */
    private void onRealConnectMic(final int microphoneType) {
        CommonLiveAudienceActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        LjPermissionUtil.with(activity)
                .requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> permissionsGranted, List<String> permissionsDenied) {
                        // A size of 2 means both requested permissions were granted; if either is
                        // denied, nothing happens.
                        if (permissionsGranted.size() == 2) {
                            final ICommonLiveAudienceVideoView iView = getView();
                            if (iView == null) {
                                return;
                            }
                            VideoController videoController = iView.getVideoController();
                            if (videoController == null) {
                                return;
                            }
                            iView.setMicEnable(false);
                            videoController.connectMic(microphoneType, new OnCommonCallback<SubmitMicInfo>() {
                                @Override
                                public void onSuccess(SubmitMicInfo submitMicInfo) {
                                    if (submitMicInfo == null) {
                                        return;
                                    }
                                    if (submitMicInfo.submitResult == 1) {
                                        iView.onConnectMicSuccess();
                                    } else if (submitMicInfo.submitResult == 2) {
                                        iView.onConnectMicWating();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    iView.onConnectMicFailed();
                                    iView.setMicEnable(true);
                                }
                            });
                        }
                    }
                }
                ).begin();
    }

    /**
     * Attaches a listener to the replay player that drives the seek bar, the time labels and the
     * handling of the end of play; it does nothing if no controller or vod controller exists yet.
     */
    private void onLoadVodSuccess() {
        if (mLiveController == null) {
            return;
        }
        VodPlayerController vodPlayerController = mLiveController.getVodPlayerController();
        if (vodPlayerController == null) {
            return;
        }
        vodPlayerController.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                ICommonLiveAudienceVideoView iView = getView();
                if (iView == null) {
                    return;
                }
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    // Progress is dropped during a seek and for 500 ms afterwards.
                    if (isSeeking) {
                        return;
                    }
                    // Bundle values are in milliseconds. Minutes are not wrapped into hours, so a
                    // duration of 3725000 ms is shown as "62:05".
                    int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                    int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                    int playableDuration = bundle.getInt("EVT_PLAYABLE_DURATION_MS");

                    iView.setVodProgress(progress);
                    // The secondary progress shows how much of the replay is playable.
                    iView.setVodSecondaryProgress(playableDuration);
                    iView.setVodPlayProgress(String.format(Locale.CHINA, "%02d:%02d", (progress / 1000) / 60, (progress / 1000) % 60));
                    iView.setVodDuration(String.format(Locale.CHINA, "%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                    // The max is the duration in milliseconds, the same unit the bar's progress
                    // uses.
                    iView.setVodMaxLength(duration);
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT
                        || event == TXLiveConstants.PLAY_EVT_PLAY_END
                        || event == -2303) {
                    // On a network disconnect, the end of play or the other listed code, playback
                    // stops and the position goes back to 00:00. The last code only stops
                    // playback.
                    vodPlayerController.stopPlay(true);
                    iView.setVodPlayProgress("00:00");
                    iView.setVodProgress(0);
                } else if (event == -2305) {
                    vodPlayerController.stopPlay(true);
                }
                // Every negative event code, including those handled above, also toasts the
                // EVT_MSG string from the bundle.
                if (event < 0) {
                    CommonLiveAudienceActivity activity = getActivity();
                    if (activity != null) {
                        ToastWrapperUtil.toast(activity, bundle.getString("EVT_MSG"));
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }

    /**
     * Opens a four-column gift grid. It returns if the list is empty or the activity is finishing.
     * Confirming dismisses the dialog, then passes the chosen gift, if any, to realSendGift.
     */
    private void loadGiftSuccess(List<GiftInfo> giftInfos) {
        if (Utils.isEmpty(giftInfos)) {
            return;
        }
        CommonLiveAudienceActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (GiftInfo giftInfo : giftInfos) {
            models.add(new GiftModel(giftInfo));
        }
        final GiftListDialog dialog = new GiftListDialog.Builder()
                .confirm("赠送")
                .models(models)
                .title("完成直播任务，解锁更多礼物~")
                .layoutManager(new GridLayoutManager(activity, 4))
                .build();
        dialog.setOnClickListener(new GiftListDialog.OnClickListener() {
            @Override
            public void onModelClick(int position, OrdinaryAdapter.AbstractModel model) {
            }

            @Override
            public void onConfirm(View view, GiftModel giftModel) {
                dialog.dismiss();

                GiftInfo giftInfo = giftModel.getGift();
                if (giftInfo != null) {
                    realSendGift(giftInfo);
                }
            }

            @Override
            public void onClose() {
            }
        });

        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Throttles sends to one every five seconds. With a last send at t=10000, a send at 13000
     * (diff 3000) is rejected with a toast, and one at 15000 (diff 5000) is accepted. The
     * timestamp is recorded before the gift controller check and before the result, so a skipped
     * or failed send still starts the window.
     */
    private void realSendGift(final GiftInfo giftInfo) {
        final ICommonLiveAudienceVideoView iView = getView();
        CommonLiveAudienceActivity activity = getActivity();
        if (iView == null || giftInfo == null || activity == null) {
            return;
        }

        long timeStamp = System.currentTimeMillis();
        long diffTime = timeStamp - mLastGiftTime;
        if (diffTime < 5 * 1000) {
            ToastWrapperUtil.toast(activity, "送的太快了~请等下再送");
            return;
        }
        mLastGiftTime = timeStamp;

        GiftController giftController = iView.getGiftController();
        if (giftController == null) {
            return;
        }
        giftController.sendGift(giftInfo, new OnCommonCallback() {
            @Override
            public void onSuccess(Object o) {
                // The name given to the gift effect is the nickname from the host info's userInfo,
                // or an empty string if that is missing.
                LiveHostInfo liveHostInfo = getLiveHostInfo();
                String userName = "";
                if (liveHostInfo != null && liveHostInfo.userInfo != null) {
                    userName = liveHostInfo.userInfo.nickName;
                }
                iView.showGiftEffect(userName, giftInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Handles live stream events. A network disconnect shows loading and restarts the CDN player
     * after a delay. The first I-frame, a successful connect and the start of play each close the
     * loading indicator.
     */
    private final ITXLivePlayListener mLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            final ICommonLiveAudienceVideoView iView = getView();

            if (iView == null) {
                return;
            }
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                LogUtil.i(TAG, "onPlayEvent...PLAY_ERR_NET_DISCONNECT" + event);
                iView.showLoading("视频加载中");
                //随机延迟2~4秒后重新拉流
                final int delayTime = new Random().nextInt(3) + 2;
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        mLiveController.startCdnPlayer();
                    }
                }, delayTime * 1000L);
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                iView.closeLoading();
            } else if (event == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {
                iView.closeLoading();
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                // Only the start of play also tells the view that the anchor is online.
                iView.closeLoading();
                iView.onAnchorOffLine(false);
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    /**
     * Before CDN play, it updates the loading text and then, if the room has connect-mic or video
     * chat enabled, fetches the current talking list. It hands that list to handConnectMic and to
     * the view's mic layout. Errors from the fetch are ignored.
     */
    private final OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {
        @Override
        public void onCDNBefore() {
            super.onCDNBefore();
            final ICommonLiveAudienceVideoView iView = getView();
            if (iView == null) {
                return;
            }
            iView.updateLoadingContent("视频加载中");

            LiveController liveController = getLiveController();
            if (liveController == null) {
                return;
            }
            final VideoController videoController = liveController.getVideoController();
            if (videoController == null) {
                return;
            }
            // The list is skipped when neither connect_mike nor videoChatStatus is set, or when
            // liveInfo or ext is missing.
            LiveHostInfo liveHostInfo = getLiveHostInfo();
            if (liveHostInfo.liveInfo == null || liveHostInfo.liveInfo.ext == null) {
                return;
            }
            if (liveHostInfo.liveInfo.ext.connect_mike == 0 && liveHostInfo.liveInfo.ext.videoChatStatus == 0) {
                return;
            }

            videoController.getTalkingList(getRoomId(), new OnCommonCallback<LianMai>() {
                @Override
                public void onSuccess(LianMai lianMai) {
                    handConnectMic(lianMai);
                    iView.handConnectMicLayout(lianMai);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });

        }
    };

    /**
     * A lianmai message changes isMicing only when its user list contains this user's id.
     * startOrEnd 0 clears the flag, 1 sets it, and any other value leaves it unchanged.
     */
    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgLianMai(ReceiveMessage message, Message.ControlContent controlContent, LianMai info) {
            super.onMsgLianMai(message, controlContent, info);
            if (info == null || Utils.isEmpty(info.userIdList)) {
                return;
            }
            if (!info.userIdList.contains(getUserId())) {
                return;
            }
            if (info.startOrEnd == 0) {
                isMicing = false;
            } else if (info.startOrEnd == 1) {
                isMicing = true;
            }
        }
    };

    /**
     * Unregisters the live-node and message listeners that onLoadLiveInfoSuccessed registered for
     * this room.
     */
    @Override
    public void onDestroy() {
        // The room id string has to match the key used at registration.
        super.onDestroy();
        LiveController.unregisterLiveNodeListener("" + getRoomId(), mLiveNodeListener);
        MessageManager.getInstance().unRegisterMessageListener("" + getRoomId(), mMessageListener);
    }

    /**
     * Forwards the ring id to the VideoController's sendRingBell. It does nothing if either
     * controller is missing.
     */
    @Override
    public void clickIpoRing(long ringId) {
        LiveController liveController = getLiveController();
        if (liveController == null) {
            return;
        }
        VideoController videoController = liveController.getVideoController();
        if (videoController == null) {
            return;
        }
        videoController.sendRingBell(ringId);
    }
}
