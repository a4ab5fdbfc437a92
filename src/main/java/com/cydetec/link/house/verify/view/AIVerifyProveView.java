/*
 * Renders and drives the AI phone-call variant of a listing's verification card, extending
 * BaseVerifyProveView. It gets its state, ids, root view and action button from the base class.
 * initView reads mProveModes once and chooses colours, icons, text and click targets from
 * isInProgress, isFinished and robotPhoneDescCode. Tapping the action runs a pre-check request,
 * then a dialog, then the call request, and on success calls onRefresh. The other handlers each
 * send their own request and open a dialog: call history, a sample recording, or a confirmation
 * that commits the proof. Audio rows pair one SoundPlayData with one SoundPlayerView and register
 * listeners on MediaPlayerManager.getInstance().
 */
package com.cydetec.link.house.verify.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.base.util.SpanBuilder;
import com.cydetec.base.util.SpanHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthAiCallRemarkListAdapter;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallExampleVo;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallHistoryVo;
import com.cydetec.link.house.verify.bean.VerifyTruthAICallVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import retrofit2.Response;

/**
 * Fills three hooks of the base card. initView sets how the card looks. getVerifyProveIcon
 * supplies the icon. executeVerifyProve is the entry point for the main action. Every network call
 * is keyed by the inherited mHouseId and mTaskId, except the example request, which uses only the
 * house id.
 */
public class AIVerifyProveView extends BaseVerifyProveView {

    /**
     * Passes all four arguments to the base constructor unchanged; mProveModes, mHouseId and
     * mTaskId, read throughout this class, are inherited.
     */
    public AIVerifyProveView(Context context, VerifyTruthDetailVo.ProveModes proveModes, String houseId, String taskId) {
        super(context, proveModes, houseId, taskId);
    }

