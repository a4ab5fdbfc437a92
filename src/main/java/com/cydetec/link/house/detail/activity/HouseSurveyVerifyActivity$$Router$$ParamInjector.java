/*
 * Copies the launch extras house_id, del_type and rushi_url into the matching private fields of a
 * HouseSurveyVerifyActivity by reflection. A null extras bundle leaves every field untouched.
 */
package com.cydetec.link.house.detail.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseSurveyVerifyActivity$$Router$$ParamInjector implements ParamInjector {

    @Override public void inject(Object page) {
        HouseSurveyVerifyActivity activity = (HouseSurveyVerifyActivity) page;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        try {
            Field field = HouseSurveyVerifyActivity.class.getDeclaredField("mHouseCode");
            field.setAccessible(true);
            // The field's current value serves as the default, so a missing key keeps it. Each
            // field has its own try, so a failure on one is printed and the others are still set.
            String value = bundle.getString("house_id", (String) field.get(activity));
            field.set(activity, value);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = HouseSurveyVerifyActivity.class.getDeclaredField("mDelType");
            field.setAccessible(true);
            String value = bundle.getString("del_type", (String) field.get(activity));
            field.set(activity, value);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = HouseSurveyVerifyActivity.class.getDeclaredField("mUrl");
            field.setAccessible(true);
            String value = bundle.getString("rushi_url", (String) field.get(activity));
            field.set(activity, value);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

}
