/*
 * Fills HouseKeyOperationEntranceActivity's private mUserId and mOrgCode fields by reflection,
 * from the "ucid" and "orgCode" extras of the launching intent. If the intent has no extras
 * bundle, nothing changes. Each field has its own try block, so a failure on one is printed and
 * the other is still set.
 */
package com.cydetec.link.house.key.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseKeyOperationEntranceActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        HouseKeyOperationEntranceActivity ta = (HouseKeyOperationEntranceActivity)target;
        Bundle bundle = ta.getIntent().getExtras();
        if(bundle == null) {
            return;
        }

        try {
            Field field = HouseKeyOperationEntranceActivity.class.getDeclaredField("mUserId");
            field.setAccessible(true);
            // The field's current value is passed as the default, so a missing "ucid" extra leaves
            // mUserId as it was instead of nulling it.
            field.set(ta, bundle.getString("ucid", (String) field.get(ta)));
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = HouseKeyOperationEntranceActivity.class.getDeclaredField("mOrgCode");
            field.setAccessible(true);
            field.set(ta, bundle.getString("orgCode", (String) field.get(ta)));
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
