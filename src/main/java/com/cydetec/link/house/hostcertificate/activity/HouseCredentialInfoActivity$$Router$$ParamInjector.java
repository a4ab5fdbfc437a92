/*
 * Copies the "houseId" and "delType" extras of the launching intent into the activity's private
 * mHouseId and mDelType fields through reflection.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseCredentialInfoActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object o) {
        HouseCredentialInfoActivity impl = (HouseCredentialInfoActivity) o;
        Bundle bundle = impl.getIntent().getExtras();
        // If the intent has no extras bundle, neither field is touched.
        if (bundle == null) {
            return;
        }

        try {
            Field field = HouseCredentialInfoActivity.class.getDeclaredField("mHouseId");
            field.setAccessible(true);
            // The field's present value becomes the getString default, so an absent key writes
            // that same value back unchanged.
            Object defaultValue = field.get(impl);
            defaultValue = bundle.getString("houseId", (String) defaultValue);
            field.set(impl, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = HouseCredentialInfoActivity.class.getDeclaredField("mDelType");
            field.setAccessible(true);
            Object defaultValue = field.get(impl);
            defaultValue = bundle.getString("delType", (String) defaultValue);
            field.set(impl, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
