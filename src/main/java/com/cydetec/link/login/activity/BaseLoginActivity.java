/*
 * Runs the credential login flow for screens that extend it. login() clears the stored token, then
 * fetches a login ticket if needed (doInit) and posts the bound request (doLogin). A reply that
 * asks for a verification code goes to the onReceiveVerifyCode hook. Server error codes are mapped
 * to dialogs, toasts or other screens. On success afterLogin saves the credentials and opens the
 * update dialog activity. Its result leads onActivityResult to load config, and only then does
 * onLoginSuccess store the user, update crash reporting and open the main screen. The loading
 * indicator stays up from login() until one of the failure paths or onLoginSuccess hides it.
 */
package com.cydetec.link.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.ke.crashly.LJCrashReport;
import com.ke.non_fatal_error.CustomerError;
import com.ke.trafficstats.LJTrafficStats;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.LoginInitVo;
import com.cydetec.alliance.common.model.login.LoginResultVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.LoginRequestHelper;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.link.login.dig.LoginDigStatisticsManager;
import com.cydetec.link.login.model.MultiAccountVo;
import com.cydetec.link.login.update.UpdateDialogActivity;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Response;

/**
 * 登录界面
 */
public class BaseLoginActivity extends BaseActivity {

    /**
     * Request code used when the 91110 dialog opens ForgetPasswordActivity. It is protected so
     * subclasses can match it in their own result handling.
     */
    protected static final int REQUEST_CODE_FORGET_PASSWORD = 1;

