/*
 * Shows a full-screen, translucent prompt for an incoming online viewing invitation and keeps the
 * device vibrating while it is open. The launcher passes data built by buildExtras. onCreate
 * checks that data, fills the title, subtitle and house card, starts a one-minute timer that
 * counts elapsed seconds, registers a finish receiver and uploads an exposure event. The prompt
 * closes when the response button opens BClientRoomActivity, when the timer ends, or when the
 * finish broadcast arrives. The static sIsShowing flag is true from a successful onCreate until
 * onDestroy, which also releases the vibration, the timer and the receiver.
 */
package com.ke.live.showing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.live.framework.utils.GsonUtils;
import com.ke.live.showing.entity.im.VRHouseInfo;
import com.ke.live.showing.utils.ShowingConstant;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.guideroom.R;
import com.cydetec.nhguideroom.activity.BClientRoomActivity;
import com.cydetec.guideroom.utils.DigUploadHelper;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

/**
 * 带看业务二房端消息通知activity
 */
public class GuideMsgScreenPromptActivity extends PluginFragmentActivity implements View.OnClickListener{
    /**
     * Any broadcast with this action that arrives while the receiver is registered closes the
     * prompt through FinishReceiver.
     */
    public static final String RECEIVE_FINISH_ACTION = "receiver_GuideMsgScreenPromptActivity_finish_action";

    /**
     * Shared across instances: set only after the extras pass the check in onCreate, and cleared
     * in onDestroy, so it stays false when the prompt closes at once for missing data.
     */
    public static boolean sIsShowing;

    private static final String EXTRA_HOUSE_INFO = "houseInfo";
    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_IS_ACCOMPANY = "isAccompany";
    private static final String EXTRA_AGENT_NAME = "agentName";

    /**
     * Keys under which the activity saves fragment state; onSaveInstanceState strips both.
     */
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    private static final String FRAGMENTS_TAG = "android:fragments";

    private TextView mTitleTv, mSubTitleTv, mCountdownTv;
    private ImageView mHouseImageView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private TextView mPriceTagTextView;
    private TextView mPerPriceTv;
    private ImageView mVrLogoImageView;
    private LinearLayout mResponseImmediatelyBtn;

    private String mHouseInfo;
    private String mMobile;
    private String mAgentName;
    private String mGuideId;
    private int mIsAccompany;

    private FinishReceiver mReceiver;

    /**
     * Vibration pattern: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s; with repeat index 0 it
     * loops from the start until cancel in onDestroy.
     */
    private long[] patter = {1000, 1000, 1000, 1000};
    private Vibrator mVibrator;

    /**
     * Elapsed seconds shown in mCountdownTv; it counts up from 0 even though a CountDownTimer
     * drives it.
     */
    private int secondTime = 0;


    private void updateTimer() {
        ++secondTime;
        mCountdownTv.setText(secondTime + "秒");
    }

