/*
 * Shows the voice-call verification mode for one house task and drives it through server requests.
 * initView reads mProveModes.voiceProveStatus to set the start button, the progress icon and a
 * tappable status strip. Starting the mode calls executeVerifyProve, which opens either the
 * call-record dialog or the no-record dialog depending on voiceUploadHistory. Each dialog method
 * follows the same steps: show a MyProgressBar, enqueue a VerifyTruthApi call built by
 * ServiceGenerator, dismiss the bar first in onResponse, and build a dialog only when the response
 * carries data. The fields mProveModes, mUserId, mHouseId, mTaskId, view and verifyTruthTypeButton
 * are inherited from BaseVerifyProveView and are never assigned here.
 */
package com.cydetec.link.house.verify.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.base.DataSupport;
import com.cydetec.base.util.SpanBuilder;
import com.cydetec.base.util.SpanHelper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.link.house.verify.bean.HouseVoiceRecordVo;
import com.cydetec.link.house.verify.bean.HouseVoiceResultVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.link.house.verify.dialog.HouseVoiceRecordDialog;
import com.cydetec.link.house.verify.dialog.HouseVoiceResultDialog;
import com.cydetec.link.house.verify.event.OnRefreshListener;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * Desc : 真实性验真-验真方式-语音验真
 */
public class VoiceVerifyProveView extends BaseVerifyProveView {

    public VoiceVerifyProveView(Context context, VerifyTruthDetailVo.ProveModes proveModes, String houseId, String taskId) {
        super(context, proveModes, houseId, taskId);
    }

