/*
 * Copies the "data" extra from the intent into OpenCityExamActivity's private mExamStatusVoJson
 * field by reflection, keeping the current value when the extra is missing and doing nothing when
 * the intent carries no extras; any reflection error is printed and swallowed.
 */
package com.cydetec.link.platform.exam;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class OpenCityExamActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        final OpenCityExamActivity target = (OpenCityExamActivity) object;
        final Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        try {
            final Field mExamStatusVoJsonField = OpenCityExamActivity.class.getDeclaredField("mExamStatusVoJson");
            mExamStatusVoJsonField.setAccessible(true);
            mExamStatusVoJsonField.set(target, bundle.getString("data", (String) mExamStatusVoJsonField.get(target)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