    @Override
    public void initView() {
        // The base setup runs first. The lookups and overrides below therefore act on the
        // inherited view, and settings such as the button's background, clickability and text are
        // applied after it.
        super.initView();
        final LinearLayout mStautusContainer = (LinearLayout) view.findViewById(R.id.verify_truth_status_container);
        ImageView mVerifyTruthTypeProgress = (ImageView) view.findViewById(R.id.verify_truth_type_progress);
        LinearLayout mRobotPhoneContainer = (LinearLayout) view.findViewById(R.id.verify_truth_status_history_container);
        ImageView mDivider = (ImageView) view.findViewById(R.id.link_divider_02);
        // The divider is hidden in every state, before any branching.
        mDivider.setVisibility(View.GONE);

        final ImageView mStatusIv = (ImageView) view.findViewById(R.id.verify_truth_status_iv);
        final TextView mStatusTv = (TextView) view.findViewById(R.id.verify_truth_status_tv);
        final ImageView mRightIv = (ImageView) view.findViewById(R.id.verify_truth_status_hint_iv);

        // Three outcomes. In progress, the status container is shown and styled by
        // robotPhoneDescCode. Finished gets the success styling. Any other state leaves the
        // container as it is. An in-progress code outside the listed sets, such as 5, makes the
        // container visible but sets no icon, text or listener.
        if (mProveModes.isInProgress()) {
            mStautusContainer.setVisibility(View.VISIBLE);
            // Of the in-progress codes, only this one disables the action button and shows the
            // progress indicator.
            if (mProveModes.robotPhoneDescCode == -2) {
                //呼出中
                verifyTruthTypeButton.setBackground(UIUtils.getDrawable(R.color.color_CCCCCC));
                verifyTruthTypeButton.setClickable(false);
                mVerifyTruthTypeProgress.setVisibility(View.VISIBLE);
                mStautusContainer.setBackgroundColor(0xFFE0EDFF);
                mStatusIv.setImageResource(R.drawable.icon_verify_truth_waiting);
                // The description is parsed as HTML so markup sent with it renders as styled text.
                // Every status branch handles robotPhoneDesc the same way.
                Spanned spannedRobotPhoneDesc = Html.fromHtml(mProveModes.robotPhoneDesc);
                SensitiveDataMonitor.monitor(spannedRobotPhoneDesc);
                mStatusTv.setText(spannedRobotPhoneDesc);
                mStatusTv.setTextColor(UIUtils.getColor(R.color.color_0984f9));
                // The history entry is offered only when robotPhoneHistory is true. The whole
                // status container, not just the icon, becomes the tap target.
                if (mProveModes.robotPhoneHistory) {
                    mRightIv.setVisibility(View.VISIBLE);
                    mRightIv.setImageResource(R.drawable.icon_verify_truth_ai_history_call);
                    mStautusContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                            showAiCallHistoryDialog();
                        }
                    });
                }
            } else if (mProveModes.robotPhoneDescCode == -1
                    || mProveModes.robotPhoneDescCode == -3
                    || mProveModes.robotPhoneDescCode == 16) {
                //呼叫失败，拨打电话，无应答
                mStautusContainer.setBackgroundColor(0xFFFDFCEC);
                // This failure set uses an orange text colour and an orange arrow. Unlike the
                // branch above, it leaves the action button enabled.
                mStatusIv.setImageResource(R.drawable.icon_verify_truth_failed);
                Spanned spannedRobotPhoneDesc = Html.fromHtml(mProveModes.robotPhoneDesc);
                SensitiveDataMonitor.monitor(spannedRobotPhoneDesc);
                mStatusTv.setText(spannedRobotPhoneDesc);
                mStatusTv.setTextColor(UIUtils.getColor(R.color.color_f86e21));
                // As in the branch above, the container opens the history dialog only when
                // robotPhoneHistory is set.
                if (mProveModes.robotPhoneHistory) {
                    mRightIv.setVisibility(View.VISIBLE);
                    mRightIv.setImageResource(R.drawable.icon_verify_truth_arrow_orange);
                    mStautusContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                            showAiCallHistoryDialog();
                        }
                    });
                }
            } else if (mProveModes.robotPhoneDescCode == 0) {
                //这是空号，不是隐私号，不是暂时无人，不是关机
                mStatusIv.setImageResource(R.drawable.icon_verify_truth_warning);
                // This branch sets no background colour and no container listener. Only the
                // warning icon and dark text mark it.
                Spanned spanned = Html.fromHtml(mProveModes.robotPhoneDesc);
                SensitiveDataMonitor.monitor(spanned);
                mStatusTv.setText(spanned);
                mStatusTv.setTextColor(UIUtils.getColor(R.color.color_222222));
                // The recording row appears only when an audio URL is present; otherwise it is
                // explicitly hidden.
                if (!mProveModes.robotPhoneAudioUrl.isEmpty()) {
                    //展示电话录音
                    mRobotPhoneContainer.setVisibility(View.VISIBLE);
                    // These two views belong to the recording row, so they are looked up only
                    // after that row is shown.
                    TextView mVerifyTruthHistoryTimeTv = (TextView) view.findViewById(R.id.verify_truth_history_time_tv);
                    TextView mVerifyTruthHistoryRemarkTv = (TextView) view.findViewById(R.id.verify_truth_history_remark_tv);
                    // The remark link is shown only when robotPhoneHistory is set; otherwise it
                    // keeps its visibility from the layout.
                    if (mProveModes.robotPhoneHistory) {
                        mVerifyTruthHistoryRemarkTv.setVisibility(View.VISIBLE);
                        mVerifyTruthHistoryRemarkTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                                showAiCallHistoryDialog();
                            }
                        });
                    }
                    // The same history time string is also passed to buildRobotPhoneHistoryView.
                    // There it is part of the cache file name and is the label given to the
                    // player.
                    String historyTime = mProveModes.robotPhoneHistoryTime;
                    SensitiveDataMonitor.monitor(historyTime);
                    mVerifyTruthHistoryTimeTv.setText(historyTime);
                    SoundPlayerView mVerifyTruthStatusSv = (SoundPlayerView) view.findViewById(R.id.verify_truth_status_sv);
                    // Links the row's SoundPlayerView to this mode's recording and registers its
                    // download and playback listeners.
                    buildRobotPhoneHistoryView(mProveModes, mVerifyTruthStatusSv);

                } else {
                    mRobotPhoneContainer.setVisibility(View.GONE);
                }
            } else if (mProveModes.robotPhoneDescCode == 8 || mProveModes.robotPhoneDescCode == 10 || mProveModes.robotPhoneDescCode == 12) {
                //AI验真接口请求超时、AI验真 回答超出预期、AI验真 用户手动挂机
                mStatusIv.setImageResource(R.drawable.icon_verify_truth_warning);
                // In this set the tap target is the status text rather than the container. It
                // opens the confirmation dialog that commits the proof, not the history dialog.
                Spanned spanned = Html.fromHtml(mProveModes.robotPhoneDesc);
                SensitiveDataMonitor.monitor(spanned);
                mStatusTv.setText(spanned);
                mStatusTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                        showAiVerifyConfirmDialog();
                    }
                });
                // From here on, the recording row is handled exactly as for code 0.
                if (!mProveModes.robotPhoneAudioUrl.isEmpty()) {
                    //展示电话录音
                    mRobotPhoneContainer.setVisibility(View.VISIBLE);
                    TextView mVerifyTruthHistoryTimeTv = (TextView) view.findViewById(R.id.verify_truth_history_time_tv);
                    TextView mVerifyTruthHistoryRemarkTv = (TextView) view.findViewById(R.id.verify_truth_history_remark_tv);
                    if (mProveModes.robotPhoneHistory) {
                        mVerifyTruthHistoryRemarkTv.setVisibility(View.VISIBLE);
                        mVerifyTruthHistoryRemarkTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                                showAiCallHistoryDialog();
                            }
                        });
                    }
                    String historyTime = mProveModes.robotPhoneHistoryTime;
                    SensitiveDataMonitor.monitor(historyTime);
                    mVerifyTruthHistoryTimeTv.setText(historyTime);
                    SoundPlayerView mVerifyTruthStatusSv = (SoundPlayerView) view.findViewById(R.id.verify_truth_status_sv);
                    buildRobotPhoneHistoryView(mProveModes, mVerifyTruthStatusSv);
                } else {
                    mRobotPhoneContainer.setVisibility(View.GONE);
                }

            }

        } else if (mProveModes.isFinished()) {
            // A finished proof disables the action the same way as the calling-out state, and also
            // replaces the button label with the finished string.
            verifyTruthTypeButton.setBackground(UIUtils.getDrawable(R.color.color_CCCCCC));
            verifyTruthTypeButton.setClickable(false);
            String finished = UIUtils.getString(R.string.hs_verify_finished);
            SensitiveDataMonitor.monitor(finished);
            verifyTruthTypeButton.setText(finished);

            // The progress indicator is hidden explicitly here, whatever its layout default.
            mVerifyTruthTypeProgress.setVisibility(View.GONE);
            mStautusContainer.setVisibility(View.VISIBLE);
            mStatusIv.setImageResource(R.drawable.icon_verify_truth_success);
            Spanned spanned = Html.fromHtml(mProveModes.robotPhoneDesc);
            SensitiveDataMonitor.monitor(spanned);
            mStatusTv.setText(spanned);
            mStatusTv.setTextColor(UIUtils.getColor(R.color.color_00ae66));
            // The right-hand icon is always shown in this state, so the container opens the
            // history dialog even when robotPhoneHistory is false.
            mRightIv.setVisibility(View.VISIBLE);
            mRightIv.setImageResource(R.drawable.icon_verify_truth_ai_history_success);
            mStautusContainer.setBackgroundColor(0xFFEBFFF7);
            mStautusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                    showAiCallHistoryDialog();
                }
            });
        }
        //example
        ImageView proveExample = (ImageView) view.findViewById(R.id.verify_truth_type_prompt_icon);
        // The example icon is made visible and wired after the state branches, so it is available
        // in every state, including those no branch matches.
        proveExample.setVisibility(View.VISIBLE);
        proveExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                showAiCallExampleDialog();
            }
        });
    }

    @Override
    int getVerifyProveIcon() {
        // The drawable for the AI mobile-call proof mode.
        return R.drawable.icon_verify_mode_ai_mobile;
    }

    @Override
    void executeVerifyProve() {
        // The main action does not place the call directly. It first asks the server whether a
        // call may be placed, via the pre-check dialog.
        showCallAiDialog();
    }

    /**
     * AI电话-检查是否可以呼出
     */
    private void showCallAiDialog() {
        // Pre-check request for the house and task. The response's button field decides which
        // dialog, if any, appears.
        final HttpCall<Result<VerifyTruthAICallVo>> httpCall = ServiceGenerator.createService(VerifyTruthApi.class).
                getVerifyTruthToAICall(mHouseId, mTaskId);
        // A blocking progress bar is shown before the request is queued and dismissed in the
        // callback, whether or not the result is usable.
        final MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        httpCall.enqueue(new LinkCallbackAdapter<Result<VerifyTruthAICallVo>>(getContext()) {
            @Override
            public void onResponse(Result<VerifyTruthAICallVo> call, Response<?> response, Throwable t) {
                // The adapter's own handling runs before the inherited dataCorrect flag is read.
                super.onResponse(call, response, t);
                progressBar.dismiss();
                // If the flag is false, the result is null, or its data is null, the progress bar
                // closes and nothing else happens.
                if (dataCorrect && call != null && call.data != null) {
                    // Value 1 gives a cancel/confirm dialog whose confirm button places the call.
                    // Value 2 gives a notice with a single dismiss button. Any other value shows
                    // nothing.
                    if (call.data.button == 1) {
                        //弹出dialog
                        MyAlertDialog alertDialog = new MyAlertDialog(AIVerifyProveView.this.getContext());
                        // Inflated with no parent because the dialog supplies the container when
                        // setView is called.
                        View view = LayoutInflater.from(AIVerifyProveView.this.getContext())
                                .inflate(R.layout.house_source_verify_truth_ai_dialog_content_view, null);
                        // The main content line shows the server's content text as plain text.
                        TextView contentTv = (TextView) view.findViewById(R.id.ai_dialog_content_tv);
                        String text = call.data.content;
                        SensitiveDataMonitor.monitor(text);
                        contentTv.setText(text);

                        TextView subContent = (TextView) view.findViewById(R.id.ai_dialog_sub_content_tv);
                        // The remark is wrapped in parentheses, then split by position: everything
                        // up to the last three characters stays plain, the third-from-last
                        // character is recolored and set in bold, and the final two characters
                        // stay plain. For remark "abc" the string is "(abc)", giving "(a", "b"
                        // styled, and "c)". A null remark formats as "(null)"; the split still
                        // runs because the wrapped string is never shorter than two characters,
                        // and an empty remark gives "()", which is shown plain without the split.
                        String warningStr = String.format("(%s)", call.data.remark);
                        if (warningStr.length() < 3) {
                            subContent.setText(warningStr);
                        } else {
                            SpanHelper.newInstance(subContent)
                                    .append(warningStr.substring(0, warningStr.length() - 3))
                                    .append(SpanBuilder.span(warningStr.substring(warningStr.length() - 3, warningStr.length() - 2))
                                            .color(Color.parseColor("#101010"))
                                            .type(Typeface.BOLD))
                                    .append(warningStr.substring(warningStr.length() - 2))
                                    .commit();
                        }

                        // A null listener on the negative button leaves closing to the dialog
                        // itself. Only the positive button leads to executeAiCall.
                        alertDialog.setSubTitle(call.data.title)
                                .setView(view)
                                .setNegativeButton(UIUtils.getString(R.string.cancel), null)
                                .setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When the analytics bridge returns 1, the click is
                                        // consumed and the call is not placed.
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                                        // 执行AI电话
                                        executeAiCall();
                                    }
                                }).show();
                    } else if (call.data.button == 2) {
                        // Declared final so the positive button's listener can dismiss this same
                        // dialog.
                        final MyAlertDialog alertDialog = new MyAlertDialog(AIVerifyProveView.this.getContext());
                        alertDialog.setSubTitle(call.data.title)
                                .setMessage(call.data.content)
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                                        alertDialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    /**
     * AI电话弹框中的确认呼出，发起AI电话
     */
    private void executeAiCall() {
        // Untyped Result: the payload is read as a boolean flag of success.
        final HttpCall<Result> httpCall = ServiceGenerator.createService(VerifyTruthApi.class).
                getVerifyTruthAICall(mHouseId, mTaskId);
        httpCall.enqueue(new LinkCallbackAdapter<Result>(getContext()) {
            @Override
            public void onResponse(Result call, Response<?> response, Throwable t) {
                super.onResponse(call, response, t);
                // On success, a toast is shown and the inherited onRefresh is called. Nothing is
                // shown here on failure beyond what the adapter itself does.
                if (dataCorrect && (boolean) call.data) {
                    ToastUtilWrapper.toast("拨打成功");
                    //刷新页面
                    onRefresh();

                }
            }
        });

    }

    /**
     * AI电话-查看录音弹框
     */
    private void showAiCallHistoryDialog() {
        // Fetches the call history for this house and task and shows it in a bottom sheet of fixed
        // height.
        final HttpCall<Result<VerifyTruthAICallHistoryVo>> httpCall = ServiceGenerator.createService(VerifyTruthApi.class).
                getVerifyTruthAICallHistory(mHouseId, mTaskId);
        final MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        // The progress bar follows the same pattern as the pre-check: shown before queuing,
        // dismissed on any response.
        httpCall.enqueue(new LinkCallbackAdapter<Result<VerifyTruthAICallHistoryVo>>(getContext()) {
            @Override
            public void onResponse(Result<VerifyTruthAICallHistoryVo> call, Response<?> response, Throwable t) {
                super.onResponse(call, response, t);
                progressBar.dismiss();
                if (dataCorrect && call.data != null) {
                    // Final so the close icon's listener can dismiss it.
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(AIVerifyProveView.this.getContext());
                    View view = LayoutInflater.from(AIVerifyProveView.this.getContext())
                            .inflate(R.layout.house_verify_truth_ai_call_history_layout, null);

                    TextView title = (TextView) view.findViewById(R.id.verify_truth_ai_call_history_title_tv);
                    String titleTv = call.data.title;
                    SensitiveDataMonitor.monitor(titleTv);
                    title.setText(titleTv);

                    ImageView close = (ImageView) view.findViewById(R.id.verify_truth_ai_call_history_close_iv);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                            // Closing with the icon dismisses the sheet and releases the player
                            // returned by MediaPlayerManager.getInstance(), so a recording started
                            // from the list does not keep playing after this close.
                            sheetDialog.dismiss();
                            MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        }
                    });

                    ListView listView = (ListView) view.findViewById(R.id.list_view);
                    // The adapter gets the ListView as well as the context. Its data and
                    // media-player binding are set before it is attached to the list.
                    HouseVerifyTruthAiCallRemarkListAdapter adapter =
                            new HouseVerifyTruthAiCallRemarkListAdapter(AIVerifyProveView.this.getContext(), listView);
                    adapter.setDatas(call.data.historyList);
                    adapter.bindMediaPlayer();
                    listView.setAdapter(adapter);
                    // The width fills the screen. The height is 346 dp, converted to pixels by
                    // UIUtils.dip2px, so the sheet's size does not depend on how many history
                    // items there are.
                    sheetDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(AIVerifyProveView.this.getContext(), 346)));
                    sheetDialog.show();

                }
            }
        });
    }

    /**
     * 电话验真，电话录音 展示
     */
    private void buildRobotPhoneHistoryView(final VerifyTruthDetailVo.ProveModes mProveModes, final SoundPlayerView mVerifyTruthStatusSv) {
        // One SoundPlayData per call. It is captured by both listeners below, so download and
        // playback updates all change this one object, which is then redrawn.
        final SoundPlayData soundPlayData = new SoundPlayData(mProveModes.robotPhoneAudioUrl);
        // Without agent info there is no user code and no cache lookup; the player starts from the
        // bare URL.
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        if (agentInfo != null) {
            mVerifyTruthStatusSv.setUserCode(agentInfo.usercode);
            // The cache name is built from the URL, the agent's user code and the history time. A
            // change in any of the three looks up a different file.
            String fileName = VoiceCacheManager.calFileName(mProveModes.robotPhoneAudioUrl, agentInfo.usercode, mProveModes.robotPhoneHistoryTime);
            String filePath = FileCacheUtil.getVoiceFilePath(fileName);
            File file = new File(filePath);
            // A cached file that already exists is marked as downloaded before the first draw, so
            // the player can start from the local copy.
            if (!TextUtils.isEmpty(filePath) && file.exists()) {
                soundPlayData.downloadFileFinish(filePath);
                mVerifyTruthStatusSv.updateData(soundPlayData, mProveModes.robotPhoneHistoryTime); //更新音频时长
            }
        }
        //录音下载回调
        mVerifyTruthStatusSv.setDownloadListener(new VoiceCacheManager.OnFileDownloadListener() {
            @Override
            public void OnDownloaded(String url, String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    soundPlayData.downloadFileFinish(filePath);
                    mVerifyTruthStatusSv.updateData(soundPlayData, mProveModes.robotPhoneHistoryTime);
                }
            }
        });

        //录音播放回调
        MediaPlayerManager.getInstance().setOnPlayListener(new onPlayListener() {
            @Override
            public void onPlay(String url, int playState, int currPos, int duration) {
                if (!TextUtils.isEmpty(url)) {
                    soundPlayData.soundState = playState;
                    soundPlayData.currentPosition = currPos;
                    soundPlayData.duration = duration;
                    mVerifyTruthStatusSv.updateData(soundPlayData, mProveModes.robotPhoneHistoryTime);
                }
            }

            // Playback errors are not handled here; the view keeps its last drawn state.
            @Override
            public void onError(String url, int errorType, int errorCode) {
            }
        });

        //更新 音频
        mVerifyTruthStatusSv.updateData(soundPlayData, mProveModes.robotPhoneHistoryTime);
    }

    /**
     * AI电话验证-确认提交
     */
    private void showAiVerifyConfirmDialog() {
        // A local confirmation dialog with no network call; only its positive button commits the
        // proof.
        MyAlertDialog alertDialog = new MyAlertDialog(getContext());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.house_source_verify_truth_ai_confirm_conent_view, null);
        alertDialog.setSubTitle(UIUtils.getString(R.string.house_verify_ai_confirm_dialog_title))
                .setView(view)
                .setNegativeButton(UIUtils.getString(R.string.cancel), null)
                .setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the click is consumed and nothing
                        // is committed.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                        executeAiConfirmCommit();
                    }
                }).show();
    }

    /**
     * AI电话验证-确认提交
     */
    private void executeAiConfirmCommit() {
        // Commits the proof for this house and task. The untyped result's data is read as a
        // boolean.
        ServiceGenerator.createService(VerifyTruthApi.class).
                getVerifyTruthProofCommit(mHouseId, mTaskId).enqueue(new LinkCallbackAdapter<Result>(getContext()) {
            @Override
            public void onResponse(Result call, Response<?> response, Throwable t) {
                super.onResponse(call, response, t);
                // On success, a toast is shown and the completed screen opens with the house id,
                // the task id and the current UCID from DataSupport.
                if (dataCorrect && (boolean) call.data) {
                    ToastUtilWrapper.toast("验真成功");
                    //跳转到完成页面
                    HouseBusUtil.gotoHouseVerifyCompletedActivity(
                            AIVerifyProveView.this.getContext(),
                            mHouseId, mTaskId,
                            DataSupport.Companion.getInstance().getUCID()
                    );

                }
            }
        });

    }

    /**
     * 查看AI电话示例Dialog
     */
    private void showAiCallExampleDialog() {
        // Requests the sample recording for the house only; the task id is not sent.
        final HttpCall<Result<VerifyTruthAICallExampleVo>> httpCall = ServiceGenerator.createService(VerifyTruthApi.class).
                getVerifyTruthAICallExample(mHouseId);
        final MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        httpCall.enqueue(new LinkCallbackAdapter<Result<VerifyTruthAICallExampleVo>>(getContext()) {
            @Override
            public void onResponse(Result<VerifyTruthAICallExampleVo> call, Response<?> response, Throwable t) {
                super.onResponse(call, response, t);
                progressBar.dismiss();
                if (dataCorrect && call.data != null) {
                    final MyAlertDialog alertDialog = new MyAlertDialog(AIVerifyProveView.this.getContext());
                    // Touches outside do not cancel this dialog. The close icon and the bottom
                    // button both dismiss it and release the media player.
                    alertDialog.setCanceledOnTouchOutside(false);
                    View view = LayoutInflater.from(AIVerifyProveView.this.getContext())
                            .inflate(R.layout.house_source_verify_truth_ai_voice_call_view, null);
                    ImageView close = (ImageView) view.findViewById(R.id.verify_truth_ai_voice_call_close_iv);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                            alertDialog.dismiss();
                            MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        }
                    });
                    TextView descTv = (TextView) view.findViewById(R.id.verify_truth_ai_voice_tv);
                    // The sample's description is rendered from HTML, in the same way as the
                    // status text.
                    Spanned spannedDesc = Html.fromHtml(call.data.desc);
                    SensitiveDataMonitor.monitor(spannedDesc);
                    descTv.setText(spannedDesc);

                    TextView exampleTv = (TextView) view.findViewById(R.id.verify_truth_example_tv);
                    // The audio time is both shown as the example label and used later as the
                    // player label and cache-key part.
                    String audioTime = call.data.audioTime;
                    SensitiveDataMonitor.monitor(audioTime);
                    exampleTv.setText(audioTime);

                    Button button = (Button) view.findViewById(R.id.verify_truth_ai_voice_btn);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { return; }
                            alertDialog.dismiss();
                            MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        }
                    });
                    // 播放录音 begin
                    final String mSoundTime = call.data.audioTime;
                    final SoundPlayerView soundPlayerView = (SoundPlayerView) view.findViewById(R.id.sv_sound_player);
                    AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
                    // The user code reaches the player only when agent info exists; the cache
                    // lookup below has the same condition.
                    if (agentInfo != null) {
                        soundPlayerView.setUserCode(agentInfo.usercode);
                    }
                    final SoundPlayData soundPlayData = new SoundPlayData(call.data.audioUrl);

                    if (agentInfo != null) {
                        // Same cache-name scheme as the history row: URL, user code and audio time
                        // together choose the file.
                        String fileName = VoiceCacheManager.calFileName(call.data.audioUrl, agentInfo.usercode, mSoundTime);
                        String filePath = FileCacheUtil.getVoiceFilePath(fileName);
                        File file = new File(filePath);
                        if (file.exists()) {
                            soundPlayData.downloadFileFinish(filePath);
                        }
                    }

                    // First draw, done before the listeners are registered, from the URL and any
                    // cached file found above.
                    soundPlayerView.updateData(soundPlayData,
                            call.data.audioTime);

                    // Once a download finishes, the path is recorded and the player redrawn with
                    // the same audio-time label. An empty path is ignored.
                    soundPlayerView.setDownloadListener(new VoiceCacheManager.OnFileDownloadListener() {
                        @Override
                        public void OnDownloaded(String url, String filePath) {
                            if (!TextUtils.isEmpty(filePath)) {
                                soundPlayData.downloadFileFinish(filePath);
                                soundPlayerView.updateData(soundPlayData,
                                    call.data.audioTime);
                            }
                        }
                    });

                    // This playback listener applies every callback to the shared SoundPlayData,
                    // without checking the URL.
                    MediaPlayerManager.getInstance().setOnPlayListener(new onPlayListener() {
                        @Override
                        public void onPlay(String url, int playState, int currPos, int duration) {
                            soundPlayData.soundState = playState;
                            soundPlayData.currentPosition = currPos;
                            soundPlayData.duration = duration;
                            soundPlayerView.updateData(soundPlayData,
                                    call.data.audioTime);
                        }

                        // Playback errors are ignored here as well.
                        @Override
                        public void onError(String url, int errorType, int errorCode) {
                        }
                    });

                    // Drawn again now that both listeners are in place.
                    soundPlayerView.updateData(soundPlayData,
                            call.data.audioTime);
                    //播放录音 end
                    alertDialog.setView(view).show();
                }
            }
        });
    }

}
