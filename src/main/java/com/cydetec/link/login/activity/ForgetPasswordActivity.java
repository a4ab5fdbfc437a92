/*
 * Runs a three-step password reset: the user enters a system number, proves identity with an SMS
 * or voice code plus an ID card number, then sets a new password. Step 1 chains three requests,
 * getMobileNumber, passwordInit and resetPassword1, and keeps one progress bar shown across them.
 * The PasswordInitVo returned by passwordInit is stored in mRequestHelper, where it later supplies
 * the ticket id for code requests and the RSA public key for step 3. Each step's layout is swapped
 * for the next only after the server accepts that step, and text watchers enable each step's
 * button once its fields are filled. Two Handlers on the main thread drive the SMS resend
 * countdown and the rate-limit lock of the code field, and onDestroy clears both.
 */
package com.cydetec.link.login.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.model.login.PasswordInitVo;
import com.cydetec.alliance.common.model.login.PasswordResultVo;
import com.cydetec.alliance.common.util.EncodeUtils;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.RSAEncrypt;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.AuthCodeVo;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.PasswordRequestHelper;
import com.cydetec.link.login.R;
import com.cydetec.link.login.model.UserUpdatePasswordBaseInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opened in the common web view by onDunnoAccountInfoClicked, with the URL's title query
     * parameter passed along as the page title.
     */
    private static final String URL_HELP = "http://help.example/public/help/login-help.html";

    /**
     * Compared against result.errno in getSmsVerifyCode; a match starts the rate-limit dialog and
     * the minute-based lock of the code field instead of a plain toast.
     */
    private static final int ERRNO_REQUEST_VERIFY_CODE_FRAQUENTLY = 1238712;// 短时间内验证码请求频繁多次获取验证码返回的errno
    /**
     * Compared in getUserMobileNumber; a match shows the server error in a dialog the user must
     * dismiss, while any other error only gets a toast.
     */
    private static final int ERRNO_WRONG_ACCOUNT_INFORMATION = 91003;// 输入错误的账户信息返回的errno


    /**
     * One progress dialog shared by all requests; in step 1 it stays up across three chained
     * calls, and only the last response or a failure dismisses it.
     */
    private MyProgressBar mProgressBar;

    private LinearLayout mAccountInfoLayout; // 第一步: 账号信息
    private EditText mEtSystemNumber;
    private TextView mTvNextStepOne;

    private LinearLayout mIdConfirmationLayout; // 第二步: 身份验证
    private TextView mTvMobileNumber;
    private EditText mEtEmsConfirmNumber;
    private TextView mTvGetSmsVerifyCode;
    private EditText mEtIdCardNumber;
    private TextView mTvRecordVerifyCode;
    private LinearLayout mLlVoiceVerify;
    private TextView mTvNextStepTwo;

    private LinearLayout mResetPasswordLayout; // 第三步: 重置密码
    private EditText mEtInputNewPassword;
    private EditText mEtConfirmNewPassword;
    private TextView mTvComplete;          //完成按钮

    /**
     * Holds the PasswordInitVo from passwordInit; getBaseParams(this, step) is called with steps
     * 1, 2 and 3 for the three resetPassword requests, so initPassword must succeed before any of
     * them runs.
     */
    private PasswordRequestHelper mRequestHelper;
    /**
     * Kept as a field, unlike the other calls, which are wrapped in lifeCycle, so that onDestroy
     * can cancel it.
     */
    private HttpCall<Result<UserUpdatePasswordBaseInfo>> mGetMobileCall;// 获取手机号值
    /**
     * Captured when step 1 starts and reused by resetPassword1 and by both code requests.
     */
    private String mSystemNumber;
    /**
     * Cleared when the first SMS countdown ends; after that, each successful SMS send also shows a
     * resend notice.
     */
    private boolean mIsVerifyCodeFirstSend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        mRequestHelper = new PasswordRequestHelper();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.icon_back);

        mProgressBar = new MyProgressBar(this);

        mAccountInfoLayout = (LinearLayout) findViewById(R.id.lib_account_info_layout);
        mEtSystemNumber = (EditText) findViewById(R.id.et_system_number);
        mTvNextStepOne = (TextView) findViewById(R.id.tv_next_step_1);

        mIdConfirmationLayout = (LinearLayout) findViewById(R.id.lib_id_confirmation_layout);
        mTvMobileNumber = (TextView) findViewById(R.id.tv_mobile_number);
        mEtEmsConfirmNumber = (EditText) findViewById(R.id.et_ems_confirm_number);
        mTvGetSmsVerifyCode = (TextView) findViewById(R.id.tv_get_sms_verify_code);
        mEtIdCardNumber = (EditText) findViewById(R.id.et_id_card_number);
        mTvRecordVerifyCode = (TextView) findViewById(R.id.tv_record_verify_code);
        mLlVoiceVerify = (LinearLayout) findViewById(R.id.ll_voice_verify);
        mTvNextStepTwo = (TextView) findViewById(R.id.tv_next_step_2);

        mResetPasswordLayout = (LinearLayout) findViewById(R.id.lib_reset_password_layout);
        mEtInputNewPassword = (EditText) findViewById(R.id.et_input_new_password);
        mEtConfirmNewPassword = (EditText) findViewById(R.id.et_confirm_new_password);

        mTvComplete = (TextView) findViewById(R.id.tv_complete);

        ivBack.setOnClickListener(this);
        mTvNextStepOne.setOnClickListener(this);
        mTvGetSmsVerifyCode.setOnClickListener(this);
        mTvRecordVerifyCode.setOnClickListener(this);
        mTvNextStepTwo.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        findViewById(R.id.tv_mobile_not_right).setOnClickListener(this);
        findViewById(R.id.tv_dunno_account_info).setOnClickListener(this);

        // All three step buttons start disabled; the watchers below enable each one once its
        // inputs are non-empty.
        mTvNextStepOne.setEnabled(false);
        mTvNextStepTwo.setEnabled(false);
        mTvComplete.setEnabled(false);

        mEtSystemNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mTvNextStepOne.setEnabled(true);
                } else {
                    mTvNextStepOne.setEnabled(false);
                }

            }
        });

        TextWatcher idTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is disabled as soon as either field is empty, but it is enabled only while
                // the code field itself is enabled; during the rate-limit lock the handler writes
                // text into the disabled code field, and this check keeps that text from unlocking
                // step 2.
                if (TextUtils.isEmpty(mEtEmsConfirmNumber.getText().toString())
                        || TextUtils.isEmpty(mEtIdCardNumber.getText().toString())) {
                    mTvNextStepTwo.setEnabled(false);
                } else if (mEtEmsConfirmNumber.isEnabled()) {
                    mTvNextStepTwo.setEnabled(true);
                }
            }
        };

        mEtEmsConfirmNumber.addTextChangedListener(idTextWatcher);
        mEtIdCardNumber.addTextChangedListener(idTextWatcher);

        TextWatcher passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only checks that both fields are non-empty; finishUpdatePassword checks length
                // and equality.
                if (TextUtils.isEmpty(mEtInputNewPassword.getText().toString())
                        || TextUtils.isEmpty(mEtConfirmNewPassword.getText().toString())) {
                    mTvComplete.setEnabled(false);
                } else {
                    mTvComplete.setEnabled(true);
                }
            }
        };

        mEtInputNewPassword.addTextChangedListener(passwordTextWatcher);
        mEtConfirmNewPassword.addTextChangedListener(passwordTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped before it reaches any branch
        // below.
        if (1 == AnalyticsEventsBridge.onViewClick(v ,this)){
            return;
        }
        if (v.getId() == R.id.icon_back) {
            finish();
        } else if (v.getId() == R.id.tv_next_step_1) {
            goToNextOne();
        } else if (v.getId() == R.id.tv_get_sms_verify_code) {
            getSmsVerifyCode();
        } else if (v.getId() == R.id.tv_record_verify_code) {
            verifyRecordCode();
        } else if (v.getId() == R.id.tv_next_step_2) {
            goToNextTwo();
        } else if (v.getId() == R.id.tv_complete) {
            finishUpdatePassword();
        } else if (v.getId() == R.id.tv_mobile_not_right) {
            toastMobileTips();
        } else if (v.getId() == R.id.tv_dunno_account_info) {
            onDunnoAccountInfoClicked();
        }
    }

    /**
     * 第一步操作
     */
    private void goToNextOne() {
        // Without a network, the typed number is not stored and no request is made.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
        } else {
            mSystemNumber = mEtSystemNumber.getText().toString();
            getUserMobileNumber(mSystemNumber);
        }
    }

    /**
     * 通过第一步获取手机号值
     *
     * @param systemNumber 系统账号
     */
    private void getUserMobileNumber(String systemNumber) {
        // Shown here and left up through initPassword and authUserCode; each failure path in the
        // chain dismisses it.
        mProgressBar.show();
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        mGetMobileCall = loginApi.getMobileNumber(systemNumber);
        mGetMobileCall.enqueue(new LinkCallbackAdapter<Result<UserUpdatePasswordBaseInfo>>(this) {

            @Override
            public void onResponse(Result<UserUpdatePasswordBaseInfo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // result may be null when dataCorrect is false, hence the null check before errno
                // is read; the progress bar is dismissed on every failure.
                if (!dataCorrect || result.data == null) {
                    // 若输入错误的账户信息, 这弹出一个dialog
                    if (result != null) {
                        if (result.errno == ERRNO_WRONG_ACCOUNT_INFORMATION) {
                            new MyAlertDialog(ForgetPasswordActivity.this).setMessage(StringUtil.trim(result.error))
                                    .setPositiveButton(R.string.sure, null).show();
                        } else {
                            ToastUtilWrapper.toast(StringUtil.trim(result.error));
                        }
                    }
                    mProgressBar.dismiss();
                    return;
                }
                UserUpdatePasswordBaseInfo baseInfo = result.data;
                // The mobile number for step 2 is filled in now, although step 2 is revealed only
                // after resetPassword1 succeeds.
                mTvMobileNumber.setText(StringUtil.trim(baseInfo.mobile));
                // 第一步: 获取注册手机号信息
                // 第二步: 发送passwordInit请求
                initPassword();
            }
        });

    }

    /**
     * 初始化信息
     */
    private void initPassword() {
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        // The device id is the only argument; the returned ticket id and public key feed every
        // later request.
        lifeCycle(loginApi.passwordInit(AppLoginRequest.getLoginDevId(this)))
                .enqueue(new LinkCallbackAdapter<Result<PasswordInitVo>>(this) {

                    @Override
                    public void onResponse(Result<PasswordInitVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // The key must be present and success must be true, because step 3
                        // encrypts with publicKey.key and sends publicKey.version; otherwise the
                        // chain stops here and step 1 stays on screen.
                        if (dataCorrect && result.data != null && result.data.publicKey != null && result.data.success) {
                            mRequestHelper.setPasswordInitVo(result.data);
                            authUserCode();
                        } else {
                            mProgressBar.dismiss();
                        }
                    }
                });
    }

    /**
     * 第一步操作: 验证用户
     */
    private void authUserCode() {
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        // Step number 1 selects the base parameters, and the number captured in goToNextOne is
        // sent again.
        lifeCycle(loginApi.resetPassword1(mRequestHelper.getBaseParams(this, 1), mSystemNumber))
                .enqueue(new LinkCallbackAdapter<Result<PasswordResultVo>>(this) {

                    @Override
                    public void onResponse(Result<PasswordResultVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Dismissed before the check, since this is the last request of the step 1
                        // chain whether it succeeds or fails.
                        mProgressBar.dismiss();
                        if (!dataCorrect || result.data == null) {
                            return;
                        }
                        mAccountInfoLayout.setVisibility(View.GONE);
                        mIdConfirmationLayout.setVisibility(View.VISIBLE);                 // 到第二步
                    }
                });
    }

    /**
     * 通过passwordTicketId请求短信验证码
     */
    private void getSmsVerifyCode() {
        // The SMS button is disabled before the request is sent. It is re-enabled by the
        // countdown handlers, or when the request fails.
        mTvGetSmsVerifyCode.setEnabled(false);
        // The voice code link is revealed as soon as an SMS is requested, before any response
        // arrives.
        mLlVoiceVerify.setVisibility(View.VISIBLE);
        mProgressBar.show();
        PasswordInitVo data = mRequestHelper.getPasswordInitVo();
        if (data == null) {
            return;
        }
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        // The third argument 0 requests the SMS code; sendVoiceAuthCode passes 1 in that position.
        lifeCycle(loginApi.sendAuthCode(mSystemNumber, data.passwordTicketId, 0
                , 1))
                .enqueue(new LinkCallbackAdapter<Result<AuthCodeVo>>(this) {

                    @Override
                    public void onResponse(Result<AuthCodeVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        mProgressBar.dismiss();
                        // Any failure re-enables the SMS button first; only the rate-limit errno
                        // goes any further.
                        if (!dataCorrect) {
                            mTvGetSmsVerifyCode.setEnabled(true);
                            // 如果短时间内通过短信频繁请求验证码多次时, 则禁用getVerifyCodeBtn获取验证码的功能
                            // 同时Handler按时间发送message到UI线程修改相关信息
                            if (result != null) {
                                if (result.errno == ERRNO_REQUEST_VERIFY_CODE_FRAQUENTLY) {
                                    new MyAlertDialog(ForgetPasswordActivity.this).setMessage(StringUtil.trim(result.error))
                                            .setPositiveButton(R.string.sure,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog ,which)){
                                                                return;
                                                            }
                                                            dialog.dismiss();
                                                            // Confirming hides the SMS button and disables the
                                                            // code field and the next button; the first lock
                                                            // message is posted one minute later, with arg1 set
                                                            // to mMinCountDown.
                                                            mTvGetSmsVerifyCode.setVisibility(View.GONE);
                                                            mEtEmsConfirmNumber.setEnabled(false);
                                                            mTvNextStepTwo.setEnabled(false);
                                                            Message msg = Message.obtain();
                                                            msg.arg1 = mMinCountDown;
                                                            mVerifyCodeHandler.sendMessageDelayed(msg, 1000 * 60);
                                                        }
                                                    }).show();
                                } else {
                                    ToastUtilWrapper.toast(StringUtil.trim(result.error));
                                }
                            }
                            return;
                        }
                        // The notice is skipped on the first send and shown on every send after
                        // the first countdown has finished.
                        if (!mIsVerifyCodeFirstSend) {
                            ToastUtilWrapper.toast(ForgetPasswordActivity.this, getString(R.string.login_verify_code_resend));
                        }
                        // Starts the resend countdown: the first message arrives after one second
                        // and carries mCountdown, which is 60 at rest.
                        Message msg = Message.obtain();
                        msg.arg1 = mCountdown;
                        mHandler.sendMessageDelayed(msg, 1000);
                        // In debug builds the returned securityCode fills the code field, which
                        // also runs the step 2 watcher.
                        if (UriUtil.isDebug() && result.data != null) {
                            mEtEmsConfirmNumber.setText(result.data.securityCode);
                        }
                    }
                });
    }

    /**
     * 请求语音验证码的操作
     */
    private void verifyRecordCode() {
        // The voice code is sent only after the user confirms; cancel just closes the dialog.
        new MyAlertDialog(this).setMessage(R.string.voice_code_send_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog ,which)){
                            return;
                        }
                        dialog.dismiss();
                        sendVoiceAuthCode();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 通过 passwordTicketId  获取验证码    (语音验证码)
     */
    private void sendVoiceAuthCode() {
        // The link stays unclickable until the response arrives, on success and failure alike, so
        // taps made while a request is pending do nothing.
        mTvRecordVerifyCode.setClickable(false);
        mLlVoiceVerify.setVisibility(View.VISIBLE);
        mProgressBar.show();
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        // Same request as the SMS path but with 1 in the third argument; success and failure are
        // handled the same way here, with no countdown and no debug autofill.
        lifeCycle(loginApi.sendAuthCode(mSystemNumber, mRequestHelper.getPasswordInitVo().passwordTicketId
                , 1, 1))
                .enqueue(new LinkCallbackAdapter<Result<AuthCodeVo>>(this) {

                    @Override
                    public void onResponse(Result<AuthCodeVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        mProgressBar.dismiss();
                        mTvRecordVerifyCode.setClickable(true);
                    }
                });
    }

    /**
     * 第二步操作
     */
    private void goToNextTwo() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
        } else {
            // Sent with step 2 base parameters; no progress bar is shown for this request, and on
            // failure the step 2 layout stays.
            String verifyCode = mEtEmsConfirmNumber.getText().toString();
            String idNumber = mEtIdCardNumber.getText().toString();
            LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
            lifeCycle(loginApi.resetPassword2(mRequestHelper.getBaseParams(this, 2), idNumber, verifyCode))
                    .enqueue(new LinkCallbackAdapter<Result<PasswordResultVo>>(this) {

                        @Override
                        public void onResponse(Result<PasswordResultVo> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            if (!dataCorrect) {
                                return;
                            }
                            mIdConfirmationLayout.setVisibility(View.GONE);
                            mResetPasswordLayout.setVisibility(View.VISIBLE);           // 到第三步
                        }
                    });
        }
    }

    /**
     * 第三步操作
     */
    private void finishUpdatePassword() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
        } else {
            String newPassword = mEtInputNewPassword.getText().toString();
            String confirmPassword = mEtConfirmNewPassword.getText().toString();
            // The minimum length of 8 is checked before equality, so a short, mismatched pair
            // reports only the length error.
            if (newPassword.length() < 8) {
                ToastUtilWrapper.toast(R.string.password_can_not_less_than_eight);
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                ToastUtilWrapper.toast(R.string.login_passwords_not_equal);
                return;
            }
            String encryptPassword;
            try {
                // Encrypts the password's platform-default bytes with the Base64-decoded public
                // key from passwordInit, then Base64-encodes the ciphertext for the request.
                encryptPassword = EncodeUtils.base64Encode(RSAEncrypt.encryptByPublicKey(newPassword.getBytes(),
                        EncodeUtils.base64Decode(mRequestHelper.getPasswordInitVo().publicKey.key)));
            } catch (Exception e) {
                // On failure the key is reported through ExceptionUtil and no request is sent.
                ExceptionUtil.handException("encrypt error", "key:" + mRequestHelper.getPasswordInitVo().publicKey.key);
                return;
            }

            LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
            // Step 3 base parameters, the ciphertext and publicKey.version from the same
            // PasswordInitVo go together.
            lifeCycle(loginApi.resetPassword3(mRequestHelper.getBaseParams(ForgetPasswordActivity.this, 3),
                    encryptPassword, mRequestHelper.getPasswordInitVo().publicKey.version))
                    .enqueue(new LinkCallbackAdapter<Result<PasswordResultVo>>
                            (ForgetPasswordActivity.this) {

                        @Override
                        public void onResponse(Result<PasswordResultVo> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            if (!dataCorrect) {
                                return;
                            }
                            // The server's message is preferred; the default string is used when
                            // data is null or its message is empty.
                            ToastUtilWrapper.toast(result.data != null &&
                                            !TextUtils.isEmpty(result.data.message) ? result.data.message :
                                    getResources().getString(R.string.password_reset_finish));
                            // RESULT_OK tells the caller that the reset finished before the screen
                            // closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }

    }

    private void toastMobileTips() {
        new MyAlertDialog(this).setMessage(R.string.login_contact_manager_to_change_mobile).setPositiveButton(R.string.sure, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the first-step call is cancelled here; the others go through lifeCycle.
        if (mGetMobileCall != null) {
            mGetMobileCall.cancel();
        }

        // Removing all pending messages stops both countdown chains from touching views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        mVerifyCodeHandler.removeCallbacksAndMessages(null);
    }

    private void onDunnoAccountInfoClicked() {
        Uri helpUri = Uri.parse(URL_HELP);
        // Uri.getQueryParameter returns null when the URL has no title parameter, and that value
        // is passed on as is.
        String title = helpUri.getQueryParameter("title");
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this, URL_HELP, title);
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    /**
     * Seconds left on the SMS resend button; mHandler decrements it and resets it to 60 when the
     * countdown ends.
     */
    private int mCountdown = 60;
    /**
     * Each message carries the count it was posted with, and the label shows one less. The first
     * message, with arg1 60, shows 59 and reposts 59 a second later; the message with arg1 1 shows
     * 0 and drops mCountdown to 0 so nothing is reposted, then re-enables the button.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nowCountdown = msg.arg1;
            mTvGetSmsVerifyCode.setText(getResources().getString(R.string.login_wait_for_send_code, nowCountdown - 1));
            mCountdown--;
            if (mCountdown > 0) {
                Message newMsg = Message.obtain();
                newMsg.arg1 = mCountdown;
                mHandler.sendMessageDelayed(newMsg, 1000);
            }
            // arg1 equals mCountdown before the decrement, so this fires on the same message that
            // posted no successor.
            if (nowCountdown == 1) {
                mTvGetSmsVerifyCode.setEnabled(true);
                mTvGetSmsVerifyCode.setText(R.string.login_resend_code);
                mIsVerifyCodeFirstSend = false;
                mCountdown = 60;
            }
        }
    };

    /**
     * Count carried by each rate-limit message; mVerifyCodeHandler decrements it and resets it to
     * 60 when the lock ends.
     */
    private int mMinCountDown = 60;
    /**
     * Messages run one minute apart. arg1 is copied before the decrement, so the first two
     * messages both carry 60 and each later one carries one less. The message carrying 1 arrives
     * when mMinCountDown is 0, which stops the chain, and it then restores the SMS button and the
     * code field.
     */
    private Handler mVerifyCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nowCountdown = msg.arg1;
            // Writes the remaining count into the disabled code field itself, using the format
            // string from resources.
            mEtEmsConfirmNumber.setText(String.format(getString(R.string.login_send_verify_code_fraquently), nowCountdown));
            if (mMinCountDown > 0) {
                Message newMsg = Message.obtain();
                newMsg.arg1 = mMinCountDown;
                mVerifyCodeHandler.sendMessageDelayed(newMsg, 1000 * 60);
            }
            mMinCountDown--;
            if (nowCountdown == 1) {
                mTvGetSmsVerifyCode.setVisibility(View.VISIBLE);
                mEtEmsConfirmNumber.setEnabled(true);
                // Clearing the field fires the step 2 watcher, which keeps next disabled until a
                // new code is typed.
                mEtEmsConfirmNumber.setText("");
                mMinCountDown = 60;
            }
        }
    };
}
