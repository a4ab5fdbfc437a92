/*
 * Shows a dialog-styled screen where the agent enters how many coins to vote for one house and
 * then submits them. When from_webview is true, the coin info is parsed from string extras in
 * initIntentData. Otherwise performRequest leaves loading to the base class, which getLinkCall
 * supplies with the coin-info call. Either way the data reaches fillView, which shows the counts
 * and wires the throttled input check and the submit button. A successful submit returns RESULT_OK
 * with the vote status under data and finishes, while bad intent data toasts and finishes early.
 */
package com.cydetec.link.house.niceHouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.niceHouse.bean.VoteCoinInfo;
import com.cydetec.link.house.niceHouse.bean.VoteResult;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import retrofit2.Response;

public class VoteNiceHouseDialogActivity extends BaseHttpCallActivity<VoteCoinInfo> {

    /**
     * Extra keys. In the web flow, remainingCoin and hadVoteCoin are read as strings and parsed.
     */
    private static final String KEY_HOUSE_CODE = "houseCode";
    private static final String KEY_REMAINING_COIN = "remainingCoin";
    private static final String KEY_HADVOTE_COIN = "hadVoteCoin";
    private TextView mTvConsumeCoinCount;
    private TextView mTvConsumeCoinTitle;
    private TextView mValidateTip;
    /**
     * The tip's text and colours are captured in initView so that showValidateInfo can restore
     * them after an over-limit warning.
     */
    private CharSequence mValidateTipDefaultText;
    private ColorStateList mValidateTipDefaultColors;
    private TextView mTvCoinAward;
    private TextView mTvRemainCoinCount;
    /**
     * 用户输入的的砖块个数
     */
    private EditText mEtInputCoinCount;
    private HouseSourceApi mHouseSourceApi;
    private String mHouseCode;
    /**
     * Built from intent extras in the web flow, otherwise set by fillView. It is null until one of
     * these runs, and submit refuses to proceed while it is null.
     */
    private VoteCoinInfo mUserVoteInfo;
    private View mSubmitButton;
    private String mCityCode;
    private String mWorkCityCode;
    /**
     * The pending submit request. It is cancelled before a new submit starts and again in
     * onDestroy.
     */
    private HttpCall<Result<VoteResult>> mSubmitHttpCall;
    /**
     * The last coin count parsed from the input field, by either the validator or the submit
     * handler.
     */
    private int mCoinNum;
    private boolean isFromWeb;
    private int remainingCoin;
    private int hadVoteCoin;

