/*
 * Runs a dialog in which up to two four-character SMS codes, one for the owner and one for the
 * customer, are typed into four boxes each and checked on the server. ApplyAppearVo drives
 * everything: channel picks which code areas and prompt appear, verficateType picks which codes
 * still need entering, and entranceType decides whether the resend countdowns start on show. Text
 * watchers move focus between boxes and call verifyMsgCode once four characters are joined. Each
 * verify response runs checkFinish, which enables the confirm button once the required codes are
 * marked verified. Resend labels call requestSendMsg and restart their 60-second CountDownTimer
 * after a response with data.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.bean.newdetail.ApplyAppearVo;
import com.cydetec.link.house.detail.bean.newdetail.SendMsgCodeVo;
import com.cydetec.link.house.detail.bean.newdetail.VerifyMsgCodeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 获取验证码弹窗
 */
public class SendMsgCodeDialog extends SafeDialog implements View.OnClickListener {
    static final int MAX_LENGTH = 20;
    private RelativeLayout mRlOwnerVerifyCode; // 房东验证码区域
    private RelativeLayout mRlCustomerVerifyCode; // 客户验证码区域
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private ImageView mIvClose;
    /**
     * Owner code boxes in order. The text watchers move focus from one to four and back, and their
     * trimmed texts are joined into the owner code.
     */
    private EditText mEtOwnerOne;
    private EditText mEtOwnerTwo;
    private EditText mEtOwnerThree;
    private EditText mEtOwnerFour;
    /**
     * Customer code boxes, handled the same way as the owner boxes.
     */
    private EditText mEtCustomerCodeOne;
    private EditText mEtCustomerCodeTwo;
    private EditText mEtCustomerCodeThree;
    private EditText mEtCustomerCodeFour;
    private RelativeLayout mRlInputOwnerCode;
    private RelativeLayout mRlInputCustomerCode;
    private TextView mTvCustomerVerifySuccess;
    private TextView mTvOwnerVerifySuccess;
    /**
     * Countdown labels double as resend buttons. They are disabled with gray seconds while a timer
     * runs, and enabled with blue resend text when it finishes or when entranceType is 2.
     */
    private TextView mTvCustomerCountdown;
    private TextView mTvOwnerCountdown;

    /**
     * Set by the fourth box's watcher and cleared when a resend is requested.
     */
    private boolean mIsOwnerCodeInput;
    private boolean mIsCustomerCodeInput;
    /**
     * Set only by a successful verify response. checkFinish reads these two flags to enable the
     * confirm button, and nothing here clears them.
     */
    private boolean mIsOwnerCodeVerifySuccess; // 验证房东验证码是否成功
    private boolean mIsCustomerCodeVerifySuccess; // 验证客户验证码是否成功

    /**
     * Created in initView, then cancelled and nulled when the dialog is closed.
     */
    private CountDownTimer mOwnerCountDownTimer;
    private CountDownTimer mCustomerCountDownTimer;
    private HouseSourceApi mHouseSourceApi;

    private TextView mTvPrompt;
    /**
     * Request data given at construction. Its channel, verficateType, entranceType and applyType
     * pick the layout, prompt, timers and request parameters, and it is dereferenced without a
     * null check.
     */
    private ApplyAppearVo mApplyAppearVo;
    /**
     * Used for the Activity finishing checks in the network callbacks, for the keyboard service
     * and for the progress bar.
     */
    private Context mContext;

    /**
     * Only stores the arguments. Views are looked up later in onCreate, which Dialog runs on the
     * first show.
     */
    public SendMsgCodeDialog(Context context, ApplyAppearVo applyAppearVo) {
        super(context, R.style.dialog_at_bottom_ShowSoftInput);
        this.mContext = context;
        mApplyAppearVo = applyAppearVo;

    }

