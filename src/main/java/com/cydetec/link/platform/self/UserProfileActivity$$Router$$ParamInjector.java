/*
 * Copies the "id" string extra from the target activity's intent into its private mUcId field by
 * reflection, keeping the field's current value when the extra is absent; with no extras at all
 * nothing changes.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class UserProfileActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        UserProfileActivity t = (UserProfileActivity)target;
        Bundle bundle = t.getIntent().getExtras();
        if(bundle == null) {
            return;
        }
        try {
            Field field;
            field = UserProfileActivity.class.getDeclaredField("mUcId");
            field.setAccessible(true);
            field.set(t, bundle.getString("id", (String) field.get(t)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
