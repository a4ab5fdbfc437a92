/*
 * Bottom sheet that shows how the voice records were recognised and offers the follow-up actions.
 * status 0 shows an in-progress state with a single dismiss button. status 2 shows a failed state
 * whose buttons depend on forceProveStatus: 0 gives only "verify again", and 1 adds a force-submit
 * button. Force submit goes through showForceSubmitDialog, which asks for confirmation only when
 * forceProveOpenCity is true, and then forceSubmit. A true response from forceSubmit opens the
 * verify-completed screen and posts VerifyStatusEvent(true). setData must run before show(), and
 * every close path releases the shared MediaPlayerManager.
 */
package com.cydetec.link.house.verify.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.DataSupport;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.adapter.HouseVoiceVerifyAdapter;
import com.cydetec.link.house.verify.bean.HouseVoiceResultVo;
import com.cydetec.link.house.verify.event.OnRefreshListener;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseVoiceResultDialog extends BottomSheetDialog {
    private OnRefreshListener mOnRefreshListener;
    /**
     * Must be set before show(), since onCreate, show() and the force-submit path all read it
     * directly.
     */
    private HouseVoiceResultVo mVoiceResultVo;
    /**
     * The house and task ids are used only by forceSubmit, for the request and for the
     * completed-screen navigation.
     */
    private String mHouseId;
    private String mTaskId;

    public HouseVoiceResultDialog(Context context) {
        super(context);
    }

    public HouseVoiceResultDialog setData(HouseVoiceResultVo data) {
        mVoiceResultVo = data;
        return this;
    }

    public HouseVoiceResultDialog setHouseId(String houseId) {
        mHouseId = houseId;
        return this;
    }

    public HouseVoiceResultDialog setTaskId(String taskId) {
        mTaskId = taskId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_verify_truth_voice_result_layout);

        TextView title = findViewById(R.id.voice_result_title_tv);
        SensitiveDataMonitor.monitor("语音记录识别结果");
        title.setText("语音记录识别结果");

        ImageView closeIv = (ImageView) findViewById(R.id.voice_result_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge consumes the click before the dialog
                // acts. All handlers below repeat this check.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
                MediaPlayerManager.release(MediaPlayerManager.getInstance());
            }
        });

        ImageView resultStatusIv = (ImageView) findViewById(R.id.voice_result_status_iv);
        TextView resultStatusTv = (TextView) findViewById(R.id.voice_result_status_tv);
        // Only statuses 0 and 2 set the icon, colour and appDesc text. Any other status leaves
        // those views as the layout defines them.
        if (mVoiceResultVo.status == 0) {
            resultStatusIv.setImageResource(R.drawable.verify_truth_result_going);
            resultStatusTv.setTextColor(UIUtils.getColor(R.color.color_FAAD14));
            String statusString = mVoiceResultVo.appDesc;
            SensitiveDataMonitor.monitor(statusString);
            resultStatusTv.setText(statusString);
        } else if (mVoiceResultVo.status == 2) {
            resultStatusIv.setImageResource(R.drawable.verify_truth_result_failed);
            resultStatusTv.setTextColor(UIUtils.getColor(R.color.color_fa3f3f));
            String statusString = mVoiceResultVo.appDesc;
            SensitiveDataMonitor.monitor(statusString);
            resultStatusTv.setText(statusString);
        }

        TextView tipsTv = (TextView) findViewById(R.id.voice_result_tips_tv);
        // The tips line is hidden only for status 0. Every other status shows it, including values
        // other than 2.
        if (mVoiceResultVo.status == 0) {
            tipsTv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.VISIBLE);
        }
        // The tip text is set whatever the visibility, so it is ready if the view is shown.
        String content = "提示：若确定业主已提及关键信息可直接提交，平台会记录您直接提交的次数并进行分析，请谨慎选择！建议重新验真或者更换其它举证方式～";
        SensitiveDataMonitor.monitor(content);
        tipsTv.setText(content);

        ListView lv = findViewById(R.id.list_view);
        HouseVoiceVerifyAdapter verifyAdapter = new HouseVoiceVerifyAdapter(getContext(), lv);
        verifyAdapter.setDatas(mVoiceResultVo.voiceList);
        // Type 2 marks the result view for the shared adapter, and delType is passed through from
        // the result data.
        verifyAdapter.setType(2);
        verifyAdapter.setDelType(mVoiceResultVo.delType);
        verifyAdapter.bindMediaPlayer();
        lv.setAdapter(verifyAdapter);

        // The action buttons follow the same status split as the header. A status other than 0 or
        // 2 leaves every action button in its layout state.
        if (mVoiceResultVo.status == 0) {
            Button iKnowButton = (Button) findViewById(R.id.i_know_btn);
            iKnowButton.setVisibility(View.VISIBLE);
            iKnowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    dismiss();
                    MediaPlayerManager.release(MediaPlayerManager.getInstance());
                }
            });

        } else if (mVoiceResultVo.status == 2) {

            // forceProveStatus 0 shows only "verify again", which releases the player and closes
            // the sheet without any request.
            if (mVoiceResultVo.forceProveStatus == 0) {
                Button againButton = (Button) findViewById(R.id.verify_again_btn);
                againButton.setVisibility(View.VISIBLE);
                againButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        dismiss();
                    }
                });
            } else if (mVoiceResultVo.forceProveStatus == 1) {
                LinearLayout forceProveWrapperLL = findViewById(R.id.verify_with_force_ll);
                forceProveWrapperLL.setVisibility(View.VISIBLE);

                Button forceButton = (Button) findViewById(R.id.verify_submit_btn_with_force);
                forceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        // Force submit never calls the API directly. It always passes through the
                        // forceProveOpenCity check in showForceSubmitDialog.
                        showForceSubmitDialog();
                    }
                });

                Button againButton = (Button) findViewById(R.id.verify_again_btn_with_force);
                againButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        dismiss();
                    }
                });
            }
        }
    }


    /**
     * Same height rule as the record sheet: two or fewer items wrap their content, and more items
     * get UIUtils.getPixel(512).
     */
    @Override
    public void show() {
        super.show();
        int len = mVoiceResultVo.voiceList.size();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (len <= 2) {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            attributes.height = UIUtils.getPixel(512.0F);
        }
        getWindow().setAttributes(attributes);
    }

    /**
     * Every dismissal releases the shared player, so playback from the result rows ends with the
     * sheet.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        MediaPlayerManager.release(MediaPlayerManager.getInstance());
    }

    /**
     * When forceProveOpenCity is false, the request goes out at once. When it is true, a warning
     * alert asks the user to choose between verifying again and submitting directly.
     */
    private void showForceSubmitDialog() {
        if (!mVoiceResultVo.forceProveOpenCity) {
            forceSubmit();
            return;
        }

        new MyAlertDialog(getContext())
                .setSubTitle("注意")
                .setMessage("平台会统计您直接提交的次数，并进行限制策略的分析，如果查出您直接提交的400语音中未提及所要求的关键信息，平台会对您进行一定的处罚！是否还要直接提交？")
                .setNegativeButton("重新验真", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        MediaPlayerManager.release(MediaPlayerManager.getInstance());
                        dismiss();
                    }
                })
                .setCancelTextColor(UIUtils.getColor(R.color.black))
                .setPositiveButton("直接提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // Confirming leads to the same forceSubmit call used by the
                        // no-confirmation path.
                        forceSubmit();
                    }
                })
                .show();
    }

    /**
     * Sends a force-submit request for the current house and task. All follow-up happens in the
     * asynchronous callback.
     */
    private void forceSubmit() {
        ServiceGenerator.createService(VerifyTruthApi.class).forceSubmitVerifyTruthVoice(mHouseId, mTaskId)
                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
            @Override
            public void onResponse(Result ret, Response<?> response, Throwable throwable) {
                super.onResponse(ret, response, throwable);
                // Returns when the adapter marks the data as incorrect, ret is null, or data is
                // not a Boolean. The cast below relies on this check.
                if (!this.dataCorrect || ret == null || !(ret.data instanceof Boolean)) {
                    return;
                }

                // Only a true result acts: it opens the completed screen, releases the player and
                // posts the status event. A false result changes nothing and leaves the sheet
                // open.
                if (((boolean) ret.data)) {
                    // The UCID passed along comes from the DataSupport singleton.
                    HouseBusUtil.gotoHouseVerifyCompletedActivity(HouseVoiceResultDialog.this.getContext(), mHouseId, mTaskId,
                            DataSupport.Companion.getInstance().getUCID());
                    MediaPlayerManager.release(MediaPlayerManager.getInstance());
                    // Posts VerifyStatusEvent(true) on the plugin event bus for any subscribers.
                    PluginEventBusUtil.post(new VerifyStatusEvent(true));
                }
            }
        });
    }
}
