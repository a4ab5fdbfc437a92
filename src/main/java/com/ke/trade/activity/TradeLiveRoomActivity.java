/*
 * Runs the screen for a multi-party video room: the base class builds four presenters (live, IM,
 * video, board) through the create methods, and this class adds two page presenters that drive a
 * floating main video layout and a grid layout of the other members. Startup is a chain of
 * callbacks: loadTokenSuccess stores the current user id and asks for room info,
 * loadLiveInfoSuccess enters the video room and builds the bottom button bar, and
 * loadUserListSuccess labels the video cells and sizes the grid. IM signalling callbacks (onMsg…)
 * update the shared per-user state map mAliveUserStates and pass it to the second page presenter
 * together with the current orientation. Whiteboard callbacks swap the video layout for the board
 * layout and back. Screen capture callbacks coordinate a foreground service, a floating camera
 * view and a screen record that onResume stops.
 */
package com.ke.trade.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.base.activity.BaseLiveActivity;
import com.ke.base.callback.LiveServiceAsyncCallback;
import com.ke.base.constant.BaseConstant;
import com.ke.base.entity.LiveInformInfo;
import com.ke.base.entity.LivePageInfo;
import com.ke.base.entity.LivePhoneInfo;
import com.ke.base.entity.LivePopupInfo;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.entity.LiveUserlistInfo;
import com.ke.base.entity.ScreenStatusInfo;
import com.ke.base.helper.LiveServiceInterfaceHelper;
import com.ke.base.view.IBaseLiveView;
import com.ke.live.im.entity.ChangeAnchorInfo;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ScreenRecordStatus;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.im.entity.WhiteBoardStatus;
import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.utils.UIUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.entity.DigBizData;
import com.ke.live.video.core.entity.Document;
import com.ke.live.video.core.entity.ScreenRecordUserList;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;
import com.ke.negotiate.R;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.negotiate.dialog.ScreenRecordDialog;
import com.ke.negotiate.entity.LiveToken;
import com.ke.negotiate.notchtools.NotchTools;
import com.ke.negotiate.notchtools.core.NotchProperty;
import com.ke.negotiate.notchtools.core.OnNotchCallBack;
import com.ke.negotiate.utils.DensityUtil;
import com.ke.negotiate.utils.MainThreadHandler;
import com.ke.negotiate.utils.NegotiationUtil;
import com.ke.negotiate.utils.StatusBarUtil;
import com.ke.negotiate.videolayout.LiveRoomBottomLayout;
import com.ke.negotiate.videolayout.LiveRoomTopLayout;
import com.ke.negotiate.widgets.webview.WebViewDialog;
import com.ke.trade.dialog.TradeAlertDialog;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.entity.UploadActionBean;
import com.ke.trade.presenter.ITradeBoardPresenter;
import com.ke.trade.presenter.ITradeIMPresenter;
import com.ke.trade.presenter.ITradeLivePresenter;
import com.ke.trade.presenter.ITradeVideoPresenter;
import com.ke.trade.presenter.impl.TradeBoardPresenterImpl;
import com.ke.trade.presenter.impl.TradeIMPresenterImpl;
import com.ke.trade.presenter.impl.TradeLivePresenterImpl;
import com.ke.trade.presenter.impl.TradeMainVideoPagePresenterImpl;
import com.ke.trade.presenter.impl.TradeSecondVideoPagePresenterImpl;
import com.ke.trade.presenter.impl.TradeVideoPresenterImpl;
import com.ke.trade.service.ScreenCaptureService;
import com.ke.trade.utils.ImageHelper;
import com.ke.trade.utils.NegoEventBusUtil;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.trade.videolayout.GridTRTCVideoLayoutManager;
import com.ke.trade.view.ITradeBoardView;
import com.ke.trade.view.ITradeIMView;
import com.ke.trade.view.ITradeLiveView;
import com.ke.trade.view.ITradeMainVideoPageView;
import com.ke.trade.view.ITradeSecondVideoPageView;
import com.ke.trade.view.ITradeVideoView;
import com.ke.trade.widget.CameraView.FloatingCameraView;
import com.ke.trade.widget.ShareBoardInfoView;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Implements the view interfaces of every presenter, so each presenter calls back into this one
 * activity. It also acts as the shared click listener for the top bars and the bottom button bar
 * built in loadLiveInfoSuccess.
 */
public class TradeLiveRoomActivity extends BaseLiveActivity<ITradeLivePresenter, ITradeIMPresenter, ITradeVideoPresenter, ITradeBoardPresenter> implements ITradeBoardView, ITradeIMView, ITradeLiveView, ITradeVideoView, ITradeMainVideoPageView, ITradeSecondVideoPageView, IBaseLiveView, View.OnClickListener {


    private static final String TAG = "TradeLiveRoomActivity";

    /**
     * Created in initView with the application context. It is shown when screen capture starts,
     * and dismissed in onResume, onDestroy and onScreenCaptureStopped.
     */
    private FloatingCameraView mFloatingCameraView;

    private ViewGroup mRlContentContainer;
    private LiveRoomTopLayout mTitleContainer;
    private LinearLayout mSwitchContainer;

    /**
     * Returned by getMainPageVideoLayoutManager; loadUserListSuccess gives it the current user's
     * own video cell.
     */
    private FloatTRTCVideoLayoutManager mFloatVideoLayoutManager;
    /**
     * Returned by getSecondPageVideoLayoutManager; it holds one cell for each other member and is
     * resized by setGridVideoManagerLayout.
     */
    private GridTRTCVideoLayoutManager mGridVideoLayoutManager;
    private TradeMainVideoPagePresenterImpl mMainPagePrestener;
    private TradeSecondVideoPagePresenterImpl mSecondPagePrestener;

    private ImageView speakerImage;
    /**
     * Starts true to match switchSpeaker(true) in loadLiveInfoSuccess, and is flipped by each tap
     * on the "speaker" bottom button.
     */
    private boolean isspeaker = true;
    private LinearLayout nego_trade_page_Linear;

    /**
     * Flipped by the board scaling icon and reset to false by setDefaultState; when true,
     * setScreenState hides the board header and bottom bar.
     */
    private boolean isFullScreen;

    private View mDrawContainer;
    private ImageView mImg_shareboard_scalling;

    private ImageView imgDraw;
    private ImageView imgUndo;
    private ImageView imgRedo;

    /**
     * Holds the draw tool's selected state as it was before the latest tap on imgDraw.
     * onMsgWiteBoardStatus also reads it when another user starts sharing, so the viewer's drawing
     * state carries over.
     */
    private boolean mSelected;
    /**
     * Adopted from the video presenter in onUserStateChange and null until then; it is passed
     * unchanged to the second page presenter by every state handler.
     */
    private ConcurrentSkipListMap<String, RoomUser> mAliveUsers;
    private boolean mneedVideoAliveable;
    /**
     * True between onShareWhiteBoard and closeSharingLayout. While it is true, turning the draw
     * tool off leaves board data sync enabled.
     */
    private boolean mIsSelfShareBoard = false;
    private LinearLayout mLlUploadPic;
    /**
     * Filled by loadUserListSuccess and null before it. Name, photo, role and colour lookups scan
     * it linearly by user id.
     */
    private List<LiveUserlistInfo.ListBean> mUserList;
    private FrameLayout mFl_board_header;
    private RelativeLayout mRl_sharerboard_header;
    private LinearLayout mLl_board_options;
    private LiveRoomTopLayout mCusview_shareboard_header;
    /**
     * Last materials URL read from the materials button in onClick; loadUrlInfoSuccess uses a
     * local variable of the same name and leaves this field unchanged.
     */
    private String action_url;
    private WebViewDialog PageDialog;//页面推送dialog
    private boolean isScreenCapture;

    private ShareBoardInfoView mShareBoardNameView;
    private ShareBoardInfoView mShareBoardVolumeView;
    private View mViewLine;
    private LinearLayout mConstra_bottom;
    public int roomsize;
    /**
     * The bottom button whose key is "materialsList", found in loadLiveInfoSuccess; onMsgInform
     * shows its row and the materials click hides it again.
     */
    LiveRoomBottomLayout mliveRoomlayout;
    /**
     * Top margin reported by the notch callback in initBoardView, then applied to the board
     * container's size.
     */
    private int liuhaiHeight;
    /**
     * Total member count taken from the user list response and shown in both top bars.
     */
    public int roomtotal;
    /**
     * Request code for the image picker started by doRequestReadStoragePermissioin;
     * onActivityResult acts only on this code together with RESULT_OK.
     */
    private static final int REQUEST_MEDIA_CONTENT_CODE = 99;
    /**
     * Set from the token in loadTokenSuccess. Message handlers compare sender ids against it to
     * tell the local user's own actions apart from those of others.
     */
    private String mCurrentUserId;
    /**
     * Role string of the current user, copied from the user list; the value "jingJiRen" hides the
     * upload option while sharing.
     */
    private String mRole;
    /**
     * At most one popup dialog is kept here; popupGeneralDialog dismisses the previous one before
     * it builds a new one.
     */
    private TradeAlertDialog PopupAlertDialog;//半屏推送弹窗
    /**
     * Holds a popup that arrived while the activity was paused, so that onResume can show it
     * later; it is cleared once shown.
     */
    private LivePopupInfo mGeneralPopupInfo;//通用半屏推送
    /**
     * Keyed by user id. onUserStateChange replaces it with the map object the video presenter
     * passes in, so later in-place edits made by message handlers change that same shared object.
     */
    private ConcurrentHashMap<String, TradeUserState> mAliveUserStates = new ConcurrentHashMap<>();
    /**
     * True from onPause until the next onResume. While it is set, onMsgPopup only stores the popup
     * instead of showing a dialog.
     */
    private boolean mIsActivityPause = false;
    /**
     * Set by onScreenCaptureFailed and cleared by onScreenCaptureStarted or onResume. onResume
     * uses it to restart the camera preview once.
     */
    private boolean mIsScreemCaptureFailed = false;


