/*
 * Fills five private String fields of HousePropertyCheckActivity from its launch intent extras
 * using reflection. Each field is read under its extra key, and the field's current value is used
 * as the default, so an absent key leaves the field as it was. Every field is handled in its own
 * try block, so a failure on one field is printed and the remaining fields are still filled.
 */
package com.cydetec.link.house.add.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HousePropertyCheckActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object param) {
        final HousePropertyCheckActivity target = (HousePropertyCheckActivity) param;
        Bundle extras = target.getIntent().getExtras();
        // Without extras nothing is changed.
        if(extras == null)
            return;
    
        try {
            Field field = HousePropertyCheckActivity.class.getDeclaredField("mTransactionType");
            field.setAccessible(true);
            // getString falls back to the field's current value, so a missing "transactionType"
            // keeps whatever the field held before.
            String paramValue_mTransactionType = extras.getString("transactionType", (String)field.get(target));
            field.set(target, paramValue_mTransactionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field field = HousePropertyCheckActivity.class.getDeclaredField("mStandardHouseId");
            field.setAccessible(true);
            String paramValue_mStandardHouseId = extras.getString("standardHouseId", (String)field.get(target));
            field.set(target, paramValue_mStandardHouseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field field = HousePropertyCheckActivity.class.getDeclaredField("mTransactionTitle");
            field.setAccessible(true);
            String paramValue_mTransactionTitle = extras.getString("transactionTitle", (String)field.get(target));
            field.set(target, paramValue_mTransactionTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field field = HousePropertyCheckActivity.class.getDeclaredField("mDelType");
            field.setAccessible(true);
            String paramValue_mDelType = extras.getString("delType", (String)field.get(target));
            field.set(target, paramValue_mDelType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field field = HousePropertyCheckActivity.class.getDeclaredField("mAddResource");
            field.setAccessible(true);
            String paramValue_mAddResource = extras.getString("addResource", (String)field.get(target));
            field.set(target, paramValue_mAddResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
