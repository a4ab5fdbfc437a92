/*
 * Shows a login agreement and signs it. onCreate reads the user code and password from the
 * launching intent, fetches the agreement with that user code and fills the title and content
 * views. Cancel just finishes, which leaves the caller a RESULT_CANCELED. Any other registered tap
 * sends both values to signLoginAgreement. When the response is marked correct, the screen
 * finishes with RESULT_OK.
 */
package com.cydetec.link.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.model.LoginAgreementVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 登录协议: login answered 39005, so the user reads the agreement and signs it with the user code
 * and the encrypted password of that login; RESULT_OK once signed, then login is tried again.
 */
public class LoginAgreementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller's onActivityResult must match this request code, 3.
     */
    private static final int REQUEST_CODE_AGREEMENT = 3;
    private String mUserCode;
    private String mPwd;

    /**
     * The extra keys "userCode" and "pwd" must match the ones onCreate reads.
     */
    public static void startActivityForResult(Activity activity, String userCode, String pwd) {
        Intent intent = new Intent(activity, LoginAgreementActivity.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("pwd", pwd);
        activity.startActivityForResult(intent, REQUEST_CODE_AGREEMENT);
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_agreement);
        mUserCode = getIntent().getStringExtra("userCode");
        mPwd = getIntent().getStringExtra("pwd");
        // Declared final so the anonymous callback below can set their text.
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        final TextView tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        lifeCycle(ServiceGenerator.createService(LoginApi.class).getLoginAgreement(mUserCode))
                .enqueue(new LinkCallbackAdapter<Result<LoginAgreementVo>>(this) {
                    @Override
                    public void onResponse(Result<LoginAgreementVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Checked after super.onResponse has run. When the check fails or data is
                        // null, the views keep their layout text.
                        if (dataCorrect && result.data != null) {
                            tvTitle.setText(result.data.title);
                            tvContent.setText(result.data.content);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // When the bridge returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Only tv_agree and tv_cancel have this listener, so any id other than cancel is treated
        // as agree.
        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }
        lifeCycle(ServiceGenerator.createService(LoginApi.class).signLoginAgreement(mUserCode, mPwd))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // When the response is not correct, the screen stays open and the user can
                        // tap agree again.
                        if (dataCorrect) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
