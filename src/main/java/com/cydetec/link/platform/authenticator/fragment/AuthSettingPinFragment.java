/*
 * Collects a PIN and, on submit, sends it to the authenticator API's createSecret call. A
 * successful response with a non-empty secret is stored together with the offset between the
 * server and device clocks. The host activity, captured in onAttach as AuthStepInterface, is then
 * told to move past this step. While the user types, the commit button's background reflects
 * whether the length is in range, and a checkbox switches the field between masked and plain text.
 */
package com.cydetec.link.platform.authenticator.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthStepInterface;
import com.cydetec.link.platform.authenticator.AuthenticatorApi;
import com.cydetec.link.platform.authenticator.model.SecretVo;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Date;

import retrofit2.Response;

/**
 * 设置Pin码界面
 *
 */
public class AuthSettingPinFragment extends BaseFragment {
    private EditText mEditPin;
    private TextView mTextCommit;
    private CheckBox mTextShow;

    private MyProgressBar mProgressBar;

    /**
     * Host activity, set in onAttach only when it implements AuthStepInterface; otherwise it stays
     * null.
     */
    private AuthStepInterface mStepListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auth_setting_pin;
    }

    @Override
    protected void initView(View view) {
        bindView(view);

        mProgressBar = new MyProgressBar(getContext());
    }

    private void bindView(View view) {
        mEditPin = (EditText) view.findViewById(R.id.et_pin);
        mTextShow = (CheckBox) view.findViewById(R.id.tv_show_password);
        mTextCommit = (TextView) view.findViewById(R.id.tv_commit);

        mEditPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Highlights the commit button for 6 to 20 characters and dims it otherwise; this
                // only changes the background, since a click still goes through verifyPin.
                mTextCommit.setBackgroundResource(s.length() >= 6 && s.length() <= 20 ?
                                R.drawable.main_color_solid_corner_bg
                                : R.drawable.main_color_40_solid_corner_bg
                        );
            }
        });

        mTextCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here without
                // committing.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                onCommitClick();
            }
        });

        mTextShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A return value of 1 from the analytics bridge ends the change here, so the
                // field's visibility is left as it was.
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }

                onPasswordVisibleChange(buttonView,isChecked);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AuthStepInterface) {
            mStepListener = (AuthStepInterface) context;
        }
    }

    private void onPasswordVisibleChange(CompoundButton buttonView, boolean isChecked) {
        // 切换Pin码明文/密文显示
        if (isChecked) {
            mTextShow.setText(R.string.pl_authenticator_password_hide);
            mEditPin.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mTextShow.setText(R.string.pl_authenticator_password_show);
            mEditPin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        mEditPin.setSelection(mEditPin.getText().length());
    }

    private void onCommitClick() {
        if (!verifyPin()) {
            return;
        }

        mProgressBar.show();
        ServiceGenerator.createService(AuthenticatorApi.class)
                .createSecret(mEditPin.getText().toString())
                .enqueue(new LinkCallbackAdapter<Result<SecretVo>>(getContext()) {
                    @Override
                    public void onResponse(Result<SecretVo> entity, Response<?> response, Throwable t) {
                        super.onResponse(entity, response, t);
                        // super.onResponse runs first; if the fragment has been destroyed by then,
                        // the callback stops before touching the progress bar or any view.
                        if (isDestroyed()) {
                            return;
                        }
                        mProgressBar.dismiss();
                        if (dataCorrect) {
                            // A success without data or with an empty secret is reported through
                            // CustomerErrorUtil and leaves the user on this step.
                            if (entity.data == null || TextUtils.isEmpty(entity.data.secret)) {
                                CustomerErrorUtil.simpleUpload("onCommitClick",
                                        "AlliancePlugin/m_platform/AuthSettingPinFragment", entity.data == null ?
                                                "entity.data == null" : "entity.data.secret == null或空串", "");
                                return;
                            }
                            PlatformSpInfoUtils.setAuthenticatorSecret(entity.data.secret);
                            // The server timestamp is in seconds, so device milliseconds are
                            // divided by 1000 before subtracting; a server value of 1000 against a
                            // device clock of 990 s stores 10.
                            long timeDiff = entity.data.timestamp - (new Date().getTime() / 1000);
                            PlatformSpInfoUtils.setAuthenticatorTimeDiff(timeDiff);
                            ToastUtilWrapper.toast("设置成功");
                            // Passes this fragment's class so the host knows which step finished.
                            mStepListener.stepNext(AuthSettingPinFragment.this.getClass());
                        }
                    }
                });
    }

    /**
     * Rejects PINs shorter than 6 characters with a hint toast; no upper bound is checked here.
     */
    private boolean verifyPin() {
        if (mEditPin.getText().length() < 6 ) {
            ToastUtilWrapper.toast(R.string.pl_authenticator_set_pin_hint);
            return false;
        }
        return true;
    }
}
