/*
 * Copies the houseId and businessId string extras from the activity's launching Intent into its
 * private fields mHouseId and mBusinessId by reflection. Each field's current value is passed as
 * the default, so a missing key leaves that field unchanged. Each field has its own try block, so
 * a failure on one still lets the other be injected.
 */
package com.cydetec.link.house.business.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class BusinessDetailActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object targetObject) {
        BusinessDetailActivity targetActivity = (BusinessDetailActivity)targetObject;
        // get bundle from intent
        Bundle bundle = targetActivity.getIntent().getExtras();
        // Without extras neither field is touched.
        if (bundle == null) {
            return;
        }

        // inject value to mHouseId
        try{
            Field field = BusinessDetailActivity.class.getDeclaredField("mHouseId");
            // The fields are private, so access checks must be turned off before reading or
            // writing them.
            field.setAccessible(true);
            // Bundle.getString returns the given default when the key is absent or mapped to null,
            // so the field keeps its prior value in those cases.
            field.set(targetActivity, bundle.getString("houseId", (String) field.get(targetActivity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // inject value to mBusinessId
        try{
            Field field = BusinessDetailActivity.class.getDeclaredField("mBusinessId");
            field.setAccessible(true);
            field.set(targetActivity, bundle.getString("businessId", (String) field.get(targetActivity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