    /**
     * Request code for UpdateDialogActivity. onActivityResult continues the login only for this
     * code.
     */
    private static final int REQUEST_CODE_UPGRADE = 2;
    private MyProgressBar mProgressBar;
    /**
     * Carries the login request, the init ticket and the verification-code state across doInit,
     * doLogin and afterLogin. clearLoginHelper swaps in an empty one.
     */
    LoginRequestHelper mRequestHelper;
    /**
     * Set on each login() call and read by goToMain to pick where to go next.
     */
    private boolean mIsSwitchAccount;
    private static boolean isLoadConfigSuccess;
    /**
     * Set only by afterLogin once the login succeeds, and always with a non-empty id.
     * onActivityResult goes on only when it is non-null.
     */
    private AgentInfoVo mAgentInfo;

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressBar = new MyProgressBar(this);
        mRequestHelper = new LoginRequestHelper();
    }

    /**
     * The null check covers calls made before onCreate, and the isShowing check stops a second
     * show.
     */
    void showLoading() {
        if (mProgressBar != null && !mProgressBar.isShowing()) {
            mProgressBar.show();
        }
    }

    void hideLoading() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    /**
     * The stored token is cleared before the request, so a failed attempt leaves no token from an
     * earlier session. A valid ticket skips the init round trip and goes straight to doLogin.
     */
    void login(AppLoginRequest loginRequest, boolean isSwitchAccount) {
        this.mIsSwitchAccount = isSwitchAccount;
        showLoading();
        SpInfoUtils.setToken(null);
        LoginDigStatisticsManager.postLoginRequest();
        mRequestHelper.setLoginRequest(loginRequest);
        if (!mRequestHelper.hasValidTicket()) {
            doInit();
        } else {
            doLogin();
        }
    }

    /**
     * Sends the stored sign (which may be null) and the device id. Good data is stored in the
     * helper and chained straight into doLogin. If storing it throws, or the reply is bad, the
     * flow stops with the indicator hidden.
     */
    private void doInit() {
        HttpCall<Result<LoginInitVo>> response = ServiceGenerator.createService(LoginApi.class).loginInit(SpInfoUtils.getLoginSign(), AppLoginRequest.getLoginDevId(this));
        lifeCycle(response).enqueue(new LinkCallbackAdapter<Result<LoginInitVo>>(this) {
            @Override
            public void onResponse(Result<LoginInitVo> result, Response<?> response, Throwable exception) {
                super.onResponse(result, response, exception);
                if (dataCorrect && result != null && result.data != null) {
                    try {
                        mRequestHelper.setLoginInitVo(result.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                        return;
                    }
                    doLogin();
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * bingRequest builds the request that is actually sent. If it throws, the flow stops with an
     * rsa_error toast, two crash reports and the indicator hidden. finalRequest is assigned only
     * in the try, and the catch returns, so it is definitely assigned afterwards and the callback
     * below can capture it.
     */
    private void doLogin() {
        AppLoginRequest finalRequest;
        try {
            AppLoginRequest loginRequest = mRequestHelper.getLoginRequest();
            finalRequest = mRequestHelper.bingRequest(loginRequest);
        } catch (Exception e) {
            ToastUtilWrapper.toast(this, R.string.rsa_error);
            Crashlytics.logException(e);
            CustomerError.simpleUpload(6,
                    "loginError",
                    "AlliancePlugin/m_login/BaseLoginActivity", "登录页crash", "", e);
            hideLoading();
            return;
        }
        // The bean's fields become the form map that login() posts.
        Map<String, String> loginParams = CollectionUtil.parseBean2Map(finalRequest);
        HttpCall<Result<LoginResultVo>> response = ServiceGenerator.createService(LoginApi.class).login(loginParams);
        lifeCycle(response).enqueue(new LinkCallbackAdapter<Result<LoginResultVo>>(this) {

            @Override
            public void onResponse(Result<LoginResultVo> result, Response<?> response, Throwable exception) {
                super.onResponse(result, response, exception);

                if (dataCorrect && result.data != null) {
                    // needCode == 1 means no session yet. The helper is switched to MFA mode, the
                    // server's message is shown if present (otherwise a default toast), and
                    // smsToast plus a possibly null security code go to onReceiveVerifyCode. Any
                    // other value goes to afterLogin, which leaves the indicator up until the
                    // config step ends.
                    if (result.data.needCode == 1) {
                        mRequestHelper.setMfaAuth(true);
                        String securityCode = null;
                        if (result.data.smsMsg != null && !TextUtils.isEmpty(result.data.smsMsg.sendMessage)) {
                            ToastUtilWrapper.toast(result.data.smsMsg.sendMessage);
                            securityCode = result.data.smsMsg.securityCode;
                        } else {
                            ToastUtilWrapper.toast(R.string.auth_code_is_sending);
                        }
                        onReceiveVerifyCode(result.data.smsToast, securityCode);
                        hideLoading();
                    } else {
                        afterLogin(result.data);
                    }
                } else {
                    hideLoading();
                }
            }

            // Returns false only for a null result. Every other errno is handled here and then
            // hides the indicator. Each dialog below is shown only when the server sent error
            // text; without it those cases show nothing.
            @Override
            public boolean onOtherCustomError(final Result result) {
                if (result == null) {
                    hideLoading();
                    return false;
                }
                switch (result.errno) {
                    case 91003:
                        if (!TextUtils.isEmpty(result.error)) {
                            MyAlertDialog dialog = new MyAlertDialog(BaseLoginActivity.this).setMessage(result.error)
                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the analytics bridge returns 1 the click goes
                                            // no further and the dialog is not dismissed here.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                        break;
                    // Saves the user code and opens UpdatePasswordActivity with passwordExpired
                    // set. Unlike 91009, this screen stays open underneath.
                    case 91008:
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(StringUtil.trim(result.error));
                        }
                        SpInfoUtils.setUsername(finalRequest.userCode);
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("passwordExpired", true);
                        IntentUtils.goToActivity(BaseLoginActivity.this, UpdatePasswordActivity.class, bundle1);
                        break;
                    // If the request already carried a code, the user goes to the password update
                    // screen and this screen closes. If not, the reply is treated as a code being
                    // sent, and the error text goes to onReceiveVerifyCode as its toast.
                    case 91009:
                        if (!TextUtils.isEmpty(finalRequest.code)) {
                            SpInfoUtils.setUsername(finalRequest.userCode);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("passwordExpired", true);
                            IntentUtils.goToActivity(BaseLoginActivity.this, UpdatePasswordActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtilWrapper.toast(R.string.auth_code_is_sending);
                            onReceiveVerifyCode(result.error, null);
                        }
                        break;
                    case 91010:
                        if (!TextUtils.isEmpty(result.error)) {
                            MyAlertDialog dialog1 = new MyAlertDialog(BaseLoginActivity.this)
                                    .setIcon(R.drawable.icon_alert_prompt)
                                    .setSubTitle(R.string.prompt)
                                    .setMessage(result.error)
                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                            dialog1.show();
                        }
                        break;
                    case 30002:
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        } else {
                            ToastUtilWrapper.toast(R.string.not_supported_please_use_newhouse);
                        }
                        break;
                    // Passes the submitted user code and password so the agreement screen can sign
                    // on the user's behalf.
                    case 39005:
                        LoginAgreementActivity.startActivityForResult(BaseLoginActivity.this,
                                finalRequest.userCode, finalRequest.pwd);
                        break;
                    case 91110:
                        if (!TextUtils.isEmpty(result.error)) {
                            MyAlertDialog dialog2 = new MyAlertDialog(BaseLoginActivity.this)
                                    .setIcon(R.drawable.icon_alert_prompt)
                                    .setSubTitle(R.string.prompt)
                                    .setMessage(result.error)
                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.dismiss();
                                            // The result comes back to onActivityResult with
                                            // REQUEST_CODE_FORGET_PASSWORD, which this class does
                                            // not act on itself.
                                            IntentUtils.goToActivityForResult(BaseLoginActivity.this,
                                                    ForgetPasswordActivity.class,
                                                    null, REQUEST_CODE_FORGET_PASSWORD);
                                        }
                                    });
                            dialog2.show();
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(StringUtil.trim(result.error));
                        }
                }
                hideLoading();
                return true;
            }
        });
    }

    /**
     * Throws away the ticket, the request and the MFA state by replacing the helper, so the next
     * login() starts with a fresh init call.
     */
    void clearLoginHelper() {
        mRequestHelper = new LoginRequestHelper();
    }

    /**
     * Runs only when the reply has a non-empty id. With an empty id nothing is stored and no later
     * step runs. A sign of "default" is not saved, so the earlier stored sign is kept. mAgentInfo
     * is set after checkUpdate starts the dialog, but the result is delivered later on the main
     * thread, so onActivityResult still sees it.
     */
    private void afterLogin(@NonNull LoginResultVo agentInfo) {
        if (!TextUtils.isEmpty(agentInfo.id)) {
            String sign = agentInfo.loginData.sign;
            if (!TextUtils.equals(sign, "default")) {
                SpInfoUtils.setLoginSign(sign);
            }
            LoginDigStatisticsManager.postLoginSuccess();
            SpInfoUtils.setUsername(agentInfo.usercode);
            // The password is taken from the request the user submitted, not from the server
            // reply.
            SpInfoUtils.setPassword(mRequestHelper.getLoginRequest().getSPwd());
            SpInfoUtils.setToken(agentInfo.token);
            SpInfoUtils.setTgt(agentInfo.loginData.ticketGrantingTicket.id);
            NewCommonBusUtil.reportShuzilm(this.getApplication().getApplicationContext(),
                    agentInfo.id == null ? "" : agentInfo.id);
            uploadLoginInfo(agentInfo.id);
            this.checkUpdate();
            this.mAgentInfo = agentInfo;
        }
    }

    /**
     * Uploads the device info tagged with the user id and action 1.
     */
    private void uploadLoginInfo(String ucid) {
        HashMap<String, Object> uploadInfoMap = new HashMap<>();
        uploadInfoMap.put("ucid", ucid);
        uploadInfoMap.put("action", 1);
        DeviceInfoManager.getInstance(getApplicationContext()).upload(uploadInfoMap);
    }

    private void checkUpdate() {
        // Passing 0, 0 turns off the transition animation for the activity that is about to open.
        overridePendingTransition(0, 0);
        Intent intent = new Intent(this, UpdateDialogActivity.class);
        startActivityForResult(intent, REQUEST_CODE_UPGRADE);
    }

    /**
     * Reached only through the success callback of BeforeMainHelper.loadConfigInfo. The agent info
     * must be stored before cacheMultiAccount runs, because that method reads the username,
     * password and agent info back from SpInfoUtils. In debug builds the crash-report user fields
     * are left unset.
     */
    private void onLoginSuccess() {
        hideLoading();
        LJTrafficStats.setFeedbackEnable(!CommonSwitchUtils.trafficUnable());
        LJTrafficStats.setFeedbackWithoutBodyEnabled(CommonSwitchUtils.trafficWithoutBody());

        SpInfoUtils.setCityCode(new CityCodeVo(mAgentInfo.cityCode, mAgentInfo.cityName));
        SpInfoUtils.setLogin(true);
        SpInfoUtils.setAgentInfoVo(this, mAgentInfo);
        cacheMultiAccount();
        LoginMethodRouterUtil.openIm(mAgentInfo.id);
        if (!UriUtil.isDebug()) {
            AgentInfoVo agentInfo = SpInfoUtils.getAgentInfo();
            Crashlytics.setUserIdentifier(agentInfo.id);
            Crashlytics.setUserName(agentInfo.name + ", " + agentInfo.mobile);
            Crashlytics.setUserEmail(agentInfo.positionCode);
            LJCrashReport.putUserAdditionInfo("userId", agentInfo.id);
            LJCrashReport.putUserAdditionInfo("userName", agentInfo.name);
            LJCrashReport.putUserAdditionInfo("userMobile", agentInfo.mobile);
            LJCrashReport.putUserAdditionInfo("userCity", agentInfo.cityName);
        }
        goToMain();
    }

    /**
     * Does nothing outside the CADESK channel. The current username is added to the account list
     * only if it is not already there: with list [a, b], user b leaves it unchanged and user c
     * gives [a, b, c]. The account is then saved under the key "account_" plus the username, for
     * example "account_c", with the password encrypted locally and isEncrypted set to true.
     */
    private void cacheMultiAccount() {
        if (!PackageChannel.CADESK.isCurrentChannel()) {
            return;
        }
        List<String> smlList = SpInfoUtils.getMultiAccountSuffix();
        String curUserName = SpInfoUtils.getUsername();
        if (smlList.size() == 0 || !smlList.contains(curUserName)) {
            smlList.add(curUserName);
        }
        SpInfoUtils.setMultiAccountSuffix(smlList);
        // cache user
        String key = "account_" + curUserName;
        SPManager spManager = SPManager.getInstance(key);
        MultiAccountVo accountVo = new MultiAccountVo();
        accountVo.username = curUserName;
        accountVo.password = VsckManager.encP2local(SpInfoUtils.getPassword());
        accountVo.isEncrypted = true;
        accountVo.agentInfo = SpInfoUtils.getAgentInfo();
        spManager.save("data", accountVo);
    }

    /**
     * On an account switch, CLEAR_TASK with NEW_TASK starts the main route in a new task and drops
     * the old back stack. Otherwise the photographer switch picks which main screen opens. Every
     * branch finishes this screen.
     */
    private void goToMain() {
        if (mIsSwitchAccount) {
            Router.create("lianjialink://main/main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK).navigate(this);
            finish();
        } else if (CommonSwitchUtils.isPhotographer()) {
            NewCommonBusUtil.startRushiMainActivity(this);
            finish();
        } else {
            LoginBusUtil.startMainActivity(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three result codes from the update dialog continue the login. Any other code
        // leaves the screen as it is, with the indicator still showing.
        if (requestCode == REQUEST_CODE_UPGRADE && (resultCode == 0
                || resultCode == 2
                || resultCode == 4)) { // 弹窗回调
            if (mAgentInfo != null) {
                Function0 successCallback = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        onLoginSuccess();
                        return null;
                    }
                };

                // The isFinishing check avoids touching the progress dialog of an activity that is
                // already closing.
                Function0 failCallback = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (!BaseLoginActivity.this.isFinishing()) {
                            hideLoading();
                        }
                        return null;
                    }
                };
                BeforeMainHelper.loadConfigInfo(this, successCallback, failCallback);
                String ucId = mAgentInfo.id;
                // Only the last 8 characters of the id are passed, so "1000000012345678" becomes
                // "12345678", and ids of 8 characters or fewer are passed whole. The id is never
                // empty here, because mAgentInfo is set only when it is non-empty.
                LogSdk.setUcId(ucId.length() > 8 ? ucId.substring(ucId.length() - 8) : ucId);
            }
        }
    }

    /**
     * Does nothing in this class. The needCode reply and errno 91009 both call it with the text to
     * show and a security code that may be null, so a subclass has to override it for the
     * verification-code step to do anything.
     */
    void onReceiveVerifyCode(String sendToast, String code) {

    }
}