    /**
     * Only the house code is passed, so from_webview defaults to false and the coin info is loaded
     * over the network.
     */
    public static void startForResult(Activity activity, String houseCode, int requestCode) {
        Intent intent = new Intent(activity, VoteNiceHouseDialogActivity.class);
        intent.putExtra(KEY_HOUSE_CODE, houseCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_vote_nice_house;
    }

    @Override
    protected HttpCall<Result<VoteCoinInfo>> getLinkCall() {
        // The agent id from stored config is sent with the house and both city codes.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        return mHouseSourceApi.getNiceCoinInfo(agentInfoVo.id, mHouseCode, mCityCode, mWorkCityCode);
    }

    @Override
    protected void initView(View view) {
        mTvConsumeCoinCount = (TextView) findViewById(R.id.tv_consume_coin_count);
        mTvConsumeCoinTitle = (TextView) findViewById(R.id.tv_coin_count_desc);
        mTvCoinAward = (TextView) findViewById(R.id.tv_coin_award);
        mEtInputCoinCount = (EditText) findViewById(R.id.et_input_coin_count);
        mValidateTip = (TextView) findViewById(R.id.tv_validate_tip);
        // Read before any validation changes the tip, so these stay the original values.
        mValidateTipDefaultText = mValidateTip.getText();
        mValidateTipDefaultColors = mValidateTip.getTextColors();
        mSubmitButton = findViewById(R.id.ll_submit_btn);
        mTvRemainCoinCount = (TextView) findViewById(R.id.tv_remain_coin_count);
        mEtInputCoinCount.requestFocus();
        // Runs after the views are bound. It creates the API service and reads the extras that
        // getLinkCall and performRequest depend on.
        initIntentData();
    }

    private void initIntentData() {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        isFromWeb = getIntent().getBooleanExtra("from_webview", false);
        CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
        // An empty string is used when no city info is stored.
        mCityCode = cityCodeVo != null ? cityCodeVo.code : "";
        mWorkCityCode = ConfigSpUtils.getCurrentWorkCityCode();
        mHouseCode = getIntent().getStringExtra(KEY_HOUSE_CODE);
        if (isFromWeb) {
            try {
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric extra.
                // The catch below then toasts and finishes.
                remainingCoin = Integer.valueOf(getIntent().getStringExtra(KEY_REMAINING_COIN));
                hadVoteCoin = Integer.valueOf(getIntent().getStringExtra(KEY_HADVOTE_COIN));
                // This house-code check runs only in the web flow.
                if (TextUtils.isEmpty(mHouseCode)) {
                    ToastUtilWrapper.toast(R.string.house_vote_house_code_empty);
                    finish();
                    return;
                }
                // Negative counts from the web are rejected. This means the hidden-consumed-row
                // case in fillView is only reachable through server data.
                if (remainingCoin < 0 || hadVoteCoin < 0) {
                    ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                    finish();
                    return;
                }
                // Prebuilt here so that performRequest can skip the network request.
                mUserVoteInfo = new VoteCoinInfo(remainingCoin, hadVoteCoin);
            } catch (Exception e) {
                ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup happens before super.onCreate: the layout resizes for the keyboard, the
        // background is transparent behind the dialog content, and window animations are off.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ResizableHelper.assistActivity(this);
    }

    @Override
    protected void performRequest() {
        // In the web flow the intent data stands in for the request: the content is shown and
        // filled directly.
        if (isFromWeb) {
            mProgressLayout.showContent();
            fillView(mUserVoteInfo);
        } else {
            super.performRequest();
        }
    }

    @Override
    protected void fillView(VoteCoinInfo userVoteInfo) {
        mUserVoteInfo = userVoteInfo;
        mTvRemainCoinCount.setText(String.valueOf(mUserVoteInfo.remainingCoin));
        // A negative hadVoteCoin hides both the consumed-count text and its title.
        if (userVoteInfo.hadVoteCoin < 0) {
            mTvConsumeCoinCount.setVisibility(View.GONE);
            mTvConsumeCoinTitle.setVisibility(View.GONE);
        } else {
            mTvConsumeCoinCount.setText(String.valueOf(userVoteInfo.hadVoteCoin));
            mTvConsumeCoinCount.setVisibility(View.VISIBLE);
            mTvConsumeCoinTitle.setVisibility(View.VISIBLE);
        }
        shoSoftInput();
        // Runs showValidateInfo 300 ms after the input text changes.
        Throttle.onAfterTextChangedAction(mEtInputCoinCount, 300, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent event) {
                showValidateInfo(event);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is ignored.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                String coinCount = mEtInputCoinCount.getText().toString();
                if (mUserVoteInfo == null || TextUtils.isEmpty(coinCount)) {
                    ToastUtilWrapper.toast(R.string.house_vote_coin_illegal);
                } else {
                    // Integer.valueOf throws on text that is not an integer or exceeds int range,
                    // so such text is reported as illegal.
                    try {
                        mCoinNum = Integer.valueOf(coinCount);
                    } catch (NumberFormatException e) {
                        ToastUtilWrapper.toast(R.string.house_vote_coin_illegal);
                        return;
                    }
                    // Only values from 1 to remainingCoin are sent. With 5 remaining, 5 submits,
                    // while 0 or 6 shows the illegal-count toast.
                    if (mCoinNum <= mUserVoteInfo.remainingCoin && mCoinNum > 0) {
                        final AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                        // Cancels an earlier submit still in flight, so that only the latest
                        // request is awaited.
                        if (mSubmitHttpCall != null) {
                            mSubmitHttpCall.cancel();
                        }
                        final MyProgressBar progressBar = new MyProgressBar(VoteNiceHouseDialogActivity.this);
                        progressBar.show();
                        mSubmitHttpCall = mHouseSourceApi.submitVotCoinCount(agentInfoVo.id, mHouseCode, mCoinNum, mCityCode, mWorkCityCode);
                        mSubmitHttpCall.enqueue(new LinkCallbackAdapter<Result<VoteResult>>(VoteNiceHouseDialogActivity.this) {
                            @Override
                            public void onResponse(Result<VoteResult> result, Response<?> response, Throwable throwable) {
                                // Dismissed before any other handling, so the progress bar closes
                                // on failure too.
                                progressBar.dismiss();
                                super.onResponse(result, response, throwable);
                                // dataCorrect, inherited from the adapter, and a non-null result
                                // must both hold before the vote status is read.
                                if (dataCorrect && ApiDataJudge.isNotNull(result)) {
                                    if (result.data.isSuccess()) {
                                        hideSoftInput();
                                        ToastUtilWrapper.toast(R.string.house_vote_success);
                                        Intent intent = new Intent();
                                        intent.putExtra("data", result.data.status);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // A rejected vote shows the server's reason, and the
                                        // dialog stays open.
                                        ToastUtilWrapper.toast(result.data.reason);
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtilWrapper.toast(R.string.house_vote_coin_illegal);
                    }
                }
            }
        });
    }

    private void showValidateInfo(TextViewAfterTextChangeEvent event) {
        // Trimmed input is used, and empty input leaves the tip unchanged.
        String text = StringUtil.trim(event.editable().toString());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mEtInputCoinCount.setSelection(text.length());
        // A negative value is replaced by "0" in the field, so mCoinNum is read back from the
        // field text. For example, "-3" gives 0.
        if (Integer.valueOf(text) < 0) {
            mEtInputCoinCount.setText("0");
        }
        mCoinNum = Integer.valueOf(mEtInputCoinCount.getText().toString());
        // Over-limit input shows a red tip; the tip returns to its initial text and colour when the
        // value drops back within range.
        if (mCoinNum > mUserVoteInfo.remainingCoin) {
            mValidateTip.setText(UIUtils.getString(R.string.house_vote_coin_not_enough));
            mValidateTip.setTextColor(UIUtils.getColor(R.color.color_ff001f));
        } else {
            mValidateTip.setText(mValidateTipDefaultText);
            mValidateTip.setTextColor(mValidateTipDefaultColors);
        }
    }

    private void shoSoftInput() {
        // Focus and cursor are set now, and the keyboard is requested 300 ms later.
        mEtInputCoinCount.requestFocus();
        mEtInputCoinCount.setCursorVisible(true);
        mEtInputCoinCount.removeCallbacks(null);
        mEtInputCoinCount.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mEtInputCoinCount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtInputCoinCount, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }

    public void hideSoftInput() {
        // Moves focus from the input to its parent before hiding the keyboard through the window
        // token.
        ViewGroup viewGroup = (ViewGroup) mEtInputCoinCount.getParent();
        if (null != viewGroup) {
            viewGroup.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) mEtInputCoinCount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any submit still pending once the screen is destroyed.
        if (mSubmitHttpCall != null) {
            mSubmitHttpCall.cancel();
        }
    }
}
