package com.cydetec.link.login.activity;

import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;

/**
 * 启动页: the launcher. A stored login goes on where login itself ends (Rushi for photographers,
 * else main); without one the login screen opens.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SpInfoUtils.isLogin()) {
            Router.create("lianjialink://login/login").navigate(this);
        } else if (CommonSwitchUtils.isPhotographer()) {
            NewCommonBusUtil.startRushiMainActivity(this);
        } else {
            LoginBusUtil.startMainActivity(this);
        }
        finish();
    }
}