    /**
     * Shared by all eight code boxes. The setSelection is posted so it runs on a later pass of the
     * main loop, after the focus change has finished, and places the cursor after any existing
     * character.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            if (hasFocus && v instanceof EditText) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        ((EditText) v).setSelection(((EditText) v).getText().length());
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_msg_code_dialog_layout);

        // Copying the current attributes first keeps the values the dialog style already put on
        // the window, and only widens the window to fill the screen in both directions.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }

        // Must run after setContentView, since it binds the views from this layout.
        initView();
    }

    @Override
    public void show() {
        // super.show() comes first because on first show it triggers onCreate, which binds the
        // countdown labels and creates the timers used below.
        super.show();

        // 无需自动开始倒计时
        if (mApplyAppearVo.entranceType == 2) {
            // With entranceType 2 no timer starts. Both labels are made clickable at once and show
            // resend text in blue, so codes are requested by tapping them.
            mTvOwnerCountdown.setEnabled(true);
            String ownerResendText = UIUtils.getString(R.string.resend);
            SensitiveDataMonitor.monitor(ownerResendText);
            mTvOwnerCountdown.setText(ownerResendText);
            mTvOwnerCountdown.setTextColor(UIUtils.getColor(R.color.color_0984F9));
            String customerResendText = UIUtils.getString(R.string.resend);
            SensitiveDataMonitor.monitor(customerResendText);
            mTvCustomerCountdown.setText(customerResendText);
            mTvCustomerCountdown.setEnabled(true);
            mTvCustomerCountdown.setTextColor(UIUtils.getColor(R.color.color_0984F9));
        } else {
            startCountDown();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // verficateType 1 skips the owner timer and 2 skips the customer one. Type 0, or any other
        // value, starts both. Example: type 2 starts only the owner timer.
        if (mApplyAppearVo.verficateType != 1) {
            startOwnerCountDown();
        }
        if (mApplyAppearVo.verficateType != 2) {
            startCustomerCountDown();
        }
    }

    /**
     * 开始房东验证码倒计时
     */
    private void startOwnerCountDown() {
        // A running timer is cancelled before start so the 60 seconds restart from full. When the
        // timer field is null, as after the dialog was closed, only the label state below changes.
        if (mOwnerCountDownTimer != null) {
            mOwnerCountDownTimer.cancel();
            mOwnerCountDownTimer.start();
        }
        // The label is disabled right away, so it cannot be tapped before the first tick arrives.
        mTvOwnerCountdown.setVisibility(View.VISIBLE);
        mTvOwnerCountdown.setEnabled(false);
    }

    /**
     * 开始客户验证码倒计时
     */
    private void startCustomerCountDown() {
        // Mirrors startOwnerCountDown for the customer label and timer.
        if (mCustomerCountDownTimer != null) {
            mCustomerCountDownTimer.cancel();
            mCustomerCountDownTimer.start();
        }
        mTvCustomerCountdown.setVisibility(View.VISIBLE);
        mTvCustomerCountdown.setEnabled(false);
    }


