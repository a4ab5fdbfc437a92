/*
 * Shows a six-digit one-time password computed locally from the stored secret. The code is
 * refreshed each minute, with a per-second countdown of how long it stays valid. Time is the
 * device clock plus a server offset in seconds saved by the sync action, and calSecondNow and
 * generateCode both read that same adjusted clock. On creation the countdown starts at once and
 * the secret is checked with the server; if the server says it is invalid, setup reopens at its
 * second step and this screen closes. The countdown runnable reposts itself on the shared
 * main-thread handler under this activity's task tag and is cancelled in onDestroy.
 */
package com.cydetec.link.platform.authenticator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.model.SecretVerifyVo;
import com.cydetec.link.platform.authenticator.model.SecretVo;
import com.cydetec.link.platform.authenticator.otp.Base32String;
import com.cydetec.link.platform.authenticator.otp.PasscodeGenerator;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Response;

/**
 * 动态密码界面
 **/
public class AuthenticatorActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextHint;
    private TextView mTextSync;
    private TextView mTextPassword;
    private TextView mTextReset;
    private ViewGroup mViewAuth;
    /**
     * Drives both the countdown text and the code refresh; it is created in onCreate and must
     * exist before a sync response calls setSecond.
     */
    private CountdownRunnable mCountdownRunnable;

    public static void startActivity(Context context, int flags) {
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        // Caller-supplied flags, such as FLAG_ACTIVITY_CLEAR_TOP from the setup flow, control how
        // this screen joins the task.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);

        bindView();

        // 设置同步提示中的高亮颜色
        mTextSync.setText(UIUtils.getColorCharSequence(
                getString(R.string.pl_authenticator_sync_hint),
                getString(R.string.pl_authenticator_sync_hint_highlight),
                "",
                UIUtils.getColor(R.color.main_color)
        ));

        // Starting from the seconds left in the current adjusted minute aligns the countdown with
        // the code's 60-second window; the constructor also shows the first code.
        mCountdownRunnable = new CountdownRunnable(calSecondNow());
        mCountdownRunnable.startCountdown();

        // The check runs alongside the countdown, so a code is already shown before the server
        // answers.
        verifySecret();
    }

    private void bindView() {
        mTextHint = findViewById(R.id.tv_hint);
        mTextReset = findViewById(R.id.tv_reset);
        mTextSync = findViewById(R.id.tv_sync);
        mTextPassword = findViewById(R.id.tv_password);
        mViewAuth = findViewById(R.id.ll_bg_auth);
        loadAuthBackground();

        mTextReset.setOnClickListener(this);
        mTextSync.setOnClickListener(this);
        findViewById(R.id.tv_copy_password).setOnClickListener(this);
    }

    private void loadAuthBackground() {
        // The background is set from the listener once the drawable is ready; if loading fails,
        // the layout keeps its own background.
        LJImageLoader.with(this).url("https://img.cdn.example/plugin/1569212452978.png")
                .dontAnimate()
                .listener(new ILoadListener() {
                    @Override
                    public boolean onResourceReady(Drawable resource, String model) {
                        if (null != resource) {
                            Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                            if (null != bitmap) {
                                mViewAuth.setBackground(new BitmapDrawable(getResources(), bitmap));
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model) {
                        return false;
                    }
                }).preload();
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends click handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_copy_password) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != cm) {
                // Copies whatever the password view shows, labelled with the activity's simple
                // class name; this is an empty string if code generation failed.
                ClipData clipData = ClipData.newPlainText(getClass().getSimpleName(), mTextPassword.getText());
                cm.setPrimaryClip(clipData);
                ToastUtilWrapper.toast(getString(R.string.pl_authenticator_copy_hint));
            }

        } else if (i == R.id.tv_reset) {
            MyAlertDialog myAlertDialog = new MyAlertDialog(this);
            myAlertDialog.setSubTitle(getString(R.string.pl_authenticator_reset_hint_title));
            myAlertDialog.setMessage(getString(R.string.pl_authenticator_reset_hint));
            myAlertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    // resetPin opens setup at step index 1, and this screen stays open behind it.
                    resetPin();
                }
            });
            myAlertDialog.setNegativeButton(R.string.cancel, null);
            myAlertDialog.show();

        } else if (i == R.id.tv_sync) {
            final MyProgressBar myProgressBar = new MyProgressBar(this);
            myProgressBar.show();
            AuthenticatorApi authenticatorApi = ServiceGenerator.createService(AuthenticatorApi.class);
            lifeCycle(authenticatorApi.getServerTime()).enqueue(new LinkCallbackAdapter<Result<SecretVo>>(this) {
                @Override
                public void onResponse(Result<SecretVo> response, Response<?> raw, Throwable tr) {
                    super.onResponse(response, raw, tr);
                    // Dismissed before the data check so the spinner also closes on failed
                    // requests.
                    myProgressBar.dismiss();
                    if (dataCorrect) {
                        // Stores the offset in whole seconds: for example, a server time of 1000
                        // and a device time of 990400 ms gives 1000 - 990 = 10, which is later
                        // added to the device clock.
                        PlatformSpInfoUtils.setAuthenticatorTimeDiff(response.data.timestamp - new Date().getTime() / 1000);
                        // Re-seeding regenerates the code and restarts the countdown from the
                        // corrected second.
                        mCountdownRunnable.setSecond(calSecondNow());
                        ToastUtilWrapper.toast(R.string.pl_sync_success);
                    }
                }
            });

        }
    }

    private void updateCountdown(int second) {
        String hint = getString(R.string.pl_authenticator_invalid_hint);
        // The resource needs text on both sides of a single %s, because split drops a trailing
        // empty part and hints[1] must exist.
        String[] hints = hint.split("%s");
        mTextHint.setText(UIUtils.getColorCharSequence(
                hints[0],
                second + "s",
                hints[1],
                UIUtils.getColor(R.color.main_color)
        ));
    }

    private void updatePassword() {
        mTextPassword.setText(generateCode());
    }

    private int calSecondNow() {
        // The saved offset is in seconds, so it is scaled to milliseconds before being added to
        // the device time.
        long now = (new Date().getTime() + PlatformSpInfoUtils.getAuthenticatorTimeDiff() * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Returns a value from 1 to 60: at second 0 of a minute this gives 60, and at second 59 it
        // gives 1.
        return 60 - calendar.get(Calendar.SECOND);
    }

    /**
     * 校验密钥有效性
     */
    private void verifySecret() {
        String secret = PlatformSpInfoUtils.getAuthenticatorSecret();
        AuthenticatorApi authenticatorApi = ServiceGenerator.createService(AuthenticatorApi.class);
        lifeCycle(authenticatorApi.verifySecret(secret)).enqueue(new LinkCallbackAdapter<Result<SecretVerifyVo>>(this) {
            @Override
            public void onResponse(Result<SecretVerifyVo> response, Response<?> raw, Throwable tr) {
                super.onResponse(response, raw, tr);
                if (dataCorrect) {
                    // Only a successful response reporting status false triggers a reset; network
                    // errors keep the current secret.
                    if (!response.data.status) {
                        ToastUtilWrapper.toast(getString(R.string.pl_authenticator_invalid));
                        // Opening setup before finish brings the setup screen to the front as this
                        // one closes.
                        resetPin();
                        finish();
                    }
                }
            }
        });
    }

    private void resetPin() {
        AuthSettingActivity.startActivity(this, 1);
    }

    /**
     * 生成验证码
     */
    private String generateCode() {
        String secret = PlatformSpInfoUtils.getAuthenticatorSecret();
        // The counter is adjusted Unix seconds divided by 60, so 120 to 179 s all give 2 and the
        // code changes on the minute boundary where the countdown wraps.
        long counter = (new Date().getTime() / 1000 + PlatformSpInfoUtils.getAuthenticatorTimeDiff()) / 60;
        final int CODE_LENGTH = 6;
        if (!TextUtils.isEmpty(secret)) {
            try {
                // A malformed Base32 secret, or a key the Mac rejects, falls through to the empty
                // return and leaves the password view blank.
                byte[] decodedKey = Base32String.decode(secret);

                // Create an HMAC-SHA1 key from the raw key bytes
                SecretKeySpec signKey = new SecretKeySpec(decodedKey, "");

                // Create a new HMAC-SHA1 Mac instance with the signing key.
                Mac hmacSha1;
                hmacSha1 = Mac.getInstance("HMACSHA1");
                hmacSha1.init(signKey);

                // Create a new TOTP Generator using the Mac and a code length.
                PasscodeGenerator pcg = new PasscodeGenerator(hmacSha1, CODE_LENGTH);
                return pcg.generateResponseCode(counter);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Base32String.DecodingException e) {
                e.printStackTrace();
            }
        }
        // Also reached when no secret is stored.
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the self-reposting countdown from updating views after the
        // activity is destroyed.
        mCountdownRunnable.stop();
    }

    /**
     * Ticks once per second; mSecond holds the value to show next and counts down to 0, where it
     * wraps to 60 with a fresh code.
     */
    private class CountdownRunnable implements Runnable {
        private int mSecond;

        CountdownRunnable(int second) {
            mSecond = second;
            updatePassword();
        }

        @Override
        public void run() {
            // At 0 the window has rolled over: mSecond is reset to 60 and the code regenerated,
            // then 60 is shown and 59 stored.
            if (mSecond == 0) {
                mSecond = 60;
                updatePassword();
            }
            updateCountdown(mSecond--);
            // Cancelling any pending copy before reposting keeps a single tick queued, even if
            // startCountdown posted one as well.
            stop();
            MainThreadHandler.postDelayed(getTaskTag(), this, 1000);
        }

        void startCountdown() {
            // Clearing pending posts first avoids doubled ticks when setSecond restarts a
            // countdown that is already running.
            stop();
            MainThreadHandler.post(getTaskTag(), this);
        }

        void stop() {
            MainThreadHandler.cancelSpecificRunnable(getTaskTag(), this);
        }

        public void setSecond(int second) {
            // Called after a sync with a value from 1 to 60; the restart runs a tick right away
            // instead of waiting up to a second.
            mSecond = second;
            updatePassword();
            startCountdown();
        }
    }
}
