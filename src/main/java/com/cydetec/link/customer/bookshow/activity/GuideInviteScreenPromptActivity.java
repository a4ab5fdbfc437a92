/*
 * Shows a full-screen, translucent prompt for an incoming guide invitation. It reads its extras,
 * which buildExtras writes, in onCreate. It fills a title, a subtitle and a house card, vibrates
 * in a loop, and counts elapsed seconds on a 60-second timer before closing itself. Tapping the
 * respond area routes to the guide room with the guide id and closes the prompt. A local broadcast
 * of RECEIVE_FINISH_ACTION also closes it. sIsShowing is true from onCreate until onDestroy.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ke.live.utils.GsonUtils;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.VRHouseInfo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@PageId("online_daikan_prompt")
public class GuideInviteScreenPromptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by buildExtras and checkExtraExist; the guide id uses the literal key
     * "guideId" in both places instead of a constant.
     */
    private static final String EXTRA_HOUSE_INFO = "houseInfo";
    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_IS_ACCOMPANY = "isAccompany";
    private static final String EXTRA_AGENT_NAME = "agentName";

    private String mHouseInfo;
    private String mMobile;
    private String mGuideId;
    private int mIsAccompany;

    private TextView mCountdownTv;
    private ImageView mHouseImageView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private TextView mPriceTagTextView;
    private TextView mPerPriceTv;
    private ImageView mVrLogoImageView;
    private String mAgentName;

    /**
     * With repeat index 0 in vibrate(), the pattern is 1000 ms wait, 1000 ms on, 1000 ms wait,
     * 1000 ms on. It loops until mVibrator.cancel() runs in onDestroy.
     */
    private long[] patter = {1000, 1000, 1000, 1000};
    private Vibrator mVibrator;
    /**
     * Counts up from zero, so the label shows elapsed seconds, not seconds remaining.
     */
    private int secondTime = 0;

    /**
     * This static flag is shared by every instance of this class and is separate from the one in
     * GuideRobScreenPromptActivity. It is cleared in onDestroy even when onCreate closed the
     * prompt early.
     */
    public static boolean sIsShowing;

    /**
     * Has the same string value as GuideRobScreenPromptActivity.RECEIVE_FINISH_ACTION, so one
     * broadcast closes both kinds of prompt.
     */
    public static final String RECEIVE_FINISH_ACTION = "guide_dialog_finish_action";
    private FinishReceiver mReceiver;
    /**
     * These are the bundle keys under which framework and support fragment state is saved;
     * onSaveInstanceState strips both.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    /**
     * Runs 60 s with a 1 s interval. Each tick and the final onFinish add one second to the label,
     * and onFinish then closes the prompt.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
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

    /**
     * Called from both onTick and onFinish. Each call adds 1, so the text reads "1秒", "2秒", and so
     * on.
     */
    private void updateTimer() {
        secondTime += 1;
        mCountdownTv.setText(secondTime + "秒");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop saved fragment state so fragments are not restored on re-creation
        outState.remove(FRAGMENTS_TAG);
        outState.remove(SUPPORT_FRAGMENTS_TAG);
    }

    @Override
    public void finish() {
        // On API 21 and above, the whole task is removed, so the prompt does not stay in recents.
        // Every close path goes through this override: the timer, the respond tap, the receiver
        // and the early exit in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window settings come before super.onCreate and setContentView so the
        // translucent, animation-free window applies from the first frame.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        // Set before the extras check; an early finish still reaches onDestroy, which clears it.
        sIsShowing = true;
        setContentView(R.layout.activity_guide_invite_screen_prompt);
        Bundle bundle = getIntent().getExtras();
        // With no bundle or no house info, the prompt closes at once. The views, vibrator and
        // receiver are then never set up, which is why onDestroy null-checks the vibrator and the
        // receiver.
        if (!checkExtraExist(bundle)) {
            finish();
            return;
        }
        initView();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator != null) {
            // Loops until cancelled; a missing vibrator service just skips vibration.
            mVibrator.vibrate(patter, 0);
        }

        mReceiver = new FinishReceiver();
        registerFinishReceiver();

        CustomerDigStaticsManager.postInviteDialogDig("31756", mGuideId, "AppModuleExpo", "");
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
        // The timer is created with the instance, so it can be cancelled even when initView never
        // started it.
        mCountDownTimer.cancel();
        super.onDestroy();
        // Unregisters after super.onDestroy. The null check covers the early-exit path, where no
        // receiver was created.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the prompt is shown
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        mCountdownTv = findViewById(R.id.tv_countdown);
        LinearLayout responseImmediatelyLayout = findViewById(R.id.ll_response_immediately);
        // The value 1 selects the agent-name subtitle; any other value, including 0 when the extra
        // is absent, uses the mobile number. This mirrors buildExtras, which stores only one of
        // the two strings.
        if (mIsAccompany == 1) {
            tvTitle.setText(R.string.cu_invite_online_daikan_accompany);
            tvSubTitle.setText(UIUtils.getString(R.string.cu_invite_agent_name, mAgentName));
        } else {
            tvTitle.setText(R.string.cu_request_online_daikan);
            tvSubTitle.setText(UIUtils.getString(R.string.cu_inviter_user_mobile, mMobile));
        }
        mCountdownTv.setText("0秒");
        responseImmediatelyLayout.setOnClickListener(this);
        // The timer starts only after the label is reset to "0秒". This is its sole start call.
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
        // When parsing gives null, the card views keep their layout defaults and no image is
        // loaded.
        VRHouseInfo houseInfo = GsonUtils.fromJson(mHouseInfo, VRHouseInfo.class);
        if (houseInfo == null) {
            return;
        }
        mTitleTextView.setText(houseInfo.textTitle);
        mDescriptionTextView.setText(houseInfo.textContent1);
        mPriceTagTextView.setText(houseInfo.textContent2);
        mPerPriceTv.setText(houseInfo.unitPrice);
        mVrLogoImageView.setVisibility(houseInfo.isVrHouse() ? View.VISIBLE : View.GONE);
        // The same default drawable is used while loading and on load failure.
        LJImageLoader.with(this).url(houseInfo.imageUrl)
                .placeHolder(UIUtils.getDrawable(R.drawable.cu_guide_house_card_default_image))
                .error(UIUtils.getDrawable(R.drawable.cu_guide_house_card_default_image))
                .into(mHouseImageView);
    }

    /**
     * When isAccompany is 1, only agentName is stored; otherwise only the mobile value is stored.
     * The guide id is always stored.
     */
    public static Bundle buildExtras(String houseInfo, String mMobile, String guideId, int isAccompany, String agentName) {
        Bundle extra = new Bundle();
        extra.putString(EXTRA_HOUSE_INFO, houseInfo);
        extra.putInt(EXTRA_IS_ACCOMPANY, isAccompany);
        if (isAccompany == 1) {
            extra.putString(EXTRA_AGENT_NAME, agentName);
        } else {
            extra.putString(EXTRA_MOBILE, mMobile);
        }
        extra.putString("guideId", guideId);
        return extra;
    }

    /**
     * Copies every extra into fields as a side effect, but only house info is required. A missing
     * isAccompany reads as 0 through Bundle.getInt's default.
     */
    private boolean checkExtraExist(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        mHouseInfo = bundle.getString(EXTRA_HOUSE_INFO);
        mMobile = bundle.getString(EXTRA_MOBILE);
        mGuideId = bundle.getString("guideId");
        mIsAccompany = bundle.getInt(EXTRA_IS_ACCOMPANY);
        mAgentName = bundle.getString(EXTRA_AGENT_NAME);
        return mHouseInfo != null;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped before any handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
            return;
        }
        if (v.getId() == R.id.ll_response_immediately) {
            immediately();
            // immediately() has already started navigation and called finish() by the time this
            // click event is posted.
            CustomerDigStaticsManager.postInviteDialogDig("31757", mGuideId, "AppClick", "立即响应");
        }
    }

    private void immediately() {
        Bundle bundle = new Bundle();
        bundle.putString("guideId", mGuideId);
        // The guide id is the only value passed to the room route; the prompt closes right after
        // navigation starts.
        Router.create("lianjialive://guideroom/audience").with(bundle).navigate(this);
        finish();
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
