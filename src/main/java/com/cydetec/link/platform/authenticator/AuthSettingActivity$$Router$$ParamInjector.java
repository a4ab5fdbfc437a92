/*
 * Copies the "index" extra from an AuthSettingActivity's launching Intent into its private
 * pageIndex field by reflection.
 */
package com.cydetec.link.platform.authenticator;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

/**
 * 参数注入
 */
public class AuthSettingActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object object) {
        AuthSettingActivity $this = (AuthSettingActivity) object;
        Bundle bundle = $this.getIntent().getExtras();
        // With no extras at all, the field keeps its current value.
        if (null == bundle) {
            return;
        }

        try {
            Field field = AuthSettingActivity.class.getDeclaredField("pageIndex");
            field.setAccessible(true);
            // The field's current value is the default, so a missing "index" key leaves pageIndex
            // unchanged instead of zeroing it.
            field.set($this, bundle.getInt("index", (int) field.get($this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
