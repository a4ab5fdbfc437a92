/*
 * Shows a full-screen prompt that lets an agent answer a "rob" request for a showing. The
 * server-built dialogInfo JSON is parsed into GuideRobInfo, and its robTime sets the length of a
 * timer that counts elapsed seconds. When isRobEnable is true, the content view is shown and
 * vibration loops; otherwise a failure panel is shown at once. Responding posts ACTION_ROB, and
 * the reply opens the room scheme, shows the failure panel or closes the prompt. Ignoring posts
 * ACTION_IGNORE and closes right away. A local finish broadcast also closes it.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ke.live.utils.GsonUtils;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.GuideRobInfo;
import com.cydetec.link.customer.bookshow.model.GuideRobResult;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class GuideRobScreenPromptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by buildExtras and checkExtraExist.
     */
    private static final String EXTRA_DIALOG_INFO = "dialogInfo";
    private static final String EXTRA_SHOWING_ID = "showingId";
    private static final String EXTRA_DIG_V = "digV";
    private static final String EXTRA_ROB_NUM = "robNum";

    /**
     * Sent as robType in postRobAction.
     */
    private static final int ACTION_ROB = 1;
    private static final int ACTION_IGNORE = 0;

    /**
     * Raw JSON from the extras; onCreate parses it into mDialogInfo before any view code reads it.
     */
    private String mDialogInfoString;
    private GuideRobInfo mDialogInfo;
    private String mShowingId;
    private String mDigV;
    /**
     * Passed through unchanged as robNum in the request body. It is 0 when the extra is absent.
     */
    private int mRobNum;

    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mCountdownTv;
    private TextView mTipTv;
    private LinearLayout mResponseImmediatelyBtn;
    private TextView mIgnoreTv;

    private View mLlHouseCard;
    private ImageView mHouseImageView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private TextView mPriceTagTextView;
    private TextView mPerPriceTv;
    private ImageView mVrLogoImageView;

    /**
     * Views of the failure panel. showFailureDialog makes the panel visible and hides the normal
     * content.
     */
    private View mFailureLayout;
    private TextView mFailureBtn;
    private TextView mFailureTitleTv;
    private TextView mFailureContentTv;

    private long[] patter = {1000, 1000, 1000, 1000};
    private Vibrator mVibrator;
    private int secondTime = 0;

    /**
     * This static flag belongs to this class alone; GuideInviteScreenPromptActivity keeps its own.
     */
    public static boolean sIsShowing;

    /**
     * Has the same string value as the action in GuideInviteScreenPromptActivity, so one broadcast
     * closes both prompts.
     */
    public static final String RECEIVE_FINISH_ACTION = "guide_dialog_finish_action";
    private FinishReceiver mReceiver;

    /**
     * Null until onCreate has parsed robTime, hence the null checks in onDestroy and
     * showFailureDialog.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Caps the label at robTime. For robTime "15", a call that pushes the count past 15, such as
     * the extra one from onFinish, leaves the text at "15秒". robTime must be a decimal integer
     * string, or Integer.parseInt throws.
     */
    private void updateTimer() {
        secondTime += 1;
        if (secondTime <= Integer.parseInt(mDialogInfo.robTime)) {
            mCountdownTv.setText(secondTime + "秒");
        }
    }


    /**
     * All four values are always stored.
     */
    public static Bundle buildExtras(String dialogInfo, String showingId, String digV, int robNum) {
        Bundle extra = new Bundle();
        extra.putString(EXTRA_DIALOG_INFO, dialogInfo);
        extra.putString(EXTRA_SHOWING_ID, showingId);
        extra.putString(EXTRA_DIG_V, digV);
        extra.putInt(EXTRA_ROB_NUM, robNum);
        return extra;
    }

    /**
     * Only dialogInfo is required. The other extras may be absent and are then read as null or 0.
     */
    private boolean checkExtraExist(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        mDialogInfoString = bundle.getString(EXTRA_DIALOG_INFO);
        mShowingId = bundle.getString(EXTRA_SHOWING_ID);
        mDigV = bundle.getString(EXTRA_DIG_V);
        mRobNum = bundle.getInt(EXTRA_ROB_NUM);
        return mDialogInfoString != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        sIsShowing = true;
        setContentView(R.layout.activity_guide_rob_screen_prompt);
        Bundle bundle = getIntent().getExtras();
        if (!checkExtraExist(bundle)) {
            finish();
            return;
        }
        // A null parse result closes the prompt before any view is bound.
        mDialogInfo = GsonUtils.fromJson(mDialogInfoString, GuideRobInfo.class);
        if (mDialogInfo == null) {
            finish();
            return;
        }
        initView();

        // Runs robTime seconds; for example, "30" gives 30000 ms with 1000 ms ticks. It is built
        // after initView but before the branch below, because showRobContent starts it and
        // showFailureDialog cancels it.
        mCountDownTimer = new CountDownTimer(Integer.parseInt(mDialogInfo.robTime) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer();
            }

            @Override
            public void onFinish() {
                updateTimer();
                finish();
            }
        };


        // The disabled branch never starts the timer or vibration. That prompt stays open until
        // the failure button is tapped or the finish broadcast arrives.
        if (mDialogInfo.isRobEnable()) {
            // 更新UI
            showRobContent();
            // 建立震动效果
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (mVibrator != null) {
                mVibrator.vibrate(patter, 0);
            }
        } else {
            // 更新UI为抢单失败
            showFailureDialog(mDialogInfo.robDesc, mDialogInfo.robFalseDesc, mDialogInfo.robFalseExpData);
        }

        // Registered on both branches, so the finish broadcast can close either state.
        mReceiver = new FinishReceiver();
        registerFinishReceiver();
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_FINISH_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        sIsShowing = false;
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the prompt is shown
    }

    /**
     * Binds the content and failure views together. The failure button's listener is attached only
     * later, in showFailureDialog.
     */
    private void initView() {
        mTitleTv = findViewById(R.id.tv_title);
        mSubTitleTv = findViewById(R.id.tv_sub_title);
        mCountdownTv = findViewById(R.id.tv_countdown);
        mTipTv = findViewById(R.id.tv_rob_success_tip);
        mResponseImmediatelyBtn = findViewById(R.id.ll_response_immediately);
        mIgnoreTv = findViewById(R.id.tv_rob_ignore);
        mResponseImmediatelyBtn.setOnClickListener(this);
        mIgnoreTv.setOnClickListener(this);

        mLlHouseCard = findViewById(R.id.rr_house_card_container);
        mHouseImageView = findViewById(R.id.iv_second_hand_house_image);
        mTitleTextView = findViewById(R.id.tv_house_source_title);
        mDescriptionTextView = findViewById(R.id.tv_house_source_description);
        mPriceTagTextView = findViewById(R.id.tv_house_source_price_tag);
        mPerPriceTv = findViewById(R.id.tv_house_source_per_price);
        mVrLogoImageView = findViewById(R.id.iv_vr_logo);
        mFailureLayout = findViewById(R.id.ll_failure_dialog);
        mFailureTitleTv = findViewById(R.id.tv_failure_dialog_title);
        mFailureContentTv = findViewById(R.id.tv_failure_dialog_content);
        mFailureBtn = findViewById(R.id.tv_failure_dialog_button);
    }

    private void showRobContent() {
        // Posts the exposure event with homePageExpData; showFailureDialog posts its own event
        // with different data.
        CustomerDigStaticsManager.postGuideDialogDig(mDialogInfo.homePageExpData, mShowingId, "AppModuleExpo");

        mTitleTv.setText(mDialogInfo.cardTitle);
        mSubTitleTv.setText(mDialogInfo.customerDesc);
        mTipTv.setText(mDialogInfo.cardContent);
        mCountdownTv.setText("0秒");

        // The only start call, so the timer runs only on the rob-enabled path.
        mCountDownTimer.start();

        //show house info
        if (mDialogInfo.houseInfo != null) {
            // Without houseInfo, the card keeps its layout defaults; it is hidden only by
            // showFailureDialog.
            mTitleTextView.setText(mDialogInfo.houseInfo.textTitle);
            mDescriptionTextView.setText(mDialogInfo.houseInfo.textContent1);
            mPriceTagTextView.setText(mDialogInfo.houseInfo.textContent2);
            mPerPriceTv.setText(mDialogInfo.houseInfo.unitPrice);
            mVrLogoImageView.setVisibility(mDialogInfo.houseInfo.isVrHouse() ? View.VISIBLE : View.GONE);
            ImageUtil.loadCenterCrop(this, mDialogInfo.houseInfo.imageUrl,
                    R.drawable.cu_guide_house_card_default_image, R.drawable.cu_guide_house_card_default_image, mHouseImageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
            return;
        }
        if (v.getId() == R.id.ll_response_immediately) {
            // The click event is posted before the request is sent.
            CustomerDigStaticsManager.postGuideDialogDig(mDialogInfo.robButtonExtData, mShowingId, "AppClick");
            immediately();
        } else if (v.getId() == R.id.tv_rob_ignore) {
            CustomerDigStaticsManager.postGuideDialogDig(mDialogInfo.passButtonExtData, mShowingId, "AppClick");
            ignore();
        } else if (v.getId() == R.id.tv_failure_dialog_button) {
            // The failure button only closes the prompt; no request is made.
            finish();
        }
    }

    /**
     * Does not close the prompt; the server reply in postRobAction decides what happens next.
     */
    private void immediately() {
        postRobAction(ACTION_ROB);
    }

    /**
     * Closes without waiting for the reply to the ignore request.
     */
    private void ignore() {
        postRobAction(ACTION_IGNORE);
        finish();
    }

    private void postRobAction(int robType) {
        // The agent id comes from stored config and is sent as an empty string when no agent info
        // is saved.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        String agentId = agentInfoVo == null ? "" : agentInfoVo.id;
        Map<String, Object> param = new HashMap<>();
        param.put("showingId", mShowingId);
        param.put("robBrokerUcid", agentId);
        param.put("robType", robType);
        param.put("robNum", mRobNum);
        param.put("digV", mDigV);
        // The parameter map is sent as a single JSON string built by GsonUtils.
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        bookShowApi.brokerRobDaikan(GsonUtils.toJson(param)).enqueue(new LinkCallbackAdapter<Result<GuideRobResult>>(this) {
            @Override
            public void onResponse(Result<GuideRobResult> result, Response<?> response, Throwable error) {
                // dataCorrect is read after super.onResponse. When it is false, or data is null,
                // nothing changes, and the running timer still closes the prompt later.
                super.onResponse(result, response, error);
                if (!dataCorrect || result.data == null) {
                    return;
                }

                //打开主播间 or 显示失败页
                if (result.data.isRobSuccess() && !TextUtils.isEmpty(result.data.roomSchema)) {
                    // robDesc is shown as a toast only when UriUtil reports a debug build.
                    if (UriUtil.isDebug()) {
                        ToastUtilWrapper.toast(result.data.robDesc);
                    }
                    // Opens the room through its scheme, then closes the prompt.
                    SchemeAction.doUriAction(GuideRobScreenPromptActivity.this, result.data.roomSchema);
                    finish();
                } else if (result.data.isRobFailed() && !TextUtils.isEmpty(result.data.robFalseDesc)) {
                    if (UriUtil.isDebug()) {
                        ToastUtilWrapper.toast(result.data.robDesc);
                    }
                    // Replaces the content with the server's failure text. This stops the timer,
                    // so the prompt stays until the failure button is tapped.
                    showFailureDialog(result.data.robDesc, result.data.robFalseDesc, result.data.robFalseExpData);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable error, HttpCall<?> call) {
                // Any request error closes the prompt.
                super.onError(error, call);
                finish();
            }
        });
    }

    /**
     * Used both from onCreate, when robbing is disabled, and after a failed rob reply. It stops
     * vibration and the timer so the prompt no longer closes itself.
     */
    private void showFailureDialog(String title, String content, Map<String, String> expData) {
        CustomerDigStaticsManager.postGuideDialogDig(expData, mShowingId, "AppModuleExpo");
        mTitleTv.setVisibility(View.GONE);
        mSubTitleTv.setVisibility(View.GONE);
        mCountdownTv.setVisibility(View.GONE);
        if (mCountDownTimer != null) {
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            mCountDownTimer.cancel();
        }
        mTipTv.setVisibility(View.GONE);
        mIgnoreTv.setVisibility(View.GONE);
        mLlHouseCard.setVisibility(View.GONE);
        mResponseImmediatelyBtn.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.VISIBLE);

        mFailureTitleTv.setText(title);
        mFailureContentTv.setText(content);
        // The only place the failure button gets a listener, so it responds only after this panel
        // is shown.
        mFailureBtn.setOnClickListener(this);
    }


    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts with the finish
     * action reach it.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RECEIVE_FINISH_ACTION.equals(action)) {
                finish();
            }
        }
    }

}