    @Override
    protected int getLayoutRes() {
        return R.layout.nego_act_trade_live_room_layout;
    }

    @Override
    protected ITradeLivePresenter createLivePresenter() {
        return new TradeLivePresenterImpl(this);
    }

    @Override
    protected ITradeIMPresenter createIMPresenter() {
        return new TradeIMPresenterImpl(this);
    }

    @Override
    protected ITradeVideoPresenter createVideoPresenter() {
        return new TradeVideoPresenterImpl(this);
    }

    @Override
    protected ITradeBoardPresenter createBoardPresenter() {
        return new TradeBoardPresenterImpl(this);
    }

    /**
     * Status bar and page presenters are set up after the base creation step; the page presenters
     * get their intent later, in loadLiveInfoSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating camera view is only wanted while screen capture runs outside this screen,
        // so coming back hides it.
        if (mFloatingCameraView.isShown()) {
            mFloatingCameraView.dismiss();
        }
        LogUtil.d(TAG, "mIsScreemCaptureFailed = " + mIsScreemCaptureFailed);
        // After a failed capture, onScreenCaptureFailed started a local preview with no view. A
        // stop followed by a start brings the preview back to the normal camera output, and the
        // flag is cleared so this happens only once.
        if (mIsScreemCaptureFailed) {
            mIsScreemCaptureFailed = false;
            mLiveVideoPresenter.stopCameraPreview();
            mLiveVideoPresenter.startCameraPreview();
        }
        // A screen record still flagged as running is stopped on return. On success the capture
        // reverts to the camera preview, the foreground capture service stops, and a confirmation
        // dialog shows for 2000 ms. On failure only a log line is written.
        if (LiveServiceInterfaceHelper.isStartRecord) {
            LogUtil.d(TAG, "stopScreenRecord onresume");
            LiveServiceInterfaceHelper.stopScreenRecord(new LiveServiceAsyncCallback() {
                @Override
                public void onSuccess(Object data) {
                    mLiveVideoPresenter.stopScreenCapture();
                    mLiveVideoPresenter.startCameraPreview();
                    stopScreenService();
                    final ScreenRecordDialog dialog = new ScreenRecordDialog.Builder().build();
                    dialog.show(getSupportFragmentManager());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "record success affter 2s");
                            // dismissAllowingStateLoss lets the delayed dismiss run even after the
                            // fragment manager has saved its state, which a plain dismiss would
                            // not allow.
                            dialog.dismissAllowingStateLoss();
                        }
                    }, 2000);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    LogUtil.e(TAG, "stopScreenRecord failed");
                }
            });
        }
        // Shows a popup only if it was deferred during the pause and has a non-empty action URL.
        // It is cleared afterwards so a later resume does not show it again, and an open page
        // dialog is closed so the two do not overlap.
        if (mIsActivityPause) {
            if (mGeneralPopupInfo != null && !TextUtils.isEmpty(mGeneralPopupInfo.actionUrl)) {
                popupGeneralDialog(mGeneralPopupInfo);
                mGeneralPopupInfo = null;
                if (PageDialog != null && PageDialog.isShowing()) {
                    PageDialog.dismiss();
                }
            }
        }
        mIsActivityPause = false;
        LogUtil.d(TAG, "onPause mIsActivityPause = " + mIsActivityPause);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onMsgPopup checks this flag, so popups that arrive while the activity is paused wait for
        // onResume.
        mIsActivityPause = true;
        LogUtil.d(TAG, "onPause mIsActivityPause = " + mIsActivityPause);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the floating camera so it does not stay on screen after the activity is gone.
        if (mFloatingCameraView.isShown()) {
            mFloatingCameraView.dismiss();
        }
    }

    /**
     * Called from onConfigurationChanged; it reads the requested orientation, not the new
     * configuration. In landscape the grid takes the full screen height and the title bar, bottom
     * bar and main video layout are hidden. In portrait the bars return, and if a grid user is
     * selected (muserId) the main video stays hidden and the grid is pushed down by
     * UIUtils.getPixel(115).
     */
    private void witchvertical() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mGridVideoLayoutManager.updateWitchvertUi(muserId, false);

