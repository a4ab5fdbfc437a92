/*
 * Runs the SMS verification step of authenticator setup. The first time the page becomes visible,
 * it requests an SMS and, on success, runs a 60-second countdown on the send label. When the
 * request fails or the countdown ends, the label becomes a resend link that repeats the request.
 * The hint shows the stored mobile number, masked when it has 11 characters, and the commit button
 * sends the typed code to verifyCode, advancing the host through AuthStepInterface on success.
 * setUserVisibleHint and initView share mDelayRun and mIsFirstInit so the first request starts
 * once, after the views exist.
 */
package com.cydetec.link.platform.authenticator.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthStepInterface;
import com.cydetec.link.platform.authenticator.AuthenticatorApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

//短信验证（包含重发按钮，添加重新发送验证码的逻辑）
public class AuthSettingVerifyFragment extends BaseFragment {
    private TextView mTextHint;
    private TextView mEditVerify;
    private TextView mTextSend;
    private TextView mTextCommit;

    /**
     * Set when the page became visible before its view existed; initView then performs the
     * deferred first request.
     */
    private boolean mDelayRun = false;

    // 首次可见时请求验证码接口，再执行countDown秒数
    private boolean mIsFirstInit = true;
    private MyProgressBar mProgressBar;
    private AuthStepInterface mStepListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auth_setting_verify;
    }

    @Override
    protected void initView(View view) {
        bindView(view);

        mProgressBar = new MyProgressBar(getContext());

        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            String mobile = agentInfoVo.mobile;
            // Only an 11-character number is masked: characters 3 to 6 become ****, so 12345678901
            // shows as 123****8901; other values are shown unchanged, and null becomes empty.
            final String mobileSt = (TextUtils.isEmpty(mobile) || mobile.length() != 11) ?
                    mobile == null ? "" : mobile :
                    mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
            String text = getString(R.string.pl_authenticator_verify_title);
            String[] texts = text.split("%s");
            // Only the text before the placeholder is used, followed by the number with nothing
            // after it.
            mTextHint.setText(UIUtils.getColorCharSequence(
                    texts[0],
                    mobileSt,
                    "",
                    UIUtils.getColor(R.color.main_color)));
        }

        // Picks up a start deferred by setUserVisibleHint; clearing both flags keeps it from
        // running a second time.
        if (mDelayRun) {
            mDelayRun = false;
            mIsFirstInit = false;
            startCountDown();
        }
    }

    private void bindView(View view) {
        mTextHint = (TextView) view.findViewById(R.id.tv_hint);
        mEditVerify = (TextView) view.findViewById(R.id.et_verification);
        mTextSend = (TextView) view.findViewById(R.id.tv_send);
        mTextCommit = (TextView) view.findViewById(R.id.tv_commit);

        mTextCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                onCommitClick();
            }
        });

        mEditVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code brightens the commit button; empty input dims it.
                mTextCommit.setBackgroundResource(TextUtils.isEmpty(s) ?
                        R.drawable.main_color_40_solid_corner_bg
                        : R.drawable.main_color_solid_corner_bg
                );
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible callback requests an SMS automatically; later requests come from
        // the resend link.
        if (isVisibleToUser && mIsFirstInit) {
            // 视图尚未创建时，推迟到initView中开始倒计时
            if (getView() == null) {
                mDelayRun = true;
            } else {
                mDelayRun = false;
                mIsFirstInit = false;
                startCountDown();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels ticks still queued on the main thread so they cannot update the views after they
        // are gone.
        if (mCountDownManager != null) {
            mCountDownManager.release();
        }
    }

    private void onCommitClick() {
        // Empty input is ignored without a message.
        if (TextUtils.isEmpty(mEditVerify.getText())) {
            return;
        }
        mProgressBar.show();
        ServiceGenerator.createService(AuthenticatorApi.class)
                .verifyCode(mEditVerify.getText().toString())
                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                    @Override
                    public void onResponse(Result entity, Response<?> response, Throwable t) {
                        super.onResponse(entity, response, t);
                        if (isDestroyed()) {
                            return;
                        }
                        mProgressBar.dismiss();
                        // Advances only when the adapter marks the response correct; any other
                        // outcome just hides the progress bar.
                        if (dataCorrect) {
                            mStepListener.stepNext(AuthSettingVerifyFragment.this.getClass());
                        }
                    }
                });
    }

    /**
     * The countdown starts only after the SMS request succeeds. On failure, the resend link is
     * shown at once so a new request can be made.
     */
    public synchronized void startCountDown() {
        // The manager is created once and reused by every resend, so its task tag stays the same
        // and release cancels every tick it queued.
        if (mCountDownManager == null) {
            mCountDownManager = new CountDownManager();
        }
        mProgressBar.show();
        ServiceGenerator.createService(AuthenticatorApi.class)
                .sendSmsRequest()
                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (isDestroyed()) {
                            return;
                        }
                        mProgressBar.dismiss();
                        if (dataCorrect) {
                            // On success the resend listener is removed, so the label cannot
                            // restart the request while it counts down.
                            mCountDownManager.startCountDown();
                            mTextSend.setOnClickListener(null);
                        } else {
                            // A failed request shows the resend link at once.
                            endCountDown();
                        }
                    }
                });
    }

    private void updateCountDown(int second) {
        String text = getString(R.string.pl_authenticator_get_verify);
        // Only the text after the placeholder is kept; the seconds take the place of the
        // placeholder and of whatever precedes it, so 42 becomes 42s followed by that suffix.
        String[] texts = text.split("%s");

        mTextSend.setText(UIUtils.getColorCharSequence(
                "",
                second + "s",
                texts[1],
                UIUtils.getColor(R.color.main_color)));
    }

    private void endCountDown() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String reVerify = getString(R.string.pl_authenticator_verify_resend);
        mTextSend.setText(UIUtils.getColorCharSequence(
                builder,
                reVerify,
                UIUtils.getColor(R.color.main_color)));

        // Clicking the link repeats the whole request, including the progress bar and, on success,
        // a fresh 60-second countdown.
        mTextSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                startCountDown();
            }
        });
    }

    private CountDownManager mCountDownManager;

    class CountDownManager {

        /**
         * Seconds still to display; each start resets it to 60.
         */
        private int mSecond;

        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                updateCountDown(mSecond);
                // Post-decrement: the label shows 60, 59 and so on down to 0, one value per
                // second, and once 0 is shown the check fails, so endCountDown follows about 60
                // seconds after the start.
                if (mSecond-- > 0) {
                    MainThreadHandler.postDelayed(getTaskTag(), mRunnable, 1000);
                } else {
                    endCountDown();
                }
            }
        };

        void startCountDown() {
            mSecond = 60;
            // The first tick runs immediately, so 60s appears without a one-second wait.
            MainThreadHandler.post(getTaskTag(), mRunnable);
        }

        void release() {
            MainThreadHandler.cancelAllRunnables(getTaskTag());
        }

        Object getTaskTag() {
            // getClass here returns CountDownManager's class, so the tag joins that name with this
            // manager's hash code and identifies the runnables of this one instance.
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }
}