    /**
     * Runs 60 s with about one tick per second; onFinish adds a last step, so the label reaches
     * roughly 60 before the prompt closes itself.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            updateTimer();
        }

        public void onFinish() {
            updateTimer();
            finish();
        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super writes the fragment state first, so the keys can only be removed after this call.
        super.onSaveInstanceState(outState);
        outState.remove(FRAGMENTS_TAG);  // Hack！activity 恢复时，不延续前面的fragment 状态
        outState.remove(SUPPORT_FRAGMENTS_TAG);
    }

    @Override
    public void finish() {
        // On Lollipop and later the task is removed as well, so the prompt does not stay in the
        // recent tasks list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    public static Bundle buildExtras(String houseInfo, String mobile, String guideId, int isAccompany,
                                     String agentName) {
        Bundle b = new Bundle();
        b.putString(EXTRA_HOUSE_INFO, houseInfo);
        b.putInt(EXTRA_IS_ACCOMPANY, isAccompany);
        // Only one of agent name and mobile is stored; the other key is absent and reads back as
        // null in checkExtraExist.
        if(isAccompany == 1){
            b.putString(EXTRA_AGENT_NAME, agentName);
        }else{
            b.putString(EXTRA_MOBILE, mobile);
        }
        b.putString("guideId", guideId);
        return b;
    }

    private boolean checkExtraExist(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // All fields are read even when absent: missing strings become null, and a missing
        // accompany flag becomes 0, which selects the mobile layout.
        mHouseInfo = bundle.getString(EXTRA_HOUSE_INFO);
        mMobile = bundle.getString(EXTRA_MOBILE);
        mGuideId = bundle.getString("guideId");
        mIsAccompany = bundle.getInt(EXTRA_IS_ACCOMPANY);
        mAgentName = bundle.getString(EXTRA_AGENT_NAME);
        // Only the house info is required; the guide id, mobile and agent name may be null.
        return mHouseInfo != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window setup come before super.onCreate and setContentView, so the translucent
        // style applies to the window being built.
        this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_screen_prompt);
        // With invalid extras the activity ends before the vibration, the flag, the receiver or
        // the timer is set up; onDestroy copes through its null checks.
        if (!checkExtraExist(getIntent().getExtras())) {
            finish();
            return;
        }
        initView();

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // getSystemService may return null, and then the prompt simply skips vibration.
        if (mVibrator != null) {
            mVibrator.vibrate(patter, 0);
        }

        sIsShowing = true;
        mReceiver = new FinishReceiver();
        registerFinishReceiver();

        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "线上带看邀约提醒弹窗");
        params.put("app_channel", ShowingConstant.getDKsource());
        params.put("daikan_id", mGuideId);
        params.put("agent_id", ShowingConstant.getUCID());
        // Exposure event for the prompt, tagged with the guide id and the agent id from
        // ShowingConstant.
        DigUploadHelper.INSTANCE.upload("31756", "AppModuleExpo", params, "online_daikan_prompt");


    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_FINISH_ACTION);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        sIsShowing = false;
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        mCountDownTimer.cancel();
        // mReceiver is set to null after unregistering, so the receiver is unregistered only once.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.tv_title);
        mSubTitleTv = findViewById(R.id.tv_sub_title);
        mCountdownTv = findViewById(R.id.tv_countdown);
        mResponseImmediatelyBtn = findViewById(R.id.ll_response_immediately);

        // Accompany invitations show the agent name; any other flag value shows the inviting
        // user's mobile.
        if (mIsAccompany == 1) {
            mTitleTv.setText(R.string.invite_online_daikan_accompany);
            mSubTitleTv.setText(UIUtils.getString(R.string.invite_agent_name, mAgentName));
        } else {
            mTitleTv.setText(R.string.request_online_daikan);
            mSubTitleTv.setText(UIUtils.getString(R.string.inviter_user_mobile, mMobile));
        }
        mCountdownTv.setText("0秒");
        mResponseImmediatelyBtn.setOnClickListener(this);
        // The timer starts only here, after the label is reset, so the count begins once the
        // prompt is laid out.
        mCountDownTimer.start();

        mHouseImageView = findViewById(R.id.iv_second_hand_house_image);
        mTitleTextView = findViewById(R.id.tv_house_source_title);
        mDescriptionTextView = findViewById(R.id.tv_house_source_description);
        mPriceTagTextView = findViewById(R.id.tv_house_source_price_tag);
        mPerPriceTv = findViewById(R.id.tv_house_source_per_price);
        mVrLogoImageView = findViewById(R.id.iv_vr_logo);

        initSecondHandCardView();
    }

    private void initSecondHandCardView() {
        // 构建卡片
        VRHouseInfo houseInfo = GsonUtils.fromJson(mHouseInfo, VRHouseInfo.class);
        // When parsing gives null, the card keeps its layout defaults and the rest of the prompt
        // still works.
        if (houseInfo == null) {
            return;
        }

        mTitleTextView.setText(houseInfo.textTitle);
        mDescriptionTextView.setText(houseInfo.textContent1);
        mPriceTagTextView.setText(houseInfo.textContent2);
        mPerPriceTv.setText(houseInfo.unitPrice);
        mVrLogoImageView.setVisibility(houseInfo.isVrHouse() ? View.VISIBLE : View.GONE);
        // The same default drawable serves as both placeholder and error image.
        LJImageLoader.with(this)
                .url(houseInfo.imageUrl)
                .placeHolder(UIUtils.getDrawable(R.drawable.house_card_default_image))
                .error(UIUtils.getDrawable(R.drawable.house_card_default_image))
                .into(mHouseImageView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's extras are not read; the prompt keeps the data loaded in onCreate.
        super.onNewIntent(intent);
    }

    /**
     * With back disabled, the prompt ends only through the response button, the timer or the
     * finish broadcast.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled further.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)) {
            return;
        }
        if(v.getId() == R.id.ll_response_immediately){
            // Navigation and finish run before the click event is uploaded.
            immediately();

            HashMap<String, Object> params = new HashMap<>();
            params.put("source_type", "线上带看邀约提醒弹窗");
            params.put("click_name", "立即响应");
            params.put("app_channel", ShowingConstant.getDKsource());
            params.put("daikan_id", mGuideId);
            params.put("agent_id", ShowingConstant.getUCID());
            DigUploadHelper.INSTANCE.upload("31757", "AppModuleExpo", params, "online_daikan_prompt");

        }
    }

    /**
     * 立即响应邀约
     * 跳转至 BClientRoomActivity，结束当前页
     */
    private void immediately() {
         // The guide id is passed on as it is and may be null if the extras lacked it.
         startActivity(new Intent(GuideMsgScreenPromptActivity.this, BClientRoomActivity.class).putExtra("guideId", mGuideId));
         finish();
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here, even though the filter admits only this action.
            if (RECEIVE_FINISH_ACTION.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
