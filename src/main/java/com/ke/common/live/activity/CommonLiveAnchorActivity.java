/*
 * Runs the anchor's side of a live room: a camera preview with camera, torch and beauty controls,
 * a three-second countdown that starts the broadcast, whiteboard and shared-video controls, and
 * the exit and stop flows. Work is split across four presenters created by the base class hooks,
 * and this activity acts as the view interface for all of them. Once live info loads, three
 * listeners (IM messages, board status and live node) are registered under the room id; onDestroy
 * unregisters them. Countdowns are posted to MainThreadHandler under the activity's task tag, and
 * several controls only show their state after a presenter call succeeds.
 */
package com.ke.common.live.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.common.live.R;
import com.ke.common.live.dialog.CountDownDialog;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.entity.SandTable;
import com.ke.common.live.presenter.ICommonLiveAnchorBasicPresenter;
import com.ke.common.live.presenter.ICommonLiveAnchorBoardPresenter;
import com.ke.common.live.presenter.ICommonLiveAnchorIMPresenter;
import com.ke.common.live.presenter.ICommonLiveAnchorVideoPresenter;
import com.ke.common.live.presenter.impl.CommonLiveAnchorBasicPresenterImpl;
import com.ke.common.live.presenter.impl.CommonLiveAnchorBoardPresenterImpl;
import com.ke.common.live.presenter.impl.CommonLiveAnchorIMPresenterImpl;
import com.ke.common.live.presenter.impl.CommonLiveAnchorVideoPresenterImpl;
import com.ke.common.live.utils.NetworkUtils;
import com.ke.common.live.view.ICommonLiveAnchorBasicView;
import com.ke.common.live.view.ICommonLiveAnchorBoardView;
import com.ke.common.live.view.ICommonLiveAnchorIMView;
import com.ke.common.live.view.ICommonLiveAnchorVideoView;
import com.ke.common.live.widget.CommonLivePopupWindiw;
import com.ke.common.live.widget.IconView;
import com.ke.common.live.utils.LiveConstant;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.live.compose.widget.NumberSeekBar;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.entity.Document;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.Admin;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.RaiseHand;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.WhiteBoardStatus;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.UserPermissionManager;
import com.ke.live.controller.utils.MainThreadHandler;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.board.OnBoardStatusListener;
import com.ke.live.framework.core.board.SimpleBoardStatus;
import com.ke.live.framework.core.video.CloudConfig;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.utils.GsonUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.liteav.beauty.TXBeautyManager;

import java.util.List;
import java.util.Locale;

/**
 * desc: 直播主播页面
 */