    /**
     * Creates the API service, binds views, sets listeners and visibility from ApplyAppearVo, and
     * builds both timers. No findViewById result is null-checked, so every id looked up must exist
     * in the layout.
     */
    private void initView() {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mRlOwnerVerifyCode = (RelativeLayout) findViewById(R.id.rl_owner_verify_code);
        mRlCustomerVerifyCode = (RelativeLayout) findViewById(R.id.rl_customer_verify_code);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm.setEnabled(false);// 等验证通过后再把按钮置为可点击
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mIvClose = (ImageView) findViewById(R.id.close);
        mIvClose.setOnClickListener(this);
        mTvPrompt = (TextView) findViewById(R.id.prompt);
        // Tapping the background only hides the keyboard, as handled in onClick.
        findViewById(R.id.root_view).setOnClickListener(this);

        // Channels 1 and 2 show only the owner area. applyType 0 picks one prompt string and any
        // other value picks the other. Channel values outside 1 to 4 leave both areas and the
        // prompt as the layout defines them.
        if (mApplyAppearVo.channel == 1 || mApplyAppearVo.channel == 2) {
            mRlOwnerVerifyCode.setVisibility(View.VISIBLE);
            mRlCustomerVerifyCode.setVisibility(View.GONE);
            String promptText = UIUtils.getString(mApplyAppearVo.applyType == 0 ? R.string.apply_no_appear_top_tips : R.string.apply_appear_top_tips);
            SensitiveDataMonitor.monitor(promptText);
            mTvPrompt.setText(promptText);
        } else if (mApplyAppearVo.channel == 3 || mApplyAppearVo.channel == 4) {
            // 租售挂牒-->成交状态时，需要同时输入房东和客户验证码
            mRlOwnerVerifyCode.setVisibility(View.VISIBLE);
            mRlCustomerVerifyCode.setVisibility(View.VISIBLE);
            // Same applyType choice as above, using the deal-state prompt strings.
            String promptText = UIUtils.getString(mApplyAppearVo.applyType == 0 ? R.string.apply_no_appear_top_tips_on_deal_state : R.string.apply_appear_top_tips_on_deal_state);
            SensitiveDataMonitor.monitor(promptText);
            mTvPrompt.setText(promptText);
        }

        mRlInputOwnerCode = (RelativeLayout) findViewById(R.id.rl_owner_input_code);
        mRlInputCustomerCode = (RelativeLayout) findViewById(R.id.rl_customer_input_code);
        mTvCustomerVerifySuccess = (TextView) findViewById(R.id.customer_verify_success);
        mTvOwnerVerifySuccess = (TextView) findViewById(R.id.owner_verify_success);
        mEtOwnerOne = (EditText) findViewById(R.id.owner_code_1);
        mEtOwnerTwo = (EditText) findViewById(R.id.owner_code_2);
        mEtOwnerThree = (EditText) findViewById(R.id.owner_code_3);
        mEtOwnerFour = (EditText) findViewById(R.id.owner_code_4);

        mEtOwnerOne.setOnFocusChangeListener(mOnFocusChangeListener);
        mEtOwnerTwo.setOnFocusChangeListener(mOnFocusChangeListener);
        mEtOwnerThree.setOnFocusChangeListener(mOnFocusChangeListener);
        mEtOwnerFour.setOnFocusChangeListener(mOnFocusChangeListener);

        // One watcher per box, each holding that box so afterTextChanged knows which neighbour to
        // focus.
        mEtOwnerOne.addTextChangedListener(new OwnerTextWatcher(mEtOwnerOne));
        mEtOwnerTwo.addTextChangedListener(new OwnerTextWatcher(mEtOwnerTwo));
        mEtOwnerThree.addTextChangedListener(new OwnerTextWatcher(mEtOwnerThree));
        mEtOwnerFour.addTextChangedListener(new OwnerTextWatcher(mEtOwnerFour));

        mEtCustomerCodeOne = (EditText) findViewById(R.id.customer_code_1);
        mEtCustomerCodeTwo = (EditText) findViewById(R.id.customer_code_2);
        mEtCustomerCodeThree = (EditText) findViewById(R.id.customer_code_3);
        mEtCustomerCodeFour = (EditText) findViewById(R.id.customer_code_4);

        mEtCustomerCodeOne.setOnFocusChangeListener(mOnFocusChangeListener);
        mEtCustomerCodeTwo.setOnFocusChangeListener(mOnFocusChangeListener);
        mEtCustomerCodeThree.setOnFocusChangeListener(mOnFocusChangeListener);
        mEtCustomerCodeFour.setOnFocusChangeListener(mOnFocusChangeListener);

        // Customer boxes are wired the same way even when the customer area is hidden.
        mEtCustomerCodeOne.addTextChangedListener(new CustomerTextWatcher(mEtCustomerCodeOne));
        mEtCustomerCodeTwo.addTextChangedListener(new CustomerTextWatcher(mEtCustomerCodeTwo));
        mEtCustomerCodeThree.addTextChangedListener(new CustomerTextWatcher(mEtCustomerCodeThree));
        mEtCustomerCodeFour.addTextChangedListener(new CustomerTextWatcher(mEtCustomerCodeFour));

        // Tapping either countdown label is treated as a resend request in onClick.
        mTvCustomerCountdown = (TextView) findViewById(R.id.customer_countdown);
        mTvCustomerCountdown.setOnClickListener(this);
        mTvOwnerCountdown = (TextView) findViewById(R.id.owner_countdown);
        mTvOwnerCountdown.setOnClickListener(this);

        // 待验证的状态时
        if (mApplyAppearVo.verficateType == 0) {
            // verficateType 0 shows both input rows and both countdown labels, with no success
            // label.
            mRlInputOwnerCode.setVisibility(View.VISIBLE);
            mRlInputCustomerCode.setVisibility(View.VISIBLE);
            mTvOwnerVerifySuccess.setVisibility(View.GONE);
            mTvCustomerVerifySuccess.setVisibility(View.GONE);

            mTvOwnerCountdown.setVisibility(View.VISIBLE);
            mTvCustomerCountdown.setVisibility(View.VISIBLE);
        } else if (mApplyAppearVo.verficateType == 1) {
            // 只验证客户验证码
            mRlInputOwnerCode.setVisibility(View.GONE);
            // verficateType 1 treats the owner side as done: its input and countdown are hidden
            // and its success label shown. The owner flag is not set here, and for channels 3 and
            // 4 checkFinish tests only the customer flag for this type.
            mTvOwnerCountdown.setVisibility(View.GONE);

            mTvOwnerVerifySuccess.setVisibility(View.VISIBLE);
            mRlInputCustomerCode.setVisibility(View.VISIBLE);
            mTvCustomerVerifySuccess.setVisibility(View.GONE);
        } else if (mApplyAppearVo.verficateType == 2) {
            // 只验证房东验证码
            mRlInputOwnerCode.setVisibility(View.VISIBLE);
            // verficateType 2 is the mirror case, where only the owner code can be entered.
            mTvCustomerCountdown.setVisibility(View.GONE);

            mTvOwnerVerifySuccess.setVisibility(View.GONE);
            mRlInputCustomerCode.setVisibility(View.GONE);
            mTvCustomerVerifySuccess.setVisibility(View.VISIBLE);
        }

        // A 60-second timer ticking each second. Each tick keeps the label disabled and shows the
        // whole seconds left, truncated by integer division: 42500 ms left shows 42.
        mOwnerCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvOwnerCountdown.setEnabled(false);
                String countdownText = UIUtils.getString(R.string.second_after_send_msg, String.valueOf(millisUntilFinished / 1000));
                SensitiveDataMonitor.monitor(countdownText);
                mTvOwnerCountdown.setText(countdownText);
                mTvOwnerCountdown.setTextColor(UIUtils.getColor(R.color.color_999999));
            }