            mVideoLayout.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
            mSwitchContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridVideoLayoutManager.getLayoutParams();
            params.topMargin = UIUtils.getPixel(0);
            params.height = UIUtils.getScreenHeight();
            mGridVideoLayoutManager.setLayoutParams(params);

        } else {

            mTitleContainer.setVisibility(View.VISIBLE);
            mSwitchContainer.setVisibility(View.VISIBLE);
            // With no selected user, portrait leaves the grid's layout params as they were.
            if (muserId != null) {
                mVideoLayout.setVisibility(View.GONE);
                mGridVideoLayoutManager.updateWitchvertUi(muserId, true);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridVideoLayoutManager.getLayoutParams();
                params.topMargin = UIUtils.getPixel(115);
                mGridVideoLayoutManager.setLayoutParams(params);

            }
        }
    }


    @Override
    protected void initBoardView() {
        super.initBoardView();
        mShareBoardNameView = (ShareBoardInfoView) findViewById(R.id.ic_share_name);
        mShareBoardVolumeView = (ShareBoardInfoView) findViewById(R.id.ic_share_volume);
        // The notch top margin comes back through a callback. The resize is posted to
        // mBoardContainer so it runs after the container has been laid out, using the stored
        // margin.
        NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(TradeLiveRoomActivity.this, new OnNotchCallBack() {
            @Override
            public void onNotchPropertyCallback(NotchProperty notchProperty) {
                liuhaiHeight = notchProperty.getMarginTop();
                mBoardContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        com.ke.negotiate.utils.UIUtils.setupWidgetSize(mBoardContainer, liuhaiHeight);
                    }
                });
            }
        });
        mDrawContainer = findViewById(R.id.ll_board_draw_container);
        mViewLine = findViewById(R.id.view_line);
        findViewById(R.id.img_shareback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler starts with this check: when the analytics bridge returns 1,
                // the click is treated as consumed and the handler does nothing else.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The back arrow and the stop button both open the same confirmation, and only its
                // confirm ends local sharing.
                showDialog();
            }
        });

        findViewById(R.id.ll_stop_share_board).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDialog();
            }
        });
        imgDraw = (ImageView) findViewById(R.id.img_draw);
        imgDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // mSelected keeps the state from before this click
                mSelected = imgDraw.isSelected();
                boolean selected = !mSelected;
                imgDraw.setSelected(selected);
                // Worked case: the icon is unselected, so mSelected becomes false and selected
                // becomes true. Tool type 1 is set, undo/redo appear, drawing and sync turn on,
                // and the brush uses the colour loaded from the user list. Tapping again selects
                // tool type 12, hides undo/redo, and turns sync off only when this user is not the
                // one sharing.
                if (selected) {
                    mBoardPresenter.setToolType(1);
                    expandDrawView(!mSelected);
                    mBoardPresenter.setDrawEnable(!mSelected);
                    mBoardPresenter.setDataSyncEnable(!mSelected);
                    mBoardPresenter.setBrushColor(BaseConstant.BRUSH_COLOR);
                } else {
                    mBoardPresenter.setToolType(12);
                    expandDrawView(selected);
                    if (!mIsSelfShareBoard) {
                        mBoardPresenter.setDataSyncEnable(selected);
                    }
                }
            }
        });
        imgUndo = (ImageView) findViewById(R.id.img_board_draw_undo);
        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mBoardPresenter.undo();
            }
        });
        imgRedo = (ImageView) findViewById(R.id.img_board_draw_redo);
        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mBoardPresenter.redo();
            }
        });
        mFl_board_header = (FrameLayout) findViewById(R.id.fl_board_header);
        mCusview_shareboard_header = (LiveRoomTopLayout) findViewById(R.id.cusview_shareboard_header);
        mRl_sharerboard_header = (RelativeLayout) findViewById(R.id.rl_sharerboard_header);
        mConstra_bottom = (LinearLayout) findViewById(R.id.constra_bottom);
        nego_trade_page_Linear = (LinearLayout) findViewById(R.id.nego_trade_page_linear);
        nego_trade_page_Linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                LogUtil.e(TAG, "nego_trade_page_Linear click");
                // Tapping the page area shows the bottom bar if it is hidden and hides it
                // otherwise.
                toggleFunctionButtons(mSwitchContainer.getVisibility() != View.VISIBLE);
            }
        });


        mImg_shareboard_scalling = (ImageView) findViewById(R.id.img_shareboard_scalling);
        mImg_shareboard_scalling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Each tap flips between full-screen board and normal view; setDefaultState puts
                // it back to normal.
                isFullScreen = !isFullScreen;
                setScreenState(isFullScreen);
            }
        });

        mLl_board_options = (LinearLayout) findViewById(R.id.ll_board_options);
        mLlUploadPic = (LinearLayout) findViewById(R.id.ll_upload_pic);
    }

    /**
     * Runs on confirm in showDialog. It stops the board, brings back the video, title and bottom
     * containers, hides the board, resets full-screen and draw state, and restores the share
     * button's open icon.
     */
    private void closeSharingLayout() {
        mIsSelfShareBoard = false;
        mBoardPresenter.stopBoard();
        mRlContentContainer.setVisibility(View.VISIBLE);
        mTitleContainer.setVisibility(View.VISIBLE);
        mSwitchContainer.setVisibility(View.VISIBLE);
        nego_trade_page_Linear.setVisibility(View.VISIBLE);
        mBoardContainer.setVisibility(View.GONE);

        setDefaultState();
        enableShareFileBtn(true);
    }

    /**
     * With b true the icon changes to "reduce", and the board header and bottom strip are hidden;
     * with b false all three return to normal.
     */
    private void setScreenState(boolean b) {
        mImg_shareboard_scalling.setImageResource(b ? R.drawable.nego_board_draw_toreduce : R.drawable.nego_board_draw_toenlarge);
        mFl_board_header.setVisibility(b ? View.GONE : View.VISIBLE);
        mConstra_bottom.setVisibility(!b ? View.VISIBLE : View.GONE);
    }

    /**
     * Undo and redo are visible only while drawing is expanded; setDefaultState and the draw
     * toggle are the callers.
     */
    private void expandDrawView(boolean b) {
        if (b) {
            imgUndo.setVisibility(View.VISIBLE);
            imgRedo.setVisibility(View.VISIBLE);
        } else {
            imgUndo.setVisibility(View.GONE);
            imgRedo.setVisibility(View.GONE);
        }
    }

    /**
     * Both page presenters must exist before loadLiveInfoSuccess calls their init and before the
     * state handlers forward to them.
     */
    private void initPresenter() {
        mMainPagePrestener = new TradeMainVideoPagePresenterImpl(this);
        mSecondPagePrestener = new TradeSecondVideoPagePresenterImpl(this);
    }

    /**
     * Transparency is skipped on Flyme devices, and the screen is kept on for the whole room
     * session.
     */
    private void initStatusBar() {
        StatusBarUtil.statusBarDarkMode(this);
        if (!StatusBarUtil.isFlyme()) {
            StatusBarUtil.transparencyBar(this);
        }
        StatusBarUtil.keepScreenOn(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses the application context, so the floating view does not hold on to this activity's
        // context.
        mFloatingCameraView = new FloatingCameraView(getApplicationContext());
        mRlContentContainer = (ViewGroup) findViewById(R.id.rl_function_container);
        mFloatVideoLayoutManager = (FloatTRTCVideoLayoutManager) findViewById(R.id.float_live_video_view_layout);
        mTitleContainer = (LiveRoomTopLayout) findViewById(R.id.cl_title_container);
        mSwitchContainer = (LinearLayout) findViewById(R.id.ll_switch_container);
        // Posted so the bottom bar has been measured. The floating layout's bottom edge limit
        // becomes the bar height plus DensityUtil.px2dip of 20.
        mSwitchContainer.post(new Runnable() {
            @Override
            public void run() {
                NegotiationUtil.setFloatingBottomEdgeWidth(mSwitchContainer.getHeight() + DensityUtil.px2dip(getApplicationContext(), 20));
            }
        });
        // A full-screen click on a floating cell toggles the bottom bar, and a switch request
        // forces portrait orientation.
        mFloatVideoLayoutManager.setOnFullScreenClickListener(new FloatTRTCVideoLayoutManager.OnFullScreenClickListener() {
            @Override
            public void onFullScreenclick(FloatTRTCVideoLayoutManager.TRTCLayoutEntity trtcLayoutEntity) {
                toggleFunctionButtons(mSwitchContainer.getVisibility() != View.VISIBLE);
            }

            @Override
            public void onSwitchVideoView() {
                LogUtil.e(TAG, "mFloatVideoLayoutManager onSwitchVideoView");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        mGridVideoLayoutManager = (GridTRTCVideoLayoutManager) findViewById(R.id.trade_live_video_view_grid_layout);
        mGridVideoLayoutManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Grid taps toggle the bottom bar only in portrait; in landscape the bar stays
                // hidden as witchvertical left it.
                if (TradeLiveRoomActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    toggleFunctionButtons(mSwitchContainer.getVisibility() != View.VISIBLE);
                }
            }
        });
        mGridVideoLayoutManager.setIVideoLayoutListener(new GridTRTCVideoLayoutManager.IVideoLayoutListener() {
            @Override
            public void onItemClickListener(String id, boolean isPortrait) {
                if (mLiveVideoPresenter != null) {
                    // Fill mode 0 is applied to the previously selected user, because muserId is
                    // only replaced in switchGridVideoStatus on the next line.
                    VideoRoomManager.getInstance().setTradViewFillMode(muserId, 0);
                    LogUtil.e(TAG, "mGridVideoLayoutManager  itemClick userId = " + id + " isHide = " + isPortrait);
                    switchGridVideoStatus(id, isPortrait);
                    int volumeWidth = 0;
                    // Width for the grid rows: in landscape the screen height is used and
                    // orientation goes back to portrait; in portrait the screen width is used. It
                    // stays 0 for any other requested orientation.
                    if (TradeLiveRoomActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        volumeWidth = UIUtils.getScreenHeight();
                        mGridVideoLayoutManager.updataAllWitchverUi(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (TradeLiveRoomActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        volumeWidth = UIUtils.getScreenWidth();
                    }
                    setGridVideoManagerLayout(volumeWidth, isPortrait);

                }
            }

            @Override
            public void onOrienClickListener() {
                // Toggles the orientation and sets fill mode 1 for landscape and 0 for portrait on
                // the selected user.
                if (TradeLiveRoomActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoRoomManager.getInstance().setTradViewFillMode(muserId, 0);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    VideoRoomManager.getInstance().setTradViewFillMode(muserId, 1);
                }

            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles the change itself rather than being
        // recreated; the layout is then rebuilt for the requested orientation.
        super.onConfigurationChanged(newConfig);
        witchvertical();


    }

    private void doRequestReadStoragePermissioin() {
        LjPermissionUtil.with(TradeLiveRoomActivity.this)
                .requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
                        // Only one permission is requested, so a granted list of size 1 means
                        // storage reading was allowed and the gallery picker opens; a denial does
                        // nothing.
                        if (grantedList.size() == 1) {
                            Intent wallpaperpickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(wallpaperpickerIntent, REQUEST_MEDIA_CONTENT_CODE);
                        }
                    }
                }).begin();
    }

    private void startScreenService() {
        // The foreground service starts only on Android O (API 26) and newer; on older versions
        // nothing starts. stopScreenService sends its stop request on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, ScreenCaptureService.class);
            startForegroundService(intent);
        }
    }

    private void stopScreenService() {
        Intent intent = new Intent(this, ScreenCaptureService.class);
        stopService(intent);
    }

    private void toggleFunctionButtons(boolean visible) {
        if (visible) {
            mSwitchContainer.setVisibility(View.VISIBLE);
        } else {
            mSwitchContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The base exit step runs first, then the user must confirm in a dialog before the activity
     * finishes.
     */
    @Override
    protected void exit() {
        super.exit();
        confirmExit();
    }

    private void confirmExit() {
        AlertDialog dialog = new AlertDialog.Builder().cancel("暂不退出").confirm("退出")
                .title("确定离开当前面签室？")
                .content("退出后需要交易顾问再次邀请重新进入视频面签室。")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Only the confirm button finishes the activity; cancel leaves the room untouched.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    //====================================================================信令处理===start===========================================================
    @Override
    public void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
        // Joins and leaves both trigger a fresh room user query instead of editing local lists.
        LogUtil.e(TAG, "onMsgEnterRoom  userid " + receiveMessage.fromUserId);
        if (mLiveIMPresenter != null) {
            mLiveIMPresenter.onQueryRoomUsers();
        }
    }

    @Override
    public void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
        LogUtil.e(TAG, "onMsgLeaveRoom  userid " + receiveMessage.fromUserId);
        if (mLiveIMPresenter != null) {
            mLiveIMPresenter.onQueryRoomUsers();
        }
    }

    @Override
    public void onMsgBusyLine(ReceiveMessage receiveMessage, Message.ControlContent content) {
        // Marks the sender as busy, creating a state entry if none exists, and then refreshes the
        // second page. The landscape flag passed along follows the requested orientation.
        TradeUserState tradeUserState = mAliveUserStates.get(receiveMessage.fromUserId);
        if (tradeUserState != null) {
            tradeUserState.isBusyLine = true;
        } else {
            mAliveUserStates.put(receiveMessage.fromUserId, new TradeUserState(receiveMessage.fromUserId, 0, false, true));
        }
        if (mSecondPagePrestener != null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, mneedVideoAliveable, true, muserId);
            } else {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, mneedVideoAliveable, false, muserId);
            }
        }
    }

    @Override
    public void onMsgKickPeople(ReceiveMessage receiveMessage, Message.ControlContent content, KickPeople kickPeople) {
        // Two ways out: a control message sent from the current user's own id means the same
        // account signed in elsewhere, and a kick naming the current user means removal. Each
        // shows its own toast and finishes. Any other kick is ignored.
        if (TextUtils.equals(receiveMessage.fromUserId, mCurrentUserId)) {
            LogUtil.d(TAG, "onMsgKickPeople fromUserId = " + receiveMessage.fromUserId);
            ToastWrapperUtil.toastInCenter(this, "当前帐号在其他设备登陆，已退出会议。");
            finish();
        } else if (kickPeople != null && TextUtils.equals(kickPeople.userId, mCurrentUserId)) {
            ToastWrapperUtil.toastInCenter(this, "您被管理员移出了直播间");
            finish();
        }

    }

    @Override
    public void onMsgForbiddenWords(ReceiveMessage receiveMessage, Message.ControlContent content, ForbiddenWords forbiddenWords) {
        // The PART codes act only when userIds contains the current user, and a null list ignores
        // them. The ALL codes act on everyone. Each code maps to turning local audio on or off
        // through switchVoice, and only some of them show a toast.
        if (forbiddenWords != null) {
            LogUtil.d(TAG, "onMsgForbiddenWords forbid.forbid = " + forbiddenWords.forbid + " mCurUserId = " + mLivePresenter.getCurrentUserId());
            if (forbiddenWords.forbid == ForbiddenWords.FORBIDDEN_PART) {
                if (forbiddenWords.userIds != null) {
                    if (forbiddenWords.userIds.contains(mLivePresenter.getCurrentUserId())) {
                        ToastWrapperUtil.toastInCenter(getActivity(), "您已被静音");
                        switchVoice(false);
                    }
                }
            } else if (forbiddenWords.forbid == ForbiddenWords.UN_FORBIDDEN_PART) {
                if (forbiddenWords.userIds != null) {
                    if (forbiddenWords.userIds.contains(mLivePresenter.getCurrentUserId())) {
                        switchVoice(true);
                    }
                }
            } else if (forbiddenWords.forbid == ForbiddenWords.FORBIDDEN_ALL) {
                ToastWrapperUtil.toastInCenter(getActivity(), "全员静音");
                switchVoice(false);
            } else if (forbiddenWords.forbid == ForbiddenWords.UN_FORBIDDEN_ALL) {
                switchVoice(true);
            } else if (forbiddenWords.forbid == ForbiddenWords.SILENT_PART) {
                if (forbiddenWords.userIds != null) {
                    if (forbiddenWords.userIds.contains(mLivePresenter.getCurrentUserId())) {
                        ToastWrapperUtil.toastInCenter(getActivity(), "您已被静音");
                        switchVoice(false);
                    }
                }
            } else if (forbiddenWords.forbid == ForbiddenWords.UN_SILENT_PART) {
                if (forbiddenWords.userIds != null) {
                    if (forbiddenWords.userIds.contains(mLivePresenter.getCurrentUserId())) {
                        ToastWrapperUtil.toastInCenter(getActivity(), "麦克风已打开");
                        switchVoice(true);
                    }
                }
            } else if (forbiddenWords.forbid == ForbiddenWords.SILENT_ALL) {
                ToastWrapperUtil.toastInCenter(getActivity(), "全员静音");
                switchVoice(false);
            } else if (forbiddenWords.forbid == ForbiddenWords.UN_SILENT_ALL) {
                switchVoice(true);
            }
        }
    }


    @Override
    public void onRoomUsersChanged(List<RoomUser> roomUsers) {
        // Passes the room user list straight on to the video presenter, which owns the video
        // cells.
        if (mLiveVideoPresenter != null) {
            mLiveVideoPresenter.onRoomUsersChanged(roomUsers);
        }
    }

    @Override
    public void onMsgInform(ReceiveMessage receiveMessage, Message.CustomContent content, LiveInformInfo liveInformInfo) {

        // A null toUserIds means a broadcast; otherwise the message applies only if the current
        // user is listed. It shows the row marker on the materials button.
        if (receiveMessage.toUserIds == null || receiveMessage.toUserIds.contains(mLivePresenter.getCurrentUserId())) {
            mliveRoomlayout.displayRow();
        }
    }

    @Override
    public void onMsgPopup(ReceiveMessage receiveMessage, Message.CustomContent content, LivePopupInfo livePopupInfo) {
        if (receiveMessage.toUserIds == null || receiveMessage.toUserIds.contains(mLivePresenter.getCurrentUserId())) {
            // The popup is stored first, so that when the activity is paused onResume finds it and
            // shows it. When visible it is shown at once and the stored copy is cleared.
            mGeneralPopupInfo = livePopupInfo;
            if (mIsActivityPause) {
                return;
            }
            popupGeneralDialog(livePopupInfo);
            mGeneralPopupInfo = null;
            if (PageDialog != null && PageDialog.isShowing()) {
                PageDialog.dismiss();
            }

        }


    }


    private void popupGeneralDialog(LivePopupInfo livePopupInfo) {

        // Captured before building the dialog so the confirm callback navigates to this popup's
        // URL, even if another popup replaces the field later.
        String webUrl = livePopupInfo.actionUrl;
        if (PopupAlertDialog != null) {
            PopupAlertDialog.dismiss();

        }
        PopupAlertDialog = new TradeAlertDialog.Builder().title(livePopupInfo.title)
                .content("   " + livePopupInfo.desc + "   ")//前后加空格,使文字居中
                .cancel("取消")
                .confirm(livePopupInfo.actionName)
                .build();

        PopupAlertDialog.setOnClickListener(new TradeAlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The URL opens in a new task only when requestFloatPermission returns true, and
                // the dialog then closes; otherwise it stays open for another try.
                if (requestFloatPermission()) {
                    Router.create(webUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigate(TradeLiveRoomActivity.this);
                    PopupAlertDialog.dismiss();
                }

            }

            @Override
            public void onCancel() {
                PopupAlertDialog.dismiss();
            }
        });
        PopupAlertDialog.show(getSupportFragmentManager());

    }

    @Override
    public void onMsgPage(ReceiveMessage receiveMessage, Message.CustomContent content, LivePageInfo livePageInfo) {
        if (receiveMessage.toUserIds == null || receiveMessage.toUserIds.contains(mLivePresenter.getCurrentUserId())) {
            // A null action URL is ignored. Page type 1 opens a bottom web dialog that is half the
            // screen high (a 2000 px screen gives 1000 px) and replaces any earlier page dialog.
            // Any other type goes through the router.
            if (livePageInfo.actionUrl != null) {
                if (livePageInfo.pageType == 1) {
                    if (PageDialog != null) {
                        PageDialog.dismiss();
                    }

                    PageDialog = new WebViewDialog.Builder()
                            .url(livePageInfo.actionUrl)
                            .build(new WebViewDialog.WebViewHandler() {
                                @Override
                                protected int getWidth() {
                                    return UIUtils.getScreenWidth();
                                }

                                @Override
                                protected int getHeight() {
                                    return (int) (UIUtils.getScreenHeight() * 0.5f);
                                }

                                @Override
                                protected int getGravity() {
                                    return Gravity.BOTTOM;
                                }
                            });


                    PageDialog.show(getSupportFragmentManager());

                } else {
                    Router.create(livePageInfo.actionUrl).navigate(this);
                }
            }

        }


    }

    @Override
    public void onMsgPhone(ReceiveMessage receiveMessage, Message.CustomContent content, LivePhoneInfo livePhoneInfo) {
        boolean isBusyLine;
        // phoneStatus 1 marks the sender busy and any other value clears it. The entry is created
        // if missing, and the second page is refreshed with the current orientation.
        isBusyLine = livePhoneInfo.phoneStatus == 1 ? true : false;
        if (mAliveUserStates.get(receiveMessage.fromUserId) != null) {
            mAliveUserStates.get(receiveMessage.fromUserId).isBusyLine = isBusyLine;
        } else {
            mAliveUserStates.put(receiveMessage.fromUserId, new TradeUserState(receiveMessage.fromUserId, 0, false, isBusyLine));
        }
        if (mSecondPagePrestener != null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, mneedVideoAliveable, true, muserId);
            } else {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, mneedVideoAliveable, false, muserId);
            }

        }
    }

    @Override
    public void onMsgWiteBoardStatus(ReceiveMessage receiveMessage, Message.ControlContent content, WhiteBoardStatus boardStatus) {
        super.onMsgWiteBoardStatus(receiveMessage, content, boardStatus);
        LogUtil.e("BoardMsg", "message=" + GsonUtils.toJson(receiveMessage) + ":::content=" + GsonUtils.toJson(content) + "boardStatus=" + GsonUtils.toJson(boardStatus));
        // A share start shows loading and a Timer closes it after 15 s on versions above Android
        // P, or 10 s otherwise; the task also cancels the timer so its thread ends.
        if (boardStatus.isStart()) {
            showLoading();
            //新建个定时器事件
            Timer timer = new Timer();
            //定义一个任务task
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    closeLoading();
                    timer.cancel();
                }
            };
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                timer.schedule(task, 15 * 1000);
            } else {
                timer.schedule(task, 10 * 1000);
            }


        }

        // The local user's own board messages only update the share button: a stop message enables
        // it again and a start disables it.
        if (TextUtils.equals(mCurrentUserId, receiveMessage.fromUserId)) {
            enableShareFileBtn(boardStatus.isStop());
            return;
        }
        if (boardStatus != null) {
            // Another user started sharing: the scale resets to 1 and landscape is forced back to
            // portrait with fill mode 0. The viewer header and draw tools appear, the sharer
            // options stay hidden, and the draw state carries over from mSelected.
            if (boardStatus.isStart()) {
                mBoardPresenter.setBoardScale(1);
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mGridVideoLayoutManager.updateWitchvertUi(muserId, false);
                    mGridVideoLayoutManager.updataAllWitchverUi(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoRoomManager.getInstance().setTradViewFillMode(muserId, 0);
                }
                expandDrawView(mSelected);
                mBoardPresenter.setDrawEnable(mSelected);
                mBoardPresenter.setDataSyncEnable(mSelected);
                mTitleContainer.setVisibility(View.GONE);
                mSwitchContainer.setVisibility(View.GONE);
                mBoardContainer.setVisibility(View.VISIBLE);
                mBoardParent.setVisibility(View.VISIBLE);
                nego_trade_page_Linear.setVisibility(View.GONE);
                mDrawContainer.setVisibility(View.VISIBLE);
                mLl_board_options.setVisibility(View.GONE);
                mRl_sharerboard_header.setVisibility(View.GONE);
                mCusview_shareboard_header.setVisibility(View.VISIBLE);
                // A null user list is replaced by an empty one, so the loop is skipped and the
                // name view keeps its old text.
                for (LiveUserlistInfo.ListBean listBean : mUserList != null ? mUserList : new ArrayList<LiveUserlistInfo.ListBean>()) {
                    if (!listBean.getUserId().equals(receiveMessage.fromUserId)) {
                        continue;
                    }
                    String userPhoto = listBean.getUserPhoto();
                    String roleName = listBean.getRoleName();
                    String userName = listBean.getUserName();

                    String shareUserName = roleName + " " + userName;
                    mShareBoardNameView.setShareInfoText(shareUserName, "正在共享文件");
                    mShareBoardNameView.setShareInfoImg(userPhoto, R.drawable.nego_icon_share_tip);
                    break;
                }
                enableShareFileBtn(false);

            } else {
                //交易管家停止共享时重置共享标记
                for (LiveUserlistInfo.ListBean listBean : mUserList != null ? mUserList : new ArrayList<LiveUserlistInfo.ListBean>()) {
                    // Sharing stops: the global SHARING flag clears only when the sender's role is
                    // "jiaoYiGuanJia". Then draw and full-screen state reset and the video layout
                    // returns.
                    if (listBean.getUserId().equals(receiveMessage.fromUserId) &&
                            TextUtils.equals("jiaoYiGuanJia", listBean.getRole())) {
                        BaseConstant.SHARING = false;
                    }
                }
                setDefaultState();
                mRlContentContainer.setVisibility(View.VISIBLE);
                mTitleContainer.setVisibility(View.VISIBLE);
                mSwitchContainer.setVisibility(View.VISIBLE);
                nego_trade_page_Linear.setVisibility(View.VISIBLE);
                mBoardContainer.setVisibility(View.GONE);
                mBoardParent.setVisibility(View.GONE);
                mDrawContainer.setVisibility(View.GONE);
                enableShareFileBtn(true);

            }

        }


    }

    @Override
    public void onMsgScreenStatus(ReceiveMessage receiveMessage, Message.ControlContent content, ScreenRecordStatus screenRecordStatus) {
        LogUtil.d(TAG, "ScreenStatus = " + screenRecordStatus.recordStatus);
        // Records from the local user's own side are ignored, as checkSelfSide decides. For the
        // rest, recordStatus 1 marks video unavailable and any other value marks it available.
        if (checkSelfSide(screenRecordStatus.userId)) {//跳过自己及同侧用户
            return;
        }
        boolean isVideoAvaliable = screenRecordStatus.recordStatus == 1 ? false : true;
        // The state entry is keyed by the message sender, while the side check used
        // screenRecordStatus.userId.
        TradeUserState tradeUserState = mAliveUserStates.get(receiveMessage.fromUserId);
        if (tradeUserState != null) {
            tradeUserState.recordStatus = screenRecordStatus.recordStatus;
            tradeUserState.isVideoAvaliable = isVideoAvaliable;
        } else {
            mAliveUserStates.put(receiveMessage.fromUserId, new TradeUserState(receiveMessage.fromUserId, screenRecordStatus.recordStatus, isVideoAvaliable));
        }
        if (mSecondPagePrestener != null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // True is passed in place of mneedVideoAliveable, so the second page always takes
                // video availability into account after a record status change.
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, true, true, muserId);
            } else {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, true, false, muserId);
            }
        }
    }

    @Override
    public void onMsgChangeAnchor(ReceiveMessage receiveMessage, Message.ControlContent content, ChangeAnchorInfo changeAnchorInfo) {
        // The toast appears only when both the old and new names are present.
        if (!TextUtils.isEmpty(changeAnchorInfo.oldAnchorName) && !TextUtils.isEmpty(changeAnchorInfo.newAnchorName)) {
            ToastWrapperUtil.toastInCenter(getActivity(), "当前交易管家已由【" + changeAnchorInfo.oldAnchorName + "】变更为【" + changeAnchorInfo.newAnchorName + "】");
        }
    }

    /**
     * Returns true, meaning skip, when the current role contains "jingJiRen", when either role is
     * unknown, or when both roles contain "buyer" or both contain "seller". Example: the local
     * user is "buyer" and the other is "seller", which gives false and the state is recorded.
     */
    private boolean checkSelfSide(String userId) {
        String myRole = getUserRole(mCurrentUserId);
        if (myRole != null && myRole.contains("jingJiRen")) {
            return true;
        }
        String anotherRole = getUserRole(userId);
        if (myRole == null || anotherRole == null || ((myRole.contains("buyer") && anotherRole.contains("buyer")) || (myRole.contains("seller") && anotherRole.contains("seller")))) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the user list is not loaded yet or the id is absent; checkSelfSide treats
     * null as same side.
     */
    private String getUserRole(String userId) {
        if (mUserList != null) {
            for (LiveUserlistInfo.ListBean listBean : mUserList) {
                if (TextUtils.equals(listBean.getUserId(), userId)) {
                    return listBean.getRole();
                }
            }
        }
        return null;
    }

    /**
     * Leaves full-screen board mode and deselects the draw tool, hiding undo/redo; both paths that
     * end sharing call it.
     */
    private void setDefaultState() {
        isFullScreen = false;
        setScreenState(isFullScreen);

        mSelected = false;
        imgDraw.setSelected(false);
        expandDrawView(mSelected);
    }

    //--------------------------------------------------------------信令处理===end===========================================================

    @Override
    public void loadTokenSuccess(LiveToken data) {
        // First link of the startup chain: the user id and app key must be set before
        // loadLiveInfo, because entering the room and all sender comparisons depend on them.
        mCurrentUserId = data.userId;
        mLiveVideoPresenter.setUserId(data.userId);
        VideoRoomManager.getInstance().setTRTCAppKey(data.appKey);
        mLivePresenter.loadLiveInfo();

    }

    @Override
    public void loadTokenFailed() {
        super.loadTokenFailed();
    }

    @Override
    public void loadLiveInfoSuccess(LiveRoomInfo data) {
        super.loadLiveInfoSuccess(data);
        // Business data for the video room is filled from the room info before the room is
        // entered.
        DigBizData digBizData = new DigBizData();
        digBizData.userType = data.userInfo.role;
        digBizData.bussinessId = data.businessCode;
        digBizData.meetingId = data.roomId;
        VideoRoomManager.getInstance().setTRTCBizData(digBizData);
        Intent intent = getIntent();
        if (intent != null) {
            // The current user id is added to the launch intent so both page presenters can read
            // it from their init.
            intent.putExtra("userId", mLivePresenter.getCurrentUserId());
            mMainPagePrestener.init(intent);
            mSecondPagePrestener.init(intent);
        }
        int permission = data.userInfo.userPermission;
        if (mLiveVideoPresenter != null) {
            // The room is entered with the user's permission value; the user list is requested
            // right after, and loadUserListSuccess continues the chain.
            mLiveVideoPresenter.requestEnterRoom(permission, data.userInfo.extendMap);
            mLiveVideoPresenter.queryScreenVideoEnc();
        }
        mLivePresenter.loadUserList();
        if (mLiveVideoPresenter != null) {
            mTitleContainer.setData(data);
            mCusview_shareboard_header.setData(data);
            // Every icon in both top bars gets this activity as its listener; onClick finds the
            // action by the child's index in the matching auth map list.
            for (int i = 0; i < mTitleContainer.left_layout.getChildCount(); i++) {
                mTitleContainer.left_layout.getChildAt(i).setOnClickListener(this);
            }
            for (int i = 0; i < mTitleContainer.right_layout.getChildCount(); i++) {
                mTitleContainer.right_layout.getChildAt(i).setOnClickListener(this);
            }
            for (int i = 0; i < mCusview_shareboard_header.left_layout.getChildCount(); i++) {
                mCusview_shareboard_header.left_layout.getChildAt(i).setOnClickListener(this);
            }
            for (int i = 0; i < mCusview_shareboard_header.right_layout.getChildCount(); i++) {
                mCusview_shareboard_header.right_layout.getChildAt(i).setOnClickListener(this);
            }

            for (LiveRoomInfo.NavigationAuthMap authMap : data.navigationAuthMap) {
                // One button per navigationAuthMap entry, each with weight 1, so four entries
                // share the bar's width in quarters. A button with the "speaker" key is switched
                // on at once.
                LiveRoomBottomLayout liveRoomBottomLayout = new LiveRoomBottomLayout(this, authMap);
                liveRoomBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                liveRoomBottomLayout.setOnClickListener(this);
                mSwitchContainer.addView(liveRoomBottomLayout);
                // This assignment runs for every button, but a "speaker" button sets speakerImage
                // again just below.
                speakerImage = liveRoomBottomLayout.getmImageView();
                if (authMap.key.equals("materialsList")) {
                    mliveRoomlayout = liveRoomBottomLayout;
                }
                if (authMap.key.equals("speaker")) {
                    speakerImage = liveRoomBottomLayout.getmImageView();
                    switchSpeaker(true);
                }


            }
        }


    }

    @Override
    protected void setSharedBoardStatus(String fromUserId) {

        // Board mode for the sender passed in: video bars hide and the scale resets to 1. The
        // local sharer gets the sharer header, options and data sync, while other users get the
        // viewer header with sync off.
        mTitleContainer.setVisibility(View.GONE);
        mSwitchContainer.setVisibility(View.GONE);
        mBoardPresenter.setBoardScale(1);
        nego_trade_page_Linear.setVisibility(View.GONE);
        mBoardContainer.setVisibility(View.VISIBLE);
        mDrawContainer.setVisibility(View.VISIBLE);
        if (TextUtils.equals(mCurrentUserId, fromUserId)) {
            BaseConstant.SHARING = true;
            mBoardParent.setVisibility(View.VISIBLE);
            mRl_sharerboard_header.setVisibility(View.VISIBLE);
            mCusview_shareboard_header.setVisibility(View.GONE);
            mLl_board_options.setVisibility(View.VISIBLE);
            mBoardPresenter.setDataSyncEnable(true);
            // The "jingJiRen" role hides the upload option and its divider line.
            if ("jingJiRen".equals(mRole)) {
                mViewLine.setVisibility(View.GONE);
                mLlUploadPic.setVisibility(View.GONE);
            }
        } else {
            mLl_board_options.setVisibility(View.GONE);
            mRl_sharerboard_header.setVisibility(View.GONE);
            mCusview_shareboard_header.setVisibility(View.VISIBLE);
            mBoardPresenter.setDataSyncEnable(false);
        }
        if (mUserList != null) {
            for (LiveUserlistInfo.ListBean listBean : mUserList) {
                if (!listBean.getUserId().equals(fromUserId)) {
                    continue;
                }
                String userPhoto = listBean.getUserPhoto();
                String roleName = listBean.getRoleName();
                String userName = listBean.getUserName();
                // The local sharer is labelled "我"; others get their role name and user name
                // joined by a space.
                String shareUserName = TextUtils.equals(mCurrentUserId, fromUserId) ? "我" : (roleName + " " + userName);
                mShareBoardNameView.setShareInfoText(shareUserName, "正在共享文件");
                mShareBoardNameView.setShareInfoImg(userPhoto, R.drawable.nego_icon_share_tip);
                break;

            }
        }


    }

    @Override
    public void onEnterRoom(long result) {
        super.onEnterRoom(result);
        // Only a positive result triggers the room user query.
        if (result > 0) {
            mLiveIMPresenter.onQueryRoomUsers();
        }
    }

    @Override
    public FloatTRTCVideoLayoutManager getMainPageVideoLayoutManager() {
        return mFloatVideoLayoutManager;
    }

    @Override
    public GridTRTCVideoLayoutManager getSecondPageVideoLayoutManager() {
        return mGridVideoLayoutManager;
    }

    /**
     * Linear search by id; null when the list is not loaded or the id is absent.
     */
    @Override
    public LiveUserlistInfo.ListBean getUserBean(String userId) {
        if (mUserList != null) {
            for (LiveUserlistInfo.ListBean bean : mUserList) {
                if (TextUtils.equals(bean.getUserId(), userId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        if (mLivePresenter == null) {
            return;
        }
        // Quality values of 5 or more count as poor. The local user's own poor quality shows a
        // toast and clears its network flag. The remote list is read only when the local entry is
        // null or belongs to another user.
        if (trtcQuality != null && trtcQuality.userId.equals(mLivePresenter.getCurrentUserId())) {//自己
            if (5 <= trtcQuality.quality) {
                ToastWrapperUtil.toastInCenter(getActivity(), "当前你的网络不佳");
                if (mAliveUserStates.get(trtcQuality.userId) == null) {
                    mAliveUserStates.put(trtcQuality.userId, new TradeUserState(trtcQuality.userId, 1, false, false));
                } else {
                    mAliveUserStates.get(trtcQuality.userId).isNetWork = false;
                }
            }
        } else if (arrayList != null) {
            for (TRTCCloudDef.TRTCQuality item : arrayList) {
                // Each poor remote user gets a toast and a cleared network flag. A better value
                // sets the flag back only for users that already have a state entry.
                if (5 <= item.quality) {
                    if (mAliveUserStates.get(item.userId) == null) {
                        mAliveUserStates.put(item.userId, new TradeUserState(item.userId, 1, false, false));
                    } else {
                        mAliveUserStates.get(item.userId).isNetWork = false;
                    }
                    ToastWrapperUtil.toastInCenter(getActivity(), "当前对方网络不佳");
                } else if (mAliveUserStates.get(item.userId) != null) {
                    mAliveUserStates.get(item.userId).isNetWork = true;
                }
            }
        }
    }

    @Override
    public void onFetchConfigSuccess(VideoRoomConfigBean configBean) {
        super.onFetchConfigSuccess(configBean);
        if (mLiveVideoPresenter != null) {
            // The live listener is set before the config is read; microphoneSilence 1 starts the
            // session with local audio off.
            mLiveVideoPresenter.setStartLiveListener();
            if (configBean != null && configBean.customConfig != null) {
                LogUtil.d(TAG, "microphoneSilence = " + configBean.customConfig.microphoneSilence);
                if (configBean.customConfig.microphoneSilence == 1) {
                    switchVoice(false);
                }
            }
        }
    }

    @Override
    public void onFetchConfigFailed(int code, String msg, Throwable throwable) {
        super.onFetchConfigFailed(code, msg, throwable);
        // The server message becomes the title. Continue asks the video presenter to take the
        // current user offline, and exit sets the base quit flag before finishing.
        com.ke.live.compose.dialog.AlertDialog dialog = new com.ke.live.compose.dialog.AlertDialog.Builder()
                .title(msg)
                .cancel("退出")
                .confirm("继续登录")
                .build();
        dialog.setOnClickListener(new com.ke.live.compose.dialog.AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                mLiveVideoPresenter.offlineCurrentUser();

            }

            @Override
            public void onCancel() {
                mIsQuitLogin = true;
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());


    }

    @Override
    public void onUserChange(Map<String, RoomUser> allUsers, Map<String, RoomUser> aliveUsers, Map<String, TradeUserState> userStates) {
        // Member changes are ignored while the requested orientation is landscape, leaving the
        // grid as it is.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (mSecondPagePrestener != null) {
                mSecondPagePrestener.onUserChange(aliveUsers, userStates);
            }

        }
    }


    @Override
    public void onUserStateChange(ConcurrentSkipListMap<String, RoomUser> aliveUsers, ConcurrentHashMap<String, TradeUserState> aliveUserState, boolean needVideoAliveable) {
        // Adopts the presenter's maps, so later edits in the message handlers act on the same
        // objects. The main page always gets true and an empty user id as its last two arguments.
        mAliveUserStates = aliveUserState;
        mAliveUsers = aliveUsers;
        mneedVideoAliveable = needVideoAliveable;
        if (mMainPagePrestener != null) {
            mMainPagePrestener.onUserStateChange(mAliveUsers, aliveUserState, needVideoAliveable, true, "");
        }
        if (mSecondPagePrestener != null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, mneedVideoAliveable, true, muserId);
            } else {
                mSecondPagePrestener.onUserStateChange(mAliveUsers, mAliveUserStates, mneedVideoAliveable, false, muserId);
            }
        }

    }

    @Override
    public void onLiveTickTime(final String timeText) {
        // Posted to the main thread before the time text is written into both top bars.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mCusview_shareboard_header.getRoomTopTime(timeText);
                mTitleContainer.getRoomTopTime(timeText);
            }
        });
    }

    @Override
    public void onCurrentUserSpeaker(RoomUser roomUser, TradeUserState tradeUserState) {
        if (roomUser == null || tradeUserState == null) {
            return;
        }
        // Any pending hide is cancelled first, so reports that keep arriving less than 2000 ms
        // apart keep the speaking banner up; it hides 2000 ms after the last report.
        MainThreadHandler.cancelAllRunnables("CurrentSpeakerTag");
        // The name is shown only when the user's audio is available and the user is in the list;
        // the hide is scheduled either way.
        if (tradeUserState.isAudioAvaliable) {
            if (mUserList != null) {
                for (LiveUserlistInfo.ListBean listBean : mUserList) {
                    if (!TextUtils.equals(listBean.getUserId(), roomUser.getUserId())) {
                        continue;
                    }
                    String shareUserName = listBean.getRoleName() + " " + listBean.getUserName();
                    mShareBoardVolumeView.setShareInfoText(shareUserName, "正在说话");
                    mShareBoardVolumeView.setShareInfoImg(listBean.getUserPhoto(), R.drawable.nego_icon_voice_status_speaking);
                    mShareBoardVolumeView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        MainThreadHandler.postDelayed("CurrentSpeakerTag", new Runnable() {
            @Override
            public void run() {
                mShareBoardVolumeView.setVisibility(View.GONE);
            }
        }, 2 * 1000);
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        handleUserChange(userId);
    }


    /**
     * Shows a toast for each list entry whose id matches, saying that user has left;
     * onRemoteUserLeaveRoom is its only caller here.
     */
    public void FindUserEnter(String userId) {
        for (LiveUserlistInfo.ListBean listBean : mUserList) {
            if (listBean.getUserId().equals(userId)) {
                ToastWrapperUtil.toastInCenter(this, listBean.getRoleName() + "-" + listBean.getUserName() + "已离开面签室");
            }

        }
    }


    @Override
    public void onRemoteUserLeaveRoom(String userId) {
        handleUserChange(userId);
        FindUserEnter(userId);
    }

    private void handleUserChange(String userId) {
        // Nothing is refreshed while in landscape, and the local user's own enter or leave is
        // skipped. Otherwise the user list reloads and room users are queried again.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (mLivePresenter != null) {
            if (TextUtils.equals(userId, mLivePresenter.getCurrentUserId())) {
                return;
            } else {
                mLivePresenter.loadUserList();
                LogUtil.d(TAG, "onRemoteUserEnterRoom  userid " + userId);
                if (mLiveIMPresenter != null) {
                    mLiveIMPresenter.onQueryRoomUsers();
                }
            }


        }
    }

    //ILiveRoomService-start--------

    //通知service录屏状态,并提示
    @Override
    public void onScreenCaptureStarted() {
        LogUtil.d(TAG, "onScreenCaptureStarted");
        // Clears the failure flag so onResume does not restart the preview. A floating camera that
        // shows posts status 1; if it cannot show, a toast asks for camera permission.
        mIsScreemCaptureFailed = false;
        if (mFloatingCameraView.show()) {
            // show success
            NegoEventBusUtil.post(new ScreenStatusInfo(1, ""));
        } else {
            //show failure
            Toast.makeText(getApplicationContext(), "打开摄像头权限失败,请在系统设置打开摄像头权限", Toast.LENGTH_SHORT).show();
        }
    }

    //通知service停止录屏
    @Override
    public void onScreenCaptureStopped() {
        if (mLiveVideoPresenter != null) {
            // Hides the floating camera, brings back the camera preview and posts status 2.
            mFloatingCameraView.dismiss();
            mLiveVideoPresenter.startCameraPreview();
            LogUtil.d(TAG, "onScreenCaptureStopped");
            NegoEventBusUtil.post(new ScreenStatusInfo(2, ""));
        }
    }

    //标记正在录屏的用户状态
    @Override
    public void onGetScreenRecordUserList(ScreenRecordUserList screenRecordUserList) {
        // Runs after loadUserListSuccess, so checkSelfSide can find roles. Each user from the
        // other side is marked as recording, with video unavailable.
        if (screenRecordUserList != null && screenRecordUserList.userIds != null) {
            for (String userId : screenRecordUserList.userIds) {
                if (!checkSelfSide(userId)) {
                    TradeUserState tradeUserState = mAliveUserStates.get(userId);
                    if (tradeUserState != null) {
                        tradeUserState.recordStatus = 1;
                        tradeUserState.isVideoAvaliable = false;
                    } else {
                        mAliveUserStates.put(userId, new TradeUserState(userId, 1, false));
                    }
                }

            }
        }
    }

    @Override
    public void onStartScreenService() {
        LogUtil.d(TAG, "onStartScreenService called");
        startScreenService();
    }

    @Override
    public void onScreenCaptureFailed() {
        // Stops the capture, flags the failure for onResume, resets the video parameters, starts a
        // preview with no view and stops the service. The service's stop record result is ignored.
        if (mLiveVideoPresenter != null) {
            mLiveVideoPresenter.stopScreenCapture();
            mIsScreemCaptureFailed = true;
            VideoRoomManager.getInstance().setTRTCCloudParam();
            VideoRoomManager.getInstance().startLocalPreviewWithNoView();
            stopScreenService();
            LogUtil.d(TAG, "onScreenCaptureFailed stopScreenRecord");
            LiveServiceInterfaceHelper.stopScreenRecord(new LiveServiceAsyncCallback() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                }
            });
        }

    }

    //ILiveRoomService-end--------

    //--------------------------------------各种按钮操作--start-------------------------------------------
    private String muserId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the picker request is handled; any other request or a cancel
        // falls through.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MEDIA_CONTENT_CODE) {
            String picPath = getSelectPicPath(data);
            List<String> img_urls = new ArrayList<>();
            // On versions above Android P the picked path goes through
            // ImageHelper.coverFromBitmap, and the returned path is the one shared.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                picPath = ImageHelper.coverFromBitmap(getActivity(), picPath);
            }

            img_urls.add(picPath);
            Document.File file = new Document.File();
            file.img_urls = img_urls;
            // Shares the image as type 1, then labels the share with "我" and the local user's
            // photo.
            mBoardPresenter.shareWhiteBoard(1, file, picPath);
            for (LiveUserlistInfo.ListBean listBean : mUserList != null ? mUserList : new ArrayList<LiveUserlistInfo.ListBean>()) {
                if (listBean.getUserId().equals(mCurrentUserId)) {
                    String userPhoto = listBean.getUserPhoto();
                    mShareBoardNameView.setShareInfoText("我", "正在共享文件");
                    mShareBoardNameView.setShareInfoImg(userPhoto, R.drawable.nego_icon_share_tip);
                    break;
                }

            }
        }
    }

    private String getSelectPicPath(Intent data) {
        Uri uri = data.getData();
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        getContentResolver();
        // Queries the DATA column through the plugin provider client using the plugin context,
        // then reads the first row as the file path.
        Cursor c = PluginProviderClient.query(LjPlugin.getPluginContext(), uri, filePathColumns, null, null, null);
        c.moveToFirst();
        String selectPicPath = c.getString(c.getColumnIndex(filePathColumns[0]));
        c.close();
        return selectPicPath;
    }

    private void switchVoice(boolean isOpen) {
        // Turns local audio on or off; the muting messages and the startup config both use it.
        mLiveVideoPresenter.setAudioEnable(isOpen);
    }

    private void switchSpeaker(boolean isSpeakerOn) {
        // Keeps the icon's selected state in step with the route; a null icon is skipped, but the
        // audio route still changes.
        if (speakerImage != null) {
            speakerImage.setSelected(isSpeakerOn);
        }
        mLiveVideoPresenter.setAudioRoute(isSpeakerOn);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; only the dialog's
        // confirm does.
        AlertDialog dialog = new AlertDialog.Builder()
                .title("确定退出当前面签室？")
                .content("退出后需要交易顾问再次邀请重新进入视频面签室。")
                .cancel("暂不退出")
                .confirm("退出")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public TradeLiveRoomActivity getActivity() {
        return this;
    }

    @Override
    public void updateLiveTime(long liveTime) {
    }

    @Override
    public void updateLiveDuration(long duration) {
    }

    @Override
    public void setBoardPageProgress(String progress) {
    }

    @Override
    public void onStartShareScreenSuccess() {

    }

    @Override
    public void onSwitchCamera() {
    }

    @Override
    public void onOtherUserSharingScreen() {
    }

    @Override
    public void switchGridVideoStatus(String userId, boolean isPortrait) {
        // Stores the selected user. Portrait mode hides the main video and moves the grid down by
        // UIUtils.getPixel(200); otherwise the main video returns and the margin goes back to 0.
        muserId = userId;
        if (isPortrait) {
            mGridVideoLayoutManager.isPortrait = true;
            mVideoLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridVideoLayoutManager.getLayoutParams();
            params.topMargin = UIUtils.getPixel(200);
            mGridVideoLayoutManager.setLayoutParams(params);

        } else {
            mGridVideoLayoutManager.isPortrait = false;
            mVideoLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridVideoLayoutManager.getLayoutParams();
            params.topMargin = UIUtils.getPixel(0);
            mGridVideoLayoutManager.setLayoutParams(params);

        }
    }

    @Override
    public void onShareWhiteBoard() {
        // The local user starts sharing: the self-share flag and the global SHARING flag are set,
        // the sharer header and options show, and the share button switches to its stop icon.
        mIsSelfShareBoard = true;
        BaseConstant.SHARING = true;
        nego_trade_page_Linear.setVisibility(View.GONE);
        mTitleContainer.setVisibility(View.GONE);
        mSwitchContainer.setVisibility(View.GONE);
        mBoardContainer.setVisibility(View.VISIBLE);
        mBoardParent.setVisibility(View.VISIBLE);
        mDrawContainer.setVisibility(View.VISIBLE);
        mRl_sharerboard_header.setVisibility(View.VISIBLE);
        mCusview_shareboard_header.setVisibility(View.GONE);
        mLl_board_options.setVisibility(View.VISIBLE);
        if ("jingJiRen".equals(mRole)) {
            mViewLine.setVisibility(View.GONE);
            mLlUploadPic.setVisibility(View.GONE);
        }
        enableShareFileBtn(false);
    }

    /**
     * 根据共享状态切换共享文件按钮的图标
     */
    private void enableShareFileBtn(boolean isEnable) {
        // Every child is cast to LiveRoomBottomLayout, which holds because loadLiveInfoSuccess
        // adds only those. Only the first "shareFiles" button changes its icon.
        for (int i = 0; i < mSwitchContainer.getChildCount(); i++) {
            LiveRoomBottomLayout bottomLayout = (LiveRoomBottomLayout) mSwitchContainer.getChildAt(i);
            if (TextUtils.equals(bottomLayout.getKey(), "shareFiles")) {
                if (isEnable) {
                    bottomLayout.setDesc(R.drawable.nego_icon_bar_sharescreen_open);
                } else {
                    bottomLayout.setDesc(R.drawable.nego_icon_bar_stop_share);
                }
                break;
            }
        }
    }


    @Override
    public void onMainPageUpdate(RoomUser user, TradeUserState userState) {

    }

    @Override
    public void onTokenOutDate() {
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
    }

    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onMsgShareScreenStatus(ReceiveMessage receiveMessage, Message.ControlContent content, ShareScreenStatus shareScreenStatus) {
    }

    @Override
    public void onMsgStartLive(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onDismissSuccessed() {
        // Loading is closed before finishing so the indicator does not stay up.
        closeLoading();
        finish();

    }

    @Override
    public void onDismissFailed() {
        closeLoading();
    }

    @Override
    public void toUpLoadFile(final Document.File file, final String picPath) {

        // Only installs the listener; the upload starts when the user taps the upload option,
        // using the captured picture path.
        mLlUploadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                showLoading();
                mBoardPresenter.upLoadFile(picPath);
            }
        });
    }

    @Override
    public void setUndoState(boolean state) {
        // White icons mean undo or redo is possible and grey icons mean it is not, as the board
        // presenter reports.
        imgUndo.setImageResource(state ? R.drawable.nego_icon_left_white : R.drawable.nego_icon_left_gray);
    }

    @Override
    public void setRedoState(boolean state) {
        imgRedo.setImageResource(state ? R.drawable.nego_icon_right_white : R.drawable.nego_icon_right_gray);
    }

    @Override
    public void setPicFail() {
        Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBoardLoadFail() {
        Toast.makeText(this, "白板加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBoardInitCompleted(boolean completed, View view, String boardId) {
        super.onBoardInitCompleted(completed, view, boardId);
    }

    @Override
    public void onUpLoadFileSuccess(UploadActionBean actionUrlBean) {
        closeLoading();
        // An empty action URL just closes loading; otherwise a web dialog half the screen high
        // opens at the bottom.
        if (!TextUtils.isEmpty(actionUrlBean.actionUrl)) {
            new WebViewDialog.Builder()
                    .url(actionUrlBean.actionUrl)
                    .build(new WebViewDialog.WebViewHandler() {
                        @Override
                        protected int getWidth() {
                            return UIUtils.getScreenWidth();
                        }

                        @Override
                        protected int getHeight() {
                            return (int) (UIUtils.getScreenHeight() * 0.5f);
                        }

                        @Override
                        protected int getGravity() {
                            return Gravity.BOTTOM;
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public void onUpLoadFileFail() {
        closeLoading();
    }

    @Override
    public void loadUserListSuccess(LiveUserlistInfo liveUserlistInfo) {
        // Total and list come from the same response, and both top bars show the count.
        mUserList = liveUserlistInfo.getList();
        roomtotal = liveUserlistInfo.getTotal();

        mTitleContainer.setRoomUserSize(roomtotal, roomsize);
        mCusview_shareboard_header.setRoomUserSize(roomtotal, roomsize);
        for (LiveUserlistInfo.ListBean listBean : mUserList) {
            // Every other member gets a grid cell labelled with their info; a null cell from
            // allocTRTCEntity is skipped.
            if (!TextUtils.equals(listBean.getUserId(), mCurrentUserId)) {
                GridTRTCVideoLayoutManager.TRTCLayoutEntity secondEntity = getSecondPageVideoLayoutManager().allocTRTCEntity(listBean.getUserId(), 0);
                if (secondEntity != null) {
                    secondEntity.layout.setLabelInfo(listBean);
                }
                continue;
            }
            // The local user's entry sets the brush colour and role, and reuses or creates the
            // user's main cell.
            BaseConstant.BRUSH_COLOR = listBean.getColor();

            mRole = listBean.getRole();
            FloatTRTCVideoLayoutManager.TRTCLayoutEntity mainEntity = getMainPageVideoLayoutManager().findEntity(mCurrentUserId, 0);
            if (mainEntity == null) {
                mainEntity = getMainPageVideoLayoutManager().allocTRTCEntity(mCurrentUserId, 0);
            }
            if (mainEntity != null) {
                mainEntity.layout.setLabelInfo(listBean);
            }
        }
        // Sized for portrait width, then the screen records are queried; that query relies on the
        // list loaded here.
        setGridVideoManagerLayout(UIUtils.getScreenWidth(), false);
        closeLoading();
        mLiveVideoPresenter.queryScreenRecordUserList();
    }

    private void setGridVideoManagerLayout(int volumeWidth, boolean isPortrait) {
        int height = 0;
        // Rows are the other members divided by 3 and rounded up, plus one extra row, each as tall
        // as width/3. For a width of 1080 and 5 members: 4 others make 2 rows, so the height is
        // 360*3 = 1080. An empty list gives -1, which Java turns into 1 row, or 720.
        if (!isPortrait) {
            if (mUserList != null) {
                int total = mUserList.size() - 1;
                int count = (total % 3) == 0 ? total / 3 : total / 3 + 1;
                height = volumeWidth / 3 * (count + 1);
            }
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridVideoLayoutManager.getLayoutParams();
        params.height = height;
        mGridVideoLayoutManager.setLayoutParams(params);
        mGridVideoLayoutManager.makeGridLayout();
    }

    @Override
    public void loadUserListFailed() {
        closeLoading();
    }

    @Override
    public void loadUrlInfoSuccess(LiveRoomInfo data) {
        if (data != null) {
            if (mLiveVideoPresenter != null) {
                // Called after loadActionUrlInfo. The materials URL is cached on its button and
                // opened; a null URL does nothing.
                for (LiveRoomInfo.NavigationAuthMap authMap : data.navigationAuthMap) {
                    if (authMap.key.equals("materialsList")) {

                        String action_url = authMap.data.getActionUrl();
                        if (action_url != null) {
                            mliveRoomlayout.setActionUrl(action_url);
                            Router.create(action_url).navigate(TradeLiveRoomActivity.this);

                        }

                    }
                }
            }
        }


    }

    @Override
    public void loadUrlInfoFailed() {

    }

    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder().cancel("否").confirm("是")
                .title("是否结束当前共享内容？").build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Confirm ends local sharing; cancel leaves the board as it is.
                closeSharingLayout();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Bottom buttons are matched by identity and then by key. Speaker and camera actions first
        // pass enableClick, and camera switching is refused while local video is off. The share
        // button asks for storage access, and materials needs float permission and uses the cached
        // URL or asks for it.
        for (int i = 0; i < mSwitchContainer.getChildCount(); i++) {
            LiveRoomBottomLayout bottomLayout = (LiveRoomBottomLayout) mSwitchContainer.getChildAt(i);

            if (v == bottomLayout) {
                switch (bottomLayout.getKey()) {
                    case "speaker":
                        speakerImage = bottomLayout.getmImageView();
                        if (!enableClick(v)) {
                            return;
                        }
                        isspeaker = !isspeaker;
                        ToastWrapperUtil.toastInCenter(getActivity(), isspeaker ? "扬声器已打开" : "扬声器已关闭");
                        switchSpeaker(isspeaker);
                        speakerImage.setSelected(isspeaker);
                        break;
                    case "cameraSwitch":
                        if (!enableClick(v)) {
                            return;
                        }
                        if (mLiveVideoPresenter != null) {
                            if (!mLiveVideoPresenter.isLocalVideoEnable()) {
                                ToastWrapperUtil.toastInCenter(getActivity(), "您未开启摄像头，无法切换");
                                return;
                            }
                        }
                        if (mLiveVideoPresenter != null) {
                            mLiveVideoPresenter.switchCamera();
                        }
                        break;
                    case "shareFiles":
                        doRequestReadStoragePermissioin();
                        break;
                    case "materialsList":
                        if (requestFloatPermission()) {
                            mliveRoomlayout = bottomLayout;
                            action_url = mliveRoomlayout.getAction_url();
                            if (action_url != null) {

                                Router.create(this.action_url).navigate(TradeLiveRoomActivity.this);
                            } else {
                                mLivePresenter.loadActionUrlInfo();

                            }
                            // The materials row marker is hidden whether the URL was cached or
                            // still being loaded.
                            mliveRoomlayout.nodisplayRow();
                        }
                        break;
                }
            }
        }
        // Top bar icons map by child index to the auth map lists, so those lists must stay in the
        // same order as the children.
        for (int i = 0; i < mTitleContainer.left_layout.getChildCount(); i++) {
            if (v == (ImageView) mTitleContainer.left_layout.getChildAt(i)) {
                onTopClick(mTitleContainer.mtopleftauthmaps.get(i).key);

            }
        }
        for (int i = 0; i < mTitleContainer.right_layout.getChildCount(); i++) {
            if (v == (ImageView) mTitleContainer.right_layout.getChildAt(i)) {
                onTopClick(mTitleContainer.mtoprightauthmaps.get(i).key);

            }
        }
        for (int i = 0; i < mCusview_shareboard_header.left_layout.getChildCount(); i++) {
            if (v == (ImageView) mCusview_shareboard_header.left_layout.getChildAt(i)) {
                onTopClick(mCusview_shareboard_header.mtopleftauthmaps.get(i).key);
            }
        }
        for (int i = 0; i < mCusview_shareboard_header.right_layout.getChildCount(); i++) {
            if (v == (ImageView) mCusview_shareboard_header.right_layout.getChildAt(i)) {
                onTopClick(mCusview_shareboard_header.mtoprightauthmaps.get(i).key);

            }
        }


    }


    public void onTopClick(String key) {
        // Unknown keys and "microphone" do nothing. "suspend" sends the task to the background
        // only when requestFloatPermission returns true, and "exit" runs the confirming exit.
        switch (key) {
            case "microphone":
                break;
            case "suspend":
                //请求悬浮窗权限
                if (requestFloatPermission()) {
                    moveTaskToBack(true);
                }
                break;
            case "exit":
                exit();
                break;
            default:

        }
    }

}
