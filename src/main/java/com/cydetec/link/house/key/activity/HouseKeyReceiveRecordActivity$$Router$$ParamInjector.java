/*
 * Copies the int "type" extra into HouseKeyReceiveRecordActivity's private type field by
 * reflection. If there are no extras, it returns at once; any reflection error is printed and
 * ignored.
 */
package com.cydetec.link.house.key.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseKeyReceiveRecordActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        HouseKeyReceiveRecordActivity ta = (HouseKeyReceiveRecordActivity)target;
        Bundle bundle = ta.getIntent().getExtras();
        if(bundle == null) {
            return;
        }

        try {
            Field field = HouseKeyReceiveRecordActivity.class.getDeclaredField("type");
            field.setAccessible(true);
            // The field's current value, boxed as an Integer, is the default, so an absent "type"
            // key keeps the field's initial 0.
            field.set(ta, bundle.getInt("type", (Integer) field.get(ta)));
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