            @Override
            public void onFinish() {
                // At the end the label becomes tappable again with blue resend text, the same
                // state show() sets for entranceType 2.
                mTvOwnerCountdown.setEnabled(true);
                String resendText = UIUtils.getString(R.string.resend);
                SensitiveDataMonitor.monitor(resendText);
                mTvOwnerCountdown.setText(resendText);
                mTvOwnerCountdown.setTextColor(UIUtils.getColor(R.color.color_0984F9));
            }
        };

        // Same behaviour as the owner timer, driving the customer label.
        mCustomerCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCustomerCountdown.setEnabled(false);
                String countdownText = UIUtils.getString(R.string.second_after_send_msg, String.valueOf(millisUntilFinished / 1000));
                SensitiveDataMonitor.monitor(countdownText);
                mTvCustomerCountdown.setText(countdownText);
                mTvCustomerCountdown.setTextColor(UIUtils.getColor(R.color.color_999999));
            }

            @Override
            public void onFinish() {
                mTvCustomerCountdown.setEnabled(true);
                String resendText = UIUtils.getString(R.string.resend);
                SensitiveDataMonitor.monitor(resendText);
                mTvCustomerCountdown.setText(resendText);
                mTvCustomerCountdown.setTextColor(UIUtils.getColor(R.color.color_0984F9));
            }
        };

        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
            return;
        }
        int viewId = v.getId();
        // Close, cancel and confirm all behave the same here. Both timers are cancelled and nulled
        // so no tick touches the views after dismiss, the keyboard is hidden and the dialog
        // dismissed. Confirm sends no request of its own.
        if (viewId == R.id.close || viewId == R.id.btn_cancel || viewId == R.id.btn_confirm) {
            if (mCustomerCountDownTimer != null) {
                mCustomerCountDownTimer.cancel();
                mCustomerCountDownTimer = null;
            }
            if (mOwnerCountDownTimer != null) {
                mOwnerCountDownTimer.cancel();
                mOwnerCountDownTimer = null;
            }
            hideSoftInput();
            dismiss();
        } else if (viewId == R.id.owner_countdown) {
            // Clearing fires each watcher in turn. Box 2 focuses box 1, box 3 focuses box 2, and
            // box 4 focuses box 3 and sets mIsOwnerCodeInput, so focus and the flag are reset
            // after the clears. The joined code is shorter than four characters, so no verify
            // request goes out.
            mEtOwnerOne.setText("");
            mEtOwnerTwo.setText("");
            mEtOwnerThree.setText("");
            mEtOwnerFour.setText("");

            mEtOwnerOne.requestFocus();
            mIsOwnerCodeInput = false;
            hideSoftInput();
            // true sends target 2, the owner code.
            requestSendMsg(true);
        } else if (viewId == R.id.customer_countdown) {
            // Same clearing sequence for the customer boxes; false below sends target 4.
            mEtCustomerCodeOne.setText("");
            mEtCustomerCodeTwo.setText("");
            mEtCustomerCodeThree.setText("");
            mEtCustomerCodeFour.setText("");
            mEtCustomerCodeOne.requestFocus();
            mIsCustomerCodeInput = false;

            hideSoftInput();
            requestSendMsg(false);
        } else if (viewId == R.id.root_view) {
            hideSoftInput();
        }
    }

    /**
     * 关闭键盘
     */
    private void hideSoftInput() {
        // Only acts when the context is an Activity and some view in the dialog has focus. That
        // view's window token is what the input method manager needs to close the keyboard.
        if (mContext != null && mContext instanceof Activity) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Moves focus forward when a box gains text and back when boxes 2 to 4 are emptied, then tries
     * verification after every change. Example: typing into box 1 focuses box 2, and clearing box
     * 3 focuses box 2.
     */
    private class OwnerTextWatcher implements TextWatcher {
        private EditText view;

        private OwnerTextWatcher(EditText view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watched view's id, not the Editable, tells which box changed.
            int id = view.getId();
            String editStr = editable.toString();
            if (id == R.id.owner_code_1) {
                if (editStr.length() > 0) {
                    mEtOwnerTwo.requestFocus();
                }
            } else if (id == R.id.owner_code_2) {
                if (editStr.length() > 0) {
                    mEtOwnerThree.requestFocus();
                } else {
                    mEtOwnerOne.requestFocus();
                }
            } else if (id == R.id.owner_code_3) {
                if (editStr.length() > 0) {
                    mEtOwnerFour.requestFocus();
                } else {
                    mEtOwnerTwo.requestFocus();
                }
            } else if (id == R.id.owner_code_4) {
                // Set on any change to the fourth box, including clearing it.
                mIsOwnerCodeInput = true;
                if (editStr.length() == 0) {
                    mEtOwnerThree.requestFocus();
                }
            }

            // 验证房东验证码是否合法
            verifyOwnerMsgCode();
        }
    }

    /**
     * 验证房东验证码
     */
    private void verifyOwnerMsgCode() {

        // Each box's text is trimmed and joined, and a request goes out only when the result is
        // exactly four characters. Example: 1, 2, 3 and an empty box join to 123 and return here.
        // A space typed into a box trims away and also stops the request.
        String ownerMsgCode = mEtOwnerOne.getText().toString().trim() +
                mEtOwnerTwo.getText().toString().trim() +
                mEtOwnerThree.getText().toString().trim() +
                mEtOwnerFour.getText().toString().trim();

        if (ownerMsgCode.length() != 4) {
            return;
        }

        // On success the boxes are locked, the resend label hidden and the flag set that
        // checkFinish reads. A rejected code toasts the server tip, and a failed request is
        // ignored here. Because the boxes stay disabled, a verified code cannot be edited again.
        verifyMsgCode(true, ownerMsgCode, new VerifyMsgCodeCallback() {
            @Override
            public void onVerifySuccess() {
                // 通过了
                mEtOwnerOne.setEnabled(false);
                mEtOwnerTwo.setEnabled(false);
                mEtOwnerThree.setEnabled(false);
                mEtOwnerFour.setEnabled(false);

                mTvOwnerVerifySuccess.setVisibility(View.VISIBLE);
                mTvOwnerCountdown.setVisibility(View.GONE);
                mIsOwnerCodeVerifySuccess = true;
            }

            @Override
            public void onVerifyFail(String errorMsg) {
                ToastUtilWrapper.toast(errorMsg);
            }

            @Override
            public void onRequestFail(String errorStr) {
                // do nothing;
            }
        });

    }

    /**
     * Three outcomes of verifyMsgCode: the server accepted the code; the server answered but
     * rejected it with a tip; or dataCorrect was false, in which case the response's error text is
     * passed on.
     */
    interface VerifyMsgCodeCallback {
        /**
         * 验证成功
         */
        void onVerifySuccess();

        /**
         * 验证失败 输入框，弹框显示错误信息
         */
        void onVerifyFail(String msg);

        /**
         * 请求失败
         */
        void onRequestFail(String errorStr);
    }

    /**
     * 检查验证码是否都已通过
     */
    private void checkFinish() {
        // 租售普通
        if (mApplyAppearVo.channel == 1 || mApplyAppearVo.channel == 2) {
            // Channels 1 and 2 need only the owner flag, whatever verficateType is. In every
            // branch the button is only enabled, never disabled again.
            if (mIsOwnerCodeVerifySuccess) {
                mBtnConfirm.setEnabled(true);
            }
        }
        // 租售挂牒-->成交状态时，需要同时输入房东和客户验证码
        else if (mApplyAppearVo.channel == 3 || mApplyAppearVo.channel == 4) {
            // For channels 3 and 4, verficateType decides: 0 needs both flags, 1 only the customer
            // flag, 2 only the owner flag. Example: channel 3, type 0, with the owner verified but
            // not the customer, leaves the button disabled.
            if (mApplyAppearVo.verficateType == 0) {
                if (mIsOwnerCodeVerifySuccess && mIsCustomerCodeVerifySuccess) {
                    mBtnConfirm.setEnabled(true);
                }
            }
            // 验证客户验证码
            if (mApplyAppearVo.verficateType == 1) {
                if (mIsCustomerCodeVerifySuccess) {
                    mBtnConfirm.setEnabled(true);
                }
            }
            // 验证房东验证码
            if (mApplyAppearVo.verficateType == 2) {
                if (mIsOwnerCodeVerifySuccess) {
                    mBtnConfirm.setEnabled(true);
                }
            }
        }
    }

    /**
     * 重发验证码
     *
     * @param isOwnerCode 是否是房东验证码
     */
    private void requestSendMsg(boolean isOwnerCode) {
        // A new progress bar is shown for each resend and dismissed in the callback.
        final MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();

        Map<String, String> params = new HashMap<>();
        // applyType is sent as its number in text form, and ucid is the current user id from
        // HouseUtil.
        params.put("housedelCode", mApplyAppearVo.housedelCode);

        // applyType 1：非免到访
        params.put("applyType", String.valueOf(mApplyAppearVo.applyType));
        params.put("ucid", HouseUtil.getUserId());
        // target 2 requests the owner code and 4 the customer code.
        params.put("target", isOwnerCode ? "2" : "4");
        mHouseSourceApi.sendMsgCode(params).enqueue(new LinkCallbackAdapter<Result<SendMsgCodeVo>>(mContext) {
            @Override
            public void onResponse(Result<SendMsgCodeVo> response, Response<?> raw, Throwable error) {
                // If the owning Activity is finishing, the callback returns at once and leaves the
                // dialog untouched.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                super.onResponse(response, raw, error);
                progressBar.dismiss();
                // dataCorrect is read only after super.onResponse has run. The countdown restarts
                // whenever data came back, even when data.result is false; in that case the
                // server's tips text is also toasted.
                if (dataCorrect && response.data != null) {
                    // 发送成功以后开启倒计时
                    if (isOwnerCode) {
                        startOwnerCountDown();
                    } else {
                        startCustomerCountDown();
                    }
                    if (response.data != null && !response.data.result) {
                        ToastUtilWrapper.toast(response.data.tips);
                    }

                }
            }
        });
    }

    /**
     * Same focus rules as OwnerTextWatcher, applied to the customer boxes. The only difference is
     * that box 4 sets its flag after the focus move instead of before.
     */
    private class CustomerTextWatcher implements TextWatcher {
        private EditText view;

        private CustomerTextWatcher(EditText view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int id = view.getId();
            String editStr = editable.toString();

            if (id == R.id.customer_code_1) {
                if (editStr.length() > 0) {
                    mEtCustomerCodeTwo.requestFocus();
                }
            } else if (id == R.id.customer_code_2) {
                if (editStr.length() > 0) {
                    mEtCustomerCodeThree.requestFocus();
                } else {
                    mEtCustomerCodeOne.requestFocus();
                }
            } else if (id == R.id.customer_code_3) {
                if (editStr.length() > 0) {
                    mEtCustomerCodeFour.requestFocus();
                } else {
                    mEtCustomerCodeTwo.requestFocus();
                }
            } else if (id == R.id.customer_code_4) {
                if (editStr.length() == 0) {
                    mEtCustomerCodeThree.requestFocus();
                }
                mIsCustomerCodeInput = true;
            }
            // Runs on every change. verifyCustomerMsgCode itself sends nothing until four
            // characters are joined.
            verifyCustomerMsgCode();
        }
    }

    /**
     * 验证客户验证码
     */
    private void verifyCustomerMsgCode() {
        // Same four-character rule as the owner code.
        String customerCode = mEtCustomerCodeOne.getText().toString().trim() +
                mEtCustomerCodeTwo.getText().toString().trim() +
                mEtCustomerCodeThree.getText().toString().trim() +
                mEtCustomerCodeFour.getText().toString().trim();

        if (customerCode.length() != 4) {
            return;
        }

        // Success locks the customer boxes, hides the customer resend label and sets the flag
        // checkFinish reads. A rejection toasts the server tip, and a failed request does nothing.
        verifyMsgCode(false, customerCode, new VerifyMsgCodeCallback() {
            @Override
            public void onVerifySuccess() {
                // 通过了
                mEtCustomerCodeOne.setEnabled(false);
                mEtCustomerCodeTwo.setEnabled(false);
                mEtCustomerCodeThree.setEnabled(false);
                mEtCustomerCodeFour.setEnabled(false);
                mTvCustomerVerifySuccess.setVisibility(View.VISIBLE);
                mTvCustomerCountdown.setVisibility(View.GONE);
                mIsCustomerCodeVerifySuccess = true;
            }

            @Override
            public void onVerifyFail(String errorMsg) {
                ToastUtilWrapper.toast(errorMsg);
            }

            @Override
            public void onRequestFail(String errorStr) {

            }
        });
    }

    /**
     * 获取房东验证码正确与否
     *
     * @return 验证码是否输入完整
     */
    private boolean verifyOwnerCodeLength() {
        // Joins the trimmed owner boxes the same way as verifyOwnerMsgCode and reports whether
        // exactly four characters result, without sending any request.
        String ownerMsgCode = mEtOwnerOne.getText().toString().trim() +
                mEtOwnerTwo.getText().toString().trim() +
                mEtOwnerThree.getText().toString().trim() +
                mEtOwnerFour.getText().toString().trim();

        return ownerMsgCode.length() == 4;
    }

    /**
     * 验证短信验证码
     *
     * @param isOwner    是否是房东验证码
     * @param msgCode    验证码
     * @param verifyMsgCodeCallback 验证码状态回调
     */
    private void verifyMsgCode(boolean isOwner, String msgCode, final VerifyMsgCodeCallback verifyMsgCodeCallback) {
        // The code goes under ownerVerificationCode or customerVerificationCode, so one request
        // checks one side.
        Map<String, String> params = new HashMap<>();
        params.put("housedelCode", mApplyAppearVo.housedelCode);
        params.put("ucid", HouseUtil.getUserId());
        params.put(isOwner ? "ownerVerificationCode" : "customerVerificationCode", msgCode);
        mHouseSourceApi.verifyMsgCode(params).enqueue(new LinkCallbackAdapter<Result<VerifyMsgCodeVo>>(mContext) {
            @Override
            public void onResponse(Result<VerifyMsgCodeVo> response, Response<?> raw, Throwable error) {
                // Same finishing check as in requestSendMsg; nothing below runs, including
                // checkFinish.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                super.onResponse(response, raw, error);
                if (verifyMsgCodeCallback != null) {
                    // When dataCorrect is true, response.data is read without a null check, and
                    // only the status and tip of the side being verified are used.
                    if (dataCorrect) {
                        // 通过返回的验证状态判断是否验证通过
                        if (isOwner) {
                            if (response.data.ownerVerificationStatus) {
                                verifyMsgCodeCallback.onVerifySuccess();
                            } else {
                                verifyMsgCodeCallback.onVerifyFail(response.data.ownerTips);
                            }
                        } else {
                            if (response.data.customerVerificationStatus) {
                                verifyMsgCodeCallback.onVerifySuccess();
                            } else {
                                verifyMsgCodeCallback.onVerifyFail(response.data.customerTips);
                            }
                        }

                    } else {
                        // Otherwise response.error is passed to onRequestFail.
                        verifyMsgCodeCallback.onRequestFail(response.error);
                    }
                }
                // checkFinish runs after every verify response that gets past the finishing check,
                // whether the code passed or not, so the confirm button reflects whatever flags
                // are set by then.
                checkFinish();
            }
        });
    }


}