public class CommonLiveAnchorActivity extends BaseCommonLiveActivity<ICommonLiveAnchorBasicPresenter,
        ICommonLiveAnchorVideoPresenter, ICommonLiveAnchorIMPresenter, ICommonLiveAnchorBoardPresenter> implements
        ICommonLiveAnchorBasicView, ICommonLiveAnchorVideoView, ICommonLiveAnchorIMView,
        ICommonLiveAnchorBoardView {

    private static final String URL_SHARE_FILE = "lianjianbeike://share/file/open";// 共享文档
    private static final String URL_SHARE_SANDTABLE = "lianjianbeike://share/sandtable/open";// 共享沙盘

    /**
     * Holds the preview-stage controls. It is hidden together with the start button only when
     * onStartLiveSuccess fires.
     */
    private View mPrepareContainer;
    private Button btnStartLive;
    private TextView tvLiveTime;

    /* ---------------------- 麦克风标识 ----------------------- */
    private CommonLivePopupWindiw mMicPopWindow = null;

    private ImageView imgBoardDraw;// 画笔
    private ImageView imgBoardUno;// 撤销
    private ImageView imgBoardRedo;// 恢复
    private ImageView imgBoardClear;// 清屏
    /**
     * The step buttons are shown in initView, shown again in onStartShareImage, and hidden while a
     * shared video is playing.
     */
    private ImageView imgPreStep;
    private ImageView imgNextStep;

    /* ----------------------- 共享视频 ---------------------- */
    private LinearLayout mShreVideoParent;
    private Button btnShareVideoPause;
    private TextView tvShareVideoProgress;
    private SeekBar mShareVideoSeekBar;
    private TextView tvShareVideoDuration;

    /* -------------------- 预览参数 --------------------- */
    private CommonLivePopupWindiw mPrepareBeautyPopWindow = null;

    /**
     * Built on the first start-live click and reused on later clicks, so its countdown value is
     * set only once, when it is built.
     */
    private CountDownDialog mCountDownDialog = null;

    /* ----------------------- 共享沙盘 ---------------------- */
    private TextView tvStopStandle;

    /* ---------------------- 直播间消息监听 ----------------------- */
    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        // Keeps the hand-raise count bubble above the connect-mic icon in step with raise and
        // hang-up messages. A null payload is ignored.
        @Override
        public void onMsgRaise(ReceiveMessage msg, Message.ControlContent content, RaiseHand raiseHand) {
            super.onMsgRaise(msg, content, raiseHand);
            if (raiseHand == null) {
                return;
            }
            // While the presenter reports that the connect-mic list is being checked, the list is
            // reloaded with false and no bubble is shown or changed.
            if (CommonLiveAnchorActivity.this.mVideoPresenter.isCheckConnectMics()) {
                CommonLiveAnchorActivity.this.mVideoPresenter.loadConnectMicUsers(false);
                return;
            }
            // 0-挂断 1-举手
            if (raiseHand.raiseOrNot == 0) {
                // A hang-up only touches a bubble that is already showing. At zero or fewer raised
                // hands the bubble is dismissed; otherwise its count text is updated.
                if (CommonLiveAnchorActivity.this.mMicPopWindow != null && CommonLiveAnchorActivity.this.mMicPopWindow.isShowing()) {
                    if (raiseHand.handUpCount <= 0) {
                        CommonLiveAnchorActivity.this.mMicPopWindow.dismiss();
                    } else {
                        // Prefixing with an empty string turns the int count into text, for
                        // example 3 becomes "3".
                        String text = "" + raiseHand.handUpCount;
                        ((TextView) CommonLiveAnchorActivity.this.mMicPopWindow.getContentView()
                                .findViewById(R.id.tv_content)).setText(text);
                    }
                }
                return;
            }
            // The popup is anchored to the connect-mic dynamic icon, the same type handled in
            // handleOperateClick for connect-mic. With no such icon, nothing is shown.
            View micView = CommonLiveAnchorActivity.this.getDynamicView(LiveConstant.IconType.TYPE_LINK_MIC_VERIFY);
            if (micView != null) {
                // Fills this array with the icon's x and y in the window. These are used below to
                // place the bubble.
                int[] localtion = new int[2];
                micView.getLocationInWindow(localtion);
                // The popup and its content view are built once and reused. Outside taps do not
                // cancel it, so it stays until a hang-up brings the count to zero or the
                // connect-mic icon is clicked.
                if (CommonLiveAnchorActivity.this.mMicPopWindow == null) {
                    CommonLiveAnchorActivity.this.mMicPopWindow = new CommonLivePopupWindiw(CommonLiveAnchorActivity.this
                            .getActivity());
                    CommonLiveAnchorActivity.this.mMicPopWindow.setOutsideCancelable(false);
                    View contentView = View.inflate(CommonLiveAnchorActivity.this.getActivity(), R.layout
                            .common_live_mic_tip_popup_window_layout, null);
                    CommonLiveAnchorActivity.this.mMicPopWindow.setContentView(contentView);
                }
                String text = "" + raiseHand.handUpCount;
                ((TextView) CommonLiveAnchorActivity.this.mMicPopWindow.getContentView().findViewById(R.id.tv_content))
                        .setText(text);
                // The bubble's x is the icon's horizontal centre and its y is the icon's top edge.
                // For example, an icon at x 600 with width 80 gives 640.
                CommonLiveAnchorActivity.this.mMicPopWindow.showAtLocation(micView, Gravity.NO_GRAVITY,
                        localtion[0] + micView.getWidth() / 2, localtion[1]);
            }
        }

        @Override
        public void onMsgWiteBoardStatus(ReceiveMessage msg, Message.ControlContent content, WhiteBoardStatus
                whiteBoardStatus) {
            // Any non-null whiteboard status message turns the draw button's selected state off.
            // The undo, redo and clear buttons are left as they are.
            super.onMsgWiteBoardStatus(msg, content, whiteBoardStatus);
            if (whiteBoardStatus == null) {
                return;
            }
            CommonLiveAnchorActivity.this.imgBoardDraw.setSelected(false);
        }

        @Override
        public void onMsgAdmin(ReceiveMessage msg, Message.CustomContent content, Admin admin) {
            // The message is dropped unless it has at least one recipient and an admin payload.
            if (msg.toUserIds == null || msg.toUserIds.isEmpty() || admin == null) {
                return;
            }
            // Shows the dialog only when the admin text is non-empty and this user's id is among
            // the recipients. The dialog cannot be cancelled by the back key or by an outside tap,
            // so the user must press confirm.
            if (!TextUtils.isEmpty(admin.msg) && msg.toUserIds.contains(CommonLiveAnchorActivity.this.mBasicPresenter.getUserId())) {
                // 管理员
                new SingleAlertDialog.Builder().title(admin.msg).confirm("我知道了").build(new SingleAlertDialog
                        .SingleAlterHandler() {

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
                        // The dialog is 80% of the screen width. For example, a 1080 px screen
                        // gives 864.
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }
                }).show(CommonLiveAnchorActivity.this.getSupportFragmentManager());
            }

        }
    };

    /**
     * Mirrors the shared video's playback state onto the progress bar, the two time labels and the
     * play/pause button.
     */
    private final OnBoardStatusListener mBoardListener = new SimpleBoardStatus() {
        @Override
        public void onBoardVideoStatusChanged(String url, int state, float progress, float duration) {
            super.onBoardVideoStatusChanged(url, state, progress, duration);
            // Seconds are cut to an int and shown as mm:ss. For example, 125.7 gives 125, which
            // prints as "02:05". The minutes are not capped, so 3700 s prints as "61:40".
            CommonLiveAnchorActivity.this.tvShareVideoDuration.setText(String.format(Locale.CHINA, "%02d:%02d", ((int)
                    duration) / 60,
                    ((int) duration) % 60));
            CommonLiveAnchorActivity.this.mShareVideoSeekBar.setProgress((int) progress);
            CommonLiveAnchorActivity.this.tvShareVideoProgress.setText(String.format(Locale.CHINA,
                    "%02d:%02d", ((int)
                            progress) / 60,
                    ((int) progress) % 60));
            // Only state 3 sets the seek bar's maximum to the duration. The other cases only swap
            // the play/pause button's background, and any unlisted state leaves the button
            // unchanged.
            switch (state) {
                case 3: {
                    CommonLiveAnchorActivity.this.mShareVideoSeekBar.setMax((int) duration);
                    break;
                }
                case 4: {
                    CommonLiveAnchorActivity.this.btnShareVideoPause.setBackgroundResource(R.drawable
                            .common_live_vod_play_pause);
                    break;
                }
                case 6:
                case 8: {
                    CommonLiveAnchorActivity.this.btnShareVideoPause.setBackgroundResource(R.drawable
                            .common_live_vod_play_start);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /* ----------------------  直播间状态监听-----------------------*/
    private final OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {

        // Passes straight through to the default implementation. It is kept as a place for
        // room-entry handling.
        @Override
        public void onEnterRoomSuccess(RoomConfig config) {
            super.onEnterRoomSuccess(config);
        }

        @Override
        public void onLoadPermissionSuccess(UserPermission userPermission) {
            super.onLoadPermissionSuccess(userPermission);
        }

        @Override
        public void onStartLiveError(int code, String msg) {
            super.onStartLiveError(code, msg);
            // Re-enables the start button that the start-live click disabled, so the anchor can
            // try again.
            CommonLiveAnchorActivity.this.btnStartLive.setEnabled(true);
        }

        @Override
        public void onStartLiveSuccess(LiveInfo liveInfo) {
            super.onStartLiveSuccess(liveInfo);
            // Switches from preview to live mode: the timer, the room UI and the clear-screen
            // button are shown, and the preparation controls are hidden.
            CommonLiveAnchorActivity.this.tvLiveTime.setVisibility(View.VISIBLE);
            CommonLiveAnchorActivity.this.rootView.setVisibility(View.VISIBLE);
            CommonLiveAnchorActivity.this.imgClearScreen.setVisibility(View.VISIBLE);
            CommonLiveAnchorActivity.this.mPrepareContainer.setVisibility(View.GONE);
            CommonLiveAnchorActivity.this.btnStartLive.setVisibility(View.GONE);
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.act_common_live_anchor_layout;
    }

    /**
     * Each presenter receives this activity as its view. The base class decides when these factory
     * methods are called.
     */
    @Override
    protected ICommonLiveAnchorBasicPresenter createBasicPresenter() {
        return new CommonLiveAnchorBasicPresenterImpl(this);
    }

    @Override
    protected ICommonLiveAnchorVideoPresenter createVideoPresenter() {
        return new CommonLiveAnchorVideoPresenterImpl(this);
    }

    @Override
    protected ICommonLiveAnchorIMPresenter createIMPresenter() {
        return new CommonLiveAnchorIMPresenterImpl(this);
    }

    @Override
    protected ICommonLiveAnchorBoardPresenter createBoardPresenter() {
        return new CommonLiveAnchorBoardPresenterImpl(this);
    }

    /**
     * Looks up and wires every control. The room UI and the clear-screen button are hidden here
     * and shown again only in onStartLiveSuccess.
     */
    @Override
    protected void initView() {
        super.initView();
        this.mPrepareContainer = findViewById(R.id.ll_prepare_container);
        this.rootView.setVisibility(View.GONE);
        this.imgClearScreen.setVisibility(View.GONE);
        this.tvLiveTime = (TextView) findViewById(R.id.tv_live_time);
        this.mMicRecyclerView = (RecyclerView) findViewById(R.id.mic_recycler_view);
        // 白板
        View.inflate(getActivity(), R.layout.common_live_board_edit_layout, this.mBoardContainer);
        this.imgBoardDraw = (ImageView) findViewById(R.id.img_draw);
        this.imgBoardUno = (ImageView) findViewById(R.id.img_board_draw_uno);
        this.imgBoardRedo = (ImageView) findViewById(R.id.img_board_draw_redo);
        this.imgBoardClear = (ImageView) findViewById(R.id.img_board_clear);
        // Toggles draw mode. The selected state, the icon, the visibility of undo, redo and clear,
        // and the board controller's draw flag all follow the same new value.
        this.imgBoardDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is treated as consumed and none
                // of the handler's own logic runs. The same check opens every click handler in
                // this class.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                boolean oldState = CommonLiveAnchorActivity.this.imgBoardDraw.isSelected();
                CommonLiveAnchorActivity.this.imgBoardDraw.setSelected(!oldState);
                // When drawing is now on, the image shows the close icon, and when drawing is off
                // it shows the open icon.
                CommonLiveAnchorActivity.this.imgBoardDraw.setImageResource(!oldState ? R.drawable
                        .common_live_icon_board_draw_close : R.drawable.common_live_icon_board_draw_open);
                CommonLiveAnchorActivity.this.fixedBoardOperateStatus(!oldState);
                BoardController controller = getBoardController();
                if (controller != null) {
                    controller.setDrawEnable(!oldState);
                }
            }
        });
        // Undo, redo, clear and the step buttons all forward to the board controller. Each does
        // nothing when getBoardController returns null.
        this.imgBoardUno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                BoardController controller = getBoardController();
                if (controller != null) {
                    controller.undo();
                }
            }
        });
        this.imgBoardRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                BoardController controller = getBoardController();
                if (controller != null) {
                    controller.redo();
                }
            }
        });
        this.imgBoardClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                BoardController controller = getBoardController();
                if (controller != null) {
                    controller.clear(false);
                }
            }
        });
        this.imgPreStep = (ImageView) findViewById(R.id.img_board_pre);
        this.imgPreStep.setVisibility(View.VISIBLE);
        this.imgPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                BoardController controller = getBoardController();
                if (controller != null) {
                    controller.prevStep();
                }
            }
        });
        this.imgNextStep = (ImageView) findViewById(R.id.img_board_next);
        this.imgNextStep.setVisibility(View.VISIBLE);
        this.imgNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                BoardController controller = getBoardController();
                if (controller != null) {
                    controller.nextStep();
                }
            }
        });
        // Stopping the board is left to the board presenter. This activity only reacts through the
        // view callbacks.
        View stopBoardView = findViewById(R.id.tv_stop_borad);
        stopBoardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                CommonLiveAnchorActivity.this.mBoardPresenter.stopBoard();
            }
        });
        // 共享视频
        this.mShreVideoParent = (LinearLayout) findViewById(R.id.ll_share_video_parent);
        this.btnShareVideoPause = (Button) findViewById(R.id.btn_share_pause);
        this.tvShareVideoProgress = (TextView) findViewById(R.id.tv_share_progress);
        this.mShareVideoSeekBar = (SeekBar) findViewById(R.id.seek_bar_share_video);
        this.tvShareVideoDuration = (TextView) findViewById(R.id.tv_share_video_duration);
        View stopVideoView = findViewById(R.id.fl_share_pause_parent);
        // A single tap area toggles playback, using the presenter's played flag to choose between
        // pause and play.
        stopVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                if (CommonLiveAnchorActivity.this.mBoardPresenter.isVideoPlayed()) {
                    CommonLiveAnchorActivity.this.mBoardPresenter.pauseVideo();
                } else {
                    CommonLiveAnchorActivity.this.mBoardPresenter.playVideo();

                }
            }
        });
        this.mShareVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A seek is sent only when the finger lifts, so dragging does not send a seek for
            // every progress step. Playback callbacks keep moving the bar in the meantime.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CommonLiveAnchorActivity.this.mBoardPresenter.seekVideo(seekBar.getProgress());
            }
        });

        // 预览的设备
        ImageView imgPrepareSwithCamera = (ImageView) findViewById(R.id.img_prepare_switch_camera);
        final ImageView imgPrepareTorch = (ImageView) findViewById(R.id.img_prepare_torch);
        final ImageView imgPrepareBeauty = (ImageView) findViewById(R.id.img_prepare_switch_beauty);
        // The room's cloud config holds the camera and torch state, and both handlers read and
        // update it directly.
        imgPrepareSwithCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // 切换摄像头
                CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                // The front-camera flag is flipped before switchCamera is called, so the check
                // that follows sees the camera that is now in use.
                cloudConfig.videoConfig.frontCamera = !cloudConfig.videoConfig.frontCamera;
                VideoManager.getInstance().switchCamera();
                // When the front camera is in use, the torch button is hidden and reset to its off
                // icon, and enableTorch is cleared in the config.
                if (cloudConfig.videoConfig.frontCamera) {
                    imgPrepareTorch.setVisibility(View.GONE);
                    imgPrepareTorch.setImageResource(R.drawable.common_live_prepare_torch_close);
                    cloudConfig.videoConfig.enableTorch = false;
                } else {
                    imgPrepareTorch.setVisibility(View.VISIBLE);
                }
            }
        });
        // 切换手电筒
        imgPrepareTorch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                // The torch does nothing on the front camera. This matches the torch button being
                // hidden on that camera.
                if (cloudConfig.videoConfig.frontCamera) return;
                cloudConfig.videoConfig.enableTorch = !cloudConfig.videoConfig.enableTorch;
                VideoManager.getInstance().enableTorch(cloudConfig.videoConfig.enableTorch);
                if (cloudConfig.videoConfig.enableTorch) {
                    imgPrepareTorch.setImageResource(R.drawable.common_live_prepare_torch_open);
                } else {
                    imgPrepareTorch.setImageResource(R.drawable.common_live_prepare_torch_close);
                }
            }
        });
        imgPrepareBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // The beauty popup is built on first use. This click then toggles it between shown
                // and dismissed, placing it below the beauty button.
                ensureBeautySeekBar();
                if (CommonLiveAnchorActivity.this.mPrepareBeautyPopWindow.isShowing()) {
                    CommonLiveAnchorActivity.this.mPrepareBeautyPopWindow.dismiss();
                } else {
                    CommonLiveAnchorActivity.this.mPrepareBeautyPopWindow.showAsDropDown(imgPrepareBeauty);
                }
            }
        });
        // 停止共享沙盘
        this.tvStopStandle = (TextView) findViewById(R.id.tv_stop_stanble);
        // Sends 0 with a null payload to the video presenter. The sand-table stop button is then
        // hidden by onShareSandTable(false, ...).
        this.tvStopStandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                CommonLiveAnchorActivity.this.mVideoPresenter.operateShareSandTanble(0, null);
            }
        });
        // 开始直播
        this.btnStartLive = (Button) findViewById(R.id.btn_start_live);
        this.btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // The button is disabled so that repeated taps cannot start more than one
                // countdown. onStartLiveError enables it again.
                CommonLiveAnchorActivity.this.btnStartLive.setEnabled(false);
                // A one-element array lets the anonymous Runnable change the remaining count.
                final int[] duration = {3};
                if (CommonLiveAnchorActivity.this.mCountDownDialog == null) {
                    CommonLiveAnchorActivity.this.mCountDownDialog = new CountDownDialog.Builder().countDown(duration[0]).build();
                }
                CommonLiveAnchorActivity.this.mCountDownDialog.show(CommonLiveAnchorActivity.this.getSupportFragmentManager());
                // Runs once per second. Starting from 3, the first run sets the count to 2 and the
                // second sets it to 1, each time updating the dialog and posting again. The third
                // run sees 1 and calls startLive, about three seconds after the tap.
                Runnable taskRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (duration[0] <= 1) {
                            MainThreadHandler.cancelRunnable(this);
                            startLive();
                        } else {
                            duration[0]--;
                            CommonLiveAnchorActivity.this.mCountDownDialog.updateCountDown(duration[0]);
                            MainThreadHandler.postDelayed(CommonLiveAnchorActivity.this.getTaskTag(), this, 1000);
                        }
                    }
                };
                // Posted under the activity's task tag, so the runnable is grouped with this
                // activity's other delayed tasks.
                MainThreadHandler.postDelayed(CommonLiveAnchorActivity.this.getTaskTag(), taskRunnable, 1000);
            }
        });
    }

    /**
     * Closes the countdown dialog and the beauty popup and asks the basic presenter for a token. A
     * failure is reported through onLoadTokenFailed.
     */
    private void startLive() {
        if (this.mCountDownDialog != null && this.mCountDownDialog.isShowing()) {
            this.mCountDownDialog.dismiss();
        }
        this.mBasicPresenter.loadToken();
        if (this.mPrepareBeautyPopWindow != null && this.mPrepareBeautyPopWindow.isShowing()) {
            this.mPrepareBeautyPopWindow.dismiss();
        }
    }

    /**
     * Builds the beauty popup only once, so its slider listener is attached a single time. The
     * popup is full width and outside taps do not cancel it.
     */
    private void ensureBeautySeekBar() {
        if (this.mPrepareBeautyPopWindow == null) {
            this.mPrepareBeautyPopWindow = new CommonLivePopupWindiw(getActivity());
            this.mPrepareBeautyPopWindow.setOutsideCancelable(false);
            View seekView = View.inflate(getActivity(), R.layout.common_live_prepare_beauty_popup_window_layout,
                    null);
            ((NumberSeekBar) seekView.findViewById(R.id.prepare_beauty_seek_bar)).setOnSeekBarChangeListener(new
                    SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                    // Every slider change writes the level to the room config and applies it
                    // through the beauty manager when one is available. A level of 0 also clears
                    // enableBeauty.
                    CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(getRoomId());
                    cloudConfig.videoConfig.beautyLevel = progress;
                    cloudConfig.videoConfig.enableBeauty = progress > 0;
                    TXBeautyManager beautyManager = VideoManager.getInstance().getBeautyManager();
                    if (beautyManager != null) {
                        beautyManager.setBeautyLevel(progress);
                    }
                }
            });
            this.mPrepareBeautyPopWindow.setContentView(seekView);
            this.mPrepareBeautyPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The camera and microphone check runs right after the base init, so the local preview starts
     * only once both permissions are granted.
     */
    @Override
    protected void init(Intent intent) {
        super.init(intent);
        ensuerePermissioin();
    }

    @Override
    protected void handleClearView(boolean isClear) {
        super.handleClearView(isClear);
    }

    /**
     * Registers the three listeners under the room id as a string. If the info or its inner live
     * info is null, nothing is registered.
     */
    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveInfo) {
        super.onLoadLiveInfoSuccessed(liveInfo);
        if (liveInfo != null && liveInfo.liveInfo != null) {
            String roomId = "" + liveInfo.liveInfo.roomId;
            MessageManager.getInstance().registerMessageListener(roomId, this.mMessageListener);
            BoardController.registerBoardListener(roomId, this.mBoardListener);
            LiveController.registerLiveNodeListener(roomId, this.mLiveNodeListener);
        }
    }

    /**
     * A failed token load and a failed live-info load show the same retry toast.
     */
    @Override
    public void onLoadTokenFailed() {
        super.onLoadTokenFailed();
        ToastWrapperUtil.toast(getActivity(), "开播失败，请重试");
    }

    @Override
    public void onLoadLiveInfoFailed() {
        super.onLoadLiveInfoFailed();
        ToastWrapperUtil.toast(getActivity(), "开播失败，请重试");
    }

    /**
     * Entering the room always goes through the Wi-Fi check first.
     */
    @Override
    protected void requestEnterRoom() {
        checkPermission();
    }

    /**
     * A null icon is ignored. An icon that needs login, shown while the user is not logged in,
     * starts login only if requestFloatPermission returns true. In every other case the base class
     * handles the icon first.
     */
    @Override
    public void handleOperateClick(final LiveHostInfo.IconInfo iconInfo) {
        if (iconInfo == null) return;
        if (iconInfo.needLogin && !LiveInitializer.getInstance().isLogined()) {
            if (!requestFloatPermission()) {
                return;
            }
            this.mBasicPresenter.login();
        } else {
            super.handleOperateClick(iconInfo);
            // Only the native action is handled here. Other types are left to the base class.
            if (iconInfo.actionType != LiveConstant.IconActionType.ACTION_TYPE_NATIVE) return;
            switch (iconInfo.type) {
                // Dismisses any hand-raise bubble, then loads the connect-mic users with true.
                case LiveConstant.IconType.TYPE_LINK_MIC_VERIFY: {
                    if (this.mMicPopWindow != null && this.mMicPopWindow.isShowing()) {
                        this.mMicPopWindow.dismiss();
                    }
                    this.mVideoPresenter.loadConnectMicUsers(true);
                    break;
                }
                // Documents can be opened only when nothing is being shared; otherwise the user is
                // asked to stop the current share first.
                case LiveConstant.IconType.TYPE_WHITE_BOARD: {
                    if (this.mBoardPresenter.isSharing()) {
                        ToastWrapperUtil.toast(getActivity(), "请先停止当前共享~");
                    } else {
                        this.mBoardPresenter.loadDocuments();
                    }
                    break;
                }
                case LiveConstant.IconType.TYPE_METTING: {
                    this.mBasicPresenter.loadAttendMembers(false);
                    break;
                }
                case LiveConstant.IconType.TYPE_EXCLUSIVE_SERVICE_ANCHOR: {
                    // Asks to switch to the opposite of the icon's current open status. For
                    // example, an open service icon leads to a close confirmation.
                    switchExclusiveService(!iconInfo.openStatus);
                    break;
                }
            }
        }
    }

    /**
     * The presenter switch runs only on confirm, and cancel does nothing. The icon image and the
     * toast are updated later, in updateExclusiveSwitch.
     */
    private void switchExclusiveService(boolean isOpen) {
        final String action = isOpen ? "开启" : "关闭";
        AlertDialog dialog = new AlertDialog.Builder().title("确定" + action + "专属服务申请？").cancel("取消").confirm("确定").build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                CommonLiveAnchorActivity.this.mBasicPresenter.switchExclusiveService(isOpen);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActionWithUrlInNative(String url) {
        super.onActionWithUrlInNative(url);
    }

    /**
     * Handles the two native callbacks that carry JSON. An empty method string is ignored, and
     * while a board share is active any new share is refused with a toast.
     */
    @Override
    protected void onCallAndBackInNative(String methodDec, String callbackName) {
        super.onCallAndBackInNative(methodDec, callbackName);
        if (TextUtils.isEmpty(methodDec)) return;
        if (this.mBoardPresenter != null && this.mBoardPresenter.isSharing()) {
            ToastWrapperUtil.toast(getActivity(), "请先停止当前共享~");
            return;
        }
        if (TextUtils.equals("openShareFileCb", callbackName)) {
            // The payload is everything from the first '{' to the end. For example, "cb
            // {\"id\":1}" gives "{\"id\":1}". A string with no '{' is ignored.
            int firstIndex = methodDec.indexOf("{");
            if (firstIndex < 0) return;
            CharSequence json = methodDec.subSequence(firstIndex, methodDec.length());
            if (TextUtils.isEmpty(json)) return;
            String jsonStr = json.toString();
            if (TextUtils.isEmpty(jsonStr)) return;
            Document.File file = GsonUtils.getData(jsonStr, Document.File.class);
            if (file != null) {
                // Only a file that parses to a non-null object is shared.
                this.mBoardPresenter.shareWhiteBoard(1, file);
            }
        } else if (TextUtils.equals("openSandTableCb", callbackName)) {
            int firstIndex = methodDec.indexOf("{");
            if (firstIndex < 0) return;
            CharSequence json = methodDec.subSequence(firstIndex, methodDec.length());
            if (TextUtils.isEmpty(json)) return;
            String jsonStr = json.toString();
            if (TextUtils.isEmpty(jsonStr)) return;
            SandTable sandTable = GsonUtils.getData(jsonStr, SandTable.class);
            if (sandTable == null) return;
            // Opens the sand-table share with the parsed publish URL, which also shows the stop
            // button and sets the presenter's sand-table flag.
            onShareSandTable(true, sandTable.publishUrl);
        }
    }

    /**
     * Back always goes through exit instead of the default finish, so the anchor cannot leave a
     * live room without these checks.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Checks in order. A guest, whose user id differs from the anchor id, just finishes. If no
     * live host info is loaded yet, the activity finishes. While sharing, showing a sand table or
     * with more than one video stream, the anchor goes straight to the stop confirmation.
     * Otherwise a choice between ending the live and leaving for a while is shown.
     */
    @Override
    protected void exit() {
        super.exit();
        // A null video presenter skips this guest check, and the next checks decide instead.
        if (this.mVideoPresenter != null && !TextUtils.equals(this.mVideoPresenter.getUserId(), this.mVideoPresenter.getAnchorId())) {//嘉宾
            finish();
        } else if (this.mBoardPresenter != null && this.mBoardPresenter.getLiveHostInfo() == null) {// 未开播
            finish();
        } else if ((this.mBoardPresenter != null && (this.mBoardPresenter.isSharing() || this.mBoardPresenter
                .isShareSandTable())) ||// 共享桌面
                (this.mVideoPresenter != null && this.mVideoPresenter.getTRTCVideoCount() > 1)) {// 连麦
            onStopLive();
        } else {
            // Confirm ends the live and cancel leaves for a while; both paths still ask for a
            // timed confirmation.
            final AlertDialog dialog = new AlertDialog.Builder().content("请选择您想进行的操作").confirm("结束直播").cancel
                    ("暂时离开").build(new AlertDialog.AlertHandler() {
                @Override
                protected int getWidth() {
                    return (int) (UIUtils.getScreenWidth() * 0.8f);
                }
            });
            dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    onLeaveForWhile();
                }

                @Override
                public void onConfirm() {
                    onStopLive();
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Shows a confirmation whose confirm button has no effect until five seconds have passed. Only
     * then does it dismiss the dialog and tell the video presenter that the anchor is stepping
     * away.
     */
    private void onLeaveForWhile() {
        final int[] duration = {5};
        final AlertDialog dialog = new AlertDialog.Builder().content("确定暂时离开直播间吗？\n十分钟内必须返回直播间，否则直播将结束！").cancel("取消")
                .confirm("确定（" + duration[0] + "S）").build(new AlertDialog.AlertHandler() {
                    @Override
                    protected int getWidth() {
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }

                    @Override
                    protected boolean isConfirmDismiss() {
                        return false;
                    }
                });
        // Ticks once per second from 5 down to 0. The label reads "确定（4S）" after the first tick,
        // and at 0 the suffix is dropped and the task stops reposting.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                duration[0]--;
                if (duration[0] == 0) {
                    MainThreadHandler.cancelRunnable(this);
                } else {
                    MainThreadHandler.postDelayed(getTaskTag(), this, 1000);
                }
                String countdownSuffix = duration[0] > 0 ? "（" + duration[0] + "S）" : "";
                dialog.updateConfirmText("确定" + countdownSuffix);
            }
        };
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                MainThreadHandler.cancelRunnable(task);
            }

            @Override
            public void onConfirm() {
                // Stays inert while the countdown is still running. The handler turns off
                // automatic dismissal on confirm, so an early tap just leaves the dialog open.
                if (duration[0] > 0) return;
                dialog.dismiss();
                CommonLiveAnchorActivity.this.mVideoPresenter.onLeaveForWhile();
            }
        });
        dialog.show(getSupportFragmentManager());
        MainThreadHandler.postDelayed(getTaskTag(), task, 1000);
    }

    /**
     * Works like onLeaveForWhile with the same five-second delay. Once confirmed, it stops the
     * live through the video presenter and finishes the activity.
     */
    private void onStopLive() {
        final int[] duration = {5};
        final AlertDialog dialog = new AlertDialog.Builder().content("您确定结束此次直播吗？\n结束后，无法再次进入直播间").cancel("取消").confirm
                ("确定（" + duration[0] + "S）").build(new AlertDialog.AlertHandler() {
                    @Override
                    protected int getWidth() {
                        return (int) (UIUtils.getScreenWidth() * 0.8f);
                    }

                    @Override
                    protected boolean isConfirmDismiss() {
                        return false;
                    }
                });
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                duration[0]--;
                if (duration[0] == 0) {
                    MainThreadHandler.cancelRunnable(this);
                } else {
                    MainThreadHandler.postDelayed(getTaskTag(), this, 1000);
                }
                String countdownSuffix = duration[0] > 0 ? "（" + duration[0] + "S）" : "";
                dialog.updateConfirmText("确定" + countdownSuffix);
            }
        };
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                MainThreadHandler.cancelRunnable(task);
            }

            @Override
            public void onConfirm() {
                if (duration[0] > 0) return;
                dialog.dismiss();
                UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
                // The dialog is dismissed either way. A permission object without end-live
                // permission stops here, so the live continues; with no permission object loaded,
                // the stop goes ahead.
                if (userPermission != null && !userPermission.hasEndLivePermission()) return;
                CommonLiveAnchorActivity.this.mVideoPresenter.onStopLive();
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
        MainThreadHandler.postDelayed(getTaskTag(), task, 1000);
    }

    /**
     * On a non-Wi-Fi connection the anchor must confirm before entering the room, and cancel
     * leaves the room unentered. On Wi-Fi the room is entered at once.
     */
    private void checkPermission() {
        if (!NetworkUtils.isWifiConnected(this)) {
            LogUtil.i(TAG, "checkPermission...unwifi...connect");
            final AlertDialog dialog = new AlertDialog.Builder().title("提示").content("非wifi环境下，使用视频可能消耗较多流量").cancel
                    ("取消").confirm("使用视频").build();
            dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    CommonLiveAnchorActivity.this.mVideoPresenter.requestEnterRoom();
                }
            });
            dialog.show(getSupportFragmentManager());
        } else mVideoPresenter.requestEnterRoom();
    }

    /**
     * Both the audio and camera permissions are needed to start the local preview. When either is
     * missing, both are requested together.
     */
    private void ensuerePermissioin() {
        // 检测麦克风和摄像头权限
        if (LjPermissionUtil.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission
                .CAMERA)) {// 已授权
            this.mVideoPresenter.startLocalPreview();
        } else {
            LjPermissionUtil.with(this).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission
                    .CAMERA}).onCallBack(new LjPermissionUtil.PermissionCallBack() {
                @Override
                public void onPermissionResult(List<String> grantedList, List<String> failedList) {
                    // A preview starts only when both requested permissions are granted. Any
                    // denial leads to the settings prompt.
                    if (grantedList.size() == 2) {
                        CommonLiveAnchorActivity.this.mVideoPresenter.startLocalPreview();
                    } else {
                        applyPermission();
                    }
                }
            }).begin();
        }
    }

    /**
     * Confirm opens the system settings page through the permission helper. Nothing re-checks the
     * permissions when the user returns.
     */
    private void applyPermission() {
        final AlertDialog dialog = new AlertDialog.Builder().title("提示").content("禁止相机、麦克风权限将导致无法开启通关直播，请前往设置").cancel("取消").confirm
                ("去设置").build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                LjPermissionUtil.openSettingPage(getApplicationContext());
            }
        });
        dialog.show(getSupportFragmentManager());

    }

    /**
     * A hand-raise bubble that is still showing is dismissed, and the three listeners are
     * unregistered with the same room id string they were registered under.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mMicPopWindow != null && this.mMicPopWindow.isShowing()) {
            this.mMicPopWindow.dismiss();
            this.mMicPopWindow = null;
        }
        // With no basic presenter, the room id becomes an empty string.
        String roomId = "" + (this.mBasicPresenter == null ? "" : this.mBasicPresenter.getRoomId());
        BoardController.unregisterBoardListener(roomId, this.mBoardListener);
        MessageManager.getInstance().unRegisterMessageListener(roomId, this.mMessageListener);
        LiveController.unregisterLiveNodeListener(roomId, this.mLiveNodeListener);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * The stop button's visibility and the presenter's sand-table flag follow the share state.
     * exit reads that flag to skip straight to the stop confirmation.
     */
    @Override
    public void onShareSandTable(boolean isShare, String url) {
        super.onShareSandTable(isShare, url);
        this.tvStopStandle.setVisibility(isShare ? View.VISIBLE : View.GONE);
        this.mBoardPresenter.setShareSandTable(isShare);
    }

    /**
     * Shows the elapsed seconds as hh:mm:ss. Values below 0 or above one day (86400) leave the
     * label unchanged.
     */
    @Override
    public void updateLiveTime(long duration) {
        if (duration >= 0 && duration <= 24 * 60 * 60) {
            StringBuilder builder = new StringBuilder();
            // For example, 3725 gives hour 1, remainder 125, minute 2 and seconds 5, so the label
            // reads "01:02:05". Exactly 86400 prints as "24:00:00".
            long hour = duration / 3600;
            long m = (duration - hour * 60 * 60);
            long minute = m / 60;
            long seconds = m % 60;
            if (hour < 10) builder.append(0);
            builder.append((int) hour);
            builder.append(":");
            if (minute < 10) builder.append("0");
            builder.append((int) minute);
            builder.append(":");
            if (seconds < 10) builder.append(0);
            builder.append((int) seconds);
            this.tvLiveTime.setText(builder.toString());
        }
    }

    @Override
    public void updateExclusiveSwitch(boolean isOpen) {
        // 修改专属服务状态
        ToastWrapperUtil.toast(this, isOpen ? "开启成功" : "关闭成功");
        // The exclusive service dynamic icon is the same type that opens the exclusive service
        // dialog. Its image switches only if it is an IconView.
        View view = this.getDynamicView(LiveConstant.IconType.TYPE_EXCLUSIVE_SERVICE_ANCHOR);
        if (view instanceof IconView) {
            ((IconView) view).switchImageIcon(isOpen);
        }
    }

    /**
     * Restores the image-share controls. Undo, redo and clear reappear only if draw mode is still
     * selected, and the shared-video bar is hidden.
     */
    @Override
    public void onStartShareImage() {
        this.imgBoardDraw.setVisibility(View.VISIBLE);
        this.imgPreStep.setVisibility(View.VISIBLE);
        this.imgNextStep.setVisibility(View.VISIBLE);
        tvBoardIndex.setVisibility(View.VISIBLE);
        fixedBoardOperateStatus(this.imgBoardDraw.isSelected());
        this.mShreVideoParent.setVisibility(View.GONE);
    }

    /**
     * Hides every whiteboard edit and step control and the page index, and shows only the
     * shared-video playback bar.
     */
    @Override
    public void onStartShareVideo() {
        this.imgBoardDraw.setVisibility(View.GONE);
        this.imgBoardUno.setVisibility(View.GONE);
        this.imgBoardRedo.setVisibility(View.GONE);
        this.imgBoardClear.setVisibility(View.GONE);
        this.imgPreStep.setVisibility(View.GONE);
        this.imgNextStep.setVisibility(View.GONE);
        tvBoardIndex.setVisibility(View.GONE);
        this.mShreVideoParent.setVisibility(View.VISIBLE);
    }

    /**
     * Undo, redo and clear are shown only while drawing is enabled.
     */
    private void fixedBoardOperateStatus(boolean drawing) {
        this.imgBoardUno.setVisibility(drawing ? View.VISIBLE : View.GONE);
        this.imgBoardRedo.setVisibility(drawing ? View.VISIBLE : View.GONE);
        this.imgBoardClear.setVisibility(drawing ? View.VISIBLE : View.GONE);
    }

    /**
     * Whatever the result, the sand-table share is treated as ended, which hides the stop button
     * and clears the presenter flag.
     */
    @Override
    public void onShareSandTableResult(boolean isLive) {
        onShareSandTable(false, null);
    }
}
