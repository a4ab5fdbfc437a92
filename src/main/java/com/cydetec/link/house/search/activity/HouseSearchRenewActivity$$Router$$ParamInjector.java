/*
 * Copies the int extra "data" from the launching intent's extras into the activity's private
 * mDelType field by reflection. When the key is missing, the field keeps its current value. With
 * no extras it returns without a change, and any reflection failure is only printed.
 */
package com.cydetec.link.house.search.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseSearchRenewActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object o) {
        HouseSearchRenewActivity target = (HouseSearchRenewActivity) o;
        Bundle bundle;
        if (target.getIntent().getExtras() == null) {
            return;
        }
        bundle = target.getIntent().getExtras();
        try {
            Field field = HouseSearchRenewActivity.class.getDeclaredField("mDelType");
            field.setAccessible(true);
            field.set(target, bundle.getInt("data", field.getInt(target)));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
