/*
 * Copies the "delType" and "houseId" string extras into the same-named private fields of
 * HouseInvalidApplyActivity by reflection. With no extras nothing changes. Each field has its own
 * try, so a failure is printed and the other field is still set.
 */
package com.cydetec.link.house.audit.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseInvalidApplyActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetObject) {
        HouseInvalidApplyActivity targetRef = (HouseInvalidApplyActivity)targetObject;
        Bundle extras = targetRef.getIntent().getExtras();
        if (extras == null) {
            return;
        }

        try {
            Field param1 = HouseInvalidApplyActivity.class.getDeclaredField("delType");
            param1.setAccessible(true);
            // The field's current value is the default, so a missing key leaves the field
            // unchanged.
            param1.set(targetRef, extras.getString("delType", (String)param1.get(targetRef)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field param1 = HouseInvalidApplyActivity.class.getDeclaredField("houseId");
            param1.setAccessible(true);
            param1.set(targetRef, extras.getString("houseId", (String)param1.get(targetRef)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
