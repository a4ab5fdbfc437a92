/*
 * Declares a live presenter's lifecycle: setup from an Intent, two login overloads, and pause,
 * stop, destroy and resume hooks.
 */
package com.ke.common.live.presenter;

import android.content.Intent;

import com.ke.live.basic.neteork.LiveInitializer;

public interface IBaseLivePresenter {

    void init(Intent intent);

    void login();

    /**
     * 登录
     *
     * @param mLoginResult 登录结果
     */
    void login(LiveInitializer.LoginResult mLoginResult);

    void onPause();

    void onStop();

    void onDestroy();

    void onResume();

}
