/*
 * Signs the user in with account and password, and adds a verify code once the server asks for
 * one. onCreate clears the stored session, prefills the stored user name and adds a watcher that
 * drops any pending second-factor state when the name changes. The login click checks the fields
 * and passes an AppLoginRequest to the inherited login. onReceiveVerifyCode, which overrides the
 * base class, reveals the code field. Forgot password opens ForgetPasswordActivity for a result
 * under the inherited request code.
 */
package com.cydetec.link.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.LogoutHandler;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 登录页: account and password, and the verify code when the server asks for a second factor.
 * Opening it ends the stored session (LogoutHandler); started with "DIALOG_MSG" (and "errno") when
 * a session ended, the message is shown first.
 */
public class UserLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    private EditText mEtUsername;
    private EditText mEtPassword;
    private EditText mEtVerifyCode;
    /**
     * The row of the code field; hidden until onReceiveVerifyCode shows it, and hidden again on
     * any change to the name.
     */
    private View mVerifyCodeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every way here (logout, an ended session) leaves the stored session behind.
        LogoutHandler.doLogout(this);
        setContentView(R.layout.activity_user_login);
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mVerifyCodeLayout = findViewById(R.id.ll_verify_code);
        TextView tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        // Filled before the watcher is added, so the prefill does not clear the login state.
        mEtUsername.setText(SpInfoUtils.getUsername());
        // Another account needs its own ticket and second factor.
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even of one character, drops the helper state, the typed code and the
                // code row, so the next login starts without a second factor.
                clearLoginHelper();
                mEtVerifyCode.setText(null);
                mVerifyCodeLayout.setVisibility(View.GONE);
            }
        });

        String msg = getIntent().getStringExtra("DIALOG_MSG");
        // A null or empty extra shows no dialog; the dialog's positive button only closes it.
        if (!TextUtils.isEmpty(msg)) {
            new MyAlertDialog(this).setMessage(msg).setPositiveButton(R.string.sure, null).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_login) {
            // The user name and the code are trimmed, while the password is sent exactly as typed;
            // an empty code becomes null, so a first attempt carries none.
            String username = mEtUsername.getText().toString().trim();
            String password = mEtPassword.getText().toString();
            if (TextUtils.isEmpty(username)) {
                ToastUtilWrapper.toast(R.string.login_input_username);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtilWrapper.toast(R.string.login_input_password);
                return;
            }
            String code = mEtVerifyCode.getText().toString().trim();
            login(new AppLoginRequest(this, username, password, TextUtils.isEmpty(code) ? null : code), false);
        } else if (id == R.id.tv_forget_password) {
            IntentUtils.goToActivityForResult(this, ForgetPasswordActivity.class, null, REQUEST_CODE_FORGET_PASSWORD);
        }
    }

    @Override
    void onReceiveVerifyCode(String sendToast, String code) {
        mVerifyCodeLayout.setVisibility(View.VISIBLE);
        // An empty code leaves whatever the user typed; the field gets focus either way so the
        // code can be entered at once.
        if (!TextUtils.isEmpty(code)) {
            mEtVerifyCode.setText(code);
        }
        mEtVerifyCode.requestFocus();
    }
}
