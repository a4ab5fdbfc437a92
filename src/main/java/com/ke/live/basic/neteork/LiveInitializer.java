/*
 * A single shared holder that the host app configures once and that the live SDK later reads its
 * settings and host callbacks from. The two-step init rejects a null or Activity context. It
 * copies each non-empty parameter into CoreParameter, turns on LogUtil and UIUtils, and then
 * re-registers one lifecycle monitor on the Application. The setters store host callbacks that the
 * getters return unchanged, and each is null until it is set. onNeedLogin and isLogined go through
 * the login callback and degrade to no action or false when none is set.
 */
package com.ke.live.basic.neteork;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ke.live.basic.CoreParameter;
import com.ke.live.basic.floating.ActivityLifecycleMonitor;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  初始化相关内容设置
 **/
public class LiveInitializer {

    /**
     * Holds the single instance; it is volatile, so getInstance never hands out a partly built one.
     */
    private static volatile LiveInitializer instance;
    private LiveInitializer() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static LiveInitializer getInstance(){
        if (instance == null){
            synchronized (LiveInitializer.class) {
                if (instance == null) {
                    instance = new LiveInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Being final, one monitor object exists per instance, so the unregister call in init always
     * targets the exact object a previous init registered.
     */
    private final ActivityLifecycleMonitor lifecycleMonitor = new ActivityLifecycleMonitor();

    private boolean mIsDebug;

    private Context mGlobalContext;
    /**
     * These callback fields are plain, unsynchronized references that may be replaced at any time;
     * every getter can return null.
     */
    private HeaderCallBack mHeaderCallback;
    private LoginCallback mLoginCallback;
    private ShareLiveCallBack mShareLiveCallBack;
    private DigUploadCallBack mDigUploadCallBack;
    private IMInquireCallBack mInquireCallBack;
    private ILiveWebDependency mLiveWebDependency;

    /**
     * 在 ${@link Application#onCreate()} 中调用.
     *
     * @param globalContext 全局的 ApplicationContext
     */
    public void init(Context globalContext, String channelId, String bcSource, String secretKey, boolean isDebug) {

        // Empty dk values fail the emptiness checks below, so this overload leaves any dk values
        // already held by CoreParameter untouched.
        init(globalContext, channelId, bcSource, secretKey, "", "", isDebug);
    }




    /**
     * 在 ${@link Application#onCreate()} 中调用.
     *  @param globalContext 全局的 ApplicationContext
     * @param channelId 渠道号
     * @param bcSource app分发渠道
     * @param secretKey 签名混淆
     * @param dkSource 暗推appbundle
     * @param dkSecretKey 暗推secretKey
     * */
    public void init(Context globalContext, String channelId, String bcSource, String secretKey, String dkSource, String dkSecretKey, boolean isDebug) {
        // Only an Activity is rejected. Any other context passes, and it is stored as given rather
        // than converted to its application context.
        if (globalContext == null || globalContext instanceof Activity) {
            throw new IllegalArgumentException("GlobalContext can not be null, and must be current App/plugin Application");
        }
        mGlobalContext = globalContext;
        mIsDebug = isDebug;

        // A null or empty value skips its setter, so calling init again with "" keeps the value
        // set earlier instead of clearing it.
        if (!TextUtils.isEmpty(bcSource)) {
            CoreParameter.setBcSource(bcSource);
        }
        if (!TextUtils.isEmpty(secretKey)) {
            CoreParameter.setSecretKey(secretKey);
        }
        if (!TextUtils.isEmpty(channelId)) {
            CoreParameter.setChannel(channelId);
        }

        if (!TextUtils.isEmpty(dkSource)) {
            CoreParameter.setDkSource(dkSource);
        }

        if (!TextUtils.isEmpty(dkSecretKey)) {
            CoreParameter.setDkSecretKey(dkSecretKey);
        }

        LogUtil.init(isDebug);

        // UIUtils keeps the application context from here, and its measuring methods fail until
        // this line has run.
        UIUtils.init(globalContext);

        // The cast requires getApplicationContext to return an Application; any other type throws
        // ClassCastException.
        final Application application = (Application) mGlobalContext.getApplicationContext();
        // 先注销再注册，避免重复注册
        application.unregisterActivityLifecycleCallbacks(lifecycleMonitor);
        application.registerActivityLifecycleCallbacks(lifecycleMonitor);
    }

    /**
     * A null result throws even when no login callback is set. With no callback, the request is
     * silently dropped and the result is never answered.
     */
    public void onNeedLogin(LoginResult result) {
        if (result == null) {
            throw new NullPointerException("the LoginResult callback is null");
        }
        if (null != mLoginCallback) {
            mLoginCallback.onLogin(result);
        }
    }

    /**
     * This returns false whenever no login callback is registered, whatever the host's real login
     * state.
     */
    public boolean isLogined() {
        return null != mLoginCallback && mLoginCallback.isLogined();
    }

    public void setHeaderCallback(HeaderCallBack headerCallback) {
        this.mHeaderCallback = headerCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    public void setShareLiveCallBack(ShareLiveCallBack shareLiveCallBack) {
        this.mShareLiveCallBack = shareLiveCallBack;
    }

    public void setDigUploadCallBack(DigUploadCallBack digUploadCallBack) {
        this.mDigUploadCallBack = digUploadCallBack;
    }

    public void setInquireCallBack(IMInquireCallBack inquireCallBack) {
        this.mInquireCallBack = inquireCallBack;
    }

    public void setLiveWebDependency(ILiveWebDependency liveWebDependency) {
        this.mLiveWebDependency = liveWebDependency;
    }

    public HeaderCallBack getHeaderCallback() {
        return mHeaderCallback;
    }

    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public ShareLiveCallBack getShareLiveCallBack() {
        return mShareLiveCallBack;
    }

    public DigUploadCallBack getDigUploadCallBack() {
        return mDigUploadCallBack;
    }

    public IMInquireCallBack getInquireCallBack() {
        return mInquireCallBack;
    }

    public ILiveWebDependency getLiveWebDependency() {
        return mLiveWebDependency;
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public interface HeaderCallBack {
        HashMap<String, String> headers();
    }

    public interface LoginCallback {
        /**
         * 具体逻辑由调用方处理，在登陆完成后记录登陆状态并
         * 调用 LoginResult.onSuccess() 告知 sdk
         * */
        void onLogin(LoginResult result);
        /**
         * 返回登陆状态
         * */
        boolean isLogined();
    }

    /**
     * 用于告知 sdk 登陆结果
     * 在登陆完成后并且
     * 有用户的登录数据时
     * 调用 onSuccess
     */
    public interface LoginResult {
        void onSuccess();

        void onError();
    }

    /*直播分享*/
    public interface ShareLiveCallBack {
        void onShare(String type);
    }

    public interface DigUploadCallBack {
        void digUpload(String module, String page, String action, String position, Map<String, Object> map);
    }

    public interface IMInquireCallBack {
        void imInquire(String inquireId);
    }

    /**
     * 直播h5 所需的 ua 和静态数据
     **/
    public interface ILiveWebDependency{
        String getUserAgent();

        String getStaticData();


    }

}
