/*
 * Collects the old password and the new one twice, checks them locally, and only then fetches an
 * RSA public key. The answer to that request starts modifyPassword, which encrypts both passwords
 * and sends them with the stored user name and the key's version. Both requests go through
 * lifeCycle in that fixed order, and the second never starts without a key from the first. On
 * success the screen closes; on the expired-password path it first reopens login in a cleared
 * task.
 */
package com.cydetec.link.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.model.login.LoginInitVo;
import com.cydetec.alliance.common.model.login.PasswordInitVo;
import com.cydetec.alliance.common.model.login.UpdatePwdResultVo;
import com.cydetec.alliance.common.util.EncodeUtils;
import com.cydetec.alliance.common.util.RSAEncrypt;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 修改密码: the old and the new password of the stored user, both RSA-encrypted with the key of
 * passport/password/initialize. "passwordExpired" is set when login refused an expired password;
 * the screen then needs no login.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;
    /**
     * Read once in onCreate from the same extra that needLoginVerify checks, so both agree on
     * whether this is the expired-password path.
     */
    private boolean mPasswordExpired;

    @Override
    protected boolean needLoginVerify() {
        // On the expired-password path login refused the user, so there is no session to verify; a
        // missing extra defaults to false, which means a login is required.
        return !getIntent().getBooleanExtra("passwordExpired", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        mPasswordExpired = getIntent().getBooleanExtra("passwordExpired", false);
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_input_new_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_new_password);
        ((TextView) findViewById(R.id.tv_user_code)).setText(SpInfoUtils.getUsername());
        findViewById(R.id.tv_complete).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.icon_back) {
            finish();
            return;
        }
        // Read here and captured as finals, so edits made while the key request runs do not change
        // what is sent.
        final String oldPassword = mEtOldPassword.getText().toString();
        final String newPassword = mEtNewPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtilWrapper.toast(R.string.login_input_password);
            return;
        }
        // Only the length of the new password is checked: "abc12345" (8 characters) passes and
        // "abc1234" (7) is refused; the old password just has to be non-empty.
        if (newPassword.length() < 8) {
            ToastUtilWrapper.toast(R.string.password_can_not_less_than_eight);
            return;
        }
        if (!newPassword.equals(mEtConfirmPassword.getText().toString())) {
            ToastUtilWrapper.toast(R.string.login_passwords_not_equal);
            return;
        }
        // A fresh key is fetched on every submit, so the ciphertexts always travel with the
        // version that came with their key.
        lifeCycle(ServiceGenerator.createService(LoginApi.class).passwordInit(AppLoginRequest.getLoginDevId(this)))
                .enqueue(new LinkCallbackAdapter<Result<PasswordInitVo>>(this) {
                    @Override
                    public void onResponse(Result<PasswordInitVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Without a usable key nothing more happens here; the adapter's own
                        // onResponse has already seen the response.
                        if (dataCorrect && result.data != null && result.data.publicKey != null) {
                            modifyPassword(result.data.publicKey, oldPassword, newPassword);
                        }
                    }
                });
    }

    private void modifyPassword(LoginInitVo.PublicKey publicKey, String oldPassword, String newPassword) {
        String encOld;
        String encNew;
        try {
            // The key arrives base64-encoded. Each password is turned into bytes with the platform
            // default charset by getBytes, RSA-encrypted with the key, and base64-encoded again.
            byte[] key = EncodeUtils.base64Decode(publicKey.key);
            encOld = EncodeUtils.base64Encode(RSAEncrypt.encryptByPublicKey(oldPassword.getBytes(), key));
            encNew = EncodeUtils.base64Encode(RSAEncrypt.encryptByPublicKey(newPassword.getBytes(), key));
        } catch (Exception e) {
            ToastUtilWrapper.toast(R.string.rsa_error);
            return;
        }
        lifeCycle(ServiceGenerator.createService(LoginApi.class).modifyPassword(AppLoginRequest.getLoginDevId(this),
                SpInfoUtils.getUsername(), encOld, encNew, publicKey.version))
                .enqueue(new LinkCallbackAdapter<Result<UpdatePwdResultVo>>(this) {
                    @Override
                    public void onResponse(Result<UpdatePwdResultVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A failed call or an empty body ends here without a toast from this
                        // screen.
                        if (!dataCorrect || result.data == null) {
                            return;
                        }
                        // The server can refuse the change; its message is shown and the screen
                        // stays open for another try.
                        if (!result.data.success) {
                            ToastUtilWrapper.toast(result.data.message);
                            return;
                        }
                        // An empty server message falls back to password_reset_finish.
                        ToastUtilWrapper.toast(TextUtils.isEmpty(result.data.message)
                                ? getString(R.string.password_reset_finish) : result.data.message);
                        // Login refused the old password and may have closed; it opens again for the new one.
                        if (mPasswordExpired) {
                            LoginBusUtil.startLoginActivityWithFlag(UpdatePasswordActivity.this,
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        finish();
                    }
                });
    }
}
