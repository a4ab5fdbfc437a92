/*
 * Copies the "house_id" intent extra into ContractInputActivity's private mHouseId field by
 * reflection, and returns early when the intent has no extras.
 */
package com.cydetec.link.house.onlineCommission;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class ContractInputActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        ContractInputActivity activity = (ContractInputActivity) target;
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        try {
            Field field0 = ContractInputActivity.class.getDeclaredField("mHouseId");
            field0.setAccessible(true);
            // The field's current value is passed as the default, so a missing key leaves mHouseId
            // unchanged; any reflection failure is printed and ignored.
            field0.set(activity, extras.getString("house_id", (String) field0.get(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
