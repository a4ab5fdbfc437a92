/*
 * Copies the "house_id" intent extra into the activity's private mHouseId field through
 * reflection. If the extra is missing, the field keeps its current value. If the intent has no
 * extras, nothing is done.
 */
package com.cydetec.link.house.detail.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseRegisterKeyActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object source) {
        HouseRegisterKeyActivity targetAct = (HouseRegisterKeyActivity) source;
        Bundle extras = targetAct.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        try {
            Field field;
            field = HouseRegisterKeyActivity.class.getDeclaredField("mHouseId");
            field.setAccessible(true);
            // The field's current value is the fallback, and any reflection error is only printed.
            field.set(targetAct, extras.getString("house_id", (String) field.get(targetAct)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
