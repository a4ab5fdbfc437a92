/*
 * Handles the entry and submission of a four-digit SMS verification code, for subclasses that
 * supply the network calls and the reactions to their results. Typed text arrives through a hidden
 * EditText whose throttled after-change events copy it into mInputVerifyCode and redraw the four
 * boxes. The delete key trims that same string, and reaching four characters submits it
 * automatically. The verify response either hands off to onVerifySuccess or marks the boxes red
 * and clears them. A retry request always resets the boxes before passing its result on to the
 * subclass.
 */
package com.cydetec.link.house.detail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.SoftInputUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Subclasses build the verify and resend calls and react to their results. This class keeps the
 * input state and the box display in step with each other.
 */
public abstract class BaseVerifyActivity extends BaseActivity {
    /**
     * Holds the four box containers in digit order, so list index i shows character i of the code.
     */
    protected List<View> mInputList = new ArrayList<>();
    protected EditText mInputEditText;
    protected TextView mTvVerifyErrorResult;
    protected TextView mTvVerifySmsRetry;
    /**
     * Holds the trimmed text of the hidden EditText, and it is the value every box redraw reads.
     */
    protected String mInputVerifyCode = "";
    /**
     * Sets both the number of boxes drawn and the length that triggers automatic submission.
     */
    protected int MAX_COUNT = 4;
    /**
     * Holds the index of the last entered character. It is -1 after deleting the only character,
     * and updateInputView highlights dividers up to this value plus one.
     */
    protected int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window resizes for the soft keyboard, which is shown as soon as the views are ready.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_survey_verify);
        // Intent data is read before initView, so subclasses can use their extras when building
        // views.
        onIntentData();
        initView();
    }

    protected void onIntentData() {
    }

    protected void initView() {
        // This subclass hook runs before any of the shared views are looked up.
        onInitView();
        mTvVerifyErrorResult = (TextView) findViewById(R.id.tv_verify_error_result);
        mTvVerifySmsRetry = (TextView) findViewById(R.id.tv_verify_sms_retry);
        View smsInputView1 = findViewById(R.id.ll_sms_input_1);
        View smsInputView2 = findViewById(R.id.ll_sms_input_2);
        View smsInputView3 = findViewById(R.id.ll_sms_input_3);
        View smsInputView4 = findViewById(R.id.ll_sms_input_4);
        mInputList.add(smsInputView1);
        mInputList.add(smsInputView2);
        mInputList.add(smsInputView3);
        mInputList.add(smsInputView4);
        for (View inputItem : mInputList) {
            // Tapping any box opens the keyboard on the hidden EditText, because the boxes only
            // display the text. The field is read at click time, after it has been assigned below.
            inputItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    SoftInputUtil.forceShowKeyBoard(BaseVerifyActivity.this, mInputEditText);
                }
            });
        }
        mInputEditText = (EditText) findViewById(R.id.et_input_code);
        mInputEditText.setCursorVisible(false);

        ThrottleObserver<TextViewAfterTextChangeEvent> observer = new ThrottleObserver<TextViewAfterTextChangeEvent>() {

            @Override
            public void onSuccess(TextViewAfterTextChangeEvent data) {
                // Empty text returns early, so clearing the field never redraws the boxes. The
                // reset methods redraw them themselves for that reason.
                final String content = StringUtil.trim(data.editable().toString());
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                mTvVerifyErrorResult.setVisibility(View.GONE);
                mTvVerifyErrorResult.setText("");
                mInputVerifyCode = content;
                mInputEditText.setSelection(mInputVerifyCode.length());
                // For example, typing "12" gives position 1, so dividers 0 to 2 are highlighted
                // and boxes 0 and 1 show "1" and "2".
                mCurrentPosition = mInputVerifyCode.length() - 1;
                updateInputView();
                if (mInputVerifyCode.length() >= MAX_COUNT) {
                    postVerificationCode();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // Text changes reach the observer throttled with an interval of 100, not on every
        // keystroke.
        Throttle.onAfterTextChangedAction(mInputEditText, 100, observer);

        mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE submits only non-empty input, and postVerificationCode shows the tip for
                // anything shorter than four characters. Returning false leaves the editor's
                // default action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(mInputVerifyCode)) {
                    postVerificationCode();
                }
                return false;
            }
        });
        mInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deletion is handled here and the event is consumed, so the stored code and the
                // field both lose exactly their last character. On empty input, false passes the
                // key on unchanged.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(mInputVerifyCode)) {
                        return false;
                    }
                    StringBuilder buffer = new StringBuilder();
                    // Copies every character except the last, so "123" becomes "12".
                    for (int i = 0; i < mInputVerifyCode.length() - 1; i++) {
                        buffer.append(mInputVerifyCode.charAt(i));
                    }
                    mInputVerifyCode = buffer.toString();
                    mInputEditText.setText(mInputVerifyCode);
                    mInputEditText.setSelection(mInputVerifyCode.length());
                    mCurrentPosition = mInputVerifyCode.length() - 1;
                    updateInputView();
                    if (mInputVerifyCode.length() == 4) {
                        postVerificationCode();
                    }
                    return true;
                }
                return false;
            }
        });
        SoftInputUtil.forceShowKeyBoard(this, mInputEditText);

        // The initial state highlights only the first divider, marking where input starts.
        for (int i = 0; i < MAX_COUNT; i++) {
            mInputList.get(i).findViewById(R.id.v_divider).setBackgroundColor(UIUtils.getColor(i == 0 ? R.color.main_color : R.color.color_000000));
        }
    }

    /**
     * Redraws each box from the stored code and mCurrentPosition. A full code, at position 3,
     * highlights all four dividers.
     */
    private void updateInputView() {
        for (int i = 0; i < MAX_COUNT; i++) {
            final TextView textView = (TextView) mInputList.get(i).findViewById(R.id.tv_text);
            final View view = mInputList.get(i).findViewById(R.id.v_divider);
            if (i <= mCurrentPosition + 1) {
                view.setBackgroundColor(UIUtils.getColor(R.color.main_color));
            } else {
                view.setBackgroundColor(UIUtils.getColor(R.color.color_000000));
            }
            if (i < mInputVerifyCode.length()) {
                textView.setText(String.valueOf(mInputVerifyCode.charAt(i)));
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * After a rejected code, every divider turns red and all input state is cleared, so the user
     * re-enters the code from the start.
     */
    private void setVerifyCodeError() {
        for (int i = 0; i < MAX_COUNT; i++) {
            ((TextView) mInputList.get(i).findViewById(R.id.tv_text)).setText("");
            mInputList.get(i).findViewById(R.id.v_divider).setBackgroundColor(UIUtils.getColor(R.color.color_fa3f3f));
        }
        mCurrentPosition = 0;
        mInputVerifyCode = "";
        mInputEditText.setText("");
        mInputEditText.requestFocus();
        mInputEditText.setSelection(0);
    }

    /**
     * Clears the input in the same way as setVerifyCodeError, but it restores the initial divider
     * colors with only the first one highlighted.
     */
    private void resetVerifyCode() {
        for (int i = 0; i < MAX_COUNT; i++) {
            ((TextView) mInputList.get(i).findViewById(R.id.tv_text)).setText("");
            mInputList.get(i).findViewById(R.id.v_divider).setBackgroundColor(UIUtils.getColor(i == 0 ? R.color.main_color : R.color.color_000000));
        }
        mCurrentPosition = 0;
        mInputVerifyCode = "";
        mInputEditText.setText("");
        mInputEditText.requestFocus();
        mInputEditText.setSelection(0);
    }

    public void onSmsCodeRetryClick(View view) {
        sendSmsCodeRetry();
    }

    protected void onInitView() {
    }

    /**
     * Shorter codes show the subclass tip and send nothing. A full code is sent from the
     * EditText's current text, with a progress dialog kept open until the response.
     */
    private void postVerificationCode() {
        if (mInputVerifyCode.length() < 4) {
            ToastUtilWrapper.toast(getVerifyCodeErrorTip());
            return;
        }
        final MyProgressBar progressBarDialog = new MyProgressBar(BaseVerifyActivity.this);
        progressBarDialog.show();
        final HttpCall<Result<HouseVerifyResultVo>> postPhoneNumberSecurityCodeCall = getPostVerifyCodeCall(mInputEditText.getText().toString());
        lifeCycle(postPhoneNumberSecurityCodeCall);
        postPhoneNumberSecurityCodeCall.enqueue(new LinkCallbackAdapter<Result<HouseVerifyResultVo>>(this) {
            @Override
            public void onResponse(Result<HouseVerifyResultVo> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                progressBarDialog.dismiss();
                // dataCorrect is read after super.onResponse has run. Only a non-null payload is
                // examined, and anything else counts as a load failure with the keyboard reopened.
                if (dataCorrect && result.data != null) {
                    ToastUtilWrapper.toast(result.data.replyMsg);
                    if (result.data.isSuccess()) {
                        mTvVerifyErrorResult.setVisibility(View.GONE);
                        onVerifySuccess(result.data);
                    } else {
                        mTvVerifyErrorResult.setVisibility(View.VISIBLE);
                        mTvVerifyErrorResult.setText(result.data.replyMsg);
                        // On rejection, the server's reply is shown above the boxes and the input
                        // is cleared for a new attempt.
                        setVerifyCodeError();
                        SoftInputUtil.forceShowKeyBoard(BaseVerifyActivity.this, mInputEditText);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                    SoftInputUtil.forceShowKeyBoard(BaseVerifyActivity.this, mInputEditText);
                }
            }
        });
    }

    /**
     * Requests a new SMS code using the current text. The boxes are reset whatever the outcome,
     * and only a valid payload reaches onVerifyCodeRetryResponse.
     */
    public void sendSmsCodeRetry() {
        final HttpCall<Result<HouseVerifySmsCodeVo>> call = getSmsCodeRetryCall(mInputEditText.getText().toString());
        lifeCycle(call);
        final MyProgressBar myProgressBar = new MyProgressBar(BaseVerifyActivity.this);
        myProgressBar.show();
        call.enqueue(new LinkCallbackAdapter<Result<HouseVerifySmsCodeVo>>(this) {
            @Override
            public void onResponse(Result<HouseVerifySmsCodeVo> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                myProgressBar.dismiss();
                resetVerifyCode();
                if (dataCorrect && result.data != null) {
                    onVerifyCodeRetryResponse(result.data);
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            }
        });
    }

    protected abstract void onVerifyCodeRetryResponse(HouseVerifySmsCodeVo houseVerifySmsCodeVo);

    protected abstract HttpCall<Result<HouseVerifyResultVo>> getPostVerifyCodeCall(String verifyCode);

    protected abstract void onVerifySuccess(HouseVerifyResultVo result);

    protected abstract HttpCall<Result<HouseVerifySmsCodeVo>> getSmsCodeRetryCall(String verifyCode);

    /**
     * The message shown when submission is attempted with fewer than four characters.
     */
    public abstract String getVerifyCodeErrorTip();
}
