/*
 * Copies the "id" string extra into UserMarkDetailActivity's private mUcId by reflection, keeping
 * the current value when the key is missing. Without extras nothing changes, and any reflection
 * error is printed and ignored.
 */
package com.cydetec.link.platform.message;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class UserMarkDetailActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        UserMarkDetailActivity activity = (UserMarkDetailActivity) object;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        try {
            Field field = UserMarkDetailActivity.class.getDeclaredField("mUcId");
            field.setAccessible(true);
            Object defaultObj = field.get(activity);
            field.set(activity, bundle.getString("id", (String) defaultObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
