/*
 * Copies the contract id from the launching intent's extras into the activity's private mId field
 * by reflection. With no extras nothing changes. If the key is absent, the field keeps its current
 * value. Any reflection failure is only printed.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class ContractDetailActivity$$Router$$ParamInjector implements ParamInjector {

    public void inject(Object object) {

        ContractDetailActivity target = (ContractDetailActivity)object;
        Bundle extras = target.getIntent().getExtras();
        if (null == extras) return;

        try {
            Field field = ContractDetailActivity.class.getDeclaredField("mId");
            field.setAccessible(true);
            String extraKey = "contract_id/contractId";
            field.set(target, extras.getString(extraKey, (String) field.get(target)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
