/*
 * Copies the int extra "data" from the activity's intent into its private mDelType field by
 * reflection. When the intent has no extras, the method returns without touching the field, and
 * any reflection failure is printed and swallowed.
 */
package com.cydetec.link.house.search.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseSearchNewActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        HouseSearchNewActivity activity = (HouseSearchNewActivity) object;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        try {
            Class clazz = HouseSearchNewActivity.class;
            Field field = clazz.getDeclaredField("mDelType");
            field.setAccessible(true);
            // The field's current value is the default, so a bundle without "data" leaves mDelType
            // unchanged.
            field.set(activity, bundle.getInt("data", (int) field.get(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