    @Override
    public void initView() {
        // The base setup runs first. Every lookup below reads the inherited view and
        // verifyTruthTypeButton after it has run.
        super.initView();

        ImageView promptIcon = view.findViewById(R.id.verify_truth_type_prompt_icon);
        promptIcon.setVisibility(View.VISIBLE);
        promptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and no request is
                // sent. Any other value lets the example dialog open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showVoiceExampleDialog();
            }
        });

        ImageView progressIcon = view.findViewById(R.id.verify_truth_type_progress);
        // Status 0 (verifying) shows the progress icon, greys the start button and makes it
        // unclickable. Every other value hides the icon and makes the button clickable again, but
        // it does not restore the background.
        if (mProveModes.voiceProveStatus == 0) {
            progressIcon.setVisibility(View.VISIBLE);
            verifyTruthTypeButton.setBackground(UIUtils.getDrawable(R.color.color_CCCCCC));
            verifyTruthTypeButton.setClickable(false);
        } else {
            progressIcon.setVisibility(View.GONE);
            verifyTruthTypeButton.setClickable(true);
        }

        LinearLayout statusContainer = view.findViewById(R.id.verify_truth_status_container);
        // Only -1 hides the strip. The values 0 and 2, and any other value, leave it visible and
        // tappable.
        if (mProveModes.voiceProveStatus == -1) {//无状态
            statusContainer.setVisibility(View.GONE);
        } else {
            statusContainer.setVisibility(View.VISIBLE);
        }
        // The listener is attached whatever the status, but a hidden strip (-1) cannot be tapped.
        statusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showVerifyResultDialog();
            }
        });
        ImageView statusIv = view.findViewById(R.id.verify_truth_status_iv);
        TextView textView = view.findViewById(R.id.verify_truth_status_tv);
        ImageView statusHintIv = view.findViewById(R.id.verify_truth_status_hint_iv);
        // Only 0 and 2 get colours, icons and text here. Any other visible status keeps whatever
        // the layout already holds.
        if (mProveModes.voiceProveStatus == 0) {//验真中
            statusContainer.setBackgroundColor(0xFFE0EDFF);
            statusIv.setImageResource(R.drawable.icon_verify_truth_waiting);
            // The server-supplied description is followed by a fixed suffix asking the user to
            // view the recognition result. For example, a desc of "D" produces "D，查看识别结果".
            String status = String.format("%s，查看识别结果", mProveModes.voiceProveDesc);
            // The composed text is handed to SensitiveDataMonitor before it is set on the
            // TextView.
            SensitiveDataMonitor.monitor(status);
            textView.setText(status);
            textView.setTextColor(Color.parseColor("#0984F9"));
            statusHintIv.setVisibility(View.VISIBLE);
            statusHintIv.setImageResource(R.drawable.icon_verify_truth_ai_history_call);
        } else if (mProveModes.voiceProveStatus == 2) {//验真未通过
            statusContainer.setBackgroundColor(0xFFFEEDED);
            statusIv.setImageResource(R.drawable.icon_verify_truth_warning);
            String status = String.format("%s，查看识别结果", mProveModes.voiceProveDesc);
            SensitiveDataMonitor.monitor(status);
            textView.setText(status);
            textView.setTextColor(Color.parseColor("#FA3F3F"));
            statusHintIv.setVisibility(View.VISIBLE);
            statusHintIv.setImageResource(R.drawable.arrow);
        }
    }

    @Override
    int getVerifyProveIcon() {
        return R.drawable.icon_verify_mode_voice;
    }

    @Override
    void executeVerifyProve() {
        // The choice depends only on the voiceUploadHistory flag. True opens the record list, and
        // false opens the instructions for calling the owner first.
        if (mProveModes.voiceUploadHistory) {//有语音拨打记录
            showVoiceUploadHistoryDialog();
        } else {//无语音拨打记录
            showNoVoiceUploadDialog();
        }
    }

    /**
     * 400语音识别验真说明
     */
    public void showVoiceExampleDialog() {
        // The progress bar is dismissed at the start of every onResponse. It therefore closes even
        // when the check below fails and no dialog appears.
        MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        verifyTruthApi.getOwnerContact(mUserId, mHouseId, mTaskId).enqueue(new LinkCallbackAdapter<Result<HousePhoneVerfifyVo>>(getContext()) {

            @Override
            public void onResponse(Result<HousePhoneVerfifyVo> oResult, Response<?> oResponse, Throwable oThrowable) {
                super.onResponse(oResult, oResponse, oThrowable);
                progressBar.dismiss();
                // A dialog is built only when dataCorrect is true, the result and its data are
                // non-null, and ownerPhone has at least one entry. This guards the get(0) below.
                // In any other case nothing else happens here after the bar is dismissed.
                if (dataCorrect && oResult != null &&
                        oResult.data != null &&
                        CollectionUtil.isNotEmpty(oResult.data.ownerPhone)) {

                    // The anonymous subclass overrides initMessage so that the content TextView is
                    // filled with coloured spans instead of a plain message.
                    MyAlertDialog dialog = new MyAlertDialog(VoiceVerifyProveView.this.getContext()) {
                        @Override
                        protected boolean initMessage(MyAlertDialog.AlertDialogInfo info) {
                            TextView mContentTv = findViewById(com.cydetec.alliance.common.R.id.tv_content);
                            mContentTv.setVisibility(View.VISIBLE);
                            // The scrolling movement method lets long span text scroll inside the
                            // TextView. It is set before the clickable spans are committed.
                            mContentTv.setMovementMethod(new ScrollingMovementMethod());
                            SpanHelper.newInstance(mContentTv)
                                    .append(SpanBuilder.span("任务人可拨打业主400/虚拟号确认")
                                            .color(Color.parseColor("#666666")))
                                    .append(SpanBuilder.span("物业地址、价格、面积、出售/出租意愿")
                                            .color(Color.parseColor("#FAAD14")))
                                    .append(SpanBuilder.span("。拨打电话后，点击上传语音按钮，查看并选中语音记录提交系统。系统将自动分析语音，语音中包含相关信息即可通过验真。")
                                            .color(Color.parseColor("#666666")))
                                    .append(SpanBuilder.span("该业主的电话为：").color(Color.parseColor("#FA3F3F")))
                                    .append(SpanBuilder.span(oResult.data.ownerPhone.get(0))
                                    .color(Color.parseColor("#0984F9"))
                                    .click(new SpanBuilder.OnClickListener() {
                                        @Override
                                        public void onClick(CharSequence s) {
                                            // The clicked span's text is the first owner phone
                                            // number, so that number is passed to the dialer.
                                            // dismiss() here closes the enclosing MyAlertDialog.
                                            ContactUtil.goToCall(getContext(), s.toString());
                                            dismiss();
                                        }
                                    }))
                                    .clickable()
                                    .commit();
                            return true;
                        }
                    };
                    dialog.setSubTitle("400语音识别验真说明")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // As with view clicks, a return of 1 from the analytics bridge
                                    // leaves the dialog open.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) {
                                        return;
                                    }

                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 无语音上传记录
     */
    private void showNoVoiceUploadDialog() {
        // This sends the same owner-contact request as the example dialog. It is reached from
        // executeVerifyProve when there is no call record, and it shows shorter wording with a
        // different title and button.
        MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        verifyTruthApi.getOwnerContact(mUserId, mHouseId, mTaskId).enqueue(new LinkCallbackAdapter<Result<HousePhoneVerfifyVo>>(getContext()) {

            @Override
            public void onResponse(Result<HousePhoneVerfifyVo> oResult, Response<?> oResponse, Throwable oThrowable) {
                super.onResponse(oResult, oResponse, oThrowable);
                progressBar.dismiss();
                // The conditions match the example dialog. With an empty ownerPhone list nothing
                // is shown, so the user gets no instructions.
                if (dataCorrect && oResult != null &&
                        oResult.data != null &&
                        CollectionUtil.isNotEmpty(oResult.data.ownerPhone)) {
                    MyAlertDialog dialog = new MyAlertDialog(VoiceVerifyProveView.this.getContext()) {
                        @Override
                        protected boolean initMessage(MyAlertDialog.AlertDialogInfo info) {
                            TextView mContentTv = findViewById(com.cydetec.alliance.common.R.id.tv_content);
                            mContentTv.setVisibility(View.VISIBLE);
                            mContentTv.setMovementMethod(new ScrollingMovementMethod());
                            SpanHelper.newInstance(mContentTv)
                                    .append(SpanBuilder.span("请先通过400/虚拟号联系业主，并在通话中确认")
                                            .color(Color.parseColor("#666666")))
                                    .append(SpanBuilder.span("物业地址、价格、面积、出售/出租意愿")
                                            .color(Color.parseColor("#FAAD14")))
                                    .append(SpanBuilder.span("。").color(Color.parseColor("#666666")))
                                    .append(SpanBuilder.span("该业主的电话为：").color(Color.parseColor("#FA3F3F")))
                                    .append(SpanBuilder.span(oResult.data.ownerPhone.get(0))
                                            .color(Color.parseColor("#0984F9"))
                                            .click(new SpanBuilder.OnClickListener() {
                                                @Override
                                                public void onClick(CharSequence s) {
                                                    // Tapping the number starts a call to it and closes
                                                    // the dialog, so the user can make the call this
                                                    // dialog asks for.
                                                    ContactUtil.goToCall(getContext(), s.toString());
                                                    dismiss();
                                                }
                                            }))
                                    .clickable()
                                    .commit();
                            return true;
                        }
                    };
                    dialog.setSubTitle("暂无语音拨打记录")
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) {
                                        return;
                                    }

                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 查询语音验真记录
     */
    public void showVoiceUploadHistoryDialog() {
        // This fetches the uploaded call records for the house and task, then hands the data and
        // both IDs to HouseVoiceRecordDialog.
        MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        verifyTruthApi.getVerifyTruthVoiceRecord(mHouseId, mTaskId).enqueue(new LinkCallbackAdapter<Result<HouseVoiceRecordVo>>(getContext()) {

            @Override
            public void onResponse(Result<HouseVoiceRecordVo> oResult, Response<?> oResponse, Throwable oThrowable) {
                super.onResponse(oResult, oResponse, oThrowable);
                progressBar.dismiss();
                // Unlike the contact dialogs, only non-null data is required. The record content
                // itself is not checked here.
                if (dataCorrect && oResult != null && oResult.data != null) {
                    new HouseVoiceRecordDialog(VoiceVerifyProveView.this.getContext())
                            .setData(oResult.data)
                            .setHouseId(mHouseId)
                            .setTaskId(mTaskId)
                            .setOnRefreshListener(new OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // The outer instance is named explicitly. Inside the anonymous
                                    // OnRefreshListener, a bare onRefresh() would call the
                                    // listener itself again instead of the view's refresh.
                                    VoiceVerifyProveView.this.onRefresh();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * 查找验真结果
     */
    public void showVerifyResultDialog() {
        // This is reached by tapping the status strip, and it asks the server for the voice
        // verification result.
        MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        verifyTruthApi.getVerifyTruthVoiceResult(mHouseId, mTaskId).enqueue(new LinkCallbackAdapter<Result<HouseVoiceResultVo>>(getContext()) {

            @Override
            public void onResponse(Result<HouseVoiceResultVo> oResult, Response<?> oResponse, Throwable oThrowable) {
                super.onResponse(oResult, oResponse, oThrowable);
                progressBar.dismiss();
                if (dataCorrect && oResult != null && oResult.data != null) {
                    // Status 1 is treated as passed and leaves the dialog flow. Every other
                    // status, including 0 and 2, shows HouseVoiceResultDialog with the returned
                    // data.
                    if (oResult.data.status == 1){
                        // The completed screen receives the house ID, the task ID and the current
                        // UCID from the DataSupport singleton.
                        HouseBusUtil.gotoHouseVerifyCompletedActivity(VoiceVerifyProveView.this.getContext(), mHouseId, mTaskId, DataSupport.Companion.getInstance().getUCID());
                        // A VerifyStatusEvent(true) is then posted on the plugin event bus so that
                        // listeners elsewhere learn of the passed state.
                        PluginEventBusUtil.post(new VerifyStatusEvent(true));
                    } else {
                        new HouseVoiceResultDialog(VoiceVerifyProveView.this.getContext())
                                .setData(oResult.data)
                                .setHouseId(mHouseId)
                                .setTaskId(mTaskId)
                                .show();
                    }
                }
            }
        });
    }
}
