/*
 * Picks the authenticator screen to open: the code display page when a secret is stored, otherwise
 * the secret setup flow.
 */
package com.cydetec.link.platform.authenticator;

import android.text.TextUtils;

import com.cydetec.link.platform.utils.PlatformSpInfoUtils;

/**
 * 身份验证器入口辅助类
 */
@Deprecated
public class AuthDispatcherHelper {

    /**
     * 获取最终跳转的Activity类
     */
    public static Class getPerformActivity() {
        // TextUtils.isEmpty treats both null and an empty string as no secret, so either one
        // routes to setup.
        if (!TextUtils.isEmpty(PlatformSpInfoUtils.getAuthenticatorSecret())) {
            // 密钥不为空，跳转到验证码展示页
            return AuthenticatorActivity.class;
        } else {
            // 密钥为空，跳转到密钥设置页
            return AuthSettingActivity.class;
        }
    }
}
